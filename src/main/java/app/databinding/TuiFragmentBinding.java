/*
 * Binds fragment_tui_j: a RelativeLayout root holding a TextView no_add and a GalleyRecycleView
 * recycle. inflate creates the tree, and bind resolves the two children, throwing with the id of
 * the first one missing. The fields are final, so a binding always refers to the tree it was built
 * from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;
import com.belranex.videobook.view.GalleyRecycleView;

public final class TuiFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView noAdd;

    /**
     * Typed as GalleyRecycleView, so a layout whose recycle view is of another type fails the
     * assignment in bind with ClassCastException. MainFragmentBinding binds the same id as a
     * RecyclerView.
     */
    @NonNull
    public final GalleyRecycleView recycle;

    private TuiFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView noAdd,
            @NonNull GalleyRecycleView recycle) {
        this.root = rootView;
        this.noAdd = noAdd;
        this.recycle = recycle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TuiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TuiFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent throws at addView; the one-argument inflate
        // avoids this by passing false.
        View root = inflater.inflate(R.layout.fragment_tui_j, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TuiFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            id = R.id.no_add;
            TextView noAdd = ViewBindings.findChildViewById(rootView, id);
            if (noAdd == null) {
                break missingId;
            }

            id = R.id.recycle;
            GalleyRecycleView recycle = ViewBindings.findChildViewById(rootView, id);
            if (recycle == null) {
                break missingId;
            }

            // The cast assumes a RelativeLayout root and is only reached once both lookups have
            // returned views.
            return new TuiFragmentBinding((RelativeLayout) rootView, noAdd, recycle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
