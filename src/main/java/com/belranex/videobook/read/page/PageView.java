package com.belranex.videobook.read.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belranex.videobook.model.bean.CollBookBean;

/**
 * Shows the current page of a book. A tap on the right third turns forward, on the left third
 * back, in the middle third is a centre click; a horizontal drag turns with the page mode's
 * animation and turns the page when released past a quarter of the width.
 */
public class PageView extends View {
    /**
     * Milliseconds for a move across the full width; shorter moves take proportionally less.
     */
    private static final long TURN_DURATION = 300;
    private static final int SHADOW = 0x66000000;

    public interface TouchListener {
        /** Whether the page may be touched now; asked as a touch starts. */
        boolean onTouch();

        void onPrevious();

        void onNext();

        /** A drag was let go without turning the page. */
        void cancel();

        void onCenterClick();
    }

    private final int touchSlop;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageController controller;
    private TouchListener touchListener;
    private float downX;
    private float downY;
    private boolean touchAllowed;
    private boolean moved;
    private boolean dragging;
    // The turn on screen: from the page shown to the page coming, moved by offset px (negative
    // towards the next page); the curl lifts the top corner when cornerTop.
    private PageEntity fromPage;
    private PageEntity toPage;
    private boolean toNext;
    private boolean cornerTop;
    private float offset;
    private ValueAnimator animator;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows this book; the returned controller pages it and keeps the reading place. */
    public PageController bindBook(CollBookBean collBook) {
        // Releasing the old controller unbinds it before the new one takes its place.
        if (controller != null) {
            controller.release();
        }
        controller = new PageController(this, collBook);
        invalidate();
        return controller;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    void unbind(PageController released) {
        // A controller that is no longer bound is ignored, so releasing an old one cannot detach
        // the current one.
        if (controller == released) {
            stopAnimation();
            controller = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A turn in progress holds pages laid out for the old size.
        stopAnimation();
        if (controller != null && w > 0 && h > 0) {
            controller.relayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        // At least 1, so the quarter and third thresholds stay defined before layout.
        int w = Math.max(1, getWidth());
        float dx = event.getX() - downX;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAnimation();
            // Asked once per gesture. If it refuses, the rest of the gesture is still consumed but
            // does nothing.
            touchAllowed = touchListener == null || touchListener.onTouch();
            downX = event.getX();
            downY = event.getY();
            moved = false;
        } else if (!touchAllowed) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Movement on either axis beyond the slop means the gesture is not a tap.
            moved |= Math.abs(dx) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
            // The direction is fixed once per drag: moving left (dx < 0) turns forward.
            if (!dragging && fromPage == null && Math.abs(dx) > touchSlop) {
                dragging = startTurn(dx < 0);
            }
            if (dragging) {
                // Held on the turn's side: from -w to 0 forward, from 0 to w back. Dragging past
                // the start stops at 0.
                offset = toNext ? Math.max(-w, Math.min(0, dx)) : Math.min(w, Math.max(0, dx));
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                // With w 1080 this means more than 270 px. A cancel always springs back.
                if (action == MotionEvent.ACTION_UP && Math.abs(offset) > w / 4f) {
                    commitTurn();
                } else {
                    if (touchListener != null) {
                        touchListener.cancel();
                    }
                    animateTo(0);
                }
            } else if (action == MotionEvent.ACTION_UP && !moved) {
                performClick();
                // With w 1080, taps left of 360 go back and taps right of 720 go forward.
                if (downX < w / 3f || downX > w * 2 / 3f) {
                    // A tap turn animates the full width from offset 0.
                    if (startTurn(downX > w * 2 / 3f)) {
                        commitTurn();
                    }
                } else if (touchListener != null) {
                    touchListener.onCenterClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Sets up a turn to the next or previous page; false when there is no page that way. */
    private boolean startTurn(boolean next) {
        toPage = controller.peek(next);
        fromPage = toPage == null ? null : controller.current();
        toNext = next;
        cornerTop = downY < getHeight() / 2f;
        offset = 0;
        return toPage != null;
    }

    /**
     * Turns the controller at once, then animates to what it shows: on to the new page, or back
     * when the listener undid the turn (a locked chapter sends the reader back).
     */
    private void commitTurn() {
        // Saved because turn() and the listener may call stopAnimation(), for example through
        // jumpToChapter(), which clears these fields.
        PageEntity from = fromPage;
        PageEntity to = toPage;
        boolean next = toNext;
        float at = offset;
        if (!controller.turn(next)) {
            stopAnimation();
            return;
        }
        if (touchListener != null && next) {
            touchListener.onNext();
        } else if (touchListener != null) {
            touchListener.onPrevious();
        }
        // The listener may have released the controller.
        if (controller == null) {
            return;
        }
        PageEntity now = controller.current();
        fromPage = from;
        toPage = to;
        toNext = next;
        offset = at;
        // Reached the target: finish to ±w. Back on the page the turn began from: slide back to 0.
        // Anywhere else: draw the current page at once.
        if (now.samePlace(to) || now.samePlace(from)) {
            animateTo(!now.samePlace(to) ? 0 : next ? -getWidth() : getWidth());
        } else {
            stopAnimation();
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Listeners are removed before cancel(), otherwise the old end listener would run
            // stopAnimation() and wipe the new turn.
            animator.removeAllListeners();
            animator.cancel();
        }
        // The duration is proportional to the distance. With w 1080, going from -400 to -1080
        // takes 300 × 680 / 1080 ≈ 188 ms. A zero distance stops at once.
        long duration = (long) (TURN_DURATION * Math.abs(target - offset) / Math.max(1, getWidth()));
        if (duration <= 0) {
            stopAnimation();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first so stopAnimation() does not cancel the animator that just
                // finished.
                animator = null;
                stopAnimation();
            }
        });
        animator.start();
    }

    /** Ends any turn on screen; the current page is drawn alone. */
    void stopAnimation() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.removeAllListeners();
            running.cancel();
        }
        fromPage = null;
        toPage = null;
        dragging = false;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (fromPage == null || toPage == null) {
            controller.draw(canvas, controller.current(), w, h);
        } else if (controller.getPageMode() == PageMode.SLIDE) {
            drawShifted(canvas, fromPage, offset, w, h);
            // In SLIDE the coming page sits one width beside the old one.
            drawShifted(canvas, toPage, toNext ? offset + w : offset - w, w, h);
        } else if (controller.getPageMode() == PageMode.COVER) {
            // The new page slides in over the old one, casting a shadow on it.
            controller.draw(canvas, fromPage, w, h);
            // The coming page starts one width off screen: at +w going forward, at -w going back.
            float left = toNext ? offset + w : offset - w;
            float edge = toNext ? left : left + w;
            // A shadow w/20 wide falls on the old page next to the edge of the coming page.
            float end = toNext ? edge - w / 20f : edge + w / 20f;
            shadowPaint.setShader(new LinearGradient(edge, 0, end, 0, SHADOW, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.min(edge, end), 0, Math.max(edge, end), h, shadowPaint);
            drawShifted(canvas, toPage, left, w, h);
        } else if (toNext) {
            // Forward, d = -2·offset: dragging half the width moves the corner the whole width.
            drawCurl(canvas, fromPage, toPage, -offset * 2, w, h);
        } else {
            // Going back, the previous page is folded back down over the current one.
            drawCurl(canvas, toPage, fromPage, (w - offset) * 2, w, h);
        }
    }

    private void drawShifted(Canvas canvas, PageEntity page, float dx, int w, int h) {
        canvas.save();
        canvas.translate(dx, 0);
        canvas.clipRect(0, 0, w, h);
        controller.draw(canvas, page, w, h);
        canvas.restore();
    }

    /**
     * The page turning is lifted by its right corner, which has moved d px left (0..2w) and a little
     * up or down. The fold is the perpendicular bisector between the corner and where it is now:
     * beyond it the page under shows, and the part folded over is drawn as the page's back.
     */
    private void drawCurl(Canvas canvas, PageEntity turning, PageEntity under, float d, int w, int h) {
        // At either end nothing is folded, so one page is drawn whole.
        if (d <= 0 || d >= 2 * w) {
            controller.draw(canvas, d <= 0 ? turning : under, w, h);
            return;
        }
        // The lift is 0 at both ends and peaks at 12% of h when d = w. With h 2000 that is 240 px.
        float lift = h * 0.12f * (float) Math.sin(Math.PI * d / (2 * w));
        float cornerY = cornerTop ? 0 : h;
        // n runs from the corner's new place (w - d, cornerY - ny) back to the corner. The fold
        // passes through their midpoint m.
        float nx = d;
        float ny = cornerTop ? -lift : lift;
        float mx = w - d / 2;
        float my = cornerY - ny / 2;
        // Points p on the fold satisfy n·p = c.
        float c = nx * mx + ny * my;
        float len = (float) Math.hypot(nx, ny);
        float ux = nx / len;
        float uy = ny / len;
        // Side 1 holds the original corner: the lifted part, where the page underneath shows.
        float[] fold = clip(w, h, nx, ny, c, 1);
        float[] back = new float[fold.length];
        for (int i = 0; i < fold.length; i += 2) {
            // Mirrors each vertex across the fold, p - 2(n·p - c)/|n|² · n, giving the page's back
            // folded over.
            float k = 2 * (nx * fold[i] + ny * fold[i + 1] - c) / (len * len);
            back[i] = fold[i] - k * nx;
            back[i + 1] = fold[i + 1] - k * ny;
        }
        // The shadow is at most w/8 wide and narrower early in the turn.
        float shade = Math.min(w / 8f, d / 2);
        canvas.save();
        canvas.clipPath(toPath(clip(w, h, nx, ny, c, -1)));
        controller.draw(canvas, turning, w, h);
        canvas.restore();
        canvas.save();
        canvas.clipPath(toPath(fold));
        controller.draw(canvas, under, w, h);
        shadowPaint.setShader(new LinearGradient(mx, my, mx + ux * shade, my + uy * shade, SHADOW, 0, Shader.TileMode.CLAMP));
        canvas.drawPaint(shadowPaint);
        canvas.restore();
        Path backPath = toPath(back);
        PageStyle style = controller.getPageStyle();
        shadowPaint.setShader(null);
        // The back of the page is its background moved 15% towards its text colour.
        shadowPaint.setColor(mix(style.getBgColor(), style.getTextColor(), 0.15f));
        canvas.drawPath(backPath, shadowPaint);
        shadowPaint.setShader(new LinearGradient(mx, my, mx - ux * shade, my - uy * shade, 0x44000000, 0, Shader.TileMode.CLAMP));
        canvas.drawPath(backPath, shadowPaint);
        shadowPaint.setShader(null);
    }

    /** The w x h rectangle cut by the line n.p = c: the side where side * (n.p - c) >= 0. */
    private static float[] clip(int w, int h, float nx, float ny, float c, int side) {
        float[] r = {0, 0, w, 0, w, h, 0, h};
        // One line cuts the rectangle into at most 5 vertices (10 floats), so 12 leave room.
        float[] out = new float[12];
        int k = 0;
        for (int i = 0; i < 8; i += 2) {
            float ax = r[i], ay = r[i + 1], bx = r[(i + 2) % 8], by = r[(i + 3) % 8];
            float fa = side * (nx * ax + ny * ay - c);
            float fb = side * (nx * bx + ny * by - c);
            if (fa >= 0) {
                out[k++] = ax;
                out[k++] = ay;
            }
            // The edge crosses the line: the crossing point is interpolated by fa / (fa - fb).
            if ((fa >= 0) != (fb >= 0)) {
                out[k++] = ax + (bx - ax) * fa / (fa - fb);
                out[k++] = ay + (by - ay) * fa / (fa - fb);
            }
        }
        // Trimmed to the vertices found. The result is empty when the whole rectangle lies on the
        // other side.
        float[] result = new float[k];
        System.arraycopy(out, 0, result, 0, k);
        return result;
    }

    private static Path toPath(float[] points) {
        Path path = new Path();
        for (int i = 0; i < points.length; i += 2) {
            if (i == 0) {
                path.moveTo(points[i], points[i + 1]);
            } else {
                path.lineTo(points[i], points[i + 1]);
            }
        }
        path.close();
        return path;
    }

    private static int mix(int from, int to, float t) {
        int color = 0xFF000000;
        // Blends blue, green and red (shifts 0, 8, 16) and always gives alpha FF. At t 0.15,
        // channels 200 and 100 give 185.
        for (int shift = 0; shift <= 16; shift += 8) {
            int part = (int) (((from >> shift) & 0xFF) * (1 - t) + ((to >> shift) & 0xFF) * t);
            color |= part << shift;
        }
        return color;
    }
}
