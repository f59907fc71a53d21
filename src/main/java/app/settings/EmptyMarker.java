/*
 * Declares an empty interface that has no methods.
 */
package app.settings;

public interface EmptyMarker {
}
