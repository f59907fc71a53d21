package app.settings;

/** Activity that selects the settings screens (Menu_act). */
public interface ScreenSelector {
}
