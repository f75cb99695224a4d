/*
 * Converts between dp, sp and pixels and reports screen, decor view, status bar and navigation bar
 * sizes. Every value comes from the resources and display metrics of the MyApplication instance,
 * so each call needs that instance to exist. The navigation bar height depends on a framework
 * dimension and on hasNavigationBar, where a system property can override the framework setting.
 */
package com.belranex.videobook.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belranex.videobook.MyApplication;

import java.lang.reflect.Method;

public class DimenUtils {

    /**
     * Returns a new two-element array on each call: index 0 is the width and index 1 the height,
     * in pixels.
     */
    public static int[] getScreenSize() {
        int[] screenSize = new int[2];
        DisplayMetrics dm = getDisplayMetrics();
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }

    public static int dpToPx(int dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates, so 10 dp at
        // density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  //将单位转化为DIP类型
                dp, metrics); //转化为某个大小
    }
    public static DisplayMetrics getDisplayMetrics(){
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getNavigationBarHeight() {
        Resources resources = MyApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        // Returns 0 when the dimension id is missing (0) or when no bar is reported, so a defined
        // dimension does not count on its own.
        return resourceId> 0 && hasNavigationBar() ? resources.getDimensionPixelSize(resourceId): 0;
    }


    /**
     * Both values stay 0 until the decor view has been laid out.
     */
    public static int[] getDecorViewSize(AppCompatActivity activity) {
        int[] sizes = new int[2];
        View decorview = activity.getWindow().getDecorView();
        sizes[0] = decorview.getWidth();
        sizes[1] = decorview.getHeight();
        return sizes;
    }

    public static int getStatusBarHeight() {
        Resources resources = MyApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private static boolean hasNavigationBar() {
        Resources resources = MyApplication.getInstance().getResources();
        int rid = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = rid > 0 ? resources.getBoolean(rid) : false;
        try {
            // The framework config value is the default. The qemu.hw.mainkeys property, read by
            // reflection, overrides it: "1" means no bar and "0" means a bar. Any other value, or
            // any exception, keeps the default.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(int pxValue) {
        DisplayMetrics metrics = getDisplayMetrics();
        final float scale = metrics.density;
        // Divides by density and truncates, so 100 px at density 3 returns 33.
        return (int) (pxValue / scale);
    }

    public static int pxToSp(int pxValue) {
        DisplayMetrics metrics = getDisplayMetrics();
        // scaledDensity includes the user's font scale, so the result differs from pxToDp whenever
        // that scale is not 1.
        return (int) (pxValue / metrics.scaledDensity);
    }

    public static int spToPx(int spValue) {
        DisplayMetrics metrics = getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

    public static double spToPxExact(int spValue) {
        DisplayMetrics metrics = getDisplayMetrics();
        // Same computation as spToPx but without the int cast, so fractional pixels are kept.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

}
