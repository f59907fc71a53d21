package app.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Finds the statistics row under a long press or a sideways fling and hands its position to the callback. */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final StatisticsSwipeCallback callback;

    public SwipeGestureListener(RecyclerView recyclerView, StatisticsSwipeCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    private void select(MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null) {
            callback.onRowSelected(recyclerView.getChildAdapterPosition(child));
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        select(event);
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (down == null || Math.abs(velocityX) <= Math.abs(velocityY) || Math.abs(up.getX() - down.getX()) < recyclerView.getWidth() / 4f) {
            return false;
        }
        select(down);
        return true;
    }
}
