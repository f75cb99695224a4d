/*
 * Holds direct references to the account layout's LinearLayout root and its five child views, so
 * callers need no repeated lookups. bind finds each child by id in a fixed order and either builds
 * the binding or throws on the first one that is absent. Both inflate overloads create the view
 * tree from the layout resource and hand its root to bind.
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

import com.belranex.videobook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_account
 */
public final class AccountFragmentBinding implements ViewBinding {

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final ImageView qrCodeView;

    @NonNull
    public final TextView refreshView;

    @NonNull
    public final TextView watchIdView;

    @NonNull
    private final LinearLayout rootView;

    private AccountFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView countView,
            @NonNull TextView infoView, @NonNull ImageView qrCodeView,
            @NonNull TextView refreshView, @NonNull TextView watchIdView) {
        this.rootView = rootView;
        this.countView = countView;
        this.infoView = infoView;
        this.qrCodeView = qrCodeView;
        this.refreshView = refreshView;
        this.watchIdView = watchIdView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the id just tried, so
        // the code after the block knows which view was missing. A successful run returns from
        // inside the block and skips the throw.
        missingId: {
            id = R.id.count;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.info;
            TextView infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeView == null) {
                break missingId;
            }

            id = R.id.refresh;
            TextView refreshView = ViewBindings.findChildViewById(rootView, id);
            if (refreshView == null) {
                break missingId;
            }

            id = R.id.watch_id;
            TextView watchIdView = ViewBindings.findChildViewById(rootView, id);
            if (watchIdView == null) {
                break missingId;
            }

            return new AccountFragmentBinding((LinearLayout) rootView, countView, infoView,
                    qrCodeView, refreshView, watchIdView);
        }
        // For example, if qr_code is absent, count and info have already been found and refresh
        // and watch_id are never looked up. The exception message then ends with the resource name
        // of R.id.qr_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout's own root rather than group.
        // Attaching is done afterwards by addView, and a true attachToParent with a null group
        // throws NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_account, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
