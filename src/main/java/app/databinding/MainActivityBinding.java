/*
 * Binds the main activity layout: a RelativeLayout root with nine required children, including a
 * BarView, a ShapeBlurViewNew, a TextClock, a FrameLayout container and a ViewStub. bind finds
 * them one at a time in the order back, barView, blur, clock, fragment_container, iv_charge, play,
 * title, view_search. It builds the binding only if all nine are present. inflate creates the tree
 * from the layout resource, optionally adds it to a parent, and calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belranex.videobook.R;
import com.belranex.videobook.view.BarView;

import net.center.blurview.ShapeBlurViewNew;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.activity_main
 */
public final class MainActivityBinding implements ViewBinding {

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final BarView barView;

    @NonNull
    public final ShapeBlurViewNew blurView;

    @NonNull
    public final TextClock clockView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView chargeIcon;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView titleView;

    /**
     * This field holds the ViewStub object itself; once the stub is inflated it leaves the view
     * tree, and this field does not point to the view it produced.
     */
    @NonNull
    public final ViewStub searchStub;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Arguments follow the field order, and bind passes its lookups in the same order. backButton,
     * chargeIcon and playButton share the ImageView type, so swapping them would compile yet bind
     * the wrong views.
     */
    private MainActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView backButton, @NonNull BarView barView,
            @NonNull ShapeBlurViewNew blurView, @NonNull TextClock clockView,
            @NonNull FrameLayout fragmentContainer, @NonNull ImageView chargeIcon,
            @NonNull ImageView playButton, @NonNull TextView titleView,
            @NonNull ViewStub searchStub) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.barView = barView;
        this.blurView = blurView;
        this.clockView = clockView;
        this.fragmentContainer = fragmentContainer;
        this.chargeIcon = chargeIcon;
        this.playButton = playButton;
        this.titleView = titleView;
        this.searchStub = searchStub;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id on the lookup that returned null; the only normal exit is the
        // return at the end of the block.
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.barView;
            BarView barView = ViewBindings.findChildViewById(rootView, id);
            if (barView == null) {
                break missingId;
            }

            id = R.id.blur;
            ShapeBlurViewNew blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) {
                break missingId;
            }

            id = R.id.clock;
            TextClock clockView = ViewBindings.findChildViewById(rootView, id);
            if (clockView == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.iv_charge;
            ImageView chargeIcon = ViewBindings.findChildViewById(rootView, id);
            if (chargeIcon == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.view_search;
            ViewStub searchStub = ViewBindings.findChildViewById(rootView, id);
            if (searchStub == null) {
                break missingId;
            }

            // This line is reached after all nine lookups succeed; the root must be a
            // RelativeLayout for the cast.
            return new MainActivityBinding((RelativeLayout) rootView, backButton, barView,
                    blurView, clockView, fragmentContainer, chargeIcon, playButton, titleView,
                    searchStub);
        }
        // For instance, a layout lacking only the TextClock stops at clock, the fourth lookup,
        // with a message naming R.id.clock; later ids go unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the RelativeLayout root rather than group.
        // addView attaches it afterwards, and a true attachToParent with a null group throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.activity_main, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
