/*
 * Robolectric tests of the chapter buy screen, each run against a fresh BookServer and using
 * ReaderUser's helpers. Paging forward into a locked chapter forces a BookBuyFragment. Choosing a
 * fee without funds opens the account screen as a purchase page. After the server credits
 * WATCH_ID, the same fee buys the chapter and returns to the reader. Back from a forced buy screen
 * leaves the reader, while a buy screen opened from the chapter menu returns to it.
 */
package com.belranex.videobook;

import static com.belranex.videobook.TestApp.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends ReaderUser {
    private BookServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagingIntoALockedChapterOpensTheBuyScreenWhichBuysOncePaid() {
        open(0);
        RecyclerView chapters = menu();
        // This reverses the chapter menu's order; the final check shows that the order survives
        // the purchase.
        chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reverse_ll).performClick();
        back();
        BookBuyFragment buy = pageToLockedChapter();
        assertTrue(buy.mustBuy);
        // The reader still shows the end of the last free page, under the buy screen.
        assertTrue(String.join("", shown()).endsWith("你叫什么名字？”"));
        RecyclerView fees = buy.getView().findViewById(R.id.recycle);
        waitFor("fees", () -> fees.getAdapter().getItemCount() == 2);
        // Row 1 is the second fee, with its label and a price of 20.
        assertEquals(List.of("限时特惠解锁", "20"), row(fees, 1));

        clickRow(fees, 1);
        waitFor("account", () -> activity.getTopFragment() instanceof AccountFragment);
        View account = activity.getTopFragment().getView();
        assertEquals("购买", activity.title.getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.watch_id).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.info).getVisibility());
        back();
        waitFor("buy screen again", () -> activity.getTopFragment() == buy);

        // The credit matches that fee's price exactly, so the same click now succeeds.
        server.credit(WATCH_ID, 20);
        clickRow(fees, 1);
        waitFor("bought", () -> activity.getTopFragment() == reader && shown().get(0).startsWith("第四章"));
        // The chapter list came again ("buy"): chapter 5 is no longer locked; the menu is still reversed.
        menu();
        assertEquals(List.of("第五章 青云之上", "免费"), row(chapters, 1));
    }

    @Test
    public void backFromAForcedBuyScreenLeavesTheReaderAndFromAnUnforcedOneReturnsToIt() {
        open(0);
        pageToLockedChapter();
        back();
        waitFor("reader left", () -> activity.getTopFragment() instanceof RecommendFragment);

        open(0);
        // Menu row 4 is a locked chapter; opened from the menu, its buy screen is not forced.
        clickRow(menu(), 4);
        waitFor("buy screen", () -> activity.getTopFragment() instanceof BookBuyFragment);
        assertFalse(((BookBuyFragment) activity.getTopFragment()).mustBuy);
        back();
        waitFor("reader again", () -> activity.getTopFragment() == reader);
    }

    private BookBuyFragment pageToLockedChapter() {
        waitFor("buy screen", () -> {
            if (!(activity.getTopFragment() instanceof BookBuyFragment)) {
                // Each poll taps only while no buy screen is on top, so page turning stops as soon
                // as the buy screen appears.
                tap(0.9f);
            }
            return activity.getTopFragment() instanceof BookBuyFragment;
        });
        return (BookBuyFragment) activity.getTopFragment();
    }
}
