/*
 * Shows the session status: connection text and colour, last query time, a mode label and a
 * refresh button. It listens to the SessionState held in formatter for the keys in statusFields:
 * it registers on attach and unregisters each key on detach. Each change reaches updateField
 * through onChange, which switches on the key's ordinal. While attached, a Timer runs a TaskRunner
 * once a second; it is created on attach and cancelled on detach. Colour and mode changes are
 * posted to the UI thread as tasks, while label text is written from updateField directly.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import app.ui.refresh.BrowserViews;
import app.ui.refresh.RefreshClickListener;

import app.session2.TaskRunner;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.layout.DateUtils;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.quote.StatusColorUpdater;

import app.config.SessionState;

import app.login.BaseView;
import app.login.StatusUpdateTask;

import app.math.Conversions;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.enums.AppSettingKey;
import app.enums.ConnectionState;

import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class UCStatusView extends BaseView implements ChangeListener
{
    /**
     * Filled once in the constructor; ids missing from the chosen layout leave the matching field
     * null.
     */
    public final BrowserViews views = new BrowserViews(0);
    /**
     * Seven keys, built once in the constructor and used for both registering and unregistering on
     * the session.
     */
    public final ArrayList<AppSettingKey> statusFields = new ArrayList<>();
    /**
     * Null while detached. onAttachedToWindow creates a timer only when this is null, so a
     * repeated attach never starts a second timer.
     */
    public Timer refreshTimer = null;

    public UCStatusView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A static BaseView flag chooses the compact or the full layout.
        int layoutId = BaseView.useSmallLayout ? LayoutIds.uc_mx_status_view : LayoutIds.uc_status_view;
        View view = inflater.inflate(layoutId, this, true);

        views.backgroundView = view.findViewById(ViewIds.viewBG);
        views.copyrightView = (RelativeLayout) view.findViewById(ViewIds.viewCopyright);
        views.extraLabel = (TextView) view.findViewById(ViewIds.lbl_Extra);
        views.copyrightLabel = (TextView) view.findViewById(ViewIds.lbl_Copyright);
        views.connectLabel = (TextView) view.findViewById(ViewIds.lbl_Connect);
        views.snapView = (RelativeLayout) view.findViewById(ViewIds.viewSnap);
        views.modeLabel = (TextView) view.findViewById(ViewIds.lbl_Mode);
        views.lastQueryCaption = (TextView) view.findViewById(ViewIds.lblCap_LastQuery);
        views.lastQueryValue = (TextView) view.findViewById(ViewIds.lblVal_LastQuery);
        views.refreshButton = (CustImageButton) view.findViewById(ViewIds.btnRefresh);

        synchronized (statusFields) 
        {
            // Cleared first, so the list holds exactly the seven keys below.
            if (statusFields.size() > 0)
                statusFields.clear();

            statusFields.add(AppSettingKey.TradeReqStatus);
            statusFields.add(AppSettingKey.InfoConnStatus);
            statusFields.add(AppSettingKey.FreeInfoConnStatus);
            statusFields.add(AppSettingKey.TradeConnStatus);
            statusFields.add(AppSettingKey.G2FFConnStatus);
            statusFields.add(AppSettingKey.LastQueryTime);
            statusFields.add(AppSettingKey.IsRefreshing);
        }
    }

    /**
     * Left empty because this view redraws per key through onChange, not in full passes.
     */
    @Override
    public final void onUpdate()
    {
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final void updateField (AppSettingKey key, SessionState sessionState)
    {
        // A null session or the None key does nothing.
        if (sessionState == null || key == AppSettingKey.None)
            return;

        // dispatch on the key's ordinal within AppSettingKey
        switch (key.ordinal())
        {
            case 118:
                // This case only posts a q_2 task carrying this view and the session; nothing is
                // drawn here.
                MarketUtils.runOnUiThread(new q_2(this, 25, sessionState));
                break;

            // connection status keys
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                {
                    // Info is online when either the info or the free info connection is
                    // Connected.
                    final Boolean infoOnline = (sessionState.infoConnStatus == ConnectionState.Connected || sessionState.freeInfoConnStatus == ConnectionState.Connected);
                    // Trade is online when the request status is End, or when the request and the
                    // connection are both Connected. A Connected request with any other connection
                    // status counts as offline.
                    final Boolean tradeOnline = (sessionState.tradeReqStatus == ConnectionState.End || (sessionState.tradeReqStatus == ConnectionState.Connected && sessionState.tradeConnStatus == ConnectionState.Connected));
                    final Boolean futuresOnline = (sessionState.g2ffConnStatus == ConnectionState.End || sessionState.g2ffConnStatus == ConnectionState.Connected);
                    final Boolean stockOptsOnline = (sessionState.g2sofConnStatus == ConnectionState.End || sessionState.g2sofConnStatus == ConnectionState.Connected);
                    final Boolean isOnline = (infoOnline && tradeOnline && futuresOnline && stockOptsOnline);
                    // Ready is narrower than online: everything is online, the trade request is
                    // Connected, and info is connected only through the free connection.
                    final Boolean isReady = (isOnline && sessionState.tradeReqStatus == ConnectionState.Connected &&
                      sessionState.infoConnStatus != ConnectionState.Connected && sessionState.freeInfoConnStatus == ConnectionState.Connected);
                    ArrayList<String> onlineLabels = new ArrayList<>();
                    String onlineString = null;
                    // Each offline part adds its localized name. With info and futures offline,
                    // the label reads the login text, a space, then the two names joined by a
                    // comma.
                    if (infoOnline == false) {
                        onlineLabels.add(MarketUtils.getStringRes(StringResIds.LBL_ONLINE_INFO));
                    }
                    if (tradeOnline == false) {
                        onlineLabels.add(MarketUtils.getStringRes(StringResIds.LBL_ONLINE_TRADE));
                    }
                    if (futuresOnline == false) {
                        onlineLabels.add(MarketUtils.getStringRes(StringResIds.LBL_ONLINE_FUTURES));
                    }
                    if (stockOptsOnline == false) {
                        onlineLabels.add(MarketUtils.getStringRes(StringResIds.LBL_ONLINE_STOCKOPTS));
                    }
                    if (onlineLabels.size() > 0) {
                        onlineString = String.format(Locale.US, "%s %s", MarketUtils.getStringRes(StringResIds.LBL_PROCESS_LOGIN), Conversions.join(",", onlineLabels));
                    }

                    // When everything is online, no names were collected and the label is cleared
                    // to an empty string.
                    setLabelText(views.connectLabel, (onlineString != null) ? onlineString : "");
                    
                    // Orange when ready, red otherwise. The colour goes to StatusUpdateTask
                    // together with both flags.
                    final int statusColorID = isReady ? Color.rgb(255,165,0) : Color.rgb(255, 0, 0);

                    MarketUtils.runOnUiThread(new StatusUpdateTask(this, statusColorID, isOnline, isReady));
                }
                break;
                
            // last query time
            case 197:
                {
                    TextView timeLabel = views.lastQueryValue;
                    QuoteField field = QuoteField.Time;
                    Date time = sessionState.lastQueryTime;
                    // A date that DateUtils.isEmpty reports as empty is replaced by null before
                    // formatting.
                    time = (DateUtils.isEmpty(time) == false) ? time : null;
                    timeLabel.setText(ValueFormatter.formatDate(field, time)); 
                }
                break;

            default:
                break;
        }
    }

    public final void updateModeLabel()
    {
        // These defaults stay when charts are off or when the status ordinal is neither 1 nor 2.
        int stringId = StringResIds.LBL_EXCEEDS_LIMIT;
        int colorID = ResourceIds.FGCOLOR_EXCEEDS_LIMIT;
        int drawable = ResourceIds.DRAW_BG_MODE_BOARDER_BLACK;

        SessionState session = formatter;
        if (session.showCharts)
        {
            // The cache status flags are reduced to an ordinal: 1 selects the free-mode text,
            // colour and green border, and 2 selects the chargeable ones.
            int msgId = BitFlags.ordinal(session.quoteCache.getStatus());
            if (msgId == 1)
            {
                stringId = StringResIds.LBL_FREE_MODE;
                colorID = ResourceIds.FGCOLOR_FREE_MODE;
                drawable = ResourceIds.DRAW_BG_MODE_BOARDER_GREEN;
            }
            else if (msgId == 2)
            {
                stringId = StringResIds.LBL_CHARGEABLE_MODE;
                colorID = ResourceIds.FGCOLOR_CHARGEABLE_MODE;
                drawable = ResourceIds.DRAW_BG_MODE_BOARDER_RED;
            }
        }

        String modeString = MarketUtils.getStringRes(stringId);
        int currentColor = MarketUtils.getThemeColor(colorID);
        // The text, drawable and resolved theme colour are handed to a UI-thread task rather than
        // applied here.
        MarketUtils.runOnUiThread(new StatusColorUpdater(this, modeString, drawable, currentColor, 1));
    }

    //Override Android View methods
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registers for all seven keys on every attach, to match the per-key unregister in
        // onDetachedFromWindow.
        formatter.registerAll(this, statusFields);

        //Set Free and last query as default
        updateField(AppSettingKey.FreeInfoConnStatus, formatter);
        updateField(AppSettingKey.LastQueryTime, formatter);

        CustImageButton refreshButton = (CustImageButton) views.refreshButton;
        if (refreshButton != null)
            refreshButton.setOnClickListener(new RefreshClickListener(8, this));

        if (refreshTimer == null)
        {
            refreshTimer = new Timer();
            // The first run starts at once (delay 0) and then repeats every 1000 ms on the Timer's
            // own background thread.
            refreshTimer.scheduleAtFixedRate(new TaskRunner(10, this), 0, 1000);
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removes each status key one by one, matching the registerAll done on attach.
        formatter.unregisterEach(this, statusFields);

        if (refreshTimer != null)
        {
            // A cancelled java.util.Timer cannot schedule again, so the field is nulled and the
            // next attach creates a fresh one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void onChange(ListenerRegistry object, AppSettingKey key) 
    {
        // Only SessionState sources are handled; other registries are ignored.
        if (object instanceof SessionState)
        {
            SessionState session = (SessionState) object;
            updateField(key, session);
        }
    }
}
