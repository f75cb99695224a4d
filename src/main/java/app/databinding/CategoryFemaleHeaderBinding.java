/*
 * Binds a header layout whose LinearLayout root holds a required ImageView and a required
 * RelativeLayout. bind looks them up by id, women first and then women_rl. The inflate overloads
 * inflate the layout resource before calling bind.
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
 * A view binding for layout: R.layout.fragment_header_fen_lei_2
 */
public final class CategoryFemaleHeaderBinding implements ViewBinding {

    @NonNull
    public final ImageView womenIcon;

    @NonNull
    public final RelativeLayout womenLayout;

    @NonNull
    private final LinearLayout rootView;

    private CategoryFemaleHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView womenIcon,
            @NonNull RelativeLayout womenLayout) {
        this.rootView = rootView;
        this.womenIcon = womenIcon;
        this.womenLayout = womenLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryFemaleHeaderBinding bind(@NonNull View rootView) {
        int id;
        // This labeled block handles failures: a null lookup breaks out with id holding the failed
        // id. Reaching the return means both views were found.
        missingId: {
            id = R.id.women;
            ImageView womenIcon = ViewBindings.findChildViewById(rootView, id);
            if (womenIcon == null) {
                break missingId;
            }

            id = R.id.women_rl;
            RelativeLayout womenLayout = ViewBindings.findChildViewById(rootView, id);
            if (womenLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a view whose root is another type fails
            // with ClassCastException.
            return new CategoryFemaleHeaderBinding((LinearLayout) rootView, womenIcon,
                    womenLayout);
        }
        // If women_rl is missing, id is R.id.women_rl here, and the NullPointerException message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CategoryFemaleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryFemaleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root. Attaching is done separately
        // and needs a non-null group when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_header_fen_lei_2, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
