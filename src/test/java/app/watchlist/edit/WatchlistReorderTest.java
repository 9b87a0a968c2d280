package app.watchlist.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;

import app.common.ProfileCache;
import app.model3.SymbolListModel;
import stub.server.StubServer;

/**
 * Reordering the watchlist from the app's start: on the edit page the user holds the first row, drags it below
 * the second and confirms; the watchlist keeps the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistReorderTest {

    private final StubServer server = new StubServer();

    public WatchlistReorderTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void touch(RecyclerView table, int action, long down, float y) {
        // Every event of one gesture carries the same down time, with now as its event time, at
        // the table's horizontal middle.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, table.getWidth() / 2f, y, 0);
        table.dispatchTouchEvent(event);
        // The event has been dispatched, so it can go back to the pool.
        event.recycle();
    }

    @Test
    public void draggingARowBelowTheNextSwapsTheirOrder() throws Exception {
        WatchlistEditViews edit = WatchlistEditTest.openEditWithThreeSymbols(server);
        SymbolListModel profile = ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, false);
        RecyclerView table = edit.tableView;
        View first = table.getLayoutManager().findViewByPosition(0);
        View second = table.getLayoutManager().findViewByPosition(1);

        // Hold the first row until the long press starts the drag, then move it past the second row's middle.
        long down = SystemClock.uptimeMillis();
        // The gesture starts at the middle of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        touch(table, MotionEvent.ACTION_DOWN, down, y);
        // The condition never holds, so this idles the full second: the hold lasts long enough for
        // the long press to start the drag.
        JobSteps.idleUntil(() -> false, 1);
        // One pixel below the second row's bottom, so the dragged row passes the second row's
        // middle in full.
        float target = second.getBottom() + 1;
        // The drag moves in quarter-row steps with 50 ms of idle after each. For a row 100 high
        // the steps go 50, 75, …, 200.
        for (float step = y; step <= target; step += first.getHeight() / 4f) {
            touch(table, MotionEvent.ACTION_MOVE, down, step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The steps can stop short of the target (at 200 for a target of 201), so a last move
        // lands exactly on it.
        touch(table, MotionEvent.ACTION_MOVE, down, target);
        touch(table, MotionEvent.ACTION_UP, down, target);
        // The drop settles before the confirm.
        JobSteps.idleUntil(() -> false, 1);

        edit.confirmButton.performClick();
        // The wait ends once "11.HK" leads, which shows the new order has been saved.
        JobSteps.idleUntil(() -> profile.symbolList.get(0).equals("11.HK"), 10);
        // The first two symbols swap; "700.HK" keeps the last place.
        assertEquals(Arrays.asList("11.HK", "5.HK", "700.HK"), profile.symbolList);
    }
}
