package com.belranex.videobook.utils;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {

    /**
     * Dims and shrinks the view while it is pressed; the touch is not consumed, so clicks still
     * reach the view.
     */
    public static void setTouchFeedback(View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        v.setScaleX(0.95f);
                        v.setScaleY(0.95f);
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL also restores, so a press taken by a parent or aborted doesn't leave
                    // the view dimmed and shrunk.
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                    default:
                }
                return false;
            }
        });
    }
}
