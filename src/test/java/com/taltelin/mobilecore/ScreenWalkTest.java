/*
 * Walks the app from its start through every control a user reaches, touching each one the way the
 * device would, against a StubServer that each test builds in setUp and stops in tearDown. Every
 * touch goes through tap. tap checks that the view has a size and lies inside its window, sends a
 * down and an up to the window's root, and requires that the view itself reported a click or a
 * focus. tapMenu adds two waits around tap: one for the bottom menu's button and one for the page
 * it opens. JobSteps.startMain is handed tap, so the steps it takes from the start face the same
 * checks.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.base2.ActionDialog;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The screens on a phone of 360 by 740 dp, drawn as the device draws them: from the start, each step is a
 * touch at the middle of the control the user sees, which must have a size, lie inside its window and take
 * the touch itself (no view over it): the welcome pager's skip, the exit question the back key asks, the
 * bottom menu's buttons and the pages they open, a tab of the market info hub, the login by the login page's
 * fields and button, the main page's search to the search pad, and the portfolio's orders tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        // This runs even when the test fails, so a failed walk still stops its server.
        server.stop();
    }

    /** Touches the middle of the view in its window, down and up, and checks that the view took the click. */
    static void tap(View view) {
        // A window shown just now is laid out at its next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The root view and getLocationInWindow share one frame, so the bounds check and the touch
        // point use the same coordinates.
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The name is only for failure messages: a button with id btn_Login and text Login reads
        // "btn_Login 'Login'". A view without an id makes getResourceEntryName throw, and its
        // class name is used instead, as "Button 'OK'".
        String name = view instanceof TextView ? "'" + ((TextView) view).getText() + "'" : "";
        try {
            name = view.getResources().getResourceEntryName(view.getId()) + " " + name;
        } catch (Resources.NotFoundException unnamed) {
            name = view.getClass().getSimpleName() + " " + name;
        }
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // The view must fit wholly inside the window. In a window 1080 px wide, a view 200 px wide
        // at x 900 ends at 1100 and fails.
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        boolean[] clicked = new boolean[1];
        // The view's own delegate is kept, forwarded every event, and put back once the touch is
        // done, so its accessibility handling is unchanged after the tap.
        View.AccessibilityDelegate given = view.getAccessibilityDelegate();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // A field's first touch focuses it; a button's clicks it.
                clicked[0] |= eventType == AccessibilityEvent.TYPE_VIEW_CLICKED
                        || eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED;
                (given != null ? given : new View.AccessibilityDelegate()).sendAccessibilityEvent(host, eventType);
            }
        });
        // This is the middle of the view: one at 40,600 sized 200 by 80 is touched at 140,640.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root, not to the view, so hit-testing runs through the whole
        // hierarchy. A view lying over the target would take the touch, and the check below would
        // then fail.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // On ACTION_UP, a View posts its click to the main looper. Idling runs that click, and the
        // event it sends, before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The delegate is restored before the assert, so a failed check does not leave the wrapper
        // installed.
        view.setAccessibilityDelegate(given);
        assertTrue(name + " did not take the touch: a view lies over it", clicked[0]);
    }

    private static void tapMenu(RootMXViewCtrl root, Screen screen) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu's buttons may be filled after the menu itself appears, so the button is waited
        // for before it is tapped.
        JobSteps.idleUntil(() -> menu.buttons.get(screen) != null, 10);
        tap(menu.buttons.get(screen));
        // Returning only once root reports the page lets callers read that page's views right
        // away.
        JobSteps.idleUntil(() -> root.currentPage() == screen, 10);
    }

    @Test
    public void eachStepFromTheStartIsATouchOnAControlThatShows() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server, ScreenWalkTest::tap);
        // The condition never holds, so this idles for the whole limit and lets the start settle.
        JobSteps.idleUntil(() -> false, 2);

        // The back key asks whether to leave; the user stays.
        root.getOnBackPressedDispatcher().onBackPressed();
        // Both checks are needed: the latest dialog may be an earlier one, or one already
        // dismissed.
        JobSteps.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5);
        ActionDialog exit = (ActionDialog) ShadowDialog.getLatestDialog();
        // Tapping fourthButton must close the dialog; the assert below checks that it did.
        tap(exit.fourthButton);
        assertFalse(exit.isShowing());

        // The bottom menu's pages, and a tab of the market info hub.
        for (Screen screen : new Screen[] {Screen.EquityInfo, Screen.News, Screen.UserProfile, Screen.Main}) {
            tapMenu(root, screen);
            assertEquals(screen, root.currentPage());
            if (screen == Screen.EquityInfo) {
                String title = MarketUtils.getStringRes(StringResIds.TT_FUND);
                Button[] tab = new Button[1];
                // A lambda cannot assign a captured local, so the found tab travels out through
                // the one-slot array. The condition both waits for symbolCache and finds the
                // button whose text is TT_FUND.
                JobSteps.idleUntil(() -> JobSteps.hub(root).views.symbolCache != null
                        && (tab[0] = JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, title)) != null, 10);
                tap(tab[0]);
            }
        }

        // The trade button opens the login page while no session is up; the user logs in on it.
        tapMenu(root, Screen.EquityTrade);
        // A visible login button means the login page is up.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_Login) != null && root.findViewById(ViewIds.btn_Login).isShown(), 10);
        EditText id = root.findViewById(ViewIds.txt_EditID);
        // The tap only proves the field is reachable and focuses it; the text itself is set
        // directly.
        tap(id);
        id.setText("user1");
        EditText pwd = root.findViewById(ViewIds.txt_EditPwd);
        tap(pwd);
        pwd.setText("pw1");
        tap(root.findViewById(ViewIds.btn_Login));
        SessionState state = SessionState.getInstance();
        // Both conditions are needed: the session must be connected and the login page must have
        // closed. The longer limit of 30 leaves room for the round trip to the server.
        JobSteps.idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected
                && root.currentPage() != Screen.LoginEquity, 30);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);

        // The login page closes to the main page, whose search button opens the search page; its search
        // row brings up the pad.
        assertEquals(Screen.Main, root.currentPage());
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btnSearch) != null && root.findViewById(ViewIds.btnSearch).isShown(), 10);
        tap(root.findViewById(ViewIds.btnSearch));
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null && root.findViewById(ViewIds.viewSearch).isShown(), 15);
        tap(root.findViewById(ViewIds.viewSearch));
        // numPadView is looked up once, so it must exist as soon as the search row is tapped. Only
        // its textview1 is waited for; a null pad would fail inside the wait.
        View pad = root.findViewById(ViewIds.numPadView);
        JobSteps.idleUntil(() -> pad.findViewById(ViewIds.textview1) != null && pad.findViewById(ViewIds.textview1).isShown(), 15);
        tap(pad.findViewById(ViewIds.textview1));
        tap(pad.findViewById(ViewIds.btn_Close));

        // The trade button now opens the portfolio, and its orders tab.
        tapMenu(root, Screen.EquityTrade);
        // No wait is needed here: tapMenu returns only after EquityTrade is the current page, so
        // navCtrl already holds the portfolio fragment.
        View portfolio = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl).getView();
        tap(portfolio.findViewById(ViewIds.btnOrderbook));
        // isShown holds only when the view and every ancestor are visible and attached, so the
        // orders view must really be on screen.
        assertTrue(portfolio.findViewById(ViewIds.viewOrderbook).isShown());
    }
}
