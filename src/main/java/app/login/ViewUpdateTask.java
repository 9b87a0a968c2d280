/*
 * Runs one small UI update against a target object; the kind number chooses both the cast applied
 * to target and the action. Most kinds set an enabled or animation flag, reload a UITableView if
 * one is bound, or toggle visibility. Others show a biometric prompt, refill the login fields, set
 * a slider or hand work on to another task. A target of the wrong type for its kind throws
 * ClassCastException, and any kind outside 0 to 28, 29 included, is handled as a fund-availability
 * reload.
 */
package app.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricResultCallback;

import app.account.ui.ForgotPasswordFragment;
import app.base.BasePageFragment;
import app.calendar.ViewUpdater;
import app.chart3.ChartFragment;
import app.detail.CompactRowHolder;
import app.detail.QuoteRefreshTask;
import app.enums.ScreenMode;
import app.equity.EquityAhFragment;
import app.equity.hk.QuoteRow;
import app.equity.us.QuoteRowHolder;
import app.forms.TradeViews;
import app.fund.ui.FundConfirmFragment;
import app.fund.ui.FundFragment;
import app.fund.ui.FloatingPanel;
import app.fund.ui.FundRowHolder;
import app.fund.ui.OrderDetailFragment;
import app.fund.ui.OrderDetailRow;
import app.futures.hkex.FuturesHkexFragment;
import app.futures.hkex.QuoteViewHolder;
import app.priralor.PriraLorDetailFragment;
import app.priralor.PriraLorRowHolder;
import app.index2.IndexRowHolder;
import app.news.ui.NewsContentFragment;
import app.news.ui.NewsItemViewHolder;
import app.news.web.NewsWebFragment;
import app.quote4.QuoteTLogFragment;
import app.galratix.GalraTixFragment;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.settings.FontSizeSettingFragment;
import app.settings.LanguageSettingFragment;
import app.settings.OrderTypeSettingFragment;
import app.settings.ThemeSettingFragment;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteIndexBasicView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.google.android.material.slider.Slider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runnable that performs one of several small view updates, selected by kind.
 */
public final class ViewUpdateTask implements Runnable {

    public final int kind;
    /**
     * Must be an instance of the class that its kind casts to; nothing checks this before the
     * cast.
     */
    public final Object target;

    // Kinds
    public static final int ENABLE_UC_QUOTE_INDEX_BASIC_VIEW = 0;
    public static final int SHOW_BIOMETRIC_PROMPT = 1;
    public static final int UPDATE_NEWS_WEB_LAYOUT = 2;
    public static final int ENABLE_CHART = 3;
    public static final int ENABLE_SCROLL = 4;
    public static final int ENABLE_QUOTE_ROW = 5;
    public static final int ENABLE_QUOTE_ROW_HOLDER = 6;
    public static final int ENABLE_QUOTE_VIEW_HOLDER = 7;
    public static final int RELOAD_CONTRACT_TABLE = 8;
    public static final int ENABLE_GREY_MKT_ROW = 9;
    public static final int ENABLE_GREY_MKT_DETAIL = 10;
    public static final int ENABLE_INDEX_ROW = 11;
    public static final int UPDATE_NEWS_CONTENT = 12;
    public static final int ENABLE_NEWS_ITEM_VIEW = 13;
    public static final int UPDATE_LOG_CHART_TABLE = 14;
    public static final int ENABLE_COMPACT_ROW = 15;
    public static final int CLEAR_QUOTE_REFRESH_FLAG = 16;
    public static final int SET_DEFAULT_LOGIN_TEXT = 17;
    public static final int ENABLE_QUOTE_METER = 18;
    public static final int UPDATE_FONT_SIZE_SLIDER = 19;
    public static final int RELOAD_LANGUAGE_TABLE = 20;
    public static final int RELOAD_ORDER_TYPE_TABLE = 21;
    public static final int RELOAD_THEME_TABLE = 22;
    public static final int LOAD_PDF_HEADER = 23;
    public static final int RELOAD_FUND_CONFIRM = 24;
    public static final int UPDATE_TEXT_COLOR = 25;
    public static final int RELOAD_ORDER_DETAIL = 26;
    public static final int REFRESH_FUND_OB_VIEW = 27;
    public static final int ENABLE_FUND_ROW_HOLDER = 28;
    public static final int RELOAD_UC_FUND_AVAIL_VIEW = 29;

    /**
     * kind is not checked here; an unknown value falls into the default branch.
     */
    public ViewUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
        case ENABLE_UC_QUOTE_INDEX_BASIC_VIEW: {
            UCQuoteIndexBasicView uc = (UCQuoteIndexBasicView) target;
            // The enable kinds only set a field to true and never clear it, so running one again
            // changes nothing, and no view is touched.
            uc.animationEnabled = true;
            break;
        }
        case SHOW_BIOMETRIC_PROMPT: {
            SplashBaseActivity activity = (SplashBaseActivity) target;
            boolean unused = SplashBaseActivity.infoMode;

            String biometricTitle = MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC);

            // The prompt is shown only when the activity's app info is marked upgraded; otherwise
            // this kind does nothing.
            if (activity.appInfo.upgraded) {
                // The prompt is built once and kept on the activity, so later runs reuse it and
                // its single-thread executor, and BiometricPrompt delivers the callback's results
                // on that executor.
                if (activity.biometricPrompt == null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    activity.biometricPrompt = new androidx.biometric.BiometricPrompt(activity, executor,
                            new BiometricResultCallback(1, activity));
                }
                // PromptInfo.Builder.build throws IllegalArgumentException for an empty title or
                // empty negative-button text, so both string resources must resolve to non-empty
                // text.
                String displayTitle = (biometricTitle != null) ? biometricTitle
                        : "";
                androidx.biometric.BiometricPrompt.PromptInfo.Builder promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder();
                promptInfo.setTitle(displayTitle);
                promptInfo.setSubtitle("");
                promptInfo.setNegativeButtonText(MarketUtils
                        .getStringRes(StringResIds.BTN_CANCEL));

                androidx.biometric.BiometricPrompt.PromptInfo promptPayload = promptInfo.build();
                androidx.biometric.BiometricPrompt biometricPrompt = activity.biometricPrompt;
                if (biometricPrompt != null) {
                    biometricPrompt.authenticate(promptPayload);
                }
            }
            break;
        }
        case UPDATE_NEWS_WEB_LAYOUT: {
            NewsWebFragment fragment = (NewsWebFragment) target;
            View buttonsView = fragment.views.container;
            if (buttonsView != null) {
                // The buttons hide only in popup mode, and even there the Chat subtype keeps them:
                // popup with Chat shows them, popup with any other subtype hides them, and outside
                // popup mode they always show.
                boolean visible = !BasePageFragment.popupMode
                        || fragment.subType == ScreenMode.Chat;
                buttonsView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            break;
        }
        case ENABLE_CHART: {
            ChartFragment chart = (ChartFragment) target;
            int unused = ChartFragment.STATE_IDLE;
            // Sets the same animation flag as the grey-market detail and quote-meter kinds.
            chart.animateEnabled = true;
            break;
        }
        case ENABLE_SCROLL: {
            EquityAhFragment ahFragment = (EquityAhFragment) target;
            // A fragment without a bound control is skipped without error.
            CompositeCtrl compositeCtrl = ahFragment.views.ctrl;
            if (compositeCtrl != null) {
                compositeCtrl.scrollToTop(true);
            }
            break;
        }
        case ENABLE_QUOTE_ROW: {
            QuoteRow row = (QuoteRow) target;
            int unused = QuoteRow.DEFAULT_KIND;
            row.enabled = true;
            break;
        }
        case ENABLE_QUOTE_ROW_HOLDER: {
            QuoteRowHolder holder = (QuoteRowHolder) target;
            int unused = QuoteRowHolder.BASE_INDEX;
            holder.enabled = true;
            break;
        }
        case ENABLE_QUOTE_VIEW_HOLDER: {
            QuoteViewHolder holder = (QuoteViewHolder) target;
            int unused = QuoteViewHolder.DEFAULT_POSITION;
            holder.enabled = true;
            break;
        }
        case RELOAD_CONTRACT_TABLE: {
            FuturesHkexFragment fragment = (FuturesHkexFragment) target;
            // The contract table is kept in a general slot and cast; anything other than a
            // UITableView there throws ClassCastException.
            UITableView tbl = (UITableView) fragment.viewRefs.j;
            if (tbl != null) {
                tbl.reloadData();
            }
            break;
        }
        case ENABLE_GREY_MKT_ROW: {
            PriraLorRowHolder holder = (PriraLorRowHolder) target;
            int unused = PriraLorRowHolder.NO_ACTION;
            holder.enabled = true;
            break;
        }
        case ENABLE_GREY_MKT_DETAIL: {
            PriraLorDetailFragment fragment = (PriraLorDetailFragment) target;
            int unused = PriraLorDetailFragment.DEFAULT_FLAG;
            fragment.animateEnabled = true;
            break;
        }
        case ENABLE_INDEX_ROW: {
            IndexRowHolder holder = (IndexRowHolder) target;
            int unused = IndexRowHolder.DEFAULT_INT;
            holder.enabled = true;
            break;
        }
        case UPDATE_NEWS_CONTENT: {
            NewsContentFragment fragment = (NewsContentFragment) target;
            int unused = NewsContentFragment.ACTION_BACK;
            // Hands off to the fragment's onShown hook rather than changing views here.
            fragment.onShown();
            break;
        }
        case ENABLE_NEWS_ITEM_VIEW: {
            NewsItemViewHolder holder = (NewsItemViewHolder) target;
            int unused = NewsItemViewHolder.ZERO_INDEX;
            holder.enabled = true;
            break;
        }
        case UPDATE_LOG_CHART_TABLE: {
            QuoteTLogFragment logFragment = (QuoteTLogFragment) target;
            UCChartTLogView logView = (UCChartTLogView) logFragment.views.tlogView;
            if (logView != null) {
                // The log view's update is posted to the UI thread as a separate ViewUpdater task,
                // not run inline here.
                MarketUtils.runOnUiThread(new ViewUpdater(7, logView));
            }
            break;
        }
        case ENABLE_COMPACT_ROW: {
            CompactRowHolder holder = (CompactRowHolder) target;
            // Both labels share one visibility: GONE when the holder has a value, so they give up
            // their space, and VISIBLE otherwise.
            int targetVis = holder.hasValue ? View.GONE : View.VISIBLE;
            androidx.fragment.app.FiveViewSlots bind = holder.views;
            TextView labelV = (TextView) bind.h;
            if (labelV != null)
                labelV.setVisibility(targetVis);
            TextView labelV2 = (TextView) bind.i;
            if (labelV2 != null)
                labelV2.setVisibility(targetVis);
            break;
        }
        case CLEAR_QUOTE_REFRESH_FLAG: {
            QuoteRefreshTask refreshTask = (QuoteRefreshTask) target;
            // Only the owner's loaded flag is cleared; nothing is reloaded here.
            refreshTask.owner.isLoaded = false;
            break;
        }
        case SET_DEFAULT_LOGIN_TEXT: {
            ForgotPasswordFragment fragment = (ForgotPasswordFragment) target;
            TradeViews tv = fragment.views;
            EditText tvTop = (EditText) tv.footer;
            if (tvTop != null) {
                String txt = fragment.loginId;
                // Null values are written as empty text, and each box is filled on its own, so a
                // missing view does not stop the others.
                tvTop.setText((txt != null) ? txt : "");
            }
            EditText tvLeft = (EditText) tv.footerLeft;
            if (tvLeft != null) {
                String txt = fragment.email;
                tvLeft.setText((txt != null) ? txt : "");
            }
            EditText tvRight = (EditText) tv.footerRight;
            if (tvRight != null) {
                String txt = fragment.hkid;
                tvRight.setText((txt != null) ? txt : "");
            }
            break;
        }
        case ENABLE_QUOTE_METER: {
            GalraTixFragment fragment = (GalraTixFragment) target;
            int unused = GalraTixFragment.DEFAULT_MODE;
            fragment.animateEnabled = true;
            break;
        }
        case UPDATE_FONT_SIZE_SLIDER: {
            FontSizeSettingFragment fragment = (FontSizeSettingFragment) target;
            Slider slider = (Slider) fragment.views.slider;
            if (slider != null) {
                // The stored scale is shown on a slider at ten times its value: fontScale 1.2
                // gives 12.0.
                slider.setValue(fragment.settings.fontScale * 10.0F);
            }
            break;
        }
        case RELOAD_LANGUAGE_TABLE: {
            LanguageSettingFragment fragment = (LanguageSettingFragment) target;
            // Each settings kind reloads its table only when the table is bound, so running before
            // the view exists changes nothing.
            UITableView tblLang = fragment.views.table;
            if (tblLang != null) {
                tblLang.reloadData();
            }
            break;
        }
        case RELOAD_ORDER_TYPE_TABLE: {
            OrderTypeSettingFragment fragment = (OrderTypeSettingFragment) target;
            // Order-type and theme settings read their table from titleViews, while language
            // settings use views.
            UITableView tblOrder = fragment.titleViews.table;
            if (tblOrder != null) {
                tblOrder.reloadData();
            }
            break;
        }
        case RELOAD_THEME_TABLE: {
            ThemeSettingFragment fragment = (ThemeSettingFragment) target;
            UITableView tblTheme = fragment.titleViews.table;
            if (tblTheme != null) {
                tblTheme.reloadData();
            }
            break;
        }
        case LOAD_PDF_HEADER: {
            // Posted by the fund cancel-order page when its cancel task succeeds: the order
            // header is bound again, so the new status shows.
            FloatingPanel infoFragment = (FloatingPanel) target;
            View view = infoFragment.binding.panelView;
            // Loads the order again by the order id stored on the panel.
            infoFragment.loadOrder(infoFragment.orderId);
            break;
        }
        case RELOAD_FUND_CONFIRM: {
            FundConfirmFragment fragment = (FundConfirmFragment) target;
            UITableView tblPortList = (UITableView) fragment.views.viewTable;
            if (tblPortList != null) {
                tblPortList.reloadData();
            }
            break;
        }
        case UPDATE_TEXT_COLOR: {
            OrderDetailRow holder = (OrderDetailRow) target;
            TextView tv = holder.views.value;
            if (tv != null) {
                // Sets the value text back to the theme's value colour.
                tv.setTextColor(
                        MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
            }
            break;
        }
        case RELOAD_ORDER_DETAIL: {
            OrderDetailFragment fragment = (OrderDetailFragment) target;
            // A null header table means nothing is bound yet, and the reload is skipped.
            UITableView tblDetail = (UITableView) fragment.headerViews.detailTable;
            if (tblDetail != null) {
                tblDetail.reloadData();
            }
            break;
        }
        case REFRESH_FUND_OB_VIEW: {
            FundFragment fragment = (FundFragment) target;
            ViewGroup activeView = fragment.activeDetailView;
            UCFundOrderBookView obView = null;
            if (activeView != null) {
                // obView is the fund's order-book view only when the active detail view is an
                // order-book view; otherwise showDetail receives null.
                if (activeView instanceof UCFundOrderBookView)
                    obView = (UCFundOrderBookView) fragment.viewHolder.viewOrderBook;
            }
            fragment.showDetail(obView);
            break;
        }
        case ENABLE_FUND_ROW_HOLDER: {
            FundRowHolder holder = (FundRowHolder) target;
            int unused = FundRowHolder.DEFAULT_VALUE;
            holder.enabled = true;
            break;
        }
        // Any kind not matched above, RELOAD_UC_FUND_AVAIL_VIEW included, lands here, and the
        // fund-availability table reloads only when it is bound.
        default: {
            UCFundAvailView view = (UCFundAvailView) target;
            UITableView tbl = view.binding.table;
            if (tbl != null) {
                tbl.reloadData();
            }
            break;
        }
        }
    }
}
