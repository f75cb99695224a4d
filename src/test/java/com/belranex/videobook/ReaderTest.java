/*
 * Drives the reader through its screens against a local book server, with an HTTP proxy in
 * between. Each request is forwarded and the response is streamed back. When a request carries a
 * chapter id, the id is recorded in the shared fetched list, which the tests compare with what
 * they expect. While offline is set, those chapter requests go unanswered. The inherited helpers
 * open books, tap pages and read back the texts drawn on the page, and each of them runs the main
 * looper so that server answers arriving on other threads are handled.
 */
package com.belranex.videobook;

import static com.belranex.videobook.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.graphics.*;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.fragment.*;
import com.belranex.videobook.read.page.*;
import com.belranex.videobook.utils.ClickUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends ReaderUser {
    /**
     * Started afresh for each test; the proxy forwards to its port.
     */
    private BookServer server;
    /** Between app and server: records chapter texts asked for; offline drops those requests. */
    private HttpServer proxy;
    /**
     * A Vector, because the proxy's handler thread appends while the test thread reads, compares
     * and clears it.
     */
    private final List<String> fetched = new Vector<>();
    /**
     * Volatile, so a change on the test thread is seen by the proxy's handler thread.
     */
    private volatile boolean offline;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Port 0 lets the system pick a free port, which is read back later through getAddress().
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The request line and body are searched together, so the id is found whether it is
            // sent in the query or in the form body; it is matched in URL-encoded form.
            Matcher id = Pattern.compile("content.*chapterid%22%3A%22(\\d+)").matcher(ex.getRequestURI() + new String(body));
            boolean text = id.find();
            // Requests without a chapter id always pass, so lists and catalogues still load while
            // chapter texts are being dropped.
            if (!offline || !text) {
                if (text) {
                    fetched.add(id.group(1));
                }
                // Every request goes to the same path on the server; writing the body after
                // setDoOutput(true) makes the HttpURLConnection send it as a POST.
                URLConnection c = new URL("http://127.0.0.1:" + server.getPort() + ex.getRequestURI()).openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(body);
                // A length of 0 makes the exchange use chunked transfer, so the server's body can
                // be streamed through without knowing its size.
                ex.sendResponseHeaders(200, 0);
                c.getInputStream().transferTo(ex.getResponseBody());
            }
            // For a dropped request, this close comes with no headers sent, so the app sees a
            // failed call rather than a reply.
            ex.close();
        });
        proxy.start();
        serverErrors(false);
    }

    @After
    public void tearDown() {
        proxy.stop(0);
        server.stop();
    }

    @Test
    public void openingPagesChapterOneAndTapsTurnPagesAndShowTheButtons() {
        open(0);
        // Opening fetches the first chapter and the one after it, ids 10101 and 10102, and nothing
        // else.
        assertEquals(List.of("10101", "10102"), fetched);
        List<String> first = shown();
        assertTrue(first.get(0).startsWith("第一章"));
        View menu = activity.findViewById(R.id.menu);
        // The buttons hide on their own after 3 s; waitFor keeps moving the main clock until that
        // happens.
        waitFor("buttons hidden after 3 s", () -> activity.back.getVisibility() == View.GONE);
        tap(0.5f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(0.5f);
        assertEquals(View.GONE, menu.getVisibility());

        // Taps near the right edge turn forward and taps near the left turn back; a tap in the
        // middle toggles the menu instead.
        tap(0.9f);
        assertNotEquals(first, shown());
        tap(0.1f);
        assertEquals(first, shown());
        turnTo("第二章", 0.9f);
        // Reaching chapter 2 prefetches chapter 3, so 10103 is appended to the list.
        waitFor("chapter 3 prefetched", () -> fetched.equals(List.of("10101", "10102", "10103")));
    }

    @Test
    public void aFirstTextThatFailsLeavesTheBookToPageOnAndFetchTheChapterTurnedTo() {
        // Set before the app starts, so the first chapter text is never answered and the page
        // stays on the loading text.
        offline = true;
        activity = startApp();
        waitFor("recommend", () -> activity.getTopFragment() instanceof RecommendFragment);
        clickRow(activity.getTopFragment().getView().findViewById(R.id.recycle), 0);
        waitFor("reader", () -> activity.getTopFragment() instanceof ReadFragment);
        reader = (ReadFragment) activity.getTopFragment();
        page = reader.getView().findViewById(R.id.read_pv_page);
        waitFor("chapters handed to the pages", () -> reader.pageController.getCollBook().getBookChapters() != null);
        assertTrue(shown().contains(LOADING));
        // Turning forward with the network back must fetch chapter 2 and show it, even though
        // chapter 1 never arrived.
        offline = false;
        tap(0.9f);
        waitFor("chapter 2", () -> shown().get(0).startsWith("第二章"));
    }

    @Test
    public void chapterMenuListsChaptersReversesAndJumps() {
        open(0);
        RecyclerView rows = menu();
        // Position 0 is the header row, so the chapters start at position 1 and position 4 holds
        // chapter 4.
        assertEquals(List.of("青云剑录", "连载中", "共5章", "倒序"), row(rows, 0));
        assertEquals(List.of("第四章 剑冢", "VIP"), row(rows, 4));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reverse_ll).performClick();
        // Once reversed, the chapters run 5, 4, 3, 2, 1 from position 1, so chapter 5 is at
        // position 1 and position 4 opens chapter 2.
        assertEquals(List.of("第五章 青云之上", "VIP"), row(rows, 1));
        clickRow(rows, 4);
        assertTrue(shown().get(0).startsWith("第二章"));
        turnTo("第三章", 0.9f);
        menu();
        // In the reversed list, chapter 3, the one being read, is at position 3 and is drawn in
        // the main colour.
        TextView reading = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title);
        assertEquals(activity.getColor(R.color.main_color), reading.getCurrentTextColor());
        back();
        assertEquals(View.GONE, reader.chapterView.getVisibility());
    }

    @Test
    public void pagingOnBeforeTextsArriveKeepsEachChapterInItsPlace() {
        open(1);
        // Into chapter 3 while its text and chapter 4's are on the way, then back while they arrive.
        while (!shown().contains(LOADING)) {
            tap(0.9f);
        }
        tap(0.1f);
        // About 400 ms of looper runs and sleeps lets the delayed texts arrive while the reader
        // sits on the earlier page.
        for (int i = 0; i < 20; i++) {
            idle();
            SystemClock.sleep(20);
        }
        // Paging back to chapter 1 and then forward through chapters 3 and 4 shows that each text
        // landed in its own chapter.
        turnTo("第一章", 0.1f);
        turnTo("第三章", 0.9f);
        turnTo("第四章", 0.9f);
    }

    @Test
    public void settingsPanelSetsModeBackgroundNightFontAndBrightnessKeptForNextTime() {
        open(0);
        click(R.id.set);
        click(R.id.cover);
        click(R.id.bg3);
        click(R.id.night_ll);
        assertEquals(PageStyle.NIGHT, reader.pageController.getPageStyle());
        assertEquals(R.mipmap.icon_menu, resId(R.id.menu));
        click(R.id.text_little);
        // One tap on the smaller-text button leaves the font bar at 37, and six taps on the bigger
        // one bring it to 100.
        assertEquals(37, fontProgress());
        for (int i = 0; i < 6; i++) {
            click(R.id.text_big);
        }
        assertEquals(100, fontProgress());

        // With write-settings access denied, lowering the brightness opens the system screen that
        // grants it, instead of changing the brightness.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Clears activities started earlier, so the next started activity is the one the
        // brightness tap started.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        click(R.id.light_low);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        back();
        open(0);
        // The page mode chosen before leaving comes back when the book is reopened.
        assertEquals(PageMode.COVER, reader.pageController.getPageMode());
        assertEquals(R.mipmap.icon_set, resId(R.id.set));
        click(R.id.set);
        assertEquals(100, fontProgress());
        click(R.id.day_ll);
        // Leaving night mode restores the third background, so the background choice was kept
        // under night mode.
        assertEquals(PageStyle.BG_3, reader.pageController.getPageStyle());
    }

    @Test
    public void bookshelfKeepsTheBookWhichReopensWhereLeftWithoutFetchingUntilRemoved() {
        open(0);
        click(R.id.set);
        // With the server answering 404, adding the book fails with a toast and the button keeps
        // its text.
        serverErrors(true);
        click(R.id.add_ll);
        waitFor("add failed", () -> "加入书架失败".equals(ShadowToast.getTextOfLatestToast()));
        serverErrors(false);
        click(R.id.add_ll);
        waitFor("added", () -> shelfButton().equals("已加入书架"));
        back();
        turnTo("第二章", 0.9f);
        tap(0.9f);
        List<String> left = shown();
        back();
        back();
        waitFor("main menu", () -> activity.getTopFragment() instanceof MainFragment);
        clickRow(activity.getTopFragment().getView().findViewById(R.id.recycle), 1);
        waitFor("bookshelf", () -> activity.getTopFragment() instanceof BookshelfFragment);
        View shelf = activity.getTopFragment().getView();
        // Cleared just before reopening, so an empty list shows the book came back at the same
        // page without fetching any chapter text.
        fetched.clear();
        openRow(shelf.findViewById(R.id.recycle), 0);
        assertEquals(left, shown());
        assertEquals(List.of(), fetched);

        click(R.id.set);
        // A removal the server rejects leaves the button in its added state.
        serverErrors(true);
        click(R.id.add_ll);
        settle();
        assertEquals("已加入书架", shelfButton());
        serverErrors(false);
        click(R.id.add_ll);
        waitFor("removed", () -> shelfButton().equals("加入书架"));
        back();
        back();
        // The shelf under the menu refreshes when returned to and shows its empty message.
        waitFor("shelf empty", () -> shelf.findViewById(R.id.no_add).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chapterLeftLoadingIsFetchedOnReopening() {
        open(0);
        offline = true;
        // Offline, chapter 3's text is never answered, so the reader stops on the loading page
        // inside chapter 3.
        turnTo(LOADING, 0.9f);
        offline = false;
        fetched.clear();
        open(0);
        assertTrue(shown().get(0).startsWith("第三章"));
        // Reopening asks for chapter 3 alone and opens on it.
        assertEquals(List.of("10103"), fetched);
    }

    @Test
    public void aOneChapterBookOpensFromItsCategoryAndShowsItsText() {
        activity = startApp();
        waitFor("recommend", () -> activity.getTopFragment() instanceof RecommendFragment);
        back();
        waitFor("main menu", () -> activity.getTopFragment() instanceof MainFragment);
        // The third menu row leads to the categories, and the third category row opens a book
        // list.
        clickRow(activity.getTopFragment().getView().findViewById(R.id.recycle), 3);
        waitFor("categories", () -> activity.getTopFragment() instanceof CategoryFragment);
        clickRow(activity.getTopFragment().getView().findViewById(R.id.recycle), 3);
        waitFor("科幻", () -> activity.getTopFragment() instanceof BookListFragment);
        openRow(activity.getTopFragment().getView().findViewById(R.id.recycle), 1);
        // The book has one chapter, so only 20201 is fetched and nothing is prefetched.
        assertEquals(List.of("20201"), fetched);
        assertTrue(shown().get(0).startsWith("全一章"));
    }

    /** Points the app at a path the server lacks (404 without a body), or back at the proxy. */
    private void serverErrors(boolean on) {
        // Switching off goes back through the proxy, so fetching is recorded again and offline
        // applies again.
        serverAt(on ? "http://127.0.0.1:" + server.getPort() + "/missing/" : "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
    }

    private String shelfButton() {
        return ((TextView) activity.findViewById(R.id.btn_add)).getText().toString();
    }

    private int fontProgress() {
        return ((ProgressBar) activity.findViewById(R.id.progress_l_b)).getProgress();
    }

    private int resId(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

/** Reads books as a user does; for ReaderTest and BuyTest. */
abstract class ReaderUser {
    /**
     * The text the page draws while a chapter's text is not there yet; several helpers wait until
     * it is gone.
     */
    static final String LOADING = "正在加载…";
    MainActivity activity;
    /**
     * Set by openRow to the reader on top; open compares against it to decide whether to leave
     * first.
     */
    ReadFragment reader;
    PageView page;

    /** Opens a recommended book (starting the app or leaving the reader first); waits for its text. */
    void open(int position) {
        if (activity == null) {
            activity = startApp();
        }
        // When the reader is still on top, one back returns to the recommend list, so a book can
        // be reopened within the same activity.
        if (activity.getTopFragment() == reader) {
            back();
        }
        waitFor("recommend", () -> activity.getTopFragment() instanceof RecommendFragment);
        openRow(activity.getTopFragment().getView().findViewById(R.id.recycle), position);
    }

    void openRow(RecyclerView books, int position) {
        // ClickUtils keeps an earlier test's last click, on a clock started again in each test.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        clickRow(books, position);
        waitFor("reader", () -> activity.getTopFragment() instanceof ReadFragment);
        reader = (ReadFragment) activity.getTopFragment();
        page = reader.getView().findViewById(R.id.read_pv_page);
        // Returns only after the first chapter text is drawn, not merely once the reader is on
        // top.
        waitFor("text", () -> !shown().contains(LOADING));
    }

    /** Taps at x until a page starts with the text, waiting while a chapter loads. */
    void turnTo(String text, float x) {
        // A tap is made only when the page neither matches nor is loading, so a chapter still
        // loading is waited for and not skipped.
        waitFor(text, () -> {
            List<String> shown = shown();
            if (!shown.get(0).startsWith(text) && !shown.contains(LOADING)) {
                tap(x);
            }
            // Checks the texts read before this poll's tap; the next poll sees the effect of that
            // tap.
            return shown.get(0).startsWith(text);
        });
    }

    /** Texts of the page shown (a touch ends any page turn on screen first). */
    List<String> shown() {
        // A down followed by a cancel stops a turn animation, so the drawing below shows the
        // settled page.
        touch(MotionEvent.ACTION_DOWN, 0.5f);
        touch(MotionEvent.ACTION_CANCEL, 0.5f);
        List<String> texts = new ArrayList<>();
        // The canvas draws into a bitmap the size of the page and records each drawText string in
        // order, so the first entry is the page's top line.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Taps the page at x (share of its width) without running the main thread: no reply is handled. */
    void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    void touch(int action, float x) {
        // x is a share of the page width, so 0.9 is near the right edge; y is always the vertical
        // middle.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x * page.getWidth(), page.getHeight() / 2f, 0);
        page.dispatchTouchEvent(e);
        e.recycle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Runs 50 ms of main-thread work, so the click's effects are visible to the next step.
        idle();
    }

    void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    RecyclerView menu() {
        // Opens the chapter list through the menu button and returns its RecyclerView.
        click(R.id.menu);
        return reader.chapterView.findViewById(R.id.recycle);
    }

    static List<String> row(RecyclerView rows, int position) {
        // Scrolling first makes sure a view holder exists for a row that was off screen.
        rows.scrollToPosition(position);
        idle();
        return texts(rows.findViewHolderForAdapterPosition(position).itemView);
    }
}
