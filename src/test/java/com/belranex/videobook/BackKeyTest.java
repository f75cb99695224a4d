/*
 * Robolectric test that walks the app's screens with back presses, against a BookServer started
 * through TestApp. It opens the reader from the recommend list and checks that back first closes
 * the settings and chapter panels. It then pops the category book list, the account screen and the
 * search results, each time checking the restored title, the back button's visibility and the list
 * that barView tracks. The search overlay reopens once its results are popped and closes on the
 * next back press. Only after that does a raw back key on the main menu finish the activity.
 */
package com.belranex.videobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.AccountFragment;
import com.belranex.videobook.fragment.BookListFragment;
import com.belranex.videobook.fragment.CategoryFragment;
import com.belranex.videobook.fragment.MainFragment;
import com.belranex.videobook.fragment.ReadFragment;
import com.belranex.videobook.fragment.RecommendFragment;
import com.belranex.videobook.fragment.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import bookserver.BookServer;
import me.yokeyword.fragmentation.SupportFragment;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    private BookServer server;
    private MainActivity activity;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void backClosesPanelsAndOverlayPopsScreensAndLeavesFromTheMenu() throws Exception {
        server = TestApp.startServer();
        activity = TestApp.startApp();
        TestApp.waitFor("recommend opened with no favourites", () -> top() instanceof RecommendFragment);
        TestApp.clickRow(list(), 0);
        TestApp.waitFor("reader", () -> top() instanceof ReadFragment);
        ReadFragment reader = (ReadFragment) top();
        // The same open-then-back check runs for the settings button and then the chapter menu
        // button.
        for (int button : new int[]{R.id.set, R.id.menu}) {
            reader.getView().findViewById(button).performClick();
            TestApp.idle();
            // The set button shows settingsView and the menu button shows chapterView.
            View panel = button == R.id.set ? reader.settingsView : reader.chapterView;
            assertEquals(View.VISIBLE, panel.getVisibility());
            activity.getOnBackPressedDispatcher().onBackPressed();
            TestApp.idle();
            // The reader stays on top, so this back press closed the panel instead of popping the
            // screen.
            assertSame(reader, top());
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals("", activity.title.getText().toString());
        }
        backTo(RecommendFragment.class, "推荐", View.VISIBLE);
        backTo(MainFragment.class, "看书", View.GONE);

        // Menu row 3 leads to the category screen, row 5 to the account screen and row 4 to the
        // search overlay, as the following checks show.
        openRow(3);
        TestApp.clickRow(list(), 2);
        TestApp.waitFor("book list", () -> top() instanceof BookListFragment);
        backTo(CategoryFragment.class, "分类", View.VISIBLE);
        backTo(MainFragment.class, "看书", View.GONE);
        openRow(5);
        TestApp.waitFor("account", () -> top() instanceof AccountFragment);
        backTo(MainFragment.class, "看书", View.GONE);

        openRow(4);
        View overlay = TestApp.searchOverlay(activity);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("青云");
        activity.findViewById(R.id.search).performClick();
        // Submitting a search both pushes the results screen and hides the overlay; the wait needs
        // both.
        TestApp.waitFor("results", () -> top() instanceof SearchResultFragment
                && overlay.getVisibility() == View.GONE);
        backTo(MainFragment.class, "看书", View.GONE);
        assertEquals("back from results reopens the overlay", View.VISIBLE, overlay.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.waitFor("overlay closed", () -> overlay.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());

        // A down and then an up key event go through dispatchKeyEvent, testing the key path rather
        // than the back dispatcher used above.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key on the menu leaves the app", activity.isFinishing());
    }

    private SupportFragment top() {
        return activity.getTopFragment();
    }

    private RecyclerView list() {
        // Every screen used here keeps its list under R.id.recycle.
        return top().getView().findViewById(R.id.recycle);
    }

    private void openRow(int row) {
        RecyclerView menu = list();
        // The menu scrolls first so that the row is within the laid-out part of the list before it
        // is clicked.
        menu.scrollToPosition(row);
        TestApp.clickRow(menu, row);
    }

    /** Presses back; the screen beneath takes back its title, back button and scroll bar. */
    private void backTo(Class<?> screen, String title, int backButton) {
        SupportFragment popped = top();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The pop is polled for until the old screen is no longer added, instead of being asserted
        // at once.
        TestApp.waitFor("pop of " + popped, () -> !popped.isAdded());
        assertTrue(screen.isInstance(top()));
        assertEquals(title, activity.title.getText().toString());
        assertEquals(backButton, activity.back.getVisibility());
        // barView's private scrollingView field, read by reflection, must now be the list of the
        // newly exposed screen.
        assertSame(list(), ReflectionHelpers.getField(activity.barView, "scrollingView"));
    }
}
