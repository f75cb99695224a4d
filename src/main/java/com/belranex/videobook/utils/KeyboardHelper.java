/*
 * Tracks whether the soft keyboard is visible. On every global layout pass it compares the bottom
 * of the window's visible display frame with the display height, and it tells an optional listener
 * only when the state flips. The constructor seeds the state from the window's soft input mode and
 * registers the layout listener. When the activity is a LifecycleOwner, the constructor also
 * arranges for the listener to be removed on ON_DESTROY. Static helpers show or hide the keyboard
 * for an EditText.
 */
package com.belranex.videobook.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

/**
 * 监听软键盘状态
 */
public class KeyboardHelper {

    private View decorView;       // activity的根视图
    /**
     * Starts false unless the constructor finds a visible soft input state. The field is public,
     * so a caller that changes it also changes which transition fires next.
     */
    public boolean keyboardShowing = false;
    private int screenHeight;     // 屏幕高度
    private OnKeyboardListener callback;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardHelper(Activity activity) {
        // softInputMode 的状态为可见时，认为键盘初始即已显示
        int softInputState = activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        // Masking keeps only the state bits of softInputMode and drops the adjust bits that share
        // the field.
        if (softInputState == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || softInputState == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) {
            keyboardShowing = true;
        }
        decorView = activity.getWindow().getDecorView();
        // The display height in pixels is the reference: a visible frame that ends above it is
        // read as a shown keyboard.
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取屏幕的可视区域(当前activity展示的全部区域)
                decorView.getWindowVisibleDisplayFrame(rect);
                System.out.println("rect============"+keyboardShowing+"==="+rect.toShortString()+"==="+screenHeight);
                // 与全局屏幕高度进行对比(当软键盘显示时，可视区域小于之前的区域)
                if (!keyboardShowing && screenHeight > rect.bottom) {
                    // Fires only on the hidden-to-shown change. With screenHeight 2000 and
                    // rect.bottom 1200, the listener gets a height of 800.
                    keyboardShowing = true;
                    if (callback != null) {
                        callback.onKeyboardShown(screenHeight - rect.bottom);
                    }
                }else if (keyboardShowing && rect.bottom >= screenHeight) {
                    // The keyboard counts as hidden once the frame bottom reaches the display
                    // height again.
                    keyboardShowing = false;
                    if (callback != null) {
                        callback.onKeyboardHidden();
                    }
                }
            }
        };
        // If the activity is not a LifecycleOwner, nothing in this class ever removes this
        // listener.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 当activity销毁的时候，移除监听
        observeLifecycle(activity);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager im = (InputMethodManager)editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText) {
        // Posting defers the focus request and the show call to a later turn of the view's message
        // queue instead of running them now.
        editText.post(() -> showKeyboardNow(editText));
    }

    private static void showKeyboardNow(EditText editText) {
        editText.requestFocus();
        // On API 30 and above the window insets controller is asked to show the IME. Older
        // versions force the keyboard through InputMethodManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            editText.getWindowInsetsController().show(WindowInsets.Type.ime());
        } else {
            InputMethodManager im = (InputMethodManager)editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 绑定 Activity，监听键盘状态
     */
    public static void attach(Activity activity,OnKeyboardListener callback){
        // The helper is not returned to the caller; only its registered layout and lifecycle
        // listeners keep it reachable.
        new KeyboardHelper(activity).setCallback(callback);
    }


    // 在Activity销毁时移除布局监听
    public void observeLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {onLifecycleEvent(source, event);});
        }
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on; every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing global layout listener.
            if(decorView != null){
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    private void setCallback(OnKeyboardListener callback){
        this.callback = callback;
    }

    public interface OnKeyboardListener {

        /**
         * 键盘显示
         *
         * @param height 键盘高度
         */
        void onKeyboardShown(int height);

        /**
         * 键盘隐藏
         */
        void onKeyboardHidden();
    }
}
