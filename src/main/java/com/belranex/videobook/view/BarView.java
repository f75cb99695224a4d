/*
 * Draws a vertical scrollbar for one ScrollingView. A full-height track is drawn in bgColor, and a
 * thumb in barColor whose top and length are the view's scroll offset and extent, scaled by the
 * bar height over the scroll range. The offset field stretches or shortens the thumb to follow
 * overscroll. Each invalidate restores full opacity and restarts a one-second timer; when it runs
 * out, the bar fades and its colors return to the given ones.
 */
package com.belranex.videobook.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.R;

public class BarView extends View {
    /**
     * Set from the view size in onSizeChanged; the width also serves as the stroke width.
     */
    public int barWidth;
    public int barHeight;
    public int bgColor = 0xFF4E4E4E;
    public int barColor = Color.WHITE;
    // The colors the bar is given, to which it returns after a fade.
    private int givenBgColor = bgColor;
    private int givenBarColor = barColor;
    public float offset;
    private ScrollingView scrollingView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    private void initAttributes(Context context,AttributeSet attrs){
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BarView);
            // Attributes are read by index within the BarView styleable: index 0 for the bar color
            // and index 1 for the background. The defaults match the field initializers.
            bgColor = attributes.getColor(1, 0xFF4E4E4E);
            barColor = attributes.getColor(0, Color.WHITE);
            givenBgColor = bgColor;
            givenBarColor = barColor;
            attributes.recycle();
        }
    }
    /**
     * Round caps reach half a stroke width past each line end, so the ends are inset by barWidth/2
     * to keep the caps inside the view.
     */
    private void drawScrollBar(Canvas canvas) {
        if (scrollingView==null)return;
        float top, bottom;
        if (offset < 0) {
            // With a negative offset, the thumb runs to the bottom of the track and its top moves
            // down by the offset. Example: barHeight 210, barWidth 10 and range 1000 give a scale
            // of 0.2, and scroll offset 900 with offset -50 gives top 195 and bottom 205.
            float topStart = 1f * (barHeight - barWidth) / scrollingView.computeVerticalScrollRange();
            float bottomEnd = 1f * (barHeight - barWidth) / scrollingView.computeVerticalScrollRange();
            float startOffset = scrollingView.computeVerticalScrollOffset() - offset;
            int maxOffset = scrollingView.computeVerticalScrollRange() - 1;
            top = topStart * Math.min(maxOffset, startOffset) + barWidth / 2F;
            bottom = bottomEnd * scrollingView.computeVerticalScrollRange() + barWidth / 2F;
        } else {
            float topStart = 1f * (barHeight - barWidth) / scrollingView.computeVerticalScrollRange();
            float bottomEnd = 1f * (barHeight - barWidth) / scrollingView.computeVerticalScrollRange();
            // Otherwise the length is the extent minus the offset, at least 1. Example: with scale
            // 0.2, scroll offset 100 and extent 400, offset 0 gives top 25 and bottom 105, while
            // offset 100 gives bottom 85.
            float bottomOffset = Math.max(1, scrollingView.computeVerticalScrollExtent() - offset);
            top = topStart * scrollingView.computeVerticalScrollOffset() + barWidth / 2F;
            bottom = top + bottomEnd * bottomOffset;
        }
        // The track is drawn first so the thumb paints over it.
        paint.setColor(bgColor);
        canvas.drawLine(barWidth / 2F, barWidth / 2F, barWidth / 2F, barHeight - barWidth / 2F, paint);
        paint.setColor(barColor);
        canvas.drawLine(barWidth / 2F, top, barWidth / 2F, bottom, paint);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();
    private final Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator anim = ObjectAnimator.ofFloat(BarView.this, "alpha", 1, 0);
            anim.setDuration(1000);
            anim.start();
            // The given colors return once the fade starts, replacing any set through
            // setBarColor or setBgColor.
            bgColor = givenBgColor;
            barColor = givenBarColor;
        }
    };

    @Override
    public void invalidate() {
        super.invalidate();
        setAlpha(1);
        handler.removeCallbacks(hideBarRunnable);
        // Each redraw request cancels the pending fade and schedules it again, so the bar fades
        // only after one second without an invalidate.
        handler.postDelayed(hideBarRunnable, 1000);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScrollBar(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        paint.setStrokeWidth(w);
        barHeight = h;
    }

    /**
     * Does not redraw. The color holds until the next fade restores the given one, and setBgColor
     * behaves the same way.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setOffset(float offset) {
        // Redraws only when the value actually changes.
        if (this.offset != offset) {
            this.offset = offset;
            invalidate();
        }
    }

    public void setView(ScrollingView targetView) {
        this.scrollingView = targetView;
        // A RecyclerView gets one more scroll listener on each call, and a NestedScrollView has
        // its single scroll-change listener replaced. Other ScrollingView types are drawn only by
        // the final invalidate.
        if (scrollingView instanceof RecyclerView) {
            ((RecyclerView)scrollingView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    invalidate();
                }
            });
        }
        if (scrollingView instanceof NestedScrollView) {
            ((NestedScrollView)scrollingView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    invalidate();
                }
            });
        }
        invalidate();
    }
}
