/*
 * Page fragment that shows a symbol and exchange header for the PriceRecord ticket handed over in
 * onExtraData, and hosts RightSubTicketFragment3 in its frame container. It watches the session's
 * current client ID and the default profile's symbol list, registering in onBeforeStart and
 * onStart and unregistering in onStop and onAfterStop. A client change adopts the new code as
 * pendingCode and sends a buying-power query. onLocalData accepts only results for pendingCode,
 * forwards them to the child fragments and releases the lock. View changes are posted to the host
 * activity through MarketUtils.runOnActivity.
 */
package app.order.ticket;

import app.equity.QuoteCache;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.EightViewSlots;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.DeferredUiUpdate;
import app.config.SessionState;
import app.data.Entity;
import app.data.Place;
import app.data.Resource;
import app.data.Sample;
import app.common.MessageHelper;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.lang.Language;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.DetailedViewItem;
import app.model4.TimedItem;
import app.order.PriceRecord;
import app.popover.PopoverLayoutListener;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.trade.message.TradeMessage;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.RequestFactory;
import app.util.ValueFormatter;
import app.text.StringUtils;

import java.util.ArrayList;

public class RightSubTicketFragment2 extends BasePageFragment {

    public static final int NO_VALUE = 0;
    /**
     * Header views bound in onCreateView: a loading view, frame container, index-type image,
     * symbol label, exchange label, add-to-quote button, back button and my-quote image, in slots
     * a to h.
     */
    public final EightViewSlots views = new EightViewSlots(0);
    /**
     * Both child fragments are created in onAttach with a back-reference to this page and nulled
     * in onDetach, so every use must null-check them.
     */
    public RightSubTicketFragment3 rightSubFragment3;
    public RightSubTicketFragment subTicketFragment;
    public final ArrayList<AppSettingKey> symbolFields = new ArrayList<>();
    public long lastTime = Long.MIN_VALUE;
    public double lastValue = 0.0;
    public String orderId = "";
    public String lastExchange = "";
    /**
     * Quote looked up from QuoteCache by the ticket's stock code; it feeds refreshButtons and the
     * index-type icon.
     */
    public Quote2 instrument = null;
    public PriceRecord ticket = null;
    public Sample lastResult = null;
    public SymbolListModel symbolListSource = null;
    /**
     * While true, the exchange label stays hidden and refreshButtons passes a lock flag; loadQuote
     * sets it back to false.
     */
    public boolean loading = false;

    public int pendingExchangeKey = Integer.MIN_VALUE;
    public int pendingSymbolKey = Integer.MIN_VALUE;
    public PopoverLayoutListener pendingSettings = null;


    /**
     * Field order matters: onStart renders Symbol first, which also renders Exchange, then renders
     * Exchange again.
     */
    public RightSubTicketFragment2() {
        this.mainType = PageType.RightSubTicket;
        this.symbolFields.clear();
        this.symbolFields.add(AppSettingKey.Symbol);
        this.symbolFields.add(AppSettingKey.Exchange);
    }

    @Override
    public final void onBeforeStart() {
        this.isPaused = true;

        // Adopts the session's client ID as the code that onLocalData results must match, and
        // hands it to the child before its refresh is queued on the UI thread.
        this.pendingCode = this.session.currClientId;
        if (rightSubFragment3 != null) {
            rightSubFragment3.pendingCode = this.pendingCode;
            MarketUtils.runOnActivity(new UiUpdateTask(rightSubFragment3, 1), rightSubFragment3.hostActivity);
        }

        // Watch the client ID and the symbol list.
        this.session.register(this, AppSettingKey.CurrClientID);
        // The source is fetched again on each start because onStop and onAfterStop null it.
        this.symbolListSource = this.gatewayStatus.getDefaultProfile();
        this.symbolListSource.register(this, AppSettingKey.SymbolList);
        this.refreshButtons();
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onExtraData(Object data) {
        // Only DetailedViewItem payloads are used; anything else, including null, leaves the
        // current ticket and instrument unchanged.
        if (!(data instanceof DetailedViewItem))
            return;

        DetailedViewItem item = (DetailedViewItem) data;
        if (item != null) {
            // A null details field clears the ticket but keeps the previous instrument, because
            // the lookup only runs for a non-null ticket.
            this.ticket = item.details;

            if (ticket != null) {
                this.instrument = QuoteCache.getQuote(this.ticket.stockCode, false);
            }
        }
    }

    @Override
    public final void onAfterStop() {
        // Clearing pendingCode at the end makes onLocalData drop every result until a client code
        // is set again, since results with an empty clientId are rejected first.
        super.onAfterStop();

        // Stop watching the client ID and the symbol list.
        this.session.unregister(this, AppSettingKey.CurrClientID);

        if (this.symbolListSource != null) {
            this.symbolListSource.unregisterAll(this);
            this.symbolListSource = null;
        }
        this.pendingCode = "";
    }

    @Override
    public final void onLocalData(Entity result) {
        // Every result is read as a Resource for the client check and then cast to Sample or
        // Place, depending on the action.
        Resource resptr = (Resource) result;
        if (resptr == null || StringUtils.isNullOrEmpty(resptr.clientId))
            return;

        // Results for any client other than pendingCode are dropped, so a reply that arrives after
        // a client switch cannot update this page.
        if (!resptr.clientId.equals(this.pendingCode)) {
            return;
        }

        // Branches on the enum ordinal, so reordering actionType's constants changes which case
        // runs.
        switch (resptr.actionType.ordinal()) {
            // The sample is kept as lastResult and passed to the form fragment before the lock is
            // released.
            case 38:
                Sample sample = (Sample) result;
                this.lastResult = sample;
                if (this.rightSubFragment3 != null) {
                    rightSubFragment3.onLocalData(result);
                }
                this.setLockedState(false);
                break;
            case 20:
                Place errp = (Place) result;
                // With deleted set, the order id is kept and the Place goes to the sub-ticket
                // fragment; otherwise the result's label and summary are shown in a
                // right-subscription message.
                if (resptr.deleted) {
                    this.orderId = errp.orderId;
                    if (subTicketFragment != null) {
                        subTicketFragment.onLocalData(errp);
                    }
                } else {
                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_RIGHT_SUBSCRIPTION), resptr.label, resptr.summary, true);
                }
                this.setLockedState(false);
                break;
            // On success the ticket is cleared and the child form reset. Either way the lock is
            // released and the quote is shown again.
            case 48:
                if (resptr.deleted) {
                    this.ticket = null;
                }
                this.loadQuote(resptr.deleted);
                this.setLockedState(false);
                break;
            default:
        }
    }

    @Override
    public final void onSettingsChanged(Language data) {
        // A language change redraws the title, the symbol and exchange labels, and the index-type
        // icon.
        this.updateTitleLabel();
        this.updateField(AppSettingKey.Symbol, this.ticket);
        this.showInstrument(this.instrument);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Children are built only when missing, so they survive view recreation within one attach
        // cycle.
        if (this.rightSubFragment3 == null) {
            this.rightSubFragment3 = new RightSubTicketFragment3();
            this.rightSubFragment3.controller = this;
        }

        if (this.subTicketFragment == null) {
            this.subTicketFragment = new RightSubTicketFragment();
            this.subTicketFragment.parent = this;
        }
    }

    @Override
    public final void onPageReady() {

    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);

        EightViewSlots controller = this.views;

        // Theme-dependent resources are reapplied on each main event, then the labels and icon are
        // redrawn from the current ticket and instrument.
        applyImageResource((ImageView) controller.h, ResourceIds.DRAW_STAR);
        applyBackgroundResource((Button) controller.g, ResourceIds.DRAW_BTN_UDRLY);
        applyTextColorRes((TextView) controller.d, ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        applyTextColorRes((TextView) controller.e, ResourceIds.FGCOLOR_TEXT_DEF_WHITE);

        // The exchange label also gets a border background, applied after its text colour.
        if (controller.e != null) {
            ((TextView) controller.e).setBackgroundResource(DrawableIds.border_val_b);
        }

        this.updateField(AppSettingKey.Symbol, this.ticket);
        this.showInstrument(this.instrument);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The view is inflated with attachToRoot false; the fragment framework attaches the
        // returned root.
        View rootView = inflater.inflate(LayoutIds.rightsubticket_root_view_ctrl, container, false);
        EightViewSlots controller = this.views;

        controller.a = (LoadingView) rootView.findViewById(ViewIds.view_Loading);
        controller.b = (FrameLayout) rootView.findViewById(ViewIds.frame_container);

        controller.d = (TextView) rootView.findViewById(ViewIds.lblVal_Symbol);
        controller.e = (TextView) rootView.findViewById(ViewIds.lblVal_Exchange);
        controller.c = (ImageView) rootView.findViewById(ViewIds.img_IndexType);

        controller.f = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        // Listener mode 0 serves the add-to-my-quote button and mode 1 the back button; a layout
        // without a button simply gets no listener.
        if (controller.f != null) {
            ((ImageButton) controller.f).setOnClickListener(new ActionClickListener2(this, 0));
        }

        controller.g = (Button) rootView.findViewById(ViewIds.btn_Back);
        if (controller.g != null) {
            ((Button) controller.g).setOnClickListener(new ActionClickListener2(this, 1));
        }

        controller.h = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        return rootView;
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
        this.rightSubFragment3 = null;
        this.subTicketFragment = null;
    }

    /**
     * Clears loading, pushes the new button state, resets the form only when isRs is true, then
     * queues DeferredScreenSwitch mode 1 on the UI thread. Action 48 passes its deleted flag here,
     * while client changes and view creation pass false.
     */
    public final void loadQuote(boolean isRs) {
        this.loading = false;
        this.refreshButtons();

        if (isRs && this.rightSubFragment3 != null) {
            rightSubFragment3.resetState();
        }

        MarketUtils.runOnActivity(new DeferredScreenSwitch(this, 1), this.hostActivity);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void requestSubscription() {
        // Nothing is sent without a ticket that has a non-empty code, or when the factory returns
        // null; otherwise a buying-power query for that code is dispatched.
        if (this.ticket != null && !StringUtils.isNullOrEmpty(this.ticket.code)) {
            TradeMessage msg = RequestFactory.buildBuyingPowerQuery(this.ticket.code, this.settings.screenType);
            if (msg != null) {
                this.dispatchCommand(msg, new BaseItem(this.ticket.code));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when an OTP query was built and dispatched; the TimedItem is created with
     * the ticket code, then its code field is set to the stock code.
     */
    public final boolean requestOrderData() {
        if (this.ticket != null && !StringUtils.isNullOrEmpty(this.ticket.code)) {
            TradeMessage msg = RequestFactory.buildOtpQuery(this.ticket.code, 1, 1);
            if (msg != null) {
                BaseItem cmd = new TimedItem(this.ticket.code, 0);
                cmd.code = this.ticket.stockCode;
                this.dispatchCommand(msg, cmd);
                return true;
            }
        }
        return false;
    }

    /**
     * Null data leaves the index-type icon as it was.
     */
    public final void showInstrument(Quote2 data) {
        AppSettingKey keyptr = AppSettingKey.None;
        if (data != null) {
            this.applyViewStyle((ImageView) this.views.c, CellStyle.IndexType, data.indexType, false);
        }
    }

    @Override
    public final void onChange(ListenerRegistry observable, AppSettingKey key) {
        super.onChange(observable, key);
        // Only the current source's symbol-list changes count, and they only refresh the button
        // state.
        if (observable instanceof SymbolListModel) {
            if (!observable.equals(this.symbolListSource))
                return;

            this.refreshButtons();
        } else if (observable instanceof SessionState) {
            SessionState session = (SessionState) observable;
            switch (key.ordinal()) {
                // On a client-ID change the quote view is reloaded first. A new non-empty code
                // becomes pendingCode, also on the child, and triggers a fresh query. The same
                // code again sends nothing, and an empty code clears pendingCode.
                case 10:
                    String codee = session.currClientId;
                    this.loadQuote(false);
                    if (!StringUtils.isNullOrEmpty(codee)) {
                        if (!this.pendingCode.equals(codee)) {
                            this.pendingCode = codee;
                            if (this.rightSubFragment3 != null) {
                                rightSubFragment3.pendingCode = this.pendingCode;
                            }
                            this.requestSubscription();
                        }
                    } else {
                        this.pendingCode = "";
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The child is reset and given the current ticket; its refresh is queued only when a
        // ticket exists.
        if (this.rightSubFragment3 != null) {
            this.rightSubFragment3.resetState();
            this.rightSubFragment3.setEntitlement(this.ticket);

            if (this.ticket != null) {
                MarketUtils.runOnActivity(new UiUpdateTask(this.rightSubFragment3, 1), this.rightSubFragment3.hostActivity);
            }
        }

        if (this.subTicketFragment != null) {
            // The sub-ticket form starts each run without a ticket.
            this.subTicketFragment.ticket = null;
        }

        // The initial field fill runs with animateEnabled false, which is set back to true
        // afterwards.
        this.animateEnabled = false;

        // With [Symbol, Exchange], the exchange label is written more than once: through the
        // Symbol case and then directly.
        for (AppSettingKey key : symbolFields) {
            this.updateField(key, this.ticket);
        }

        this.animateEnabled = true;

        this.session.register(this, AppSettingKey.CurrClientID);
        // Registration repeats what onBeforeStart does, with the source re-read from the default
        // profile.
        this.symbolListSource = this.gatewayStatus.getDefaultProfile();
        this.symbolListSource.register(this, AppSettingKey.SymbolList);
        this.refreshButtons();
    }

    public final void updateField(AppSettingKey key, PriceRecord output) {
        // A null record or the None key changes nothing.
        if (output == null || key == AppSettingKey.None)
            return;

        EightViewSlots controller = this.views;

        // Case 191 has no break, so after the recursive Exchange update it also runs the Exchange
        // case's code.
        switch (key.ordinal()) {
            case 191:
                this.setTextNoStyle((TextView) controller.d, output.stockCode);
                // The symbol also refreshes the exchange label.
                this.updateField(AppSettingKey.Exchange, output);
            case 212:
                String market = ValueFormatter.getMarketName(output.exchange);

                this.setTextNoStyle((TextView) controller.e, market);
                // INVISIBLE keeps the label's layout space. Example: with loading true, even a
                // known market name stays hidden.
                if (market.length() <= 0 || this.loading) {
                    ((TextView) controller.e).setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) controller.e).setVisibility(View.VISIBLE);
                }
            default:
        }
    }

    @Override
    public final void onStop() {
        // Listeners are removed before super.onStop, so no change callback reaches a stopped page.
        this.session.unregister(this, AppSettingKey.CurrClientID);
        if (this.symbolListSource != null) {
            this.symbolListSource.unregisterAll(this);
            this.symbolListSource = null;
        }

        if (this.rightSubFragment3 != null) {
            // Clearing the entitlement detaches the child from the ticket until the next onStart
            // sets it again.
            this.rightSubFragment3.setEntitlement(null);
        }
        super.onStop();
    }

    /**
     * Normalizes the instrument code with Exchange.None and 4; without an instrument, null goes to
     * containsSymbol and isTradable. isadd is true only when a source exists and holds the code.
     * The flags are computed on the calling thread and applied through DeferredUiUpdate mode 4 on
     * the UI thread.
     */
    public final void refreshButtons() {
        String readablecode = null;
        if (this.instrument != null) {
            readablecode = MarketUtils.normalizeCode(this.instrument.code, Exchange.None, 4);
        }

        boolean isadd = this.symbolListSource != null && this.symbolListSource.containsSymbol(readablecode);
        boolean lock = this.loading;
        boolean isOtc = MarketUtils.isTradable(readablecode);
        MarketUtils.runOnActivity(new DeferredUiUpdate(this, isOtc, isadd, lock, 4), this.hostActivity);

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadQuote runs only when the child exists, before the child is placed in the frame
        // container.
        if (this.rightSubFragment3 != null) {
            this.loadQuote(false);
        }

        // The replace is added to the child back stack and committed asynchronously.
        FragmentManager manager = this.getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragment = manager.beginTransaction();

        fragment.addToBackStack(null);
        fragment.replace(ViewIds.frame_container, this.rightSubFragment3);
        fragment.commit();
    }

}
