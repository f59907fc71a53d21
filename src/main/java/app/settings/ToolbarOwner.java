package app.settings;

/** Activity that owns the menu bar (Menu_act). */
public interface ToolbarOwner {
}
