/*
 * Binds fragment_read: a RelativeLayout root with two ImageViews (menu and set), a PageView and
 * two ViewStubs. Callers get the views through inflate or bind. bind finds all five children in a
 * fixed order and throws on the first one missing, naming its id. The stub fields keep the
 * ViewStub objects themselves, not whatever they later inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;
import com.belranex.videobook.read.page.PageView;

public final class ReadFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView menu;

    @NonNull
    public final PageView readPv;

    @NonNull
    public final ImageView set;

    /**
     * Once ViewStub.inflate() runs, the stub is removed from the hierarchy and replaced by the
     * inflated view. After that this reference no longer points at a view in the tree, so keep the
     * view returned by inflate() instead.
     */
    @NonNull
    public final ViewStub viewStubChapter;

    @NonNull
    public final ViewStub viewStubSet;

    private ReadFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView menu,
            @NonNull PageView readPv, @NonNull ImageView set,
            @NonNull ViewStub viewStubChapter, @NonNull ViewStub viewStubSet) {
        this.root = rootView;
        this.menu = menu;
        this.readPv = readPv;
        this.set = set;
        this.viewStubChapter = viewStubChapter;
        this.viewStubSet = viewStubSet;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReadFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created unattached even when attachToParent is true; it is added afterwards
        // with addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReadFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            id = R.id.menu;
            ImageView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            // The id read_pv_page is stored in the field readPv. The names differ, so changing the
            // id in the layout means changing this line, not the field.
            id = R.id.read_pv_page;
            PageView readPv = ViewBindings.findChildViewById(rootView, id);
            if (readPv == null) {
                break missingId;
            }

            id = R.id.set;
            ImageView set = ViewBindings.findChildViewById(rootView, id);
            if (set == null) {
                break missingId;
            }

            id = R.id.view_stub_chapter;
            ViewStub viewStubChapter = ViewBindings.findChildViewById(rootView, id);
            if (viewStubChapter == null) {
                break missingId;
            }

            id = R.id.view_stub_set;
            ViewStub viewStubSet = ViewBindings.findChildViewById(rootView, id);
            if (viewStubSet == null) {
                break missingId;
            }

            // Only reached when all five lookups succeeded; the cast assumes the root is a
            // RelativeLayout.
            return new ReadFragmentBinding((RelativeLayout) rootView, menu, readPv, set,
                    viewStubChapter, viewStubSet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
