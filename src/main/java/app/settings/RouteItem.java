package app.settings;

/**
 * An entry ordered by ascending priority (ButtonOrderComparator kind 0).
 */
public final class RouteItem {
    public int priority;
}
