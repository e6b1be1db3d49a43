/*
 * Turns a press into repeated clicks. It clicks once at once on down, again after initialInterval,
 * and then every normalInterval until up or cancel. Posts run on the main looper, and touchedView
 * holds the view that the repeating runnable passes to the click listener.
 */
package listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            clickListener.onClick(touchedView);
            handler.postDelayed(this, normalInterval);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any chain left from an earlier press, so two repeat chains never run at
                // once.
                handler.removeCallbacks(repeat);
                touchedView = view;
                clickListener.onClick(view);
                handler.postDelayed(repeat, initialInterval);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                break;
        }
        // Consuming every event keeps the view's own click handling from also firing.
        return true;
    }
}
