/*
 * Stand-in for the ShapeBlurView library's blur view (not served by any registry). A renderer is
 * not rebuilt: this is a plain FrameLayout that keeps the blur radius it is given.
 */
package net.center.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShapeBlurViewNew extends FrameLayout {
    private float blurRadius;

    public ShapeBlurViewNew(Context context) {
        super(context);
    }

    public ShapeBlurViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a settings object for refreshView. */
    public static Settings build(Context context) {
        return new Settings();
    }

    public void refreshView(Settings settings) {
        blurRadius = settings.blurRadius;
        invalidate();
    }

    public static class Settings {
        private float blurRadius;

        public Settings setBlurRadius(float blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }
    }
}
