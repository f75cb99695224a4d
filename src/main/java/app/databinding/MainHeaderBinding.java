/*
 * Binds the main header layout, a RelativeLayout root with a single TextView under R.id.title.
 * bind has one lookup, so it checks it directly without the labeled block the other bindings use.
 * The inflate overloads inflate the layout and hand the root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belranex.videobook.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_header_main
 */
public final class MainHeaderBinding implements ViewBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    private final RelativeLayout rootView;

    private MainHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainHeaderBinding bind(@NonNull View rootView) {
        int id = R.id.title;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        // A missing title throws a NullPointerException whose message ends with the resource name
        // of R.id.title.
        if (titleView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a RelativeLayout root.
        return new MainHeaderBinding((RelativeLayout) rootView, titleView);
    }

    @NonNull
    public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // This returns the inflated root, not group, because attachToRoot is false. addView
        // attaches it when requested and needs a non-null group.
        View root = inflater.inflate(R.layout.fragment_header_main, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
