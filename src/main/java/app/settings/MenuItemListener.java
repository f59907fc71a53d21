package app.settings;

/** Activity that handles the menu entries (Menu_act). */
public interface MenuItemListener {
}
