/*
 * Base class that inflates a layout, registers with EventBus and turns the resume lifecycle into
 * onFirstVisible, onVisibleAgain and onVisibilityChanged callbacks for subclasses. onAttach caches
 * the host activity as T. onCreateView inflates getLayoutId and calls initView. onResume uses
 * mIsLoaded to tell the first resume after each view creation apart from later resumes. Key events
 * go to resumed child fragments first, then to handleKeyDown or handleKeyUp.
 */
package com.belranex.videobook.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.belranex.videobook.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<T extends AppCompatActivity> extends SupportFragment {
    private View mRootView;
    private T mActivity;
    /**
     * False from each onCreateView until the first onResume after it, and cleared again in
     * onDestroy.
     */
    private boolean mIsLoaded;

    @Override
    @NonNull
    public View getView() {
        // Returns the view inflated here, which is null before onCreateView and after
        // onDestroyView.
        return mRootView;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (T) requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of zero or less gives no view, and then EventBus registration and initView
        // are both skipped.
        if (getLayoutId() <= 0) {
            return null;
        }
        mIsLoaded = false;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // The check keeps a recreated view from registering the same fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(isAdded()) {
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsLoaded = false;
        // Registration lasts until onDestroy, so it spans any view recreations in between.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 默认Fragment动画
        return new FragmentAnimator().setEnter(R.anim.activity_right_in)
                .setExit(R.anim.activity_right_out)
                .setPopEnter(R.anim.scale_in)
                .setPopExit(R.anim.scale_out);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public <V extends View> V findView(@IdRes int id) {
        // Works only between onCreateView and onDestroyView, while mRootView is set.
        return mRootView.findViewById(id);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the event first. The first resumed BaseFragment child that consumes it ends
        // the dispatch, and each child passes it on to its own children the same way.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment &&
                    fragment.getLifecycle().getCurrentState() ==
                            Lifecycle.State.RESUMED && ((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        // Actions other than down and up are not handled, and the method returns false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return handleKeyDown(event.getKeyCode(), event);

            case KeyEvent.ACTION_UP:
                return handleKeyUp(event.getKeyCode(), event);
        }
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void finishActivity() {
        // Does nothing when the fragment is detached or the activity is already finishing or
        // destroyed.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.finish();
        }
    }

    /**
     * @return 获取Application
     */
    public Application getApp() {
        // Null while the fragment is not attached.
        return mActivity != null ? mActivity.getApplication() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after onCreateView calls onFirstVisible and then
        // onVisibilityChanged(true); later resumes take the else branch.
        if (!mIsLoaded) {
            mIsLoaded = true;
            if(isAdded()) {
                onFirstVisible();
            }
            onVisibilityChanged(true);//此时mIsLoaded已为true
        } else {
            if (mActivity != null) {
                // A host that is started or resumed counts as visible again; any other state
                // counts as not visible.
                if (mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    onVisibleAgain();
                } else {
                    onVisibilityChanged(false);
                }
            } else {
                onVisibilityChanged(false);
            }
        }
    }

    public T getHostActivity() {
        return mActivity;
    }

    public Bundle getArgs() {
        return getArguments();
    }

    /**
     * Fragment没被销毁时再次可见，这回调。
     */
    public void onVisibleAgain() {

    }

    /**
     * Fragment可见状态发生改变，回调此方法，首次可见时在onFirstVisible之后回调
     *
     * @param visible Fragment可见性
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 第一次对用户可见时回调,requestData请求数据操作 ，可以在这里进行
     */
    public abstract void onFirstVisible();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 布局id
     */
    public abstract int getLayoutId();
}
