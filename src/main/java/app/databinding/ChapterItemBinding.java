/*
 * Binds the chapter item layout, a RelativeLayout root with two text views under R.id.title and
 * R.id.vip. bind looks up title, then vip, and throws on the first missing one. The inflate
 * overloads inflate the layout and pass its root to bind.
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
 * A view binding for layout: R.layout.fragment_item_chapter
 */
public final class ChapterItemBinding implements ViewBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView vipView;

    @NonNull
    private final RelativeLayout rootView;

    private ChapterItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
            @NonNull TextView vipView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.vipView = vipView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChapterItemBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still set to it. For example, a layout missing only vip
        // fails with a message naming R.id.vip after title was found.
        missingId: {
            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.vip;
            TextView vipView = ViewBindings.findChildViewById(rootView, id);
            if (vipView == null) {
                break missingId;
            }

            return new ChapterItemBinding((RelativeLayout) rootView, titleView, vipView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater does not generate layout params for the root from its XML
        // attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // The layout is inflated unattached so the call returns the item's root. Attaching, if
        // requested, is done by addView and needs a non-null group.
        View root = inflater.inflate(R.layout.fragment_item_chapter, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
