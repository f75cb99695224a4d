/*
 * Loads a knob implementation from a dex file at a fixed system path and reflectively calls static
 * methods of a class with the same name inside it. Each public method builds a DexClassLoader,
 * looks up its Method once and caches it in a static field, then invokes it with a null receiver
 * because the target is static. When the input is null, the lookup or call throws, or the result
 * is null, each method returns a fallback: a no-op DummyKnobEncoder, null or false. Only
 * getEncoder checks that the dex file exists first.
 */
package com.jx.knobencoder.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.jx.knobencoder.KnobEventEncoder;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class KnobEventEncoderHelper {
    private static final String TAG = "KnobEventEncoderHelper";
    private static final String DEX = "/system/etc/knob2.dex";

    /**
     * Each Method is resolved on its first successful lookup and reused by later calls.
     */
    private static Method getEncoderMethod;
    private static Method getFirstScrollViewMethod;
    private static Method isCanScrollViewMethod;

    /**
     * No-op encoder: every setter and lifecycle method ignores its input, getType returns -1,
     * getMode returns TOUCH_MODE_NONE and getScrollView returns null. MainActivity recognises it
     * with instanceof.
     */
    public static class DummyKnobEncoder implements KnobEventEncoder{
        @Override
        public int getType()
        {
            return -1;
        }

        @Override
        public int getMode()
        {
            return KnobEventEncoder.TOUCH_MODE_NONE;
        }

        @Override
        public KnobEventEncoder setMode(int mode)
        {
            // Returns this, so calls can be chained on a dummy too.
            return this;
        }

        @Override
        public void setEventListener(KnobEventEncoder.KnobEventListener listener)
        {

        }

        @Override
        public double getScrollSpeed()
        {
            return 0.0;
        }

        @Override
        public void setScrollSpeed(double speed)
        {

        }

        @Override
        public void setScrollView(View scrollView)
        {

        }

        @Override
        public View getScrollView()
        {
            return null;
        }

        @Override
        public void onResume()
        {

        }

        @Override
        public void onPause()
        {

        }

        @Override
        public void onDestroy()
        {

        }

        @Override
        public void onCreate()
        {

        }

        @Override
        public void dispatchKeyEvent(KeyEvent event)
        {

        }
    }

    private static DexClassLoader getDexClassLoader(Context context){
        // The app's own class loader is the parent, so the loaded class resolves KnobEventEncoder
        // to the app's copy and the cast in getEncoder can succeed; optimized output goes to the
        // files directory and no native library path is given.
        return new DexClassLoader(DEX, context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
    }

    public static KnobEventEncoder getEncoder(Activity activity){
        // 首先加载dex
        if(activity == null) {
            Log.w(TAG, "getEncoder() param activity is null!!!");
            return new DummyKnobEncoder();
        }
        // Without the file there is nothing to load, so the dummy is returned before any
        // reflection is tried.
        if(!new File(DEX).exists()){
            Log.w(TAG, "getEncoder() no konb2.dex file!!!");
            return new DummyKnobEncoder();
        }
        try {
            DexClassLoader loader = getDexClassLoader(activity);

            // A new loader is created on every call, but the class is loaded from it only while
            // the cached Method is still null.
            if(getEncoderMethod == null)
            {
                Class clazz = loader.loadClass("com.jx.knobencoder.KnobEventEncoderHelper");
                Log.d(TAG, "load helper class success!!!!!");
                // 找到相关的函数
                getEncoderMethod = clazz.getMethod("getEncoder", Activity.class);
            }
            // 直接执行即可
            Object ret = getEncoderMethod.invoke(null, activity);
            if(ret != null) {
                Log.d(TAG, "get knob encoder object=" + ret.getClass().getName());
                return (KnobEventEncoder)ret;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new DummyKnobEncoder();
    }


    public static View getFirstScrollView(View root) {
        if(root == null)
        {
            return null;
        }
        try {
            DexClassLoader loader = getDexClassLoader(root.getContext());

            if(getFirstScrollViewMethod == null)
            {
                Class clazz = loader.loadClass("com.jx.knobencoder.KnobEventEncoderHelper");
                Log.d(TAG, "load helper class success!!!!!");
                // 找到相关的函数
                getFirstScrollViewMethod = clazz.getMethod("getFirstScrollView", View.class);
            }
            // 直接执行即可
            Object ret = getFirstScrollViewMethod.invoke(null, root);
            // A null result gives null, the same as a failed lookup.
            if(ret != null) {
                Log.d(TAG, "get first scroll view=" + ret.getClass().getName());
                return (View)ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isCanScrollView(View root) {
        if(root == null)
        {
            return false;
        }
        try {
            DexClassLoader loader = getDexClassLoader(root.getContext());

            if(isCanScrollViewMethod == null)
            {
                Class clazz = loader.loadClass("com.jx.knobencoder.KnobEventEncoderHelper");
                Log.d(TAG, "load helper class success!!!!!");
                // 找到相关的函数
                isCanScrollViewMethod = clazz.getMethod("isCanScrollView", View.class);
            }
            // 直接执行即可
            Object ret = isCanScrollViewMethod.invoke(null, root);
            if(ret != null) {
                Log.d(TAG, "this view scroll check=" + ret);
                // A non-Boolean result throws ClassCastException, which the catch below turns into
                // false.
                return (Boolean)ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
