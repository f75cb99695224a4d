/*
 * RecyclerView that gives each item a top inset and lets the user swipe an item sideways to slide
 * its content open and reveal a second child. On release, a Scroller settles the item fully open
 * or fully closed. onInterceptTouchEvent records the touched item on ACTION_DOWN and claims the
 * gesture once horizontal velocity or distance outweighs vertical. onTouchEvent then drags the
 * item's scrollX and starts the settle, which computeScroll plays out frame by frame. Scroll state
 * changes are passed on to an optional GalleyScrollListener.
 */
package com.belranex.videobook.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.R;

import screenrecord.StackCardLayoutTestManager;

/**
 * 检测滑动方向
 */
public class GalleyRecycleView extends RecyclerView {
    private Context context;
    private Rect childHitRect;
    private LinearLayoutManager manager;

    public GalleyRecycleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GalleyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private LinearSnapHelper snapHelper = new LinearSnapHelper();

    private void init(Context context) {
        this.context = context;
        // The minimum horizontal travel, in pixels, before a move counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        addOnScrollListener(scrollListener);
        setHasFixedSize(true);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Both branches set the same dp_112 top offset, so every item, position 0
                // included, gets spacing only above it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_112), 0, 0);
                } else {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_112), 0, 0);
                }
            }

        });
    }


    // 这只对垂直滚动的recycleview有效
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // True once extent plus offset reaches the range; for example, extent 800, offset 1200 and
        // range 2000 give true. A null view gives false.
        return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }
    private boolean hasPendingScroll = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (galleyScrollListener != null) {
                galleyScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    public LinearLayoutManager getManager() {
        return manager;
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    private static final int INVALID_POSITION = -1;
    private int touchedPosition; // 当前触摸点的Position
    private ViewGroup itemContent; // 当前触摸点的ItemLayout
    private static final int INVALID_RIGHT_VIEW_WIDTH = -1;
    /**
     * The width of the touched item's second child, which is the largest scrollX the item can open
     * to. It is -1 when the item does not have exactly two children, and -1 turns off dragging.
     */
    private int maxScrollX; // 右侧菜单栏可滑动最大宽度
    private int touchSlop; // 滑动距离的最小值
    private VelocityTracker velocityTracker;
    /**
     * Measured in pixels per second, since velocity is computed per 1000 ms.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 600; // 触发快速滑动的速度阈值
    private float downX;
    private float downY;

    @Override
    public void computeScroll() {
        // Each frame moves itemContent to the Scroller's current x and invalidates again, until
        // the animation ends.
        if (mScroller.computeScrollOffset()) {
            itemContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private Scroller mScroller;

    private void addVelocityTrackerEvent(MotionEvent event) {
        // Obtained lazily and recycled by releaseVelocityTracker at the end of a gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public void resetChildScroll() {
        // 当前触摸的Item若已展开，则将其归位
        if (itemContent != null && itemContent.getScrollX() != 0) {
            // Snaps back at once, without animation.
            itemContent.scrollTo(0, 0);
        }
    }

    public static interface GalleyScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    public int findChildPositionAt(int x, int y) {
        if (getLayoutManager() == null) {
            return INVALID_POSITION;
        }
        // The adapter position is the first visible position plus the child index; first visible 5
        // and a hit on child 2 give 7. This relies on the StackCardLayoutTestManager cast and on
        // children being ordered from the first visible item.
        int firstItem = ((StackCardLayoutTestManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect childHitRect = this.childHitRect;
        // The hit rect is kept and reused between calls, so no new Rect is allocated per touch.
        if (childHitRect == null) {
            childHitRect = new Rect();
            this.childHitRect = childHitRect;
        }
        // Walks children from last to first, so where children overlap, the one drawn on top wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(childHitRect);
                if (childHitRect.contains(x, y)) {
                    return firstItem + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    private GalleyScrollListener galleyScrollListener;

    // 上一次触摸的X坐标
    private float lastTouchX;
    // 标识水平滑动
    private boolean isHorizontalScrolling;

    private View currentView;

    public void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();
        float dx;
        float dy;
        addVelocityTrackerEvent(e);
        ViewParent parent = getParent();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle and leaves the item where it stopped.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (parent != null) {
                    // Keeps ancestors from taking the gesture until ACTION_UP releases the
                    // request.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastTouchX = downX = x;
                downY = y;
                touchedPosition = findChildPositionAt(x, y);

                // 记录当前点击的Position所对应的条目
                if (touchedPosition != INVALID_POSITION) {
                    ViewGroup lastItem = itemContent;
                    // Converts the adapter position back to a child index. The cast requires the
                    // item view to be a ViewGroup.
                    itemContent = (ViewGroup) getChildAt(touchedPosition - ((StackCardLayoutTestManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // 如果所点击的Item不是上次触摸的，且左划开关未归位，则关闭上次触摸的Item，重置上次触摸Item为当前Item
                    if (lastItem != null && itemContent != lastItem && lastItem.getScrollX() != 0)
                        // 关闭开启的条目
                        lastItem.scrollTo(0, 0);

                    // 当触摸Item中View数为2时，即Item内容+按钮，记录按钮宽度，该宽度为Item展开后的最大scrollX值
                    if (itemContent.getChildCount() == 2) {
                        maxScrollX = itemContent.getChildAt(1).getWidth();
                    } else {
                        maxScrollX = -1;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                // Velocity is in px/s. A horizontal speed above 600 that also beats the vertical
                // speed claims the gesture at once, which sends later events to onTouchEvent.
                float yVelocity = velocityTracker.getYVelocity();
                // 根据速度方向和大小确定是否滑动
                if (Math.abs(xVelocity) > FLING_VELOCITY_THRESHOLD && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isHorizontalScrolling = true;
                    return true;
                }
                // Otherwise travel since ACTION_DOWN decides. With a slop of 24, dx -30 and dy 10
                // claim the gesture, while dx 20 does not.
                dx = x - downX;
                dy = y - downY;
                // 根据滑动距离和方向确定是否滑动
                if (Math.abs(dx) >= touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isHorizontalScrolling = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    // In this method only ACTION_UP releases the parent request and the tracker.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                releaseVelocityTracker();
                break;
        }

        // Anything not claimed above is left to RecyclerView's own interception, which handles
        // vertical scrolling.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Whenever no horizontal swipe on an item is claimed, any open item is snapped shut and
        // the event goes to normal scrolling.
        if (!isHorizontalScrolling || touchedPosition == INVALID_POSITION) {
            resetChildScroll();
            releaseVelocityTracker();
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        addVelocityTrackerEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 如果当前点击的Item的View数量为2，即存在"右侧菜单"
                if (maxScrollX != -1) {
                    // A finger moving left gives a positive dx, which raises scrollX and reveals
                    // the right-hand child. A step applies only if the new scrollX stays above 0
                    // and at most maxScrollX, so at scrollX 190 with maxScrollX 200 a dx of 15 is
                    // dropped.
                    float dx = lastTouchX - x;
                    // 确定开关滑动范围在0和按钮宽度之间
                    if (itemContent.getScrollX() + dx <= maxScrollX && (itemContent.getScrollX() + dx) > 0) {
                        itemContent.scrollBy((int) dx, 0);
                    }
                    // Updated even when a step is dropped, so that motion is not carried into the
                    // next step.
                    lastTouchX = x;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 当Item中View数量为2时，手指离开屏幕时计算按钮的归位动画
                if (maxScrollX != -1) {
                    int scrollX = itemContent.getScrollX();
                    // A leftward release faster than 600 px/s opens the item fully, and a
                    // rightward release at 600 px/s or more closes it. Slower releases go to the
                    // nearer end. The duration in ms equals the distance in px, so maxScrollX 200
                    // and scrollX 120 open over 80 ms.
                    velocityTracker.computeCurrentVelocity(1000);
                    // 根据当前开关Item滑动位置与速度进行判断，确定开关Item最终位置
                    if (velocityTracker.getXVelocity() < -FLING_VELOCITY_THRESHOLD) {
                        mScroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));

                    } else if (velocityTracker.getXVelocity() >= FLING_VELOCITY_THRESHOLD) {
                        mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));

                    } else {
                        if (scrollX >= maxScrollX / 2) {
                            mScroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));

                        } else {
                            mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                    }
                    // Starts the computeScroll loop that plays out the settle.
                    invalidate();
                }
                // Swipe state resets on every ACTION_UP or ACTION_CANCEL, so the next gesture
                // starts fresh.
                maxScrollX = INVALID_RIGHT_VIEW_WIDTH;
                isHorizontalScrolling = false;
                touchedPosition = INVALID_POSITION;
                releaseVelocityTracker();
                break;

            default:
                break;
        }
        // A claimed swipe consumes every event, so RecyclerView does not scroll during it.
        return true;
    }


    public void setGalleyScrollListener(GalleyScrollListener galleyScrollListener) {
        this.galleyScrollListener = galleyScrollListener;
    }
}
