/*
 * Binds view_set, whose root is a SmartRefresh holding the views below: bg0 to bg4, day and night
 * views each with an _ll and a _text companion, light_high and light_low, two ProgressBars, add_ll
 * with btn_add and img_add, a NestedScrollView, and cover, simulation, slide, text_big and
 * text_little. inflate creates the tree and hands it to bind. bind resolves 24 children by id and
 * passes them, with the root, to the private constructor. The refresh field and getRoot return the
 * same SmartRefresh.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belranex.videobook.R;
import com.belranex.videobook.view.SmartRefresh;

public final class SetViewBinding implements ViewBinding {
    @NonNull
    private final SmartRefresh root;

    @NonNull
    public final LinearLayout addLl;

    /**
     * bg0 through bg4 are five separate fields, not an array, so code that treats them as a group
     * has to name each one.
     */
    @NonNull
    public final ImageView bg0;

    @NonNull
    public final ImageView bg1;

    @NonNull
    public final ImageView bg2;

    @NonNull
    public final ImageView bg3;

    @NonNull
    public final ImageView bg4;

    @NonNull
    public final TextView btnAdd;

    @NonNull
    public final TextView cover;

    @NonNull
    public final ImageView day;

    @NonNull
    public final LinearLayout dayLl;

    @NonNull
    public final TextView dayText;

    @NonNull
    public final ImageView imgAdd;

    @NonNull
    public final ImageView lightHigh;

    @NonNull
    public final ImageView lightLow;

    @NonNull
    public final ImageView night;

    @NonNull
    public final LinearLayout nightLl;

    @NonNull
    public final TextView nightText;

    /**
     * Bound from the id progress_l_b. The field name drops the underscores, so search the layout
     * for the id, not the field name.
     */
    @NonNull
    public final ProgressBar progressLb;

    @NonNull
    public final ProgressBar progressLight;

    /**
     * Same object as root, so calling methods on refresh or on getRoot() acts on one view.
     */
    @NonNull
    public final SmartRefresh refresh;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final TextView simulation;

    @NonNull
    public final TextView slide;

    @NonNull
    public final ImageView textBig;

    @NonNull
    public final ImageView textLittle;

    /**
     * Twenty-six parameters, many of the same type. The call in bind must pass them in exactly
     * this order, since swapping two ImageViews such as bg1 and bg2 would compile and bind the
     * wrong views.
     */
    private SetViewBinding(@NonNull SmartRefresh rootView, @NonNull LinearLayout addLl,
            @NonNull ImageView bg0, @NonNull ImageView bg1, @NonNull ImageView bg2,
            @NonNull ImageView bg3, @NonNull ImageView bg4, @NonNull TextView btnAdd,
            @NonNull TextView cover, @NonNull ImageView day, @NonNull LinearLayout dayLl,
            @NonNull TextView dayText, @NonNull ImageView imgAdd, @NonNull ImageView lightHigh,
            @NonNull ImageView lightLow, @NonNull ImageView night, @NonNull LinearLayout nightLl,
            @NonNull TextView nightText, @NonNull ProgressBar progressLb,
            @NonNull ProgressBar progressLight, @NonNull SmartRefresh refresh,
            @NonNull NestedScrollView scroll, @NonNull TextView simulation,
            @NonNull TextView slide, @NonNull ImageView textBig, @NonNull ImageView textLittle) {
        this.root = rootView;
        this.addLl = addLl;
        this.bg0 = bg0;
        this.bg1 = bg1;
        this.bg2 = bg2;
        this.bg3 = bg3;
        this.bg4 = bg4;
        this.btnAdd = btnAdd;
        this.cover = cover;
        this.day = day;
        this.dayLl = dayLl;
        this.dayText = dayText;
        this.imgAdd = imgAdd;
        this.lightHigh = lightHigh;
        this.lightLow = lightLow;
        this.night = night;
        this.nightLl = nightLl;
        this.nightText = nightText;
        this.progressLb = progressLb;
        this.progressLight = progressLight;
        this.refresh = refresh;
        this.scroll = scroll;
        this.simulation = simulation;
        this.slide = slide;
        this.textBig = textBig;
        this.textLittle = textLittle;
    }

    @Override
    @NonNull
    public SmartRefresh getRoot() {
        return root;
    }

    @NonNull
    public static SetViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, using parent only for layout params. When attachToParent is true
        // the root is added through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetViewBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // Lookups follow the alphabetical order of the field names, with the root cast placed
            // at refresh's spot, and the first missing id in this order is the one reported. For
            // example, if both bg3 and night_ll are missing, the message names bg3 and night_ll is
            // never looked up.
            id = R.id.add_ll;
            LinearLayout addLl = ViewBindings.findChildViewById(rootView, id);
            if (addLl == null) {
                break missingId;
            }

            id = R.id.bg0;
            ImageView bg0 = ViewBindings.findChildViewById(rootView, id);
            if (bg0 == null) {
                break missingId;
            }

            id = R.id.bg1;
            ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
            if (bg1 == null) {
                break missingId;
            }

            id = R.id.bg2;
            ImageView bg2 = ViewBindings.findChildViewById(rootView, id);
            if (bg2 == null) {
                break missingId;
            }

            id = R.id.bg3;
            ImageView bg3 = ViewBindings.findChildViewById(rootView, id);
            if (bg3 == null) {
                break missingId;
            }

            id = R.id.bg4;
            ImageView bg4 = ViewBindings.findChildViewById(rootView, id);
            if (bg4 == null) {
                break missingId;
            }

            id = R.id.btn_add;
            TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.cover;
            TextView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.day;
            ImageView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            // day, day_ll and day_text are separate ids and each is required, so removing any one
            // from the layout makes bind throw, naming that id.
            id = R.id.day_ll;
            LinearLayout dayLl = ViewBindings.findChildViewById(rootView, id);
            if (dayLl == null) {
                break missingId;
            }

            id = R.id.day_text;
            TextView dayText = ViewBindings.findChildViewById(rootView, id);
            if (dayText == null) {
                break missingId;
            }

            id = R.id.img_add;
            ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
            if (imgAdd == null) {
                break missingId;
            }

            id = R.id.light_high;
            ImageView lightHigh = ViewBindings.findChildViewById(rootView, id);
            if (lightHigh == null) {
                break missingId;
            }

            id = R.id.light_low;
            ImageView lightLow = ViewBindings.findChildViewById(rootView, id);
            if (lightLow == null) {
                break missingId;
            }

            id = R.id.night;
            ImageView night = ViewBindings.findChildViewById(rootView, id);
            if (night == null) {
                break missingId;
            }

            id = R.id.night_ll;
            LinearLayout nightLl = ViewBindings.findChildViewById(rootView, id);
            if (nightLl == null) {
                break missingId;
            }

            id = R.id.night_text;
            TextView nightText = ViewBindings.findChildViewById(rootView, id);
            if (nightText == null) {
                break missingId;
            }

            id = R.id.progress_l_b;
            ProgressBar progressLb = ViewBindings.findChildViewById(rootView, id);
            if (progressLb == null) {
                break missingId;
            }

            id = R.id.progress_light;
            ProgressBar progressLight = ViewBindings.findChildViewById(rootView, id);
            if (progressLight == null) {
                break missingId;
            }

            // refresh is the root itself, cast rather than looked up, so it can't be reported
            // missing. A root that is not a SmartRefresh throws ClassCastException here, after all
            // earlier lookups succeeded and before scroll is checked.
            SmartRefresh refresh = (SmartRefresh) rootView;

            // The assignment requires a NestedScrollView, so a view of another type with this id
            // fails with ClassCastException.
            id = R.id.scroll;
            NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.simulation;
            TextView simulation = ViewBindings.findChildViewById(rootView, id);
            if (simulation == null) {
                break missingId;
            }

            id = R.id.slide;
            TextView slide = ViewBindings.findChildViewById(rootView, id);
            if (slide == null) {
                break missingId;
            }

            id = R.id.text_big;
            ImageView textBig = ViewBindings.findChildViewById(rootView, id);
            if (textBig == null) {
                break missingId;
            }

            // text_little is the last check. Passing it means every required view was found, and
            // the constructor call below cannot fail.
            id = R.id.text_little;
            ImageView textLittle = ViewBindings.findChildViewById(rootView, id);
            if (textLittle == null) {
                break missingId;
            }

            // The root is cast again here, but it already passed the same cast into refresh, so
            // both arguments are the same object.
            return new SetViewBinding((SmartRefresh) rootView, addLl, bg0, bg1, bg2, bg3, bg4,
                    btnAdd, cover, day, dayLl, dayText, imgAdd, lightHigh, lightLow, night, nightLl,
                    nightText, progressLb, progressLight, refresh, scroll, simulation, slide,
                    textBig, textLittle);
        }
        // Reached only through a break, with id holding the first failed lookup: for example
        // R.id.text_big when every view before it was found. getResourceName turns it into the
        // readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
