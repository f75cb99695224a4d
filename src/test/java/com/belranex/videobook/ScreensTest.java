/*
 * Walks the app's screens from the main menu against the book server, which is started fresh for
 * each test and accessed both through the UI and directly through the app's API client. Tests
 * reach screens by tapping menu rows. They wait on the fragment on top and on the list's item
 * count, because answers come back on other threads and are only applied when the main looper
 * runs. Error cases point the server setting at a path that answers 404 with no body, or at an
 * unreachable or silent port. Then they check that lists stay empty, counts and balances are kept,
 * and messages or toasts appear.
 */
package com.belranex.videobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.AccountFragment;
import com.belranex.videobook.fragment.BookListFragment;
import com.belranex.videobook.fragment.BookshelfFragment;
import com.belranex.videobook.fragment.CategoryFragment;
import com.belranex.videobook.fragment.MainFragment;
import com.belranex.videobook.fragment.ReadFragment;
import com.belranex.videobook.fragment.RecommendFragment;
import com.belranex.videobook.fragment.SearchResultFragment;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private BookServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Besides starting the server, this sets the app's server address and watch id in global
        // settings before any app code runs.
        server = TestApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withNoFavouritesTheMainScreenOpensRecommendWhichLogsViewsAndTapsAndOpensTheReader() {
        activity = TestApp.startApp();
        TestApp.waitFor("recommend", () -> activity.getTopFragment() instanceof RecommendFragment);
        RecyclerView list = cards(3);
        // One exposure line is logged per card shown, in list order, under the analytics log tag.
        assertEquals(List.of("exposure {bookId=101}", "exposure {bookId=201}", "exposure {bookId=401}"), events());
        TestApp.clickRow(list, 1);
        // Tapping the second card appends a page_view entry for its book as the fourth line.
        assertEquals("page_view {bookId=201}", events().get(3));
        reader();
    }

    @Test
    public void bookshelfShowsFavouritesAsCardsDeletesASwipedOneAndOpensTheReader() throws IOException {
        // Favourites are added through the app's own API client and these calls are synchronous,
        // so the shelf has both books when it first loads.
        ApiClient.getInstance().getService().addFavorite(request("101")).execute();
        ApiClient.getInstance().getService().addFavorite(request("201")).execute();
        activity = TestApp.startApp();
        open(1, BookshelfFragment.class);
        RecyclerView list = cards(2);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        TestApp.waitFor("cover", () -> ((ImageView) card.findViewById(R.id.img)).getDrawable() != null);
        // The second card sits lower than the first, so the shelf lays its cards out in a vertical
        // list.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.getTop() > card.getTop());

        swipeLeft(list, card);
        // The swipe scrolls the card's content left, uncovering its delete button.
        assertTrue(card.getScrollX() > 0);
        // Deletes answered without a body, from the card and from the reader's event, delete nothing.
        serverErrors(true);
        card.findViewById(R.id.rl_delete).performClick();
        // An event naming book 201 goes through the same delete path as the card's own button.
        EventBus.getDefault().post(new MessageEvent("delete", "201"));
        TestApp.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        serverErrors(false);
        // Tapped twice before the answers: the card goes, not the one beneath it.
        card.findViewById(R.id.rl_delete).performClick();
        // Two clicks before any answer still remove only one card.
        card.findViewById(R.id.rl_delete).performClick();
        TestApp.waitFor("one card", () -> list.getAdapter().getItemCount() == 1);
        TestApp.settle();
        // The extra settle confirms no late answer removes the second card.
        assertEquals(1, list.getAdapter().getItemCount());
        List<FavoritesBean> left = ApiClient.getInstance().getService().getFavorites(request(null)).execute().body().getList();
        // The server keeps only 201, so the card at position 0, book 101, was the one deleted.
        assertEquals(List.of("201"), left.stream().map(f -> f.getBookitem().getId()).collect(Collectors.toList()));

        TestApp.clickRow(list, 0);
        reader();
    }

    @Test
    public void anEmptyShelfAndOfflineScreensSaySo() {
        startAtMenu();
        open(1, BookshelfFragment.class);
        assertEquals("书架空空", message());

        back(MainFragment.class);
        // With no active network and a server address on port 1, the shelf shows its no-network
        // message rather than its empty one.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TestApp.serverAt("http://127.0.0.1:1/");
        open(1, BookshelfFragment.class);
        assertEquals("网络未连接", message());

        back(MainFragment.class);
        open(5, AccountFragment.class).getView().findViewById(R.id.refresh).performClick();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersWithoutABodyLeaveTheListsEmptyAndTheBalanceShown() {
        startAtMenu();
        serverErrors(true);
        open(3, CategoryFragment.class);
        TestApp.settle();
        // With no names, this waits until nothing follows the texts of the first two rows, so the
        // failed load left no categories.
        categories();
        serverErrors(false);
        // The first header reloads the group with the server back, listing its three categories.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.man_rl).performClick();
        categories("玄幻", "科幻", "历史");
        serverErrors(true);
        // Position 2 holds the first category; a list request answered by 404 shows the no-results
        // message.
        TestApp.clickRow(list(), 2);
        TestApp.waitFor("book list", () -> activity.getTopFragment() instanceof BookListFragment);
        assertEquals("暂无结果", message());
        back(CategoryFragment.class);
        // The other group's categories go under the marker now chosen.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.women_rl).performClick();
        TestApp.settle();
        categories();

        back(MainFragment.class);
        open(1, BookshelfFragment.class);
        assertEquals("书架空空", message());
        back(MainFragment.class);
        serverErrors(false);
        // Credit added directly on the server; the account screen reads it on opening.
        server.credit(TestApp.WATCH_ID, 50);
        View account = open(5, AccountFragment.class).getView();
        TextView balance = account.findViewById(R.id.count);
        TestApp.waitFor("balance", () -> balance.getText().toString().equals("50"));
        serverErrors(true);
        account.findViewById(R.id.refresh).performClick();
        TestApp.settle();
        // A failed refresh keeps the balance already shown.
        assertEquals("50", balance.getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void categoryListsTheStoredTypeAndOpensACategorysBooksAndABook() {
        startAtMenu();
        open(3, CategoryFragment.class);
        assertEquals(activity.getResources().getDimension(R.dimen.sp_32), activity.title.getTextSize(), 0.01f);
        categories("玄幻", "科幻", "历史");
        TestApp.clickRow(list(), 2);
        TestApp.waitFor("book list", () -> activity.getTopFragment() instanceof BookListFragment);
        assertEquals("玄幻", activity.title.getText().toString());
        // That category lists two books, and tapping the second opens the reader.
        TestApp.clickRow(cards(2), 1);
        reader();
    }

    @Test
    public void categoryHeadersSwitchTheStoredTypeAndAnEmptyCategorySaysSo() {
        startAtMenu();
        open(3, CategoryFragment.class);
        categories("玄幻", "科幻", "历史");
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.women_rl).performClick();
        // The second header lists two categories.
        categories("古言", "现言");
        back(MainFragment.class);
        open(3, CategoryFragment.class);
        // The group chosen is stored, so reopening the screen shows it again.
        categories("古言", "现言");
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.man_rl).performClick();
        categories("玄幻", "科幻", "历史");

        // Categories start at position 2, so position 4 is the third one, which has no books.
        TestApp.clickRow(list(), 4);
        TestApp.waitFor("book list", () -> activity.getTopFragment() instanceof BookListFragment);
        assertEquals("暂无结果", message());
    }

    @Test
    public void searchOverlayClearsCancelsSearchesAndComesBackFromTheResults() throws IOException {
        startAtMenu();
        TextView field = openSearch();
        field.setText("青云x");
        activity.findViewById(R.id.empty).performClick();
        // The erase button drops the last character, turning "青云x" into "青云".
        assertEquals("青云", field.getText().toString());
        activity.findViewById(R.id.cancel).performClick();
        TestApp.waitFor("overlay closed", () -> TestApp.searchOverlay(activity).getVisibility() == View.GONE);

        // The field reopens empty.
        assertEquals("", openSearch().getText().toString());
        activity.findViewById(R.id.search).performClick();
        // Searching with an empty field stays on the main menu.
        assertTrue(activity.getTopFragment() instanceof MainFragment);
        search("没有的书");
        assertEquals("暂无结果", message());

        back(MainFragment.class);
        TestApp.waitFor("overlay again", () -> TestApp.searchOverlay(activity).getVisibility() == View.VISIBLE);
        search("青云");
        // A book's chapter request that fails once its results are left shows nothing.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TestApp.serverAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
            cards(1).findViewHolderForAdapterPosition(0).itemView.performClick();
            back(MainFragment.class);
        }
        // Gives that late failure time to be handled before the next search.
        TestApp.settle();
        serverErrors(false);
        search("青云");
        TestApp.clickRow(cards(1), 0);
        reader();
    }

    @Test
    public void accountShowsWatchIdBalanceRefreshedAndPayQrCode() {
        server.credit(TestApp.WATCH_ID, 50);
        startAtMenu();
        View account = open(5, AccountFragment.class).getView();
        TextView balance = account.findViewById(R.id.count);
        assertEquals("账号：7", ((TextView) account.findViewById(R.id.watch_id)).getText().toString());
        TestApp.waitFor("balance", () -> balance.getText().toString().equals("50"));
        server.credit(TestApp.WATCH_ID, 30);
        account.findViewById(R.id.refresh).performClick();
        // The second credit adds to the first: 50 plus 30 shows as 80.
        TestApp.waitFor("new balance", () -> balance.getText().toString().equals("80"));

        // The code's dark modules start two pixels in: a quiet zone on each side.
        Bitmap qr = ((BitmapDrawable) ((ImageView) account.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // The left-corner samples are at (1, 1) and (2, 2), and the right-corner ones mirror them
        // at width − 2 and width − 3.
        assertEquals(List.of(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK), List.of(qr.getPixel(1, 1),
                qr.getPixel(2, 2), qr.getPixel(qr.getWidth() - 2, 1), qr.getPixel(qr.getWidth() - 3, 2)));
    }

    /** Points the app at a path the server lacks, where every call is answered 404 without a body, or back. */
    private void serverErrors(boolean on) {
        TestApp.serverAt("http://127.0.0.1:" + server.getPort() + (on ? "/missing/" : "/"));
    }

    /** Starts the app with no favourites: Recommend opens by itself, back shows the menu. */
    private void startAtMenu() {
        activity = TestApp.startApp();
        TestApp.waitFor("recommend", () -> activity.getTopFragment() instanceof RecommendFragment);
        back(MainFragment.class);
    }

    /**
     * Scrolls the row into view before tapping, since later menu rows may not be laid out yet.
     */
    private <T> T open(int row, Class<T> screen) {
        RecyclerView menu = activity.getTopFragment().getView().findViewById(R.id.recycle);
        menu.scrollToPosition(row);
        TestApp.clickRow(menu, row);
        TestApp.waitFor(screen.getSimpleName(), () -> screen.isInstance(activity.getTopFragment()));
        return screen.cast(activity.getTopFragment());
    }

    private TextView openSearch() {
        open(4, MainFragment.class);
        TestApp.waitFor("overlay", () -> TestApp.searchOverlay(activity).getVisibility() == View.VISIBLE);
        return activity.findViewById(R.id.edit_text);
    }

    private void search(String keyword) {
        ((TextView) activity.findViewById(R.id.edit_text)).setText(keyword);
        activity.findViewById(R.id.search).performClick();
        TestApp.waitFor("results", () -> activity.getTopFragment() instanceof SearchResultFragment
                && TestApp.searchOverlay(activity).getVisibility() == View.GONE);
    }

    private void back(Class<?> screen) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.waitFor(screen.getSimpleName(), () -> screen.isInstance(activity.getTopFragment()));
    }

    private void reader() {
        TestApp.waitFor("reader", () -> activity.getTopFragment() instanceof ReadFragment);
    }

    private RecyclerView list() {
        return activity.getTopFragment().getView().findViewById(R.id.recycle);
    }

    private RecyclerView cards(int count) {
        // Waits for both the adapter count and at least one laid-out child, so row views can be
        // looked up straight away.
        TestApp.waitFor(count + " cards", () -> list().getAdapter() != null && list().getAdapter().getItemCount() == count && list().getChildCount() > 0);
        return list();
    }

    private void categories(String... names) {
        List<String> rows = List.of(names);
        // The first two texts belong to the rows above the categories, and only what follows them
        // is compared with the names.
        TestApp.waitFor("categories " + rows, () -> TestApp.texts(list()).subList(2, TestApp.texts(list()).size()).equals(rows));
    }

    private String message() {
        TextView message = activity.getTopFragment().getView().findViewById(R.id.no_add);
        // Waits until the screen has made its message visible before reading the text.
        TestApp.waitFor("message", () -> message.getVisibility() == View.VISIBLE);
        return message.getText().toString();
    }

    private static List<String> events() {
        // The messages logged under the analytics tag, in the order they were logged.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** What the app sends the server: the JSON of a RequestBean for the test's watch id. */
    private static String request(String bookId) {
        // The empty strings fill the remaining fields; only the watch id and the book id are set.
        RequestBean request = new RequestBean(TestApp.WATCH_ID, "", "", "", "", "");
        request.setBookid(bookId);
        return new Gson().toJson(request);
    }

    /** Drags the card leftwards as a finger does. */
    private static void swipeLeft(RecyclerView list, View card) {
        long time = SystemClock.uptimeMillis();
        // The press starts 40 px inside the card's right edge, at its vertical middle.
        float x = card.getRight() - 40;
        float y = (card.getTop() + card.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves of 8 px each, 10 ms apart, followed by a release 64 px left of the start at
        // 90 ms.
        for (int step = 1; step <= 8; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, x - 8 * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, x - 64, y, 0));
    }
}
