package com.jx.knobencoder;

import android.view.KeyEvent;
import android.view.View;

/**
 * Contract for a knob input source; the mode constants select how input is reported, and the
 * direction constants are the values passed to onScrollEvent and overScrollEvent.
 */
public interface KnobEventEncoder {
    int TOUCH_MODE_NONE = -1;
    int TOUCH_MODE_RAW = 1;
    int TOUCH_MODE_SCROLL = 0;
    int MOTION_DIRECTION_UP = 1;
    int MOTION_DIRECTION_DOWN = 2;

    /**
     * Callbacks the encoder uses to report scrolls, raw hardware data and overscroll to the host.
     */
    interface KnobEventListener{
        /**
         * 滚动事件回调
         *
         * @param direction 滚动的方向
         */
        void onScrollEvent(int direction);

        /**
         * 硬件数据的直接透传
         * @param type 安卓Sensor事件的类型
         * @param accuracy 传感器的精度
         * @param events 事件的数据
         */
        void dispatchEvent(int type, long accuracy, float[] events);

        /**
         * 滑动事件超出滑动范围的情况
         * @param direction 弹性滚动的方向
         * @param yOffset 超出的范围
         */
        void overScrollEvent(int direction, float yOffset);
    }

    /**
     *
     * @return 使用哪个硬件事件 0：keyEvent 1：oryentation 2：gasensor
     */
    int getType();

    /**
     *
     * @return 当前的通用设置 TOUCH_MODE_SCROLL 滑动 |TOUCH_MODE_RAW 原始数据 |TOUCH_MODE_NONE 无效数据
     */
    int getMode();

    /**
     * 设置模式
     * TOUCH_MODE_SCROLL 滑动 |TOUCH_MODE_RAW 原始数据 |TOUCH_MODE_NONE 无效数据
     * @param mode 模式
     */
    KnobEventEncoder setMode(int mode);

    /**
     * 设置监听器，监听返回的各种事件
     * @param listener 回调监听
     */
    void setEventListener(KnobEventListener listener);

    /**
     * Scroll speed scale; DummyKnobEncoder reports 0.0 and ignores writes.
     */
    double getScrollSpeed();
    void setScrollSpeed(double speed);

    /**
     * 设置需要被滚动的滚动视图
     *
     * @param scrollView 传入需要被滚动的滚动视图
     */
    void setScrollView(View scrollView);

    /**
     * 获取当前需要滚动的滚动视图
     * @return 当前滚动视图
     */
    View getScrollView();

    /**
     * Lifecycle hooks the host activity forwards from its own onCreate, onResume, onPause and
     * onDestroy.
     */
    void onResume();
    void onPause();
    void onDestroy();
    void onCreate();
    /**
     * Receives every key event the activity dispatches, before the activity's own handling.
     */
    void dispatchKeyEvent(KeyEvent event);
}
