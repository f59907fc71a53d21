package app.settings;

/** Hands text gathered off the UI thread to a fragment view; kind 3 shows the journal in ContactsFragment. */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final CharSequence text;

    public DispatchRunnable(Object target, int kind, CharSequence text) {
        this.target = target;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            ContactsFragment fragment = (ContactsFragment) target;
            if (fragment.journalView != null) {
                fragment.journalView.setText(text);
            }
        }
    }
}
