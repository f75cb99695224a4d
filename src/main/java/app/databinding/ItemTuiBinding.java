/*
 * Binds the fragment_item_tui_j layout: a LinearLayout root holding an ImageView with id img and a
 * RelativeLayout with id rl_delete, exposed as img and deleteLayout. Both inflate paths end in
 * bind. bind looks the two views up under the root and builds the binding only when both are
 * found; otherwise it throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;

public final class ItemTuiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView img;

    @NonNull
    public final RelativeLayout deleteLayout;

    private ItemTuiBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
            @NonNull RelativeLayout deleteLayout) {
        this.root = rootView;
        this.img = img;
        this.deleteLayout = deleteLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTuiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTuiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_item_tui_j, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTuiBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // Lookups run in a fixed order, so when both views are absent the exception names img,
            // not rl_delete.
            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // The field is deleteLayout but the layout id is rl_delete, so renaming the id in the
            // layout means changing this line, not the field.
            id = R.id.rl_delete;
            RelativeLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteLayout == null) {
                break missingId;
            }

            return new ItemTuiBinding((LinearLayout) rootView, img, deleteLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the full resource name from getResourceName, for example one
        // ending in id/img.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
