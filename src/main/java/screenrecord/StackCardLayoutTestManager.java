package screenrecord;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical stack of cards: the card in front sits at the top, the next ones wait below it, and a
 * card scrolled past stays behind, shrinking, while the next one slides over it. Children are
 * added in adapter order, so a later card draws on top of an earlier one.
 */
public class StackCardLayoutTestManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /** How many cards scrolled past stay laid out behind the front one. */
    private static final int STACKED = 2;
    /**
     * Kept within 0..getMaxOffset(); card i is at the front place when this equals i * cardHeight.
     */
    private int scrollOffset;
    /**
     * Measured once, from card 0, and used for every card; 0 until the first layout with items.
     */
    private int cardHeight;
    private int firstPosition;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (cardHeight == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            // At least 1, so the divisions by cardHeight never divide by zero.
            cardHeight = Math.max(1, getDecoratedMeasuredHeight(first));
            recycler.recycleView(first);
        }
        // Pulls the offset back after items are removed, so the last card can't scroll past the
        // front place.
        scrollOffset = Math.min(scrollOffset, getMaxOffset());
        layoutCards(recycler);
    }

    private int getMaxOffset() {
        // For example, 5 cards of 300 px give 1200, which puts the last card at the front place.
        return Math.max(0, (getItemCount() - 1) * cardHeight);
    }

    /** The offset of a card from the front place: negative once scrolled past. */
    private int getCardOffset(int position) {
        return position * cardHeight - scrollOffset;
    }

    private void layoutCards(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // Integer division: with cards of 300 px and offset 450, card 1 is half scrolled past and
        // card 2 sits 150 px below the front place.
        int front = scrollOffset / cardHeight;
        firstPosition = Math.max(0, front - STACKED);
        for (int i = firstPosition; i < getItemCount(); i++) {
            int offset = getCardOffset(i);
            // Offsets grow with position, so once one card is below the bottom edge, every later
            // card is too.
            if (offset > getHeight()) {
                break;
            }
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            float scale = 1f;
            int top = offset;
            if (offset < 0) {
                // A card scrolled past stays near the top and shrinks behind the next one.
                float passed = -offset / (float) cardHeight;
                // For example, one card height past gives top -30 and scale 0.9; the scale stops
                // at 0.7 from three cards past.
                top = (int) (offset * 0.1f);
                scale = Math.max(0.7f, 1f - passed * 0.1f);
            }
            layoutDecorated(card, left, getPaddingTop() + top, left + width,
                    getPaddingTop() + top + getDecoratedMeasuredHeight(card));
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
        // Recycling a scrapped view takes it off the scrap list, so the loop walks a copy. Only
        // the views not re-added in this pass are left in it.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || cardHeight == 0) {
            return 0;
        }
        // Returning only the distance actually moved lets RecyclerView see the first or last card
        // as an edge.
        int target = Math.max(0, Math.min(getMaxOffset(), scrollOffset + dy));
        int scrolled = target - scrollOffset;
        scrollOffset = target;
        layoutCards(recycler);
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        // Not clamped here. The layout this requests clamps it to the last card. Before the first
        // layout cardHeight is 0, so this lands on card 0.
        scrollOffset = position * cardHeight;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign is given: -1 toward earlier cards, 1 toward later ones, 0 when the target
        // is already at the front place.
        return new PointF(0, Integer.signum(getCardOffset(targetPosition)));
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        androidx.recyclerview.widget.LinearSmoothScroller scroller =
                new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** The adapter position of the first card laid out, or -1 with no cards. */
    public int findFirstVisibleItemPosition() {
        // This can be a stacked card behind the front one, not the front card itself.
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : firstPosition;
    }

    /** Distance from the given card to the front place. */
    public int getDistanceToFront(View card) {
        return getCardOffset(getPosition(card));
    }

    /**
     * With cards of 300 px and offset 450: no fling gives round(1.5) = 2, a positive fling gives
     * 2, and a negative one gives 1. With no items it returns 0.
     */
    public int getFrontPosition(int velocityY) {
        if (cardHeight == 0) {
            return 0;
        }
        int front = Math.round(scrollOffset / (float) cardHeight);
        if (velocityY != 0) {
            front = velocityY > 0 ? scrollOffset / cardHeight + 1 : scrollOffset / cardHeight;
        }
        return Math.max(0, Math.min(getItemCount() - 1, front));
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        // The range exceeds the extent by getMaxOffset(), so the scroll bar reaches its end with
        // the last card at the front place.
        return getMaxOffset() + getHeight();
    }
}
