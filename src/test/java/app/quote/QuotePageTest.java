package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.AppStartTest;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Screen;
import app.model4.ModelBase;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The quote page from the app's start: the main window is up, the quote stream is logged in, the
 * user opens the quote page of a symbol and its top bar shows the last price the server quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {

    private static final String SYMBOL = "5";

    private StubServer server;
    private AppCoreDelegate app;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.mainController.loadConfigs();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Idles the main looper in real time (replies come on background threads) until done says so. */
    private static void idleUntil(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Test
    public void quotePageShowsTheServersLastPrice() throws Exception {
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent next = AppStartTest.waitForNextActivity(splash, 20);
        assertNotNull("the splash never finished", next);
        RootMXViewCtrl root = Robolectric.buildActivity(RootMXViewCtrl.class, next).setup().get();

        // The quote stream logs in with the info account (connectInfoStream sends cardType and
        // cardNo; no login page writes cardNo yet) as the status bar's reconnect starts it.
        SessionState state = SessionState.getInstance();
        state.cardType = "user1";
        state.cardNo = "pw1";
        app.mainController.connect(false);
        idleUntil(() -> state.infoConnStatus == ConnectionState.Connected, 20);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);

        ModelBase model = new ModelBase(PageType.Quote);
        model.tag = SYMBOL;
        root.navigateTo(Screen.QuoteL1, model);
        double last = server.lastPrice(SYMBOL);
        TextView[] nominal = new TextView[1];
        idleUntil(() -> (nominal[0] = root.findViewById(ViewIds.lblNominal)) != null && number(nominal[0]) == last, 10);
        assertNotNull("no quote page", nominal[0]);
        assertEquals(last, number(nominal[0]), 1e-9);
    }
}
