package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belranex.videobook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_item_fee
 */
public final class FeeItemBinding implements ViewBinding {

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView titleView;

    @NonNull
    private final RelativeLayout rootView;

    private FeeItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView priceView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.priceView = priceView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeeItemBinding bind(@NonNull View rootView) {
        int id;
        // Either lookup returning null jumps to the throw, with id holding the missing view.
        missingId: {
            id = R.id.price;
            TextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException.
            return new FeeItemBinding((RelativeLayout) rootView, priceView, titleView);
        }
        // Names the missing view by resource name instead of a raw ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FeeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // Not attached on inflation, so bind gets the layout root rather than the group.
        View root = inflater.inflate(R.layout.fragment_item_fee, group, false);
        // If group is null while attachToParent is true, addView throws NullPointerException.
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
