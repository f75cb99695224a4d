/*
 * Checks the first screen and one custom view. Starting the app shows the menu fragment, with five
 * labelled rows at positions 1 to 5 under the app's name as title. The first of these rows opens
 * the bookshelf, and back restores the menu and its title. A BarView built from an attribute set
 * keeps the bar and background colours it was given after two seconds of main-thread time, the
 * time allowed for it to fade.
 */
package com.belranex.videobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.BookshelfFragment;
import com.belranex.videobook.fragment.MainFragment;
import com.belranex.videobook.view.BarView;
import com.jx.knobencoder.KnobEventEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMenuWhoseFirstRowOpensTheBookshelf() {
        MainActivity activity = TestApp.startApp();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity.getTopFragment() instanceof MainFragment);
        // With no knob device, the dummy encoder still returns itself for chained calls.
        assertSame(activity.knobEventEncoder, activity.knobEventEncoder.setMode(KnobEventEncoder.TOUCH_MODE_SCROLL));

        // The menu rows are read one position at a time, scrolling each into view, because not
        // every row may be laid out at once.
        RecyclerView menu = activity.getTopFragment().getView().findViewById(R.id.recycle);
        List<String> rows = new ArrayList<>();
        for (int position = 1; position <= 5; position++) {
            // Each lookup waits for the list to have children, since scrolling happens before any
            // layout pass.
            TestApp.waitFor("menu row", () -> menu.getChildCount() > 0);
            menu.scrollToPosition(position);
            TestApp.idle();
            rows.addAll(TestApp.texts(menu.findViewHolderForAdapterPosition(position).itemView));
        }
        System.out.println("Main screen: " + activity.title.getText() + " " + rows);
        assertEquals(List.of("书架", "推荐", "分类", "搜索", "账户"), rows);
        assertEquals(activity.getString(R.string.app_name), activity.title.getText().toString());

        menu.scrollToPosition(0);
        // Position 1, the first labelled row, opens the bookshelf, and the title changes to that
        // row's label.
        TestApp.clickRow(menu, 1);
        TestApp.waitFor("bookshelf", () -> activity.getTopFragment() instanceof BookshelfFragment);
        assertEquals("书架", activity.title.getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.waitFor("menu again", () -> activity.getTopFragment() instanceof MainFragment);
        assertEquals(activity.getString(R.string.app_name), activity.title.getText().toString());
    }

    @Test
    public void theScrollBarKeepsTheColorsItIsGivenAfterFading() {
        // A plain Activity is enough to host the view; the app itself is not started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarView bar = new BarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barColor, "#FF00D05B").addAttribute(R.attr.bgColor, "#80447054").build());
        bar.invalidate();
        // Two seconds on the main looper runs the bar's fade before the colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(0xFF00D05B, 0x80447054), List.of(bar.barColor, bar.bgColor));
    }
}
