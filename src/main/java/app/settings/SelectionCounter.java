package app.settings;

/** Number of apps ticked in the MainMenuFragment picker. */
public final class SelectionCounter {
    public int count;
}
