/*
 * Binds main_item: a LinearLayout root with an ImageView main_img, a LinearLayout main_ll and a
 * TextView main_text. The inflate overloads produce the view tree, and bind resolves the three
 * children in that order, returning a binding only when all are present. The fields are final and
 * set once, so a binding stays tied to the tree it was given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;

public final class MainItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView mainImg;

    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final TextView mainText;

    private MainItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainImg,
            @NonNull LinearLayout mainLl, @NonNull TextView mainText) {
        this.root = rootView;
        this.mainImg = mainImg;
        this.mainLl = mainLl;
        this.mainText = mainText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument overload parent is null, so the root's layout_ attributes have no
        // parent to apply to and nothing is attached.
        View root = inflater.inflate(R.layout.main_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainItemBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        // Example: if main_ll is absent, id holds R.id.main_ll when the break leaves the block,
        // main_text is never looked up, and the exception names main_ll.
        missingId: {
            id = R.id.main_img;
            ImageView mainImg = ViewBindings.findChildViewById(rootView, id);
            if (mainImg == null) {
                break missingId;
            }

            id = R.id.main_ll;
            LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.main_text;
            TextView mainText = ViewBindings.findChildViewById(rootView, id);
            if (mainText == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new MainItemBinding((LinearLayout) rootView, mainImg, mainLl, mainText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
