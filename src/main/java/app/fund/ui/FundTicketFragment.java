/*
 * Fund ticket screen that shows one fund with its detail, action menu and order input panels,
 * inside a scrolling CompositeCtrl. A fund arrives through onObjectChanged, either as a Session or
 * as a code looked up in tradeData.fundAvails. Its session id is kept in fundCode, and onStart (or
 * a resume-time change) applies the selection and calls loadFund. loadFund moves the listener
 * registration to the new fund, hands it to the child views, locks the screen and dispatches a
 * holdings query; onLocalData unlocks for action ordinals 82 and 79 and forwards ordinal 82 to an
 * inner FundConfirmFragment. onMainEvent, onScaleChanged and onSettingsChanged push theme colours,
 * font sizes and language labels down into the child views.
 */
package app.fund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Screen;
import app.request.JsonRequest;
import app.lang.Language;
import app.layout.DateUtils;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.news.ui.DetailViews;
import app.news.web.UiUpdateRunnable;
import app.order.Session;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.login.SelectCallback;
import app.text.StringUtils;
import app.equity.ButtonHolder;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.ui.refresh.ViewRefreshTask;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.RequestFactory;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundDetailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Several overridden callbacks (onSelectRequest, onCloseRequested, onReload, notifyEnabled,
 * notifyVisible, onDismiss, handleRequest) have empty bodies, so those events change nothing on
 * this screen.
 */
public class FundTicketFragment extends BasePageFragment
        implements StateCallback, SelectCallback, DialogListener {

    // ── Static ────────────────────────────────────────────────────────────────

    public static final int DEFAULT_INDEX = 0;

    // ── Session references ────────────────────────────────────────────────────

    public final DetailViews views = new DetailViews();

    /**
     * Inner presenter. onViewCreated creates it and wires it back to this fragment. onDestroyView
     * unregisters it from its order, unwires it and sets it to null. Code that reaches it must
     * therefore check for null.
     */
    public FundConfirmFragment ticketPresenter = null;

    /**
     * Keys this fragment registers for on the current fund (Currency, LongName, FundCode).
     * loadFund refills the list under its own lock and then iterates it to refresh the top labels.
     */
    public final ArrayList<AppSettingKey> requestFields = new ArrayList<>();
    /**
     * Cleared when the inner presenter is replaced as top page.
     */
    public Object selectedItem = null;
    /**
     * Fund Session this fragment is currently registered on. loadFund and onDestroyView unregister
     * it before replacing or dropping it. Local variables named fund in onObjectChanged and
     * loadFund shadow this field.
     */
    public Session fund = null;
    /**
     * Session id of the chosen fund (not the code a string lookup used). onStart passes it to
     * loadFund, so it must be set before the fragment starts in order for a fund to load.
     */
    public String fundCode = null;
    /**
     * True when the fund came in as a Session object, false when it came as a code string.
     * applyFundSelection copies it into the input view's amountOnly flag.
     */
    public boolean isFundSelected = true;


    public FundTicketFragment() {
        super();
    }

    /**
     * Clears needsRefresh and wipes the order input: amount and quantity text are emptied and edit
     * modes are turned off. It then refreshes labels, the submit button and the redeem-all images
     * so the panel shows the empty state.
     */
    @Override
    public final void resetLoadFlag() {
        needsRefresh = false;
        UCFundTicketInputView input = views.viewInput;
        if (input != null) {
            input.amountInput = "";
            input.qtyInput = "";
            input.amountEditing = false;
            input.qtyEditing = false;
            input.refreshValueLabels();
            input.updateSubmitEnabled();
            input.updateRedeemAllImages();
            input.updateSubmitEnabled();
        }
    }


    /**
     * Always passes onResume=false, so extra data only records fundCode; the fund is applied and
     * loaded later by onStart.
     */
    @Override
    public final void onExtraData(Object item) {
        onObjectChanged(item, false);
    }

    /**
     * Reacts only when the inner presenter is the page being replaced. It forgets the selected
     * item and posts a UI update tagged 16 to the main thread; any other child is ignored.
     */
    @Override
    public final void replaceTopPage(BasePageFragment child) {
        if (child == ticketPresenter) {
            selectedItem = null;
            MarketUtils.runOnUiThread(new UiUpdateRunnable(this, child, 16));
        }
    }

    /**
     * Resolves the incoming item to a fund Session and records its session id. A String is matched
     * against calendarCode in the loaded fund list; a Session is taken as is. Any other type, a
     * null or empty string, or a code with no match leaves fundCode unchanged. Note that a string
     * input sets isFundSelected to false even when the lookup fails.
     */
    @Override
    public final void onObjectChanged(Object item, boolean onResume) {

        // Local only; this.fund is not changed here, so listener registration still happens only
        // in loadFund.
        Session fund = null;

        if (item instanceof String) {
            String qs = ((String) item);
            isFundSelected = false;
            TradeDataStore store = tradeData;
            if (!StringUtils.isEmpty(qs)) {
                // Look the fund up by its code in the loaded fund list
                synchronized (store.fundAvails) {
                    for (Session candidate : store.fundAvails) {
                        String code = candidate.calendarCode;
                        if (code != null && code.equals(qs)) {
                            fund = candidate;
                            break;
                        }
                    }
                }
            }
        } else if (item instanceof Session) {
            isFundSelected = true;
            fund = (Session) item;
        }

        // Outside a resume, only fundCode is recorded; onStart later applies the selection and loads
        // it. The stored code is the session id, not the string that was looked up.
        if (fund != null) {
            fundCode = fund.sessionId;
            if (onResume) {
                applyFundSelection(isFundSelected);
                loadFund(fundCode);
            }
        }
    }

    @Override
    public final void onSelectRequest(UCTextSelectView view, int index) {
    }

    @Override
    public final void onCloseRequested() {
    }

    @Override
    public final void onReload() {
    }

    public final void onRefresh() {
    }

    public final void onConfirm() {
    }

    public final void onClear() {
    }

    @Override
    public final void handleRequest(Screen screen, ModelBase args) {
    }

    /**
     * Handles local results by action ordinal. Ordinals 82 and 79 end by clearing the locked state
     * that loadFund set, ordinal 81 only clears it, and any other ordinal returns early and leaves
     * the lock as it was.
     */
    @Override
    public final void onLocalData(Entity locMsg) {

        Resource msg = ((Resource) locMsg);
        // Actions are told apart by their enum ordinal
        int action = msg.actionType.ordinal();

        switch (action) {
            // Re-points the inner presenter at this fragment's current fund, forwards the message
            // to it, then posts UI refresh tag 0. Nothing happens for this ordinal when the
            // presenter does not exist.
            case 82:
                // Forward to inner presenter
                if (ticketPresenter != null) {

                    // Reads the field this.fund, so if loadFund has not registered a fund yet the
                    // presenter ends up with no order.
                    Session order = fund;

                    // The old order is unregistered before the new one is set, so the presenter
                    // never stays registered on two Sessions or twice on one.
                    if (ticketPresenter.order != null) {
                        ticketPresenter.order.unregisterAll(ticketPresenter);
                        ticketPresenter.order = null;
                    }
                    if (order != null) {

                        ticketPresenter.order = order;
                        // The row keys are rebuilt under the list's own lock and then registered
                        // as a whole. For example, a presenter that had [Symbol] ends with
                        // [Currency, LongName, Symbol].
                        synchronized (ticketPresenter.rowTypes) {
                            if (ticketPresenter.rowTypes.size() > 0) {
                                ticketPresenter.rowTypes.clear();
                            }
                            ticketPresenter.rowTypes.add(AppSettingKey.Currency);
                            ticketPresenter.rowTypes.add(AppSettingKey.LongName);
                            ticketPresenter.rowTypes.add(AppSettingKey.Symbol);
                        }
                        ticketPresenter.order.registerAll(ticketPresenter, ticketPresenter.rowTypes);
                    }
                    // Runs even when no order was attached, so the presenter's rows are redrawn in
                    // the empty state.
                    ticketPresenter.refreshRows();

                    ticketPresenter.onLocalData(locMsg);

                    MarketUtils.runOnUiThread(new FragmentRunnable(this, 0));
                }

                break;

            case 81:
                break;

            case 79:
                // A deleted record wipes the order input the same way resetLoadFlag does; refresh
                // tag 1 is posted either way.
                if (msg.deleted) {
                    UCFundTicketInputView input = views.viewInput;
                    if (input != null) {
                        input.amountInput = "";
                        input.qtyInput = "";
                        input.amountEditing = false;
                        input.qtyEditing = false;
                        input.refreshValueLabels();
                        input.updateSubmitEnabled();
                        input.updateRedeemAllImages();
                        input.updateSubmitEnabled();
                    }
                }

                MarketUtils.runOnUiThread(new FragmentRunnable(this, 1));

                break;

            default:
                return;
        }
        setLockedState(false);
    }

    @Override
    public final void notifyEnabled(Boolean enable) {
    }

    @Override
    public final void notifyVisible(Boolean visible) {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }


    // ── ContextInfo data binding ──────────────────────────────────────────────

    public final void updateField(AppSettingKey key, Session fund) {
        // Ignores the None key and a null fund. Only ordinals 195, 751 and 894 change anything:
        // 195 and 751 set the exchange label from timezone and the name label in the current
        // language (English as fallback), and post UI update 15. Ordinal 894 sets the symbol label
        // from calendarCode.
        if (key != AppSettingKey.None && fund != null) {
            // Keys are told apart by their enum ordinal
            int ordinal = key.ordinal();
            if (ordinal != 195 && ordinal != 751) {
                if (ordinal == 894) {
                    setTextAsync(views.lblSymbolTop, fund.calendarCode);
                }
            } else {
                setTextAsync(views.lblExchgTop, fund.timezone);
                setTextAsync(views.lblNameTop, fund.name.getText(
                        settings.language, Language.English));
                MarketUtils.runOnUiThread(new UiUpdateRunnable(this, fund, 15));
            }
        }
    }

    /**
     * Base handling runs first, then changes from a fund Session are routed to the matching top
     * label; changes from other registries only reach the superclass.
     */
    @Override
    public final void onChange(ListenerRegistry link, AppSettingKey key) {
        super.onChange(link, key);
        if (link instanceof Session) {
            updateField(key, (Session) link);
        }
    }

    /**
     * Runs after layout: it asks the composite to relayout its groups, sizes the detail group,
     * caps the top name width and tells the input view that layout changed.
     */
    @Override
    public final void onPageReady() {
        View composite = views.compCtrl;
        if (composite != null) {
            ((CompositeCtrl) composite).relayoutGroups();
        }

        // Height of the fund detail group
        View detail = views.viewDetail;
        if (detail != null) {
            // Detail height is seven scaled 35-unit rows plus 165 dp. For example, if a row scales
            // to 70 px and 165 dp is 330 px, the height is 7*70+330 = 820 px.
            int button1H = MarketUtils.settings.dpToPx(165);
            int field1H = MarketUtils.scaledInt(35);
            int height = field1H * 7 + button1H;
            if (composite != null) {
                ((CompositeCtrl) composite).setViewHeight(height, (UCFundDetailView) detail);
            }
        }

        // Limit the width of the top long name
        View viewTop = views.viewTop;
        // The width comes from the last measure pass. A zero width (not yet measured or no top
        // view) skips the cap.
        int fullW = viewTop != null ? viewTop.getMeasuredWidth() : 0;
        if (fullW > 0 && views.lblNameTop != null) {
            // Leaves 200 dp for the other top items. For example, a 1080 px bar with 200 dp = 400
            // px gives the name at most 680 px.
            int maxW = fullW - MarketUtils.settings.dpToPx(200);
            views.lblNameTop.setMaxWidth(maxW);
        }

        View input = views.viewInput;
        if (input != null) {
            ((UCFundTicketInputView) input).onLayoutChanged();
        }
    }

    /**
     * Re-applies theme font sizes to the top labels, the detail header and each input caption and
     * value. The num pad gets the raw scale instead of a size.
     */
    @Override
    public final void onScaleChanged(float scale) {
        float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        ColorUtil.setTextSizeCompat(views.lblExchgTop, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
        ColorUtil.setTextSizeCompat(views.lblNameTop, mediumSize, true);
        ColorUtil.setTextSizeCompat(views.lblSymbolTop, mediumSize, true);
        ColorUtil.setTextSizeCompat(views.lblSubscribe, largeSize, true);
        ColorUtil.setTextSizeCompat(views.lblRedeem, largeSize, true);

        UCFundDetailView detail = views.viewDetail;
        if (detail != null) {
            ButtonHolder detailRefs = detail.viewHolder;
            ColorUtil.setTextSizeCompat((TextView) detailRefs.nameLabel, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
            ColorUtil.setTextSizeCompat((TextView) detailRefs.symbolLabel, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
        }

        UCFundTicketInputView input = views.viewInput;
        if (input != null) {
            float valueSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
            float noteSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
            ButtonHolder inputRefs = input.viewHolder;
            ColorUtil.setTextSizeCompat((TextView) inputRefs.amountCaption, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.amountValue, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.qtyCaption, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.qtyValue, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.currencyCaption, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.currencyValue, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.subMinLabel, noteSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.holdQtyLabel, noteSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.cashBalLabel, noteSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.redeemAllLabel, valueSize, true);
            ColorUtil.setTextSizeCompat((TextView) inputRefs.agreeLabel, valueSize, true);
            ColorUtil.setTextSizeCompat((Button) inputRefs.confirmButton, MarketUtils.getFontSize(DimenIds.fontsize_medium == 0 ? DimenIds.fontsize_large : DimenIds.fontsize_large), true);
            TCUCNumPadView numPad = (TCUCNumPadView) inputRefs.numPad;
            // The num pad sizes its own keys from the scale factor.
            if (numPad != null) {
                numPad.updateTextSize(scale);
            }
        }
        UCTextSelectView select = views.viewSelect;
        if (select != null) {
            select.updateButtonTextSize();
        }
    }

    @Override
    public final void onCreate(Bundle inState) {
        super.onCreate(inState);
    }

    /**
     * Re-applies language-dependent text: the title, the top name label, the layout refresh, the
     * title label list and the captions and product, holding and cash lines of the input view. The
     * num pad gets the new language directly.
     */
    @Override
    public final void onSettingsChanged(Language lang) {

        updateTitleLabel();

        AppSettingKey nameKey = AppSettingKey.LongName;
        // With no fund loaded, updateField returns without touching the labels.
        updateField(nameKey, fund);

        ScreenSettings settings = MarketUtils.settings;
        int margin = settings.dpToPx(30);
        int padding = settings.dpToPx(30);
        // Same layout refresh (tag 7, 30 dp margin and padding) that applyFundSelection posts.
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, margin, padding, 7));

        ArrayList<String> labels = new ArrayList<>();
        labels.add(MarketUtils.getStringRes(StringResIds.TT_FUND));
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, labels, 0, 13));

        // Update sub-component labels: detail view and order input view.
        UCFundDetailView detailView = views.viewDetail;
        if (detailView != null) {
            // The detail view re-reads its own fund, not this fragment's field, so the two can
            // differ until loadFund sets its data context.
            detailView.applyField(nameKey, detailView.fund);
        }
        UCFundTicketInputView inputView = views.viewInput;
        if (inputView != null) {
            ButtonHolder iRefs = inputView.viewHolder;
            if (iRefs.currencyCaption != null) ((TextView) iRefs.currencyCaption).setText(MarketUtils.getStringRes(StringResIds.LBL_CURRENCY));
            if (iRefs.amountCaption != null) ((TextView) iRefs.amountCaption).setText(MarketUtils.getStringRes(StringResIds.LBL_AMOUNT));
            if (iRefs.qtyCaption != null) ((TextView) iRefs.qtyCaption).setText(MarketUtils.getStringRes(StringResIds.LBL_FUND_QTY));
            if (iRefs.redeemAllLabel != null) ((TextView) iRefs.redeemAllLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_REDEEM_ALL));
            if (iRefs.agreeLabel != null) ((TextView) iRefs.agreeLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_READ_AND_CONSENT));

            // Product, holding and cash lines are rebuilt from the data the input view already
            // holds; no new request is sent.
            inputView.updateProductLabels(AppSettingKey.SubscribeMinAmt, inputView.productData);
            inputView.updateProductLabels(AppSettingKey.HoldQty, inputView.productData);
            inputView.updateCashBalance(AppSettingKey.CashBalance, inputView.cashBalanceData);
            inputView.updateSubmitEnabled();
            inputView.updateModeSelector();

            TCUCNumPadView numPad = (TCUCNumPadView) iRefs.numPad;
            if (numPad != null) numPad.applyMarketLabels(lang);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View root = inflater.inflate(LayoutIds.mx_fund_ticket_view_ctrl, container, false);
        // The root is kept in titleBar.c; onViewCreated later removes child views from it, and
        // onMainEvent sets its background.
        titleBar.c = (ViewGroup) root;

        // Each child view is looked up once here and cached in views. Later code only null-checks
        // these fields, so a layout without some id just skips that feature.
        CompositeCtrl ctrl = (CompositeCtrl) root.findViewById(ViewIds.compCtrl);
        views.compCtrl = ctrl;
        views.viewTop = root.findViewById(ViewIds.viewTop);
        views.viewSelect = (UCTextSelectView) root.findViewById(ViewIds.viewSelect);
        views.viewPanel = root.findViewById(ViewIds.viewPanel);
        views.viewMenu = (RelativeLayout) root.findViewById(ViewIds.viewMenu);

        views.viewDetail = (UCFundDetailView) root.findViewById(ViewIds.viewDetail);
        views.viewInput = (UCFundTicketInputView) root.findViewById(ViewIds.viewInput);
        views.lblNameTop = (TextView) root.findViewById(ViewIds.lblNameTop);
        views.lblSymbolTop = (TextView) root.findViewById(ViewIds.lblSymbolTop);
        views.lblExchgTop = (TextView) root.findViewById(ViewIds.lblExchgTop);

        views.lblSubscribe = (TextView) root.findViewById(ViewIds.lblSubscribe);
        views.lblRedeem = (TextView) root.findViewById(ViewIds.lblRedeem);
        views.btnSubscribe = (RelativeLayout) root.findViewById(ViewIds.btnSubscribe);
        views.btnRedeem = (RelativeLayout) root.findViewById(ViewIds.btnRedeem);
        views.btnBack = (ImageButton) root.findViewById(ViewIds.btnBack);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Move views out of the root into CompositeCtrl groups
        UCFundTicketInputView input = views.viewInput;
        // Removal must come before addGroup below, because a view that still has a parent cannot
        // be added to another group.
        if (input != null) {
            ((ViewGroup) titleBar.c).removeView(input);
        }
        UCFundDetailView detail = views.viewDetail;
        if (detail != null) {
            ((ViewGroup) titleBar.c).removeView(detail);
        }
        View menu = views.viewMenu;
        if (menu != null) {
            ((ViewGroup) titleBar.c).removeView(menu);
        }

        // Wire click listeners for action buttons
        View sub = views.btnSubscribe;
        if (sub != null) {
            // One listener class serves all three buttons, told apart by the tag: 0 subscribe, 1
            // redeem, 2 back.
            sub.setOnClickListener(new FundClickListener(this, 0));
        }
        View red = views.btnRedeem;
        if (red != null) {
            red.setOnClickListener(new FundClickListener(this, 1));
        }
        View back = views.btnBack;
        if (back != null) {
            back.setOnClickListener(new FundClickListener(this, 2));
        }

        CompositeCtrl comp = (CompositeCtrl) views.compCtrl;
        // One fixed group at the top, the last group stretched to fill, and scroll events reported
        // back to this fragment.
        if (comp != null) {
            comp.setFragmentManager(getChildFragmentManager());
            comp.fixedCount = 1;
            comp.stretchLast = true;
            comp.scrollListener = this;
        }
        // Groups are added in this order: detail, menu, input. This sets their order in the
        // composite and makes the detail view the single fixed group.
        if (detail != null) {
            detail.navigator = this;
            comp.addGroup(detail);
        }
        if (menu != null) {
            comp.addGroup((ViewGroup) menu);
        }
        if (input != null) {
            input.inputListener = this;
            comp.addGroup(input);
        }

        UCTextSelectView subsSelect = views.viewSelect;
        if (subsSelect != null) {
            subsSelect.mode = 4;
            subsSelect.listener = this;
        }

        // Instantiate inner presenter
        if (ticketPresenter == null) {
            // Created once per view lifetime, because onDestroyView sets it back to null.
            ticketPresenter = new FundConfirmFragment();
            ticketPresenter.pageHost = this;
            ticketPresenter.ticketView = this;
        }

        // Round corners for the action buttons
        float radius = MarketUtils.settings.dpToPx(10);
        DateUtils.setCornerRadius(views.btnSubscribe, radius);
        DateUtils.setCornerRadius(views.btnRedeem, radius);

        // Called after all groups are added so the composite's fragments match the final group
        // list.
        if (comp != null) {
            comp.syncFragments();
        }

    }

    /**
     * Stores the selection mode and pushes it into the input view. When true, the input is put in
     * amount-only mode, field visibility is updated on the UI thread and the submit state is
     * rechecked; the page layout refresh is posted either way.
     */
    public final void applyFundSelection(boolean isFundSelected) {
        this.isFundSelected = isFundSelected;

        UCFundTicketInputView input = views.viewInput;
        if (input != null) {
            input.amountOnly = isFundSelected;
            MarketUtils.runOnUiThread(new FieldVisibilityTask(input, 1));
            input.updateSubmitEnabled();
        }

        ScreenSettings settings = MarketUtils.settings;
        int margin = settings.dpToPx(30);
        int padding = settings.dpToPx(30);
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, margin, padding, 7));
    }


    /**
     * Re-applies theme colours after the base class. The top name uses the value colour and the
     * symbol uses the secondary colour. The detail view, input captions and values, borders, edit
     * fills and num pad are recoloured, then the select view relays itself out.
     */
    @Override
    public final void onMainEvent(CardColor arg) {
        super.onMainEvent(arg);

        // Main content root background
        View root = (ViewGroup) titleBar.c;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        // Top bar background
        if (views.viewTop != null) {
            views.viewTop.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }
        // Panel background
        if (views.viewPanel != null) {
            views.viewPanel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
        }
        // Back button images
        DateUtils.setButtonImages(
                views.btnBack,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));

        // Action button backgrounds
        int btnBgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        RelativeLayout subscribe = views.btnSubscribe;
        if (subscribe != null) {
            // Both action buttons share the default pressed-state colour; DateUtils.setFillColor
            // gets the value 2 here but 1 for the input edit buttons below.
            DateUtils.setFillColor(subscribe, btnBgColor, 2);
        }
        RelativeLayout redeem = views.btnRedeem;
        if (redeem != null) {
            DateUtils.setFillColor(redeem, btnBgColor, 2);
        }

        // Top label text colors
        int valueColorKey = ResourceIds.FGCOLOR_TEXT_VAL;
        // Value and secondary colours are looked up once and reused for the top labels, the detail
        // subtitle and the input view.
        int valueColor = MarketUtils.getThemeColor(valueColorKey);
        int subColorKey = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
        int label2Color = MarketUtils.getThemeColor(subColorKey);

        if (views.lblNameTop != null) {
            views.lblNameTop.setTextColor(valueColor);
        }

        if (views.lblSymbolTop != null) {
            views.lblSymbolTop.setTextColor(label2Color);
        }

        // Detail view
        UCFundDetailView detail = views.viewDetail;
        if (detail != null) {
            detail.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            ButtonHolder detailRefs = detail.viewHolder;
            TextView title = (TextView) detailRefs.nameLabel;
            if (title != null) {
                title.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_FUND_TITLE));
            }
            TextView subtitle = (TextView) detailRefs.symbolLabel;
            if (subtitle != null) {
                subtitle.setTextColor(MarketUtils.getThemeColor(subColorKey));
            }
            View separator = detailRefs.separator;
            if (separator != null) {
                separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
            }
        }

        // Order input view
        UCFundTicketInputView input = views.viewInput;
        if (input != null) {
            int subColor = MarketUtils.getThemeColor(subColorKey);
            int valColor = MarketUtils.getThemeColor(valueColorKey);
            int borderWidth = MarketUtils.settings.dpToPx(2);
            int panelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
            ButtonHolder inputRefs = input.viewHolder;
            RelativeLayout panel = (RelativeLayout) inputRefs.currencyInput;
            if (panel != null) {
                DateUtils.setBorder(panel, borderWidth, panelColor);
            }
            int editColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_EDIT_DEF);
            DateUtils.setFillColor(inputRefs.amountButton, editColor, 1);
            DateUtils.setFillColor(inputRefs.qtyButton, editColor, 1);
            TextView amountLabel = (TextView) inputRefs.amountCaption;
            if (amountLabel != null) {
                amountLabel.setTextColor(valColor);
            }
            TextView amountValue = (TextView) inputRefs.amountValue;
            if (amountValue != null) {
                amountValue.setTextColor(valColor);
            }
            TextView qtyLabel = (TextView) inputRefs.qtyCaption;
            if (qtyLabel != null) {
                qtyLabel.setTextColor(valColor);
            }
            TextView qtyValue = (TextView) inputRefs.qtyValue;
            if (qtyValue != null) {
                qtyValue.setTextColor(valColor);
            }
            TextView currencyLabel = (TextView) inputRefs.currencyCaption;
            if (currencyLabel != null) {
                currencyLabel.setTextColor(valColor);
            }
            TextView currencyValue = (TextView) inputRefs.currencyValue;
            if (currencyValue != null) {
                currencyValue.setTextColor(subColor);
            }
            TextView minAmount = (TextView) inputRefs.subMinLabel;
            if (minAmount != null) {
                minAmount.setTextColor(subColor);
            }
            TextView holdQty = (TextView) inputRefs.holdQtyLabel;
            if (holdQty != null) {
                holdQty.setTextColor(subColor);
            }
            TextView cashBalance = (TextView) inputRefs.cashBalLabel;
            if (cashBalance != null) {
                cashBalance.setTextColor(subColor);
            }
            TextView redeemAll = (TextView) inputRefs.redeemAllLabel;
            if (redeemAll != null) {
                redeemAll.setTextColor(valColor);
            }
            TextView consent = (TextView) inputRefs.agreeLabel;
            if (consent != null) {
                consent.setTextColor(valColor);
            }
            input.updateSubmitEnabled();
            TCUCNumPadView numPad = (TCUCNumPadView) inputRefs.numPad;
            if (numPad != null) {
                // The num pad takes the raw theme argument and is then told to redraw.
                numPad.applyTheme(arg);
                ((TCUCNumPadView) inputRefs.numPad).onUpdate();
            }
        }

        UCTextSelectView select = views.viewSelect;
        if (select != null) {
            select.refreshLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Every start reapplies the stored selection and reloads the fund. The client id has to be set
     * first, because loadFund reads pendingCode when it builds the request.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Must come before loadFund below; otherwise the field-map request and dispatch would use
        // a stale or null client code.
        pendingCode = session.currClientId;
        CompositeCtrl comp = (CompositeCtrl) views.compCtrl;
        if (comp != null) {
            // Reset without animation so a returning user sees the top of the ticket.
            comp.scrollToTop(false);
        }
        ArrayList<String> labels = new ArrayList<>();
        labels.add(MarketUtils.getStringRes(StringResIds.TT_FUND));
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, labels, 0, 13));
        applyFundSelection(isFundSelected);
        loadFund(fundCode);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void onDestroyView() {
        // Detach CompositeCtrl before super tears down the hierarchy
        CompositeCtrl detachComp = (CompositeCtrl) views.compCtrl;
        if (detachComp != null) {
            detachComp.removeAllFragments();
            detachComp.scrollListener = null;
            detachComp.unlockAll();
        }
        // Detach inner presenter
        if (ticketPresenter != null) {
            // The presenter is unregistered from its order before its back-references are cleared,
            // so the order's listener list no longer points at it.
            if (ticketPresenter.order != null) {
                ticketPresenter.order.unregisterAll(ticketPresenter);
                ticketPresenter.order = null;
            }
            ticketPresenter.pageHost = null;
            ticketPresenter.ticketView = null;
            ticketPresenter = null;
        }
        // Drops this fragment's registration on the fund, matching the registerAll in loadFund.
        if (fund != null) {
            fund.unregisterAll(this);
            fund = null;
        }
        // Runs last so the steps above still see live views.
        super.onDestroyView();
    }


    /**
     * Binds the fragment to the fund for the given code, then asks for its holding quantity. Only
     * one fund stays registered at a time. The screen is locked while a request is outstanding;
     * without a fund, a usable id or a message, it ends unlocked or untouched.
     */
    public final void loadFund(String qs) {
        fundCode = qs;
        // Looks the fund up, or adds it, in tradeData. The result may still be null, in which case
        // the fragment ends up with no fund.
        Session fund = tradeData.getOrAddFundAvail(qs, true);
        ListenerRegistry current = this.fund;
        Object msg = null;

        // The old fund is unregistered even when the lookup returned null, so a failed lookup
        // leaves the screen unbound.
        if (current != null) {
            current.unregisterAll(this);
            this.fund = null;
        }
        if (fund != null) {

            this.fund = fund;

            // Cleared and refilled under the list's lock before registerAll, so the fund gets
            // exactly these three keys.
            synchronized (requestFields) {
                if (requestFields.size() > 0) {
                    requestFields.clear();
                }
                requestFields.add(AppSettingKey.Currency);
                requestFields.add(AppSettingKey.LongName);
                requestFields.add(AppSettingKey.FundCode);
            }
            this.fund.registerAll(this, requestFields);
        }

        UCFundDetailView detail = views.viewDetail;
        if (detail != null) {
            // Both child views get the same Session, or null when none was found.
            detail.setDataContext(this.fund);
        }
        UCFundTicketInputView input = views.viewInput;
        if (input != null) {
            input.setDataContext(this.fund);
        }

        animateEnabled = false;
        Session shown = this.fund;
        // An empty Session stands in when no fund is bound, so updateField still runs and writes
        // its empty values to the top labels.
        if (shown == null) {
            shown = new Session(null);
        }
        // Runs for each requested key, but updateField changes labels only for ordinals 195, 751
        // and 894.
        for (AppSettingKey locType : requestFields) {
            updateField(locType, shown);
        }
        MarketUtils.runOnUiThread(new FragmentRunnable(this, 2));

        if (fund != null) {
            // Locked before dispatch; onLocalData clears the lock for action ordinals 81, 79 and
            // 82, and the unlock below handles the paths that send nothing.
            setLockedState(true);
            String fId = fund.sessionId;
            if (!StringUtils.isEmpty(fId)) {
                String clId = pendingCode;
                String cr = RequestFactory.regionCode(settings.screenType);
                // The JSON request carries only the fund id. The field-map message also carries
                // the client code and region, so pendingCode must already be set (onStart does this)
                // before loadFund runs.
                if (RequestFactory.session.strictMode) {
                    if (!StringUtils.isEmpty(fId)) {
                        JSONObject body = new JSONObject();
                        DateUtils.putString(body, "FUND_ID", fId);
                        JsonRequest request = new JsonRequest("FUND_HOLD_QTY_QUERY_REQUEST");
                        msg = request;
                        request.body = body;
                    }
                } else if (!StringUtils.isEmpty(fId)) {
                    FieldMap fields = new FieldMap();
                    fields.putString(TradeFieldTag.FUND_ID, fId);
                    fields.putString(TradeFieldTag.CLIENT_ID, clId);
                    fields.putString(TradeFieldTag.COUNTRY, cr);
                    MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                    group.addRecord(fields, false);
                    TradeMessage message = new TradeMessage(ActionType.FundHoldQty);
                    msg = message;
                    message.addGroup(group);
                }
                if (msg != null) {
                    // Returns with the screen still locked, so only a later onLocalData or
                    // setLockedState call clears it.
                    dispatchCommand(msg, new BaseItem(pendingCode));
                    return;
                }
            }
            // Reached when the fund has an empty session id or no message was built, so the lock
            // set above is released right away.
            setLockedState(false);
        }
    }

    /**
     * Sends an order message tagged with the current client code. The item subtitle is "B" for a
     * buy and "S" otherwise. A null message sends nothing and returns false; any other message
     * returns true once dispatched, whatever the outcome of the send.
     */
    public final boolean submitTrade(Object msg, boolean isBuy) {

        if (msg == null) {
            return false;
        }

        BaseItem item = new BaseItem(pendingCode);
        item.subtitle = isBuy ? "B" : "S";

        dispatchCommand(msg, item);
        return true;
    }

}
