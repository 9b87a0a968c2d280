package viewactions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.UserPrefs;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;
import app.model2.Account;
import app.quote3.NetworkMgr;
import app.quote3.QuoteHandler;
import app.res.AppBaseDelegate;
import stub.server.StubServer;

/**
 * The equity login job: the login button's task (ControllerActionTask mode 2, posted by
 * MxBaseFragment.sendCredentials with the id and password it stored) asks for the trade request,
 * the application starts NetworkMgr.connectTrade, the G2WS session logs in to the chosen trade
 * server and the reply sets the request Connected; a refused login frees the request again.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityLoginTest {

    private StubServer stub;
    private AppCoreDelegate core;
    private NetworkMgr mgr;
    private SessionState state;
    private RootMXViewCtrl ctrl;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer();
        // The parts of AppBaseDelegate.onCreate the login uses: the context, the network hub, the
        // G2WS reply handler and the user prefs the login reply saves.
        core = new AppCoreDelegate();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, core, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        AppBaseDelegate.appContext = core;
        mgr = new NetworkMgr();
        mgr.appCore = core;
        core.mainController = mgr;
        core.tertiaryQueue = new QuoteHandler(1);
        core.settingsStore = UserPrefs.getInstance();
        state = mgr.stateHolder;
        // The trade server WebDataHandler.onAccountConfig chooses from the stand-in's trade
        // config: ServerStream is the G2WS socket and IsWebSocket Y turns strict mode on.
        Account server = new Account();
        server.name = StubServer.HOST;
        server.hint = stub.equityWebSocketUrl();
        server.label = stub.baseUrl();
        state.connectionInfo = server;
        state.strictMode = true;
        state.setTradeReqStatus(ConnectionState.Disconnected);
        // What AppBaseDelegate registers the application for while an activity is started.
        state.register(core, AppSettingKey.TradeReqStatus);
        ctrl = new RootMXViewCtrl();
    }

    @After
    public void tearDown() throws Exception {
        state.unregister(core, AppSettingKey.TradeReqStatus);
        mgr.logoutEquity();
        stub.stop();
    }

    /** Presses login with what sendCredentials(userId, password, otp) stores and waits for the outcome. */
    private void pressLogin(String userId, String password) throws InterruptedException {
        state.mailAddress = userId;
        state.mailPass = password;
        state.mailUser = null;
        new ControllerActionTask(ctrl, 2).run();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && state.tradeReqStatus != ConnectionState.Connected
                && state.tradeReqStatus != ConnectionState.Disconnected) {
            Thread.sleep(20);
        }
    }

    @Test
    public void loginWithValidCredentialsConnectsTheTradeRequest() throws Exception {
        pressLogin("user1", "pw1");

        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        assertEquals(ConnectionState.Connected, state.tradeConnStatus);
        assertEquals("user1-01", mgr.webSocket.clientId);
        assertEquals("user1-01", state.currClientId);
    }

    @Test
    public void aRefusedLoginFreesTheRequestAndReportsIt() throws Exception {
        pressLogin("user1", "pw1");
        mgr.logoutEquity();

        pressLogin("user1", "wrong");

        assertEquals(ConnectionState.Disconnected, state.tradeReqStatus);
        assertEquals(25, core.lastEventCode);
    }
}
