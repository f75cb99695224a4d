package com.belranex.videobook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.ClickUtils;
import com.belranex.videobook.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

/**
 * Test helpers: the book server stand-in on a free port, the app started as Android starts it,
 * and waiting for the main thread.
 */
public final class TestApp {
    public static final int WATCH_ID = 7;

    /** Starts the stand-in server and points the app's server setting and watch id at it. */
    public static BookServer startServer() throws IOException {
        // Port 0 takes a free port.
        BookServer server = BookServer.start(0, "stubs/bookserver/books.json");
        serverAt("http://127.0.0.1:" + server.getPort() + "/");
        // The app reads its watch id from Settings.Global under "watch_userId".
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "watch_userId", WATCH_ID);
        return server;
    }

    /** Points the app's server setting at the address. */
    public static void serverAt(String address) {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), ApiClient.SERVER_KEY, address);
    }

    /**
     * Starts the app as Android starts a new process: the preferences of this test's application
     * and no tap yet (Robolectric keeps statics between tests but restarts the clock).
     */
    public static MainActivity startApp() {
        try {
            Field preferences = PreferenceUtils.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            // Clearing the instance makes the next use build it from this test's application.
            preferences.set(null, null);
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // A time before the restarted clock's zero, so a time left by an earlier test can't
            // make the first tap look like a repeat.
            lastClick.set(null, -500L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main thread's due work, moving its clock 50 ms on. */
    public static void idle() {
        // The main looper's clock moves on 50 ms of fake time, so posted delays come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main thread until the condition holds; server answers arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of real time, since the answers come from real threads.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                // The real sleep gives the server's threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more run, so any work queued once the condition holds also gets done.
        idle();
    }

    /** Runs the main thread for a while, so that the server's answers under way are handled. */
    public static void settle() {
        // 400 ms of real time, with the main thread running all along.
        long end = System.nanoTime() + 400_000_000L;
        waitFor("answers", () -> System.nanoTime() > end);
    }

    /** Waits for the list to show the adapter position and taps that row's view. */
    public static void clickRow(RecyclerView list, int position) {
        // The row may not be bound until the adapter has its data and the list has laid out.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The search overlay that the menu's search row inflates: the parent of its blur. */
    public static View searchOverlay(MainActivity activity) {
        return (View) activity.findViewById(R.id.shapeBlurView).getParent();
    }

    /** Every text shown in the view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
