/*
 * Binds a header layout with a LinearLayout root, an ImageView found by R.id.man and a
 * RelativeLayout found by R.id.man_rl. bind checks them in that order and throws on the first one
 * that is absent. inflate builds the tree from the layout resource, optionally adds it to a
 * parent, then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belranex.videobook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_header_fen_lei_1
 */
public final class CategoryMaleHeaderBinding implements ViewBinding {

    @NonNull
    public final ImageView manIcon;

    @NonNull
    public final RelativeLayout manLayout;

    @NonNull
    private final LinearLayout rootView;

    private CategoryMaleHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView manIcon,
            @NonNull RelativeLayout manLayout) {
        this.rootView = rootView;
        this.manIcon = manIcon;
        this.manLayout = manLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryMaleHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Jumping out of this block leaves id on the lookup that failed, and the message after the
        // block reports that id.
        missingId: {
            id = R.id.man;
            ImageView manIcon = ViewBindings.findChildViewById(rootView, id);
            if (manIcon == null) {
                break missingId;
            }

            id = R.id.man_rl;
            RelativeLayout manLayout = ViewBindings.findChildViewById(rootView, id);
            if (manLayout == null) {
                break missingId;
            }

            // This line is reached only when both children were found; the cast requires the root
            // to be a LinearLayout.
            return new CategoryMaleHeaderBinding((LinearLayout) rootView, manIcon, manLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CategoryMaleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryMaleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root, which bind needs. addView
        // attaches it afterwards and throws NullPointerException if attachToParent is true but
        // group is null.
        View root = inflater.inflate(R.layout.fragment_header_fen_lei_1, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
