/*
 * Binds the detail screen layout, whose root is a SmartRefresh view containing a NestedScrollView,
 * an ImageView and eleven TextViews, all kept in final public fields. bind resolves the thirteen
 * children one by one in a fixed order and builds the binding only when every lookup succeeds. The
 * first missing id ends the walk with a NullPointerException naming it. Both inflate overloads
 * create the tree from the layout resource, optionally attach it, and delegate to bind, so callers
 * get either a complete binding or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranex.videobook.R;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belranex.videobook.view.SmartRefresh;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout: R.layout.fragment_detail
 */
public final class DetailFragmentBinding implements ViewBinding {

    /**
     * Field names do not always match ids: addButton is R.id.add and coverImage is R.id.img, as
     * bind shows.
     */
    @NonNull
    public final TextView addButton;

    @NonNull
    public final TextView authorView;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView finishView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView menuView;

    @NonNull
    public final TextView recentView;

    @NonNull
    public final TextView recentDateView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView startView;

    @NonNull
    public final TextView titleView;

    /**
     * This field is typed as SmartRefresh so getRoot returns that class; bind casts the given root
     * to it.
     */
    @NonNull
    private final SmartRefresh rootView;

    /**
     * The parameter order matches the field order, and bind passes its lookups in the same order.
     * Swapping two same-typed TextView arguments would still compile but would bind the wrong
     * views.
     */
    private DetailFragmentBinding(@NonNull SmartRefresh rootView, @NonNull TextView addButton,
            @NonNull TextView authorView, @NonNull TextView contentView,
            @NonNull TextView countView, @NonNull TextView dateView, @NonNull TextView finishView,
            @NonNull ImageView coverImage, @NonNull TextView menuView,
            @NonNull TextView recentView, @NonNull TextView recentDateView,
            @NonNull NestedScrollView scrollView, @NonNull TextView startView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.authorView = authorView;
        this.contentView = contentView;
        this.countView = countView;
        this.dateView = dateView;
        this.finishView = finishView;
        this.coverImage = coverImage;
        this.menuView = menuView;
        this.recentView = recentView;
        this.recentDateView = recentDateView;
        this.scrollView = scrollView;
        this.startView = startView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public SmartRefresh getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailFragmentBinding bind(@NonNull View rootView) {
        int id;
        // This labeled block acts as a jump target: every failed lookup breaks out with id on that
        // lookup. Only the final return leaves the method without reaching the throw.
        missingId: {
            id = R.id.add;
            TextView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.author;
            TextView authorView = ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }

            id = R.id.content;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.count;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.date;
            TextView dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.finish;
            TextView finishView = ViewBindings.findChildViewById(rootView, id);
            if (finishView == null) {
                break missingId;
            }

            // This is the only ImageView child; it comes between finish and menu in the lookup
            // order.
            id = R.id.img;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.menu;
            TextView menuView = ViewBindings.findChildViewById(rootView, id);
            if (menuView == null) {
                break missingId;
            }

            id = R.id.recent;
            TextView recentView = ViewBindings.findChildViewById(rootView, id);
            if (recentView == null) {
                break missingId;
            }

            id = R.id.recent_date;
            TextView recentDateView = ViewBindings.findChildViewById(rootView, id);
            if (recentDateView == null) {
                break missingId;
            }

            // The scroll container is found like the text views, so it is bound only if a view
            // with this id exists below the root.
            id = R.id.scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.start;
            TextView startView = ViewBindings.findChildViewById(rootView, id);
            if (startView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This line is reached only after all thirteen lookups succeed; a root that is not a
            // SmartRefresh throws ClassCastException here.
            return new DetailFragmentBinding((SmartRefresh) rootView, addButton, authorView,
                    contentView, countView, dateView, finishView, coverImage, menuView, recentView,
                    recentDateView, scrollView, startView, titleView);
        }
        // For example, with both content and date absent, the walk stops at content, the third
        // lookup, and the message names R.id.content; date is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup group, boolean attachToParent) {
        // Inflating with attachToRoot false returns the SmartRefresh root itself, which bind
        // needs. addView then attaches it and needs a non-null group when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_detail, group, false);
        if (attachToParent) {
            group.addView(root);
        }
        return bind(root);
    }
}
