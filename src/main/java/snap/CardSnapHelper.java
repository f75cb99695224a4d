/*
 * Snapping for StackCardLayoutTestManager. findSnapView and findTargetSnapPosition both use
 * getFrontPosition, passing velocity 0 for a plain scroll and the fling's vertical velocity
 * otherwise. calculateDistanceToFinalSnap then scrolls only vertically, by the target card's
 * offset from the front place.
 */
package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import screenrecord.StackCardLayoutTestManager;

/**
 * Ends every scroll or fling of a StackCardLayoutTestManager with one card at the front place.
 */
public class CardSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{0, ((StackCardLayoutTestManager) layoutManager).getDistanceToFront(targetView)};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.findViewByPosition(((StackCardLayoutTestManager) layoutManager).getFrontPosition(0));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return ((StackCardLayoutTestManager) layoutManager).getFrontPosition(velocityY);
    }
}
