/*
 * Receives the result of an asynchronous font load and applies it to a TextView that is held only
 * weakly. On API 28 and up the font is first rebuilt with the stored weight and with italic taken
 * from bit value 2 of flags. The result is saved in the owner TypefaceState and set on the view
 * only while that state still has asyncFontPending set.
 */
package app.settings;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TypefaceResultCallback extends ResourcesCompat.FontCallback {
    public final WeakReference viewRef;
    public final TypefaceState owner;
    public final int weight;
    public final int flags;

    public TypefaceResultCallback(TypefaceState owner, int weight, int flags, WeakReference viewRef) {
        this.owner = owner;
        this.weight = weight;
        this.flags = flags;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28) {
            int i = weight;
            // A weight of -1 leaves the retrieved typeface unchanged.
            if (i != -1) {
                typeface = Typeface.create(typeface, i, (flags & 2) != 0);
            }
        }
        TypefaceState state = owner;
        if (state.asyncFontPending) {
            state.fontTypeface = typeface;
            TextView textView = (TextView) viewRef.get();
            if (textView != null) {
                // An attached view gets the typeface through a TypefaceRunnable posted to its
                // queue; a detached view gets it set directly.
                if (ViewCompat.isAttachedToWindow(textView)) {
                    textView.post(new TypefaceRunnable(textView, typeface, state.style));
                } else {
                    textView.setTypeface(typeface, state.style);
                }
            }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
    }
}
