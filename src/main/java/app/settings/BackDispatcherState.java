package app.settings;

import androidx.activity.OnBackPressedCallback;

import kotlin.collections.ArrayDeque;

/**
 * Back callbacks of a dispatcher (b, in order of registration) and the one handling the current
 * back gesture (c).
 */
public final class BackDispatcherState {
    public final ArrayDeque<OnBackPressedCallback> b = new ArrayDeque<>();
    public OnBackPressedCallback c;
}
