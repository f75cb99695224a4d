/*
 * Vertical LinearLayoutManager that, after every layout pass and scroll, shrinks, fades and nudges
 * inward each child that sticks out past the top or bottom edge. The effect is in proportion to
 * how far the child overhangs. Children wholly inside stay at full size and full opacity, with no
 * translation.
 */
package com.belranex.videobook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 滚动时根据子项超出边界的程度对其缩放、位移并淡出
 */
public class ScaleLayoutManager extends LinearLayoutManager {

    private Map<Integer, Integer> itemScaleCache = new HashMap<>();
    private float minScaleOffset = 0.25f;


    public ScaleLayoutManager(Context context) {
        super(context);
    }

    public ScaleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScaleLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The real scroll happens inside applyScaleToChildren through the superclass, so the
        // returned distance is the one the superclass consumed.
        return applyScaleToChildren(dy, recycler, state);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A dy of 0 applies the transforms to freshly laid-out children without moving them.
        applyScaleToChildren(0, recycler, state);
    }

    /**
     * In any orientation other than vertical, returns 0 without scrolling or transforming.
     */
    private int applyScaleToChildren(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (getOrientation() != VERTICAL) {
            // 如果不是垂直方向，则不做任何处理，直接返回
            return 0;
        }
// 调用父类方法，完成实际的滚动过程并获取滚动的距离
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
// 获取RecyclerView的高度
        float viewHeight = getHeight();

        // 遍历所有子视图（子项），根据它们的位置进行缩放处理
        for (int i = 0; i < getChildCount(); i++) {
            // 获取当前子视图
            View child = getChildAt(i);
            // 初始化一个变量来保存当前子视图的移动距离
            float childMove = 0f;

            // 如果子视图的顶部位置小于0，说明部分或全部超出了屏幕上方
            if (getDecoratedTop(child) < 0) {
                // 计算子视图超出屏幕顶部多少距离，并转换为一个百分比
                childMove = Math.abs(getDecoratedTop(child) / viewHeight);
                // 将子视图向下移动
                child.setTranslationY(childMove * child.getMeasuredHeight() / 2);

            } else if (getDecoratedBottom(child) > viewHeight) {
                // 如果子视图的底部位置超出了屏幕底部
                // 计算子视图超出屏幕底部多少距离，并转换为一个百分比
                childMove = Math.abs((getDecoratedBottom(child) - viewHeight) / viewHeight);
                // 将子视图向上移动
                child.setTranslationY(-childMove * child.getMeasuredHeight() / 2);
            } else {
                // 如果子视图完全在屏幕内，则不需要移动，直接重置Y轴的移动距离为0
                child.setTranslationY(0);
            }
            // Overhang is measured as a fraction of the RecyclerView height. With height 1000 and
            // a child top at -200, the fraction is 0.2, so scale and alpha become 0.8 and the
            // child shifts down by a tenth of its measured height.
            float scale = 1-childMove;
// 应用计算得到的缩放比例到子视图的X和Y轴上
            child.setScaleX(scale);
            child.setScaleY(scale);
            // 设置子视图的透明度
            child.setAlpha(scale);
        }
        // 返回实际滚动的距离
        return scrolled;
    }

}
