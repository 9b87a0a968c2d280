/*
 * Shows a quote-allowance meter with a message and one or two buttons, and turns the user's answer
 * into an action on a MessageCenter. refreshMeter compares quoteAmount with the allowance in
 * galraTix and stores one of four alert types. showAlertDialog maps that type to message and
 * button texts and hands them to a LabelUpdater for the host activity. onClick and onDismiss map
 * the alert type and the pressed button to an action code and a confirmed flag for
 * handleAlertResult, and resultSent keeps a later dismissal from reporting again. onStart and
 * onPause pair up setting-listener registration, while onResume rebinds the meter to the session's
 * current allowance and sizes the window.
 */
package app.changepwd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.flags.BitFlags;
import app.model3.Allowance;
import app.model4.ModelBase;
import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.switchmap.MessageCenter;
import app.switchmap.SubscribeTask;
import app.events.ChartEvent;
import app.util.MarketUtils;
import app.binding.AlertViews;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class GalraTixAlertDialog extends DialogFragment implements PropertyChangeListener, View.OnClickListener, ChangeListener {

    /**
     * Never changes, so onDismiss always reports an answer that handleAlertResult has not yet
     * sent.
     */
    public final boolean autoDismiss = true;
    /**
     * Holds the views bound in onCreateView; before that they are unset, which is why most methods
     * null-check each view.
     */
    public final AlertViews views = new AlertViews(0,0);
    public ModelBase alertInfo;
    /**
     * Not assigned in this class; while it is null handleAlertResult does nothing and resultSent
     * stays false.
     */
    public MessageCenter quoteController;
    /**
     * The allowance being checked; onResume replaces it with the session's quoteCache, and
     * showAlertDialog does nothing while it is null.
     */
    public Allowance galraTix;
    public Activity hostActivity;
    public ScreenSettings appState;
    public SessionState quoteState;
    /**
     * Compared with the allowance in refreshMeter; 0 always yields alert type 0.
     */
    public int quoteAmount = 0;
    /**
     * Holds 0 to 3, written only by refreshMeter and read by showAlertDialog, onClick and
     * onDismiss, so the buttons answer the message last shown.
     */
    public int alertType = 0;
    /**
     * Pixel size and left offset computed in onCreateView and applied to the window in onResume.
     */
    public int dialogWidth = 0;
    public int dialogHeight = 0;
    public int dialogX = 0;
    /**
     * Set once handleAlertResult has reported to a controller, so a later dismissal does not
     * report again.
     */
    public boolean resultSent = false;

    public GalraTixAlertDialog() {
        super();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run on the fresh dialog before any content is set, which is why it follows
        // super.onCreateDialog directly.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside dismisses the dialog, which reaches onDismiss and reports the default
        // answer for the current alert type.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A confirmed answer starts a background SubscribeTask for alertInfo with code 4; a declined
     * answer may switch charts off and posts alertInfo's items to the controller as hidden
     * entities.
     */
    public final void handleAlertResult(int actionType, boolean confirmed) {
        MessageCenter controller = quoteController;
        if (controller != null) {
            ModelBase alertData = alertInfo;
            if (confirmed) {
                MarketUtils.runInBackground(new SubscribeTask(controller, alertData, 4));
            } else {
                // onClick and onDismiss pass action 3 only for alert type 2, so this check reacts
                // to declining that alert.
                if (BitFlags.matches(actionType, 3)) {
                    SessionState sessionState = controller.sessionState;
                    Allowance allowance = sessionState.quoteCache;
                    boolean _galraTixShown = sessionState.showCharts;
                    // Only when no free quotes are left and charts are on: charts are switched off
                    // and IsNeedChargeQuote is dispatched on the session state.
                    if (allowance.freeLeft == 0 && _galraTixShown) {
                        sessionState.showCharts = false;
                        sessionState.dispatch(AppSettingKey.IsNeedChargeQuote);
                    }
                }
                if (alertData != null) {
                    ArrayList items = alertData.items;
                    int count = items.size();
                    if (count > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            // Each item must be a String or the cast throws; every item becomes
                            // its own hidden Entity carrying alertInfo's index, source, type and
                            // priority, with no update time.
                            String item = (String)items.get(i);
                            Entity itemEntity = new Entity(alertData.index, false);
                            itemEntity.syncState = alertData.source;
                            itemEntity.kind = alertData.type;
                            itemEntity.priority = alertData.priority;
                            itemEntity.description = item;
                            itemEntity.hidden = true;
                            itemEntity.updatedAt = null;
                            controller.post(itemEntity);
                        }
                    }
                }
            }
            // Set for both confirmed and declined answers, but only when a controller exists.
            resultSent = true;
        }
    }

    /**
     * Refreshes the meter first, then classifies quoteAmount. With freeLeft 2, chargeLeft 5 and a
     * limited allowance: 10 exceeds 7, so type 3; 4 fits in 7 but exceeds 2, so type 2; 1 gives
     * type 0 unless isExceedLimit is set or nothing is left, which gives type 1. A free allowance,
     * a null allowance or a zero amount gives type 0.
     */
    public final void refreshMeter() {
        int currentAlertType = 0;
        AlertViews alertViews = views;
        if (alertViews != null) {
            UCGalraTixView meterView = (UCGalraTixView) alertViews.galraTixView;
            if (meterView != null) {
                meterView.refreshAll();
            }
        }
        Allowance quoteData = galraTix;
        if (quoteData != null) {
            int quoteCount = quoteAmount;
            if (quoteCount != 0 && !quoteData.isFree) {
                // Checked first, so an unlimited allowance can never reach type 3.
                if (!quoteData.isUnlimited && quoteCount > quoteData.freeLeft + quoteData.chargeLeft) {
                    currentAlertType = 3;
                } else if (quoteData.freeLeft < quoteCount) {
                    currentAlertType = 2;
                } else if (!quoteData.isExceedLimit && quoteData.freeLeft + quoteData.chargeLeft != 0) {
                    currentAlertType = 0;
                } else {
                    currentAlertType = 1;
                }
            }
        }
        alertType = currentAlertType;
        // Called for every type, including 0, so the labels always match the new type.
        showAlertDialog();
    }

    /**
     * Type 0 and any unknown type keep the defaults: no message, a hidden left button and an OK
     * right button. Types 2 and 3 put OK on the left and Cancel on the right; type 1 shows only OK
     * on the right.
     */
    public final void showAlertDialog() {
        if (galraTix != null) {
            int messageId = -1;
            int leftBtnId = -1;
            int rightBtnId = StringResIds.BTN_OK;
            boolean showLeftBtn = false;
            switch (alertType) {
                case 1:
                    showLeftBtn = false;
                    leftBtnId = -1;
                    rightBtnId = StringResIds.BTN_OK;
                    messageId = StringResIds.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
                    break;
                case 2:
                    showLeftBtn = true;
                    messageId = StringResIds.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
                    leftBtnId = StringResIds.BTN_OK;
                    rightBtnId = StringResIds.BTN_CANCEL;
                    break;
                case 3:
                    showLeftBtn = true;
                    messageId = StringResIds.MSG_PROCEED_TO_DELAY;
                    leftBtnId = StringResIds.BTN_OK;
                    rightBtnId = StringResIds.BTN_CANCEL;
                    break;
            }
            String leftText = "";
            String rightText = "";
            String messageText = "";
            // -1 marks a text that is not shown; it stays an empty string instead of being looked
            // up.
            if (leftBtnId != -1) {
                leftText = MarketUtils.getStringRes(leftBtnId);
            }
            if (rightBtnId != -1) {
                rightText = MarketUtils.getStringRes(rightBtnId);
            }
            if (messageId != -1) {
                messageText = MarketUtils.getStringRes(messageId);
            }
            // 0 and 4 are View.VISIBLE and View.INVISIBLE; invisible keeps the button's space in
            // the layout.
            int leftVisibility = showLeftBtn ? 0 : 4;
            MarketUtils.runOnActivity(new LabelUpdater(this, messageText, leftText, leftVisibility, rightText), hostActivity);
        }
    }

    /**
     * Reapplies theme colors to the background, meter, message and separator; runs from onStart
     * and when a ScreenSettings change with ordinal 5 arrives.
     */
    public final void applyColors() {
        AlertViews alertViews = views;
        if (alertViews != null) {
            RelativeLayout layout = (RelativeLayout) alertViews.layout;
            if (layout != null) {
                layout.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_DEF_WHITE));
            }
            UCGalraTixView galraTixView = (UCGalraTixView) alertViews.galraTixView;
            if (galraTixView != null) {
                galraTixView.resetColors();
            }
            TextView messageLabel = (TextView) alertViews.messageLabel;
            if (messageLabel != null) {
                messageLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_STEEL));
            }
            View separatorView = (View) alertViews.separator;
            if (separatorView != null) {
                separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_DEF_GRAY));
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host supplies hostActivity and the two settings objects; onCreateView,
        // onStart, onPause and onResume read appState or quoteState, so the fragment must be
        // attached to an Activity.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
            AppBaseDelegate delegate = (AppBaseDelegate)hostActivity.getApplicationContext();
            appState = ScreenSettings.getInstance();
            quoteState = SessionState.getInstance();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Type 1 declines with action 1 whatever is pressed; types 2 and 3 confirm only when btn_L is
     * pressed, with actions 3 and 2; type 0 keeps action 1 confirmed, so either button confirms.
     */
    @Override
    public final void onClick(View view) {
        int actionType = 1;
        boolean confirmed = true;
        int viewId = view.getId();
        switch (alertType) {
            case 1:
                confirmed = false;
                actionType = 1;
                break;
            case 2:
                confirmed = viewId == ViewIds.btn_L;
                actionType = 3;
                break;
            case 3:
                confirmed = viewId == ViewIds.btn_L;
                actionType = 2;
                break;
        }
        handleAlertResult(actionType, confirmed);
    }

    /**
     * Runs only when no answer has been sent: types 1 to 3 are reported as declined with the same
     * action codes as onClick, while type 0 keeps action 1 confirmed.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!resultSent) {
            int actionType = 1;
            boolean confirmed = true;
            switch (alertType) {
                case 1:
                    confirmed = false;
                    actionType = 1;
                    break;
                case 2:
                    confirmed = false;
                    actionType = 3;
                    break;
                case 3:
                    confirmed = false;
                    actionType = 2;
                    break;
            }
            if (autoDismiss) {
                handleAlertResult(actionType, confirmed);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the dialog attaches the returned view itself.
        View layoutView = inflater.inflate(LayoutIds.quote_meter_alert_view_ctrl, container, false);
        int screenWidth = appState.widthPx;
        ScreenSettings localAppState = MarketUtils.settings;
        dialogWidth = localAppState.dpToPx(500);
        dialogHeight = localAppState.dpToPx(380);
        // Centers the dialog horizontally: a 1920-pixel screen and a 1000-pixel dialog give an
        // offset of 460.
        dialogX = (screenWidth - dialogWidth) / 2;
        RelativeLayout viewTemp = (RelativeLayout) layoutView.findViewById(ViewIds.viewBG);
        AlertViews alertViews = views;
        // Every view the other methods use is bound here, so nothing may touch those views before
        // this runs.
        alertViews.layout = viewTemp;
        alertViews.galraTixView = (UCGalraTixView) layoutView.findViewById(ViewIds.galraTixView);
        alertViews.messageLabel = (TextView) layoutView.findViewById(ViewIds.lbl_Message);
        alertViews.leftButton = (Button) layoutView.findViewById(ViewIds.btn_L);
        alertViews.rightButton = (Button) layoutView.findViewById(ViewIds.btn_R);
        alertViews.separator = layoutView.findViewById(ViewIds.view_Sep);
        return layoutView;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        event.getPropertyName();
        Object eventHolder = event.getSource();
        Allowance quoteData = galraTix;
        // Only changes fired by the current allowance redraw the alert; the event source must be
        // non-null for the equals call.
        if (quoteData != null && eventHolder.equals(quoteData)) {
            refreshMeter();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mirrors the three registrations made in onStart, so no setting change reaches a paused
        // dialog.
        appState.unregister(this, AppSettingKey.CurrRatio);
        appState.unregister(this, AppSettingKey.CurrLang);
        appState.unregister(this, AppSettingKey.CurrTheme);
        // The meter is registered on the allowance again in onResume.
        UCGalraTixView meterView = (UCGalraTixView) views.galraTixView;
        if (meterView != null && meterView.quoteData != null) {
            meterView.quoteData.unregisterAll(meterView);
            meterView.quoteData = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AlertViews alertViews = views;
        UCGalraTixView galraTixView = (UCGalraTixView) alertViews.galraTixView;
        if (galraTixView != null) {
            SessionState sessionState = quoteState;
            // The same quoteCache becomes galraTix below, so the meter and the classification use
            // one allowance.
            Allowance originalQuote = sessionState.quoteCache;
            boolean showCharts = sessionState.showCharts;
            // move the meter's listener from the previous allowance to the current one
            ListenerRegistry previousSource = galraTixView.quoteData;
            if (previousSource != null) {
                previousSource.unregisterAll(galraTixView);
                galraTixView.quoteData = null;
            }
            if (originalQuote != null) {
                galraTixView.quoteData = originalQuote;
                // Registers the meter for its rows so allowance changes reach it directly.
                originalQuote.registerAll(galraTixView, galraTixView.rows);
            }
            // The meter shows free quotes only when the session has charts switched on.
            galraTixView.freeEnabled = showCharts;
            galraTixView.refreshAll();
        }
        Allowance originalQuote = quoteState.quoteCache;
        if (galraTix != null) {
            // Cleared first so that a null quoteCache leaves galraTix null and refreshMeter falls
            // back to type 0.
            galraTix = null;
        }
        if (originalQuote != null) {
            galraTix = originalQuote;
        }
        // Recomputes the alert type against the newly bound allowance and updates the labels.
        refreshMeter();
        UCGalraTixView galraTixView2 = (UCGalraTixView) views.galraTixView;
        if (galraTixView2 != null) {
            // Colors are reset before the redraw so the meter matches the current theme.
            galraTixView2.resetColors();
            galraTixView2.refreshAll();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = dialogWidth;
            ScreenSettings localAppState = MarketUtils.settings;
            dialog.getWindow().setLayout(localAppState.dpToPx(width), 
                                         localAppState.dpToPx(dialogHeight));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            // 3 is Gravity.LEFT, so params.x counts from the left edge and dialogX centers the
            // window.
            params.gravity = 3;
            params.width = dialogWidth;
            params.height = dialogHeight;
            params.x = dialogX;
            window.setAttributes(params);
            // A transparent window background lets only the layout's own background color show.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey settingType) {
        // Changes from any other source are ignored.
        if (source instanceof ScreenSettings) {
            // settings are told apart by their position in AppSettingKey
            int ordinal = settingType.ordinal();
            // Ordinal 4 hands the meter a ChartEvent with code 24 through its runOnUiThread and
            // re-resolves the alert texts; ordinal 5 only reapplies colors.
            if (ordinal == 4) {
                AlertViews alertViews = views;
                if (alertViews != null) {
                    UCGalraTixView galraTixView = (UCGalraTixView) alertViews.galraTixView;
                    if (galraTixView != null && galraTixView.views != null) {
                        galraTixView.runOnUiThread(new ChartEvent(24, galraTixView));
                    }
                    showAlertDialog();
                }
            } else if (ordinal == 5) {
                applyColors();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Colors are applied before registering, so the dialog matches the theme even if no change
        // event arrives.
        applyColors();
        appState.register(this, AppSettingKey.CurrRatio);
        appState.register(this, AppSettingKey.CurrLang);
        appState.register(this, AppSettingKey.CurrTheme);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Both buttons share onClick, which tells them apart by view id; this relies on
        // onCreateView having bound both buttons.
        AlertViews alertViews = views;
        ((Button) alertViews.leftButton).setOnClickListener(this);
        ((Button) alertViews.rightButton).setOnClickListener(this);
    }
}
