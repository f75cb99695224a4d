/*
 * Binds view_search: a RelativeLayout root holding two TextViews (cancel and search), an EditText,
 * an ImageView empty, a FrameLayout, another RelativeLayout and two ShapeBlurViewNew views.
 * inflate produces the tree, and bind resolves eight children by id in a fixed order, then builds
 * the binding through the private constructor. The root is exposed both through getRoot and
 * through the container field, which hold the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;

import net.center.blurview.ShapeBlurViewNew;

public final class SearchViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView empty;

    @NonNull
    public final FrameLayout flParent;

    /**
     * The fl_shape view is bound as a RelativeLayout. If the layout declares another type there,
     * the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final RelativeLayout flShape;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView search;

    @NonNull
    public final ShapeBlurViewNew shapeBlurView;

    @NonNull
    public final ShapeBlurViewNew shapeBlurView2;

    private SearchViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
            @NonNull EditText editText, @NonNull ImageView empty, @NonNull FrameLayout flParent,
            @NonNull RelativeLayout flShape, @NonNull RelativeLayout container,
            @NonNull TextView search, @NonNull ShapeBlurViewNew shapeBlurView,
            @NonNull ShapeBlurViewNew shapeBlurView2) {
        this.root = rootView;
        this.cancel = cancel;
        this.editText = editText;
        this.empty = empty;
        this.flParent = flParent;
        this.flShape = flShape;
        this.container = container;
        this.search = search;
        this.shapeBlurView = shapeBlurView;
        this.shapeBlurView2 = shapeBlurView2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, and attaching happens below. The root is added once, and
        // only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchViewBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // Order of checks: cancel, edit_text, empty, fl_parent, fl_shape, search,
            // shapeBlurView, shapeBlurView2. When several are missing the exception names the
            // earliest; for example, with empty and search both absent it names empty.
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.empty;
            ImageView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.fl_parent;
            FrameLayout flParent = ViewBindings.findChildViewById(rootView, id);
            if (flParent == null) {
                break missingId;
            }

            id = R.id.fl_shape;
            RelativeLayout flShape = ViewBindings.findChildViewById(rootView, id);
            if (flShape == null) {
                break missingId;
            }

            // container is the root itself, not a child, so it is cast rather than looked up and
            // has no id to report. A root of another type throws ClassCastException here, before
            // search is checked.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.search;
            TextView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            // Each blur view must be a ShapeBlurViewNew, or its assignment fails with
            // ClassCastException.
            id = R.id.shapeBlurView;
            ShapeBlurViewNew shapeBlurView = ViewBindings.findChildViewById(rootView, id);
            if (shapeBlurView == null) {
                break missingId;
            }

            id = R.id.shapeBlurView2;
            ShapeBlurViewNew shapeBlurView2 = ViewBindings.findChildViewById(rootView, id);
            if (shapeBlurView2 == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Several share a type, so
            // swapping cancel and search would still compile.
            return new SearchViewBinding((RelativeLayout) rootView, cancel, editText, empty,
                    flParent, flShape, container, search, shapeBlurView, shapeBlurView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
