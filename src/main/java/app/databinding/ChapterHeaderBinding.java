/*
 * Binds the chapter header layout: a RelativeLayout root with four text views and one
 * LinearLayout, held in final fields assigned once by the private constructor. bind resolves the
 * children in the order count, finish, reverse, reverse_ll, title. It stops at the first missing
 * id with a NullPointerException that names it. The inflate overloads inflate the layout resource,
 * optionally add it to a parent, and delegate to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belranex.videobook.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_header_chapter
 */
public final class ChapterHeaderBinding implements ViewBinding {

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView finishView;

    @NonNull
    public final TextView reverseView;

    /**
     * This container is separate from reverseView; the two are looked up by different ids,
     * reverse_ll and reverse.
     */
    @NonNull
    public final LinearLayout reverseLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    private final RelativeLayout rootView;

    private ChapterHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView countView,
            @NonNull TextView finishView, @NonNull TextView reverseView,
            @NonNull LinearLayout reverseLayout, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.countView = countView;
        this.finishView = finishView;
        this.reverseView = reverseView;
        this.reverseLayout = reverseLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChapterHeaderBinding bind(@NonNull View rootView) {
        int id;
        // In this labeled block, a break leaves id on the failed lookup, while a full run returns
        // before the throw below.
        missingId: {
            id = R.id.count;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.finish;
            TextView finishView = ViewBindings.findChildViewById(rootView, id);
            if (finishView == null) {
                break missingId;
            }

            id = R.id.reverse;
            TextView reverseView = ViewBindings.findChildViewById(rootView, id);
            if (reverseView == null) {
                break missingId;
            }

            id = R.id.reverse_ll;
            LinearLayout reverseLayout = ViewBindings.findChildViewById(rootView, id);
            if (reverseLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root, and getRoot returns it with that type.
            return new ChapterHeaderBinding((RelativeLayout) rootView, countView, finishView,
                    reverseView, reverseLayout, titleView);
        }
        // For example, if finish is absent, count has already been found and reverse, reverse_ll
        // and title are never looked up. The message then names R.id.finish.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChapterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChapterHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // Passing false lets inflate return the inflated root rather than group. Attaching
        // afterwards via addView needs group to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_header_chapter, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
