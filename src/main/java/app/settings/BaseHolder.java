/*
 * Declares an empty abstract subclass of Prefs that adds no members.
 */
package app.settings;

public abstract class BaseHolder extends Prefs {
}
