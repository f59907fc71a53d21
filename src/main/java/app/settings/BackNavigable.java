package app.settings;

/** Activity with its own Back handling (Menu_act). */
public interface BackNavigable {
}
