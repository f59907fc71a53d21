/*
 * Holds a retry count and three boolean flags as mutable public fields, with no behaviour.
 */
package app.settings;

public final class ViewState {
    public int retryCount;
    public boolean enabled;
    public boolean visible;
    public boolean active;
}
