/*
 * A login screen that wires thirteen buttons to a single click handler, which drives the shared
 * network controller to log the info and trade streams in and out and to open and close the trade
 * session. onAttach fetches the shared singletons, onCreateView inflates the layout and looks up
 * the input fields and labels, and onViewCreated clears the inputs and loads the quote.
 * Property-change events from the session state and from that quote are turned into UiUpdateTask
 * runnables posted to the UI thread, each tagged with a numeric code.
 */
package app.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;

import app.calendar.UiUpdateTask;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;

import app.model3.Quote2;

import app.quote3.NetworkMgr;

import app.util2.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

public class LoginFragment extends Fragment implements
        View.OnClickListener, PropertyChangeListener {


    /**
     * Source whose "nominal" changes are forwarded by propertyChange; it is set in onViewCreated,
     * and pendingQuote then refers to the same object.
     */
    public Quote2 quote;
    public Quote2 pendingQuote;
    public View rootView;
    public Activity activity;

    public TextView clockLabel;
    public TextView secKeyLabel;
    public TextView nominalLabel;

    public EditText loginIdField;
    public EditText passwordField;
    public EditText tradeIdField;
    public EditText tradePasswordField;
    public ScreenSettings appState;
    public SessionState tradeState;
    public AppBaseDelegate core;
    public ItemRegistry settings;
    public TradeDataStore userPrefs;

    public LoginFragment() { }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These fields stay null when the context is not an Activity, and the handlers below use
        // them without checks, so they depend on this branch having run.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            appState = ScreenSettings.getInstance();
            tradeState = SessionState.getInstance();
            core = (AppBaseDelegate) AppBaseDelegate.appContext;
            settings = ItemRegistry.getInstance();
            this.userPrefs = TradeDataStore.getInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        String s;
        NetworkMgr mainController;
        // Each branch matches a button registered in onCreateView; among those ids, only the three
        // loginUser buttons reach the final branch, which clears all four input fields.
        int id = v.getId();
        if (id == ViewIds.btn_loginInfoApp) {
            s = loginIdField.getText().toString();
            s = passwordField.getText().toString();
        } else if (id == ViewIds.btn_logoutInfoApp) {

            mainController = core.mainController;
            // Same call as the btn_logoutInfoStream branch, with both flags false.
            mainController.logoutInfoStreamWithState(false, false);
        } else if (id == ViewIds.btn_loginInfoWeb || id == ViewIds.btn_logoutInfoWeb || id == ViewIds.btn_loginInfoStream) {
            // these buttons have no action
        } else if (id == ViewIds.btn_logoutInfoStream) {
            mainController = core.mainController;
            mainController.logoutInfoStreamWithState(false, false);
        } else if (id == ViewIds.btn_loginTradeStream) {
            s = tradeIdField.getText().toString();
            s = tradePasswordField.getText().toString();
            mainController = core.mainController;
            // Sends only when a client exists and the stream status is not already Send, so
            // another tap during a pending send does nothing.
            if (mainController.stateHolder.tradeConnStatus != ConnectionState.Send && mainController.g2Client != null) {
                Logger.logInfo("NetworkMgr", "connecting G2Stream...");
                // A fresh request id is allocated before sending and kept in g2LoginRequestId; the stream is
                // rebuilt from the highest sequence number seen.
                mainController.g2LoginRequestId = mainController.nextRequestId(null);
                // A fresh request id is stored in g2LoginRequestId, and the stream resumes from
                // the trade store's highestValue.
                boolean success = mainController.g2Client.sendLoginStream(mainController.g2LoginRequestId, TradeDataStore.getInstance().highestValue, 30);
                // Success moves the status to Send and failure to Disconnected, so a failed
                // attempt can be retried by tapping again.
                mainController.stateHolder.setTradeConnStatus(success ? ConnectionState.Send : ConnectionState.Disconnected);
            }
        } else if (id == ViewIds.btn_logoutTradeStream) {
            mainController = core.mainController;
            mainController.logoutG2Stream(false);
        } else if (id == ViewIds.btn_loginTrade) {
            s = tradeIdField.getText().toString();
            String password = tradePasswordField.getText().toString();
            mainController = core.mainController;
            // Trade login starts only from Disconnected, and the status moves to Connecting first
            // so that repeated taps are ignored while the attempt runs.
            if (mainController.stateHolder.tradeReqStatus == ConnectionState.Disconnected) {
                Logger.logInfo("NetworkMgr", "connecting G2...");

                mainController.stateHolder.setTradeReqStatus(ConnectionState.Connecting);
                if (mainController.g2Client != null) {
                    // Any previous client is detached from its listener and dropped before
                    // initG2Client builds a new one.
                    mainController.g2Client.listener = null;
                    mainController.g2Client = null;
                }
                mainController.initG2Client();
                // The order matters: the client is built, the stream URLs are updated, and then a
                // new request id is stored in lastIdA for sendLogin to use.
                mainController.updateStreamUrls();
                mainController.lastIdA = mainController.nextRequestId(null);
                
                boolean success = mainController.g2Client.sendLogin(mainController.lastIdA,
                                s,
                                password,
                                null,
                                mainController.stateHolder.branchCode,
                                mainController.stateHolder.syncing ? "T" : "F",
                                mainController.stateHolder.apiKey);
                
                // If the send fails, the status returns to Disconnected and event 25 is reported
                // with empty strings, provided appCore exists.
                if (!success) {
                    mainController.stateHolder.setTradeReqStatus(ConnectionState.Disconnected);
                    if (mainController.appCore != null) {
                        mainController.appCore.notifyEvent(25, "", "");
                    }
                }
            }
        } else if (id == ViewIds.btn_logoutTrade) {
            mainController = core.mainController;
            // Logout runs only when the trade session is not already Disconnected.
            if (mainController.stateHolder.tradeReqStatus != ConnectionState.Disconnected) {
                if (mainController.g2Client != null) {
                    Logger.logInfo("NetworkMgr", "logout G2");
                    // The listener is cleared before logout() is called, so the client has no
                    // listener while it logs out.
                    mainController.g2Client.listener = null; 
                    mainController.g2Client.logout();
                }
                if (mainController.g2Client != null) {
                    mainController.g2Client.listener = null;
                    // The reference is dropped, so the next trade login builds a fresh client
                    // through initG2Client.
                    mainController.g2Client = null;
                }
                // Pending fix and send messages are discarded; each dispatch, with its own queue
                // key, is issued only when that queue had entries.
                if (mainController.msgQueues.fixQueue.size() > 0) {
                    mainController.msgQueues.fixQueue.clear();
                    mainController.msgQueues.dispatch(AppSettingKey.G2FixProcessQueue);
                }
                if (mainController.msgQueues.sendQueue.size() > 0) {
                    mainController.msgQueues.sendQueue.clear();
                    mainController.msgQueues.dispatch(AppSettingKey.G3BProcessQueue);
                }
                // lastIdA is reset to Integer.MIN_VALUE before the status returns to Disconnected.
                mainController.lastIdA = Integer.MIN_VALUE;
                mainController.stateHolder.setTradeReqStatus(ConnectionState.Disconnected);
            }
        } else {
            // remaining buttons (the loginUser ones) clear the input fields
            loginIdField.setText("");
            passwordField.setText("");
            tradeIdField.setText("");
            tradePasswordField.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.test_login, parent, false);
        rootView = view;
        int[] ids =
                new int[]{
                        ViewIds.btn_loginInfoApp,
                        ViewIds.btn_loginInfoWeb,
                        ViewIds.btn_loginInfoStream,
                        ViewIds.btn_logoutInfoApp,
                        ViewIds.btn_logoutInfoWeb,
                        ViewIds.btn_logoutInfoStream,
                        ViewIds.btn_loginTrade,
                        ViewIds.btn_logoutTrade,
                        ViewIds.btn_loginTradeStream,
                        ViewIds.btn_logoutTradeStream,
                        ViewIds.btn_loginUser1,
                        ViewIds.btn_loginUser2,
                        ViewIds.btn_loginUser3
                };
        // The bound is written as 13 rather than ids.length, so adding a button means changing
        // both the array and this loop.
        for (int i = 0; i < 13; i++) {
            view.findViewById(ids[i]).setOnClickListener(this);
        }
        loginIdField = view.findViewById(ViewIds.txt_LoginID);
        passwordField = view.findViewById(ViewIds.txt_LoginPassword);
        tradeIdField = view.findViewById(ViewIds.txt_LoginTradeID);
        tradePasswordField = view.findViewById(ViewIds.txt_LoginTradePassword);
        clockLabel = view.findViewById(ViewIds.lbl_Clock);

        secKeyLabel = view.findViewById(ViewIds.lbl_Seckey);

        TextView openLabel = view.findViewById(ViewIds.lbl_Open);
        TextView highLabel = view.findViewById(ViewIds.lbl_High);
        TextView lowLabel = view.findViewById(ViewIds.lbl_Low);
        TextView prevCloseLabel = view.findViewById(ViewIds.lbl_PrevClose);
        nominalLabel = view.findViewById(ViewIds.lbl_Norminal);

        return view;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        String name = evt.getPropertyName();
        Object source = evt.getSource();
        // Android views may only be changed on the UI thread, so each update is posted through
        // runOnUiThread: the seckey uses code 15 and the server time code 16, while infoServerDate
        // is matched but does nothing.
        if (source.equals(tradeState)) {
            if (name.equals("infoSeckey")) {
                String seckey = (String) evt.getNewValue();
                this.activity.runOnUiThread(new UiUpdateTask(this, 15, seckey));

            } else if (name.equals("infoServerTime")) {
                Date serverTime = (Date) evt.getNewValue();
                this.activity.runOnUiThread(new UiUpdateTask(this, 16, serverTime));

            } else if (name.equals("infoServerDate")) {

            }
        } else if (quote != null && source.equals(quote)) {
            if (name.equals("nominal")) {
                Double dbl = (Double) evt.getNewValue();
                // The nominal value is passed as a Double with code 17.
                this.activity.runOnUiThread(new UiUpdateTask(this, 17, dbl));
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Inputs are cleared each time the view is created, and then the quote for "5.HK" is
        // fetched from the registry with the flag set to true.
        loginIdField.setText("");
        passwordField.setText("");
        tradeIdField.setText("");
        tradePasswordField.setText("");
        quote = settings.getSegment("5.HK", true);
        pendingQuote = this.quote;
    }

}
