package app.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Passes the statistics list's touches to the gesture detector; the list keeps scrolling. */
public final class TouchHandler implements RecyclerView.OnItemTouchListener {

    public StatisticsSwipeCallback callback;
    public GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
