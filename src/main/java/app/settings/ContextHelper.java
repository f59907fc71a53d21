package app.settings;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public class ContextHelper {
    public static Executor getMainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
