/*
 * Binds fragment_main, whose root is a SmartRefresh holding a TextView no_add and a RecyclerView
 * recycle. The root is exposed twice, through getRoot and the refresh field, which are the same
 * object. inflate hands the inflated tree to bind, and bind is the only caller of the private
 * constructor, so every instance has all its references non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;
import com.belranex.videobook.view.SmartRefresh;

public final class MainFragmentBinding implements ViewBinding {
    @NonNull
    private final SmartRefresh root;

    @NonNull
    public final TextView noAdd;

    @NonNull
    public final RecyclerView recycle;

    @NonNull
    public final SmartRefresh refresh;

    private MainFragmentBinding(@NonNull SmartRefresh rootView, @NonNull TextView noAdd,
            @NonNull RecyclerView recycle, @NonNull SmartRefresh refresh) {
        this.root = rootView;
        this.noAdd = noAdd;
        this.recycle = recycle;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public SmartRefresh getRoot() {
        return root;
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take parent's layout params.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            id = R.id.no_add;
            TextView noAdd = ViewBindings.findChildViewById(rootView, id);
            if (noAdd == null) {
                break missingId;
            }

            // Checked after no_add, so if both are missing only no_add is reported.
            id = R.id.recycle;
            RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
            if (recycle == null) {
                break missingId;
            }

            // refresh is not looked up: it is the root view itself, cast. It cannot be reported
            // missing, and a root of another type fails here with ClassCastException.
            SmartRefresh refresh = (SmartRefresh) rootView;

            return new MainFragmentBinding((SmartRefresh) rootView, noAdd, recycle, refresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
