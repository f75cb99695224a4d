/*
 * Hosts the app's fragment stack inside one container and owns the shared header views (title,
 * back button, blur, clock, charge icon, bar), which fragments can reach through public fields.
 * Hardware knob input comes from an encoder obtained in onCreate; every key event is passed to it,
 * and its pause, resume and destroy calls follow the activity's. Both the header back button and
 * system back go through onBackPressedSupport, which picks per top fragment whether to close an
 * open panel, pop extra fragments or reopen search. The search overlay is inflated on first use by
 * openSearch, and its show and dismiss animations each chain two animators over the overlay's two
 * blur layers and its mask.
 */
package com.belranex.videobook;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jx.knobencoder.KnobEventEncoder;
import com.jx.knobencoder.helper.KnobEventEncoderHelper;
import com.umeng.analytics.MobclickAgent;
import com.belranex.videobook.action.BatteryListener;
import com.belranex.videobook.fragment.AccountFragment;
import com.belranex.videobook.fragment.BookBuyFragment;
import com.belranex.videobook.fragment.BookListFragment;
import com.belranex.videobook.fragment.BookshelfFragment;
import com.belranex.videobook.fragment.CategoryFragment;
import com.belranex.videobook.fragment.MainFragment;
import com.belranex.videobook.fragment.ReadFragment;
import com.belranex.videobook.fragment.RecommendFragment;
import com.belranex.videobook.fragment.SearchResultFragment;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.ViewUtils;
import com.belranex.videobook.view.BarView;

import me.yokeyword.fragmentation.SupportActivity;

import net.center.blurview.ShapeBlurViewNew;

public class MainActivity extends SupportActivity implements BatteryListener.BatteryStateListener {
    /**
     * Assigned in onCreate; dispatchKeyEvent, onPause, onResume and onDestroy call it without a
     * null check, so it has to be set before any of them run.
     */
    public KnobEventEncoder knobEventEncoder;

    /**
     * Static, so its value is shared by every instance and outlives the activity; it starts true
     * and onCreate clears it when the helper returns the no-op encoder.
     */
    public static boolean isKnobEncoder = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Forwards each key event to the encoder before normal dispatch; the encoder's method
        // returns nothing, so the activity and its fragments still receive the event.
        knobEventEncoder.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressedSupport() {
        // In the reading screen, back first closes whichever overlay panel is open, checking
        // settings before chapters, and pops the fragment only when neither is visible.
        if (getTopFragment() instanceof ReadFragment) {
            ReadFragment fragment = (ReadFragment) getTopFragment();
            if (fragment.settingsView != null && fragment.settingsView.getVisibility() == View.VISIBLE) {
                // Closing a panel also hides the header blur and clock, clears the title and
                // resets the back icon to match the reader's day or night mode.
                fragment.settingsView.setVisibility(View.GONE);
                blur.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                title.setText("");
                if (fragment.pageController.isNightMode()) {
                    back.setImageResource(R.mipmap.icon_back_night);
                } else {
                    back.setImageResource(R.mipmap.icon_back_day);
                }
                return;
            }
            // Same restore steps as for the settings panel, applied to the chapter list.
            if (fragment.chapterView != null && fragment.chapterView.getVisibility() == View.VISIBLE) {
                fragment.chapterView.setVisibility(View.GONE);
                blur.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
                title.setText("");
                if (fragment.pageController.isNightMode()) {
                    back.setImageResource(R.mipmap.icon_back_night);
                } else {
                    back.setImageResource(R.mipmap.icon_back_day);
                }
                return;
            }
            fragment.pop();
            return;
        }
        // A purchase screen opened from the reader with mustBuy set closes both itself and the
        // reader; any other purchase screen falls through the checks below to the default
        // handling.
        if (getTopFragment() instanceof BookBuyFragment) {
            BookBuyFragment fragment = (BookBuyFragment) getTopFragment();
            if (fragment.getPreFragment() instanceof ReadFragment) {
                ReadFragment readFragment = (ReadFragment) fragment.getPreFragment();
                if (fragment.mustBuy) {
                    // The activity's pop() removes the purchase screen, then the reader pops
                    // itself.
                    pop();
                    readFragment.pop();
                    return;
                }
            }
        }
        // No return here: after the overlay is reshown, none of the checks below match a
        // SearchResultFragment, so super.onBackPressedSupport still runs for it. The overlay views
        // must already exist, which holds when the results were started from openSearch.
        if (getTopFragment() instanceof SearchResultFragment) {
            withAnimationShow();
            showKeyboard(searchEditText);
            searchView.setVisibility(View.VISIBLE);
        }
        // On the main screen, back only closes an open search overlay; with no overlay open it
        // falls through to the default handling.
        if (getTopFragment() instanceof MainFragment) {
            if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
                withAnimationDismiss();
                hideKeyboard(searchEditText);
                return;
            }
        }
        // These five screens pop themselves and return, skipping the default handling.
        if (getTopFragment() instanceof RecommendFragment) {
            ((RecommendFragment) getTopFragment()).pop();
            return;
        }
        if (getTopFragment() instanceof BookshelfFragment) {
            ((BookshelfFragment) getTopFragment()).pop();
            return;
        }
        if (getTopFragment() instanceof AccountFragment) {
            ((AccountFragment) getTopFragment()).pop();
            return;
        }
        if (getTopFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getTopFragment()).pop();
            return;
        }
        if (getTopFragment() instanceof BookListFragment) {
            ((BookListFragment) getTopFragment()).pop();
            return;
        }
        // Reached by the main screen without an open overlay, by search results, by purchase
        // screens not handled above and by any other fragment.
        super.onBackPressedSupport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the battery listener is set up, because the power callbacks
        // write to ivCharge.
        setContentView(R.layout.activity_main);
        ivCharge = findViewById(R.id.iv_charge);
        barView = findViewById(R.id.barView);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        play = findViewById(R.id.play);
        blur = findViewById(R.id.blur);
        clock = findViewById(R.id.clock);
        batteryListener = new BatteryListener(this);
        batteryListener.register(this);
        // If the device is already charging at start, the icon is shown through the same callback
        // the listener uses.
        if (DeviceInfoUtils.isCharging(this)) {
            onStatePowerConnected();
        }
        // getEncoder falls back to a no-op DummyKnobEncoder when no knob implementation can be
        // loaded; onCreate is called on whichever object comes back.
        knobEventEncoder = KnobEventEncoderHelper.getEncoder(this);
        knobEventEncoder.onCreate();
        // The dummy's class is the only signal that no knob is present, so isKnobEncoder is
        // cleared here.
        if (knobEventEncoder instanceof KnobEventEncoderHelper.DummyKnobEncoder) {
            isKnobEncoder = false;
        }
        knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void onScrollEvent(int direction) {
            }

            @Override
            public void dispatchEvent(int type, long accuracy, float[] events) {
                // Every raw hardware event repaints the bar with fixed ARGB colours; the 0x80
                // alpha leaves the background about half transparent. Scroll and overscroll events
                // are ignored.
                barView.setBarColor(0xFF00D05B);
                barView.setBgColor(0x80447054);
                barView.invalidate();
            }

            @Override
            public void overScrollEvent(int direction, float yOffset) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button runs the same logic as the system back key.
                onBackPressedSupport();
            }
        });
        ViewUtils.setTouchFeedback(back);
        // MainFragment is the root of the fragment stack; search results and other screens are
        // pushed on top of it.
        loadRootFragment(R.id.fragment_container, new MainFragment());
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the analytics SDK that the process is ending before the encoder and the battery
        // listener are released.
        MobclickAgent.onKillProcess(this);
        knobEventEncoder.onDestroy();
        if (batteryListener != null) {
            batteryListener.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        knobEventEncoder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        knobEventEncoder.onResume();
    }

    private void requestPermissions() {
        // If any one of the six permissions is not granted, all six are passed together in a
        // single request with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE}, 1);
        }
    }

    /**
     * Shown while charging and set INVISIBLE rather than GONE on disconnect, so the icon's space
     * in the layout is kept.
     */
    public ImageView ivCharge;

    @Override
    public void onStatePowerConnected() {
        if (ivCharge != null)
            ivCharge.setVisibility(View.VISIBLE);
    }

    /**
     * The search fields stay null until openSearch first inflates the overlay; withAnimationShow,
     * withAnimationDismiss and their update methods dereference them without checks.
     */
    private View searchView;
    private EditText searchEditText;
    private View searchMaskView;
    /**
     * shapeBlurView is animated in the first half of showing and the second half of dismissing;
     * shapeBlurView2 is animated in the other half of each.
     */
    public ShapeBlurViewNew shapeBlurView;
    public ShapeBlurViewNew shapeBlurView2;
    private BatteryListener batteryListener;
    public BarView barView;
    public TextView title;
    public ImageView back;
    public ImageView play;
    public ShapeBlurViewNew blur;
    public TextClock clock;

    @Override
    public void onStatePowerDisconnected() {
        if (ivCharge != null)
            ivCharge.setVisibility(View.INVISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the overlay is built on the first call and
     * afterwards only reshown with its text cleared.
     */
    public void openSearch() {
        if (searchView == null) {
            ViewStub stub = findViewById(R.id.view_search);
            searchView = stub.inflate();
            shapeBlurView = searchView.findViewById(R.id.shapeBlurView);
            shapeBlurView2 = searchView.findViewById(R.id.shapeBlurView2);
            searchMaskView = searchView.findViewById(R.id.fl_shape);
            searchEditText = searchView.findViewById(R.id.edit_text);
            View btnCancel = searchView.findViewById(R.id.cancel);
            View btnSearch = searchView.findViewById(R.id.search);
            View empty = searchView.findViewById(R.id.empty);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withAnimationDismiss();
                    hideKeyboard(v);
                }
            });
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input is ignored and the overlay stays open.
                    if (DeviceInfoUtils.isEmpty(searchEditText.getText().toString()))
                        return;
                    withAnimationDismiss();
                    hideKeyboard(v);
                    // The text is read again after the dismiss has started; the field is not
                    // cleared until the next openSearch, so the same query reaches the results
                    // fragment.
                    start(SearchResultFragment.newInstance(searchEditText.getText().toString()));
                }
            });
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes one character from the end and moves the cursor to the new end:
                    // "abc" becomes "ab" with selection 2; on empty text nothing happens.
                    String s = searchEditText.getText().toString();
                    if (s.length() > 0) {
                        searchEditText.setText(s.substring(0, s.length() - 1));
                        searchEditText.setSelection(s.length() - 1);
                    }
                }
            });
            // A freshly inflated stub is already visible, so only the animation and the keyboard
            // are needed here.
            withAnimationShow();
            showKeyboard(searchEditText);
        } else {
            withAnimationShow();
            showKeyboard(searchEditText);
            // Reopening clears the previous query.
            searchEditText.setText("");
            searchView.setVisibility(View.VISIBLE);
        }

    }

    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so any view in the window works, such as the tapped
        // button.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first because showSoftInput acts on the focused view; without it
            // the keyboard may not appear.
            v.requestFocus();
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    /**
     * Dismiss runs the short secondary-blur fade first (150 ms, accelerating) and starts the
     * main-blur fade (600 ms, decelerating) when that ends; the overlay becomes GONE only after
     * the second one finishes. Both animators run from 1 down to 0.
     */
    public void withAnimationDismiss() {
        ValueAnimator blurValueAnimator = ValueAnimator.ofFloat(1, 0);
        blurValueAnimator.setDuration(600);
        blurValueAnimator.setInterpolator(new DecelerateInterpolator());
        blurValueAnimator.addUpdateListener(
                (animator) -> {
                    updateMainBlurOnDismiss(animator);
                }
        );
        blurValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                searchView.setVisibility(View.GONE);
            }
        });
        ValueAnimator blurValueAnimator1 = ValueAnimator.ofFloat(1, 0);
        blurValueAnimator1.setDuration(150);
        blurValueAnimator1.setInterpolator(new AccelerateInterpolator());
        blurValueAnimator1.addUpdateListener(
                (animator) -> {
                    updateSecondaryBlurOnDismiss(animator);
                }
        );
        blurValueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                blurValueAnimator.start();
            }
        });
        blurValueAnimator1.start();
    }

    private void updateSecondaryBlurOnDismiss(ValueAnimator animator) {
        float d = (float) animator.getAnimatedValue();
        // As d falls from 1 to 0, the radius rises from 0 to 40 and the alpha from 0 to 5; at d =
        // 0.5 the radius is 20 and the alpha 2.5. The mask alpha drops from 1 to 0.5.
        shapeBlurView2.refreshView(ShapeBlurViewNew.build(this).setBlurRadius((1 - d) * 40));
        shapeBlurView2.setAlpha(1 * 5 - d * 5);
        searchMaskView.setAlpha(d * 0.5f + 0.5f);
    }

    private void updateMainBlurOnDismiss(ValueAnimator animator) {
        float d = (float) animator.getAnimatedValue();
        // Same formulas as updateMainBlurOnShow, with the direction set by the animator: d falls
        // from 1 to 0, so the radius drops from 40 to 0, the alpha (equal to 5d) from 5 to 0, and
        // the mask alpha from 0.5 to -0.5.
        shapeBlurView.refreshView(ShapeBlurViewNew.build(this).setBlurRadius(d * 40));
        shapeBlurView.setAlpha(1 * 5 - (1 - d) * 5);
        searchMaskView.setAlpha(d - 0.5f);
    }

    private void updateSecondaryBlurOnShow(ValueAnimator animator) {
        float d = (float) animator.getAnimatedValue();
        // As d rises, the radius shrinks from 40 to 0 and the alpha fades from 1 to 0; the mask
        // alpha rises from 0.5 to 1, the value the dismiss sequence starts from.
        shapeBlurView2.refreshView(ShapeBlurViewNew.build(this).setBlurRadius((1 - d) * 40));
        shapeBlurView2.setAlpha((1 - d) * 1);
        searchMaskView.setAlpha(d * 0.5f + 0.5f);
    }

    /**
     * Showing runs in the reverse order of dismissing: the main blur ramps up over 300 ms, then
     * the secondary blur over 500 ms, both linear from 0 to 1.
     */
    public void withAnimationShow() {
        ValueAnimator blurValueAnimator1 = ValueAnimator.ofFloat(0, 1);
        blurValueAnimator1.setDuration(500);
        blurValueAnimator1.setInterpolator(new LinearInterpolator());
        blurValueAnimator1.addUpdateListener(
                (animator) -> {
                    updateSecondaryBlurOnShow(animator);
                }
        );
        ValueAnimator blurValueAnimator = ValueAnimator.ofFloat(0, 1);
        blurValueAnimator.setDuration(300);
        blurValueAnimator.setInterpolator(new LinearInterpolator());
        blurValueAnimator.addUpdateListener(
                (animator) -> {
                    updateMainBlurOnShow(animator);
                }
        );
        blurValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                blurValueAnimator1.start();
            }
        });
        blurValueAnimator.start();
    }

    private void updateMainBlurOnShow(ValueAnimator animator) {
        float d = (float) animator.getAnimatedValue();
        // At d = 0.1 the radius is 4 and the alpha 0.5; the mask alpha moves from -0.5 at the
        // start to 0.5 at the end, where the secondary animation takes over.
        shapeBlurView.refreshView(ShapeBlurViewNew.build(this).setBlurRadius(d * 40));
        shapeBlurView.setAlpha(1 * 5 - (1 - d) * 5);
        searchMaskView.setAlpha(d - 0.5f);
    }
}
