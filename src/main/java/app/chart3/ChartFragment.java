/*
 * Shows a security's chart with its code, name and exchange in a title area, a period selector, an
 * indicator settings view and a mini quote view, all looked up from the inflated layout into the
 * shared views holder. Quote and chart-data updates arrive through onObjectChanged, which only
 * records them in pendingData and pendingChartData and posts a view update. syncChartData, called
 * from onResume, later applies them through setStockData and loadBars. setStockData moves listener
 * registration from the old quote to the new one, then rebuilds the period list and refreshes the
 * labels through updateField. In popup mode onPointSelected requests bar data itself and
 * onPageData accepts the matching reply into currentChartData; otherwise the period choice is
 * forwarded to the presenter.
 */
package app.chart3;

import app.base.BasePageFragment;
import app.quote4.QuoteFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.mini.ChartListener;
import app.chart.mini.ChartMiniTask;
import chart.settings.ChartHolder;

import app.res.ViewIds;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringResIds;

import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.model2.Security;

import app.model3.Quote2;

import app.data.Queue2;
import app.data.Entity;

import app.quote3.MarketConfig;


import app.ui.refresh.QuoteTopMiniTask;

import app.config.ScreenSettings;

import app.model4.ModelBase;

import app.enums.AppSettingKey;
import app.enums.ChartPeriod;
import app.enums.ChartSelectionState;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;

import app.common.ChartSettings;

import app.events.ChartEvent;

import app.flags.BitFlags;

import app.lang.Language;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.util.MarketUtils;
import app.util.ColorUtil;
import app.util.ValueFormatter;
import app.util.CellStyle;

import java.util.ArrayList;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartFragment extends BasePageFragment implements ChartListener {

    public static final int STATE_IDLE = 0;

    public final ChartHolder views = new ChartHolder();

    /**
     * Quote fields this page listens to; setStockData registers this list on each new stockData
     * and refreshQuote walks it, so every rebuild and read happens under a lock on the list
     * itself.
     */
    public final ArrayList<AppSettingKey> infoFields = new ArrayList<AppSettingKey>();
    /**
     * onPointSelected resets any non-zero value to 0 and then posts ChartEvent 14, which is the
     * only place the value is read.
     */
    public int refreshState = 0;
    /** No list position (what RecyclerView calls NO_POSITION). */
    public static final int NO_POSITION = -1;
    /**
     * Quote currently bound to the views and registered for infoFields; it changes only through
     * setStockData.
     */
    public Quote2 stockData = null;
    /**
     * Latest quote reported through onObjectChanged; onPause leaves it as is, so syncChartData in
     * onResume can rebind it after onPause cleared stockData.
     */
    public Quote2 pendingData = null;
    /**
     * Chart data reported through onObjectChanged that waits for syncChartData to load it; a newly
     * reported quote and onPause both clear it.
     */
    public Queue2 pendingChartData = null;
    /**
     * Bars the chart shows in popup mode; onPageData fills it only for the bound symbol, and
     * onPointSelected drops it when the period or symbol changes.
     */
    public Queue2 currentChartData = null;

    /**
     * Period last chosen in popup mode; refreshChart falls back to it when currentChartData is
     * null.
     */
    public ChartPeriod period = ChartPeriod.None;

    public final ChartSettings indicators = ChartSettings.getInstance();

    /**
     * Receives the period choice when not in popup mode; onPointSelected skips it when it is null.
     */
    public QuoteFragment presenter;

    /**
     * Indicator lists for the main and sub chart areas, which the constructor seeds with SMA and
     * Volume.
     */
    public final ArrayList<ChartSelectionState> mainIndicators = new ArrayList<ChartSelectionState>();
    public final ArrayList<ChartSelectionState> subIndicators = new ArrayList<ChartSelectionState>();


    public ChartFragment() {
        mainType = PageType.Chart;

        // infoFields must be filled before any quote is bound, because setStockData registers
        // exactly this list.
        this.initInfoFields();
        //SMA is on by default
        synchronized (mainIndicators) {
            if (mainIndicators.size() > 0) {
                mainIndicators.clear();
            }
            mainIndicators.add(ChartSelectionState.SMA);
        }
        synchronized (subIndicators) {
            if (subIndicators.size() > 0) {
                subIndicators.clear();
            }
            subIndicators.add(ChartSelectionState.Volume);
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // The static popupMode flag picks the layout here, and later also decides the title
        // colouring, the offered periods and how a period change is handled.
        if (BasePageFragment.popupMode) {
            v = inflater.inflate(LayoutIds.mx_chart_view_ctrl, container, false);
        }
        else {
            v = inflater.inflate(LayoutIds.tc_chart_view_ctrl, container, false);
        }
        // The inflated root is kept in titleBar.c; onPause removes the chart view from it and
        // onResume adds it back.
        titleBar.c = (ViewGroup) v;

        // Each findViewById result is null when the chosen layout lacks that id; most later uses
        // check for null first.
        views.titleTopImage = (ImageView)
                v.findViewById(ViewIds.imgTitleTop);
        views.titleView = (RelativeLayout)
                v.findViewById(ViewIds.viewTitle);

        views.nameLabel = (TextView)
                v.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView)
                v.findViewById(ViewIds.lbl_Symbol);
        views.exchangeLabel = (TextView)
                v.findViewById(ViewIds.lbl_Exchg);

        views.backButton = (CustImageButton)
                v.findViewById(ViewIds.btn_Back);
        views.zoomButton = (CustImageButton)
                v.findViewById(ViewIds.btn_ChartZoom);
        views.shareButton = (CustImageButton)
                v.findViewById(ViewIds.btn_Share);

        views.cursorButton = (Button)
                v.findViewById(ViewIds.btn_Cursor);
        views.autoButton = (Button)
                v.findViewById(ViewIds.btn_Auto);
        views.settingButton = (CustImageButton)
                v.findViewById(ViewIds.btn_ChartSetting);

        views.chartView = (UCChartMiniView)
                v.findViewById(ViewIds.viewChart);
        views.quoteView = (UCQuoteTopMiniView)
                v.findViewById(ViewIds.viewQuoteMini);

        views.settingView = (MxChartSettingView)
                v.findViewById(ViewIds.viewChartSetting);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each button gets its own ChartClickListener index, 0 to 5, which is how the listener
        // tells the back, auto, cursor, zoom, share and settings actions apart.
        if (views.backButton != null) {
            ((CustImageButton) views.backButton).setOnClickListener(new ChartClickListener(this, 0));
        }
        if (views.autoButton != null) {
            ((Button) views.autoButton).setOnClickListener(new ChartClickListener(this, 1));
        }
        if (views.cursorButton != null) {
            ((Button) views.cursorButton).setOnClickListener(new ChartClickListener(this, 2));
        }
        if (views.zoomButton != null) {
            ((CustImageButton) views.zoomButton).setOnClickListener(new ChartClickListener(this, 3));
        }
        if (views.shareButton != null) {
            ((CustImageButton) views.shareButton).setOnClickListener(new ChartClickListener(this, 4));
        }
        if (views.settingButton != null) {
            ((CustImageButton) views.settingButton).setOnClickListener(new ChartClickListener(this, 5));
        }

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).setSmaPeriods(
                    indicators.shortMaPeriod, indicators.midMaPeriod,
                    indicators.longMaPeriod, indicators.extraMaPeriod,
                    indicators.volumeLimit, true);

            // With no stockData yet, this offers only Day, Week and Month and selects no period.
            this.rebuildPeriods();

            UCChartMiniView chart = (UCChartMiniView) views.chartView;
            chart.ready = false;
            MarketUtils.runOnUiThread(new ChartMiniTask(chart, 3));

            ((UCChartMiniView) views.chartView).host = this;
        }

        if (views.settingView != null) {
            ((MxChartSettingView) views.settingView).listener = this;
        }

        if (views.quoteView != null) {
            UCQuoteTopMiniView quoteView = (UCQuoteTopMiniView) views.quoteView;
            quoteView.layoutMode = 1;
            MarketUtils.runOnUiThread(new QuoteTopMiniTask(
                    quoteView, 1));
        }

        // All three bar buttons get the same width: 100 dp converted to pixels for this screen.
        float smallSize = MarketUtils.settings.dpToPx(100);
        DateUtils.setWidth((Button) views.autoButton, smallSize);
        DateUtils.setWidth((CustImageButton) views.zoomButton, smallSize);
        DateUtils.setWidth((Button) views.cursorButton, smallSize);
    }

    @Override
    public final void onResume() {
        super.onResume();

        //put the chart control back under the title bar
        if (views.chartView != null && (views.chartView.getParent() == null) &&
                (views.titleView != null)) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            // Anchors the chart below the title view while it still fills the rest of the parent.
            layoutParams.addRule(RelativeLayout.BELOW, views.titleView.getId());
            ((UCChartMiniView) views.chartView).setLayoutParams(layoutParams);

            UCChartMiniView chart = (UCChartMiniView) views.chartView;
            chart.host = this;

            ViewGroup root = (ViewGroup) titleBar.c;
            if (root != null) {
                // After reattaching, the main and sub indicators stored in the shared
                // ChartSettings are applied to the chart again.
                root.addView(chart);

                this.updateIndicator(this.indicators.mainIndicator);
                this.updateIndicator(this.indicators.subIndicator);
            }
        }

        //update data
        this.refreshQuote();
        this.syncChartData();

        MarketUtils.runOnUiThread(new ChartEvent(14, this));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // onStart requests orientation 0 through appDelegate and onPause switches it back to 1.
        appDelegate.setScreenOrientation(0);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Removing the chart from the root is what lets onResume recognise the detached state by
        // its null parent.
        if ((views.chartView != null) && (titleBar.c != null)) {
            ((ViewGroup) titleBar.c).removeView((UCChartMiniView) views.chartView);
        }

        // Unbinding also unregisters this fragment from the quote; pendingData is left as is,
        // which lets syncChartData restore the quote on resume.
        this.setStockData(null);
        this.pendingChartData = null;

        appDelegate.setScreenOrientation(1);

        this.closePopupPage();
    }

    @Override
    public final void onStop() {
        super.onStop();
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
    public final void onDestroyView() {
        // Clears the settings view's listener before the views are destroyed, so it no longer
        // calls back into this fragment.
        if (views.settingView != null) {
            ((MxChartSettingView) views.settingView).listener = null;
        }

        super.onDestroyView();
    }

    public final void initInfoFields() {
        // The list is rebuilt in place under its own lock, because refreshQuote iterates it under
        // the same lock.
        synchronized (infoFields) {
            if (infoFields.size() > 0) {
                infoFields.clear();
            }

            //Add fields
            infoFields.add(AppSettingKey.Symbol);
            infoFields.add(AppSettingKey.LongName);

            infoFields.add(AppSettingKey.Open);
            infoFields.add(AppSettingKey.High);
            infoFields.add(AppSettingKey.Low);

            infoFields.add(AppSettingKey.Nominal);
        }
    }

    public final void setStockData(Quote2 data) {
        // The old quote is unregistered first so it stops notifying this fragment; a null argument
        // leaves the fragment unbound.
        if (stockData != null) {
            stockData.unregisterAll(this);
            stockData = null;
        }

        //new
        if (data != null) {
            stockData = data;

            this.initInfoFields();
            // Registration uses infoFields, the same keys that refreshQuote walks.
            stockData.registerAll(this, infoFields);
        }

        // Both views get the new quote, which may be null, before the period list is rebuilt for
        // its exchange.
        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).setDataContext(stockData);
        }

        if (views.quoteView != null) {
            ((UCQuoteTopMiniView) views.quoteView).setDataContext(stockData);
        }

        // rebuildPeriods calls onPointSelected for the default period when a quote is bound, so
        // this can reset the chart and, in popup mode, request bars.
        this.rebuildPeriods();
        this.refreshQuote();
    }

    public final void syncChartData() {
        // Rebinds only when the pending quote is a different reference; an unchanged quote keeps
        // its registration.
        if (pendingData != stockData) {
            setStockData(pendingData);
        }

        // Pending chart data goes straight to the chart with its own period and does not pass
        // through currentChartData.
        if ((pendingChartData != null) && (views.chartView != null)) {
            ((UCChartMiniView) views.chartView).loadBars(pendingChartData.period, pendingChartData.pending);
        }
    }

    @Override
    public final void onObjectChanged(Object publisher, boolean asyncUpdate) {
        // A new quote discards pending chart data that belonged to the previous quote; chart data
        // alone keeps the pending quote; chart-view events change nothing; anything else, null
        // included, clears both.
        if (publisher instanceof Quote2) {
            pendingData = (Quote2) publisher;
            pendingChartData = null;
        }
        else if (publisher instanceof Queue2) {
            pendingChartData = (Queue2) publisher;
        }
        else if (publisher instanceof UCChartMiniView) {
            //nothing to do
        }
        else {
            pendingData = null;
            pendingChartData = null;
        }

        // Only state is recorded here; the views are updated by the posted ViewUpdateTask, which
        // carries asyncUpdate and code 14.
        MarketUtils.runOnUiThread(new ViewUpdateTask(this,
                asyncUpdate, 14));
    }

    @Override
    public final void onPageData(Entity entity) {
        // Only entities whose priority flag ordinal is 16 are treated as chart data; a reply for
        // another symbol, or one arriving with no stock bound, is ignored.
        if (BitFlags.ordinal(entity.priority) == 16) {
            Queue2 chartData = (Queue2) entity;
            if ((stockData != null) && MarketUtils.isSameSymbol(chartData.description, stockData.code)) {
                currentChartData = chartData;
                refreshChart();
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry publisher, AppSettingKey reason) {
        super.onChange(publisher, reason);

        // Field changes are applied only for the quote that is currently bound; notices from a
        // replaced quote are dropped.
        if (publisher instanceof Quote2) {
            Quote2 s = (Quote2) publisher;
            if (s == stockData) {
                this.updateField(reason, s);
            }
        }
        else if ((publisher instanceof ScreenSettings) && (reason.ordinal() == 17)
                && (this.settings.orientation == 1)) {
            this.closePopupPage();
        }
    }

    @Override
    public final void onMainEvent(CardColor cc) {
        super.onMainEvent(cc);

        // Only popup mode colours the title with a flat theme colour; the other layout keeps its
        // own title background.
        if (BasePageFragment.popupMode) {
            if (views.titleView != null) {
                int bgColor = MarketUtils.getThemeColor(
                        ResourceIds.BGCOLOR_VIEW_TOP);

                views.titleView.setBackgroundColor(bgColor);
            }
        }

        // Fill colours go to state indexes 2 and 3 of each button, and the auto and cursor buttons
        // share one colour scheme.
        int topTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
        int textColorN = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE);
        int textColorH = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_H);
        int hBgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_D);

        DateUtils.setTextColors((Button) views.autoButton, topTextColor, topTextColor, textColorN);
        DateUtils.setFillColor((Button) views.autoButton, textColorH, 2);
        DateUtils.setFillColor((Button) views.autoButton, hBgColor, 3);

        DateUtils.setTextColors((Button) views.cursorButton, topTextColor, topTextColor, textColorN);
        DateUtils.setFillColor((Button) views.cursorButton, textColorH, 2);
        DateUtils.setFillColor((Button) views.cursorButton, hBgColor, 3);

        // The zoom button uses its normal image for both of the first two states.
        DateUtils.setButtonImages((CustImageButton) views.zoomButton,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CHART_ZOOM_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CHART_ZOOM_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CHART_ZOOM_D));
        DateUtils.setFillColor((CustImageButton) views.zoomButton, textColorH, 2);
        DateUtils.setFillColor((CustImageButton) views.zoomButton, hBgColor, 3);

        DateUtils.setButtonImages((CustImageButton) views.shareButton,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_D));

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).applyTheme(cc);
        }

        if (views.settingView != null) {
            MxChartSettingView settingView = (MxChartSettingView) views.settingView;
            settingView.setBackgroundColor(MarketUtils.getThemeColor(
                    ResourceIds.BGCOLOR_APPLICATION));

            // The settings view's holder fields are used here by role, not by name: zoomButton
            // takes the header separator image, shareButton the back-button state images, and
            // cursorButton, autoButton, settingButton and quoteView the separator colour.
            ChartHolder holder = settingView.holder;
            DateUtils.setFillColor((RelativeLayout) holder.backButton,
                    MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
            if (BasePageFragment.popupMode) {
                holder.titleView.setBackgroundColor(
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            }
            else {
                holder.titleView.setBackgroundResource(
                        MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }

            if (holder.titleTopImage != null) {
                holder.titleTopImage.setImageResource(
                        MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
            }
            ImageView sepImage = (ImageView) holder.zoomButton;
            if (sepImage != null) {
                sepImage.setImageResource(
                        MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
            }
            if (holder.nameLabel != null) {
                holder.nameLabel.setTextColor(topTextColor);
            }

            if (holder.shareButton != null) {
                ((ImageView) holder.shareButton).setImageDrawable(DateUtils.createStateListDrawable(holder.shareButton.getContext(),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D)));
            }

            int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
            View sep1 = holder.cursorButton;
            if (sep1 != null) {
                sep1.setBackgroundColor(sepColor);
            }
            View sep2 = holder.autoButton;
            if (sep2 != null) {
                sep2.setBackgroundColor(sepColor);
            }
            View sep3 = holder.settingButton;
            if (sep3 != null) {
                sep3.setBackgroundColor(sepColor);
            }
            View sep4 = holder.quoteView;
            if (sep4 != null) {
                sep4.setBackgroundColor(sepColor);
            }

            // After recolouring, the settings view redraws its indicator lists and selection, and
            // then the selector panel applies the same CardColor.
            settingView.refreshIndicators();
            settingView.refreshSelection();
            if (settingView.selector != null) {
                settingView.selector.applyColors(cc);
            }
        }

        if (views.quoteView != null) {
            ((UCQuoteTopMiniView) views.quoteView).applyColors(cc);
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        this.updateTitleLabel();

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).updatePeriodLabels();
        }

        if (views.settingView != null) {
            MxChartSettingView settingView = (MxChartSettingView) views.settingView;
            ChartHolder holder = settingView.holder;
            if (holder.nameLabel != null) {
                // The settings title gets its localized label, and the selector's refreshLanguage
                // then rebuilds its adapters.
                holder.nameLabel.setText(
                        MarketUtils.getStringRes(
                                StringResIds.LBL_CHART_SETTING));
            }

            settingView.refreshIndicators();
            settingView.refreshSelection();
            if (settingView.selector != null) {
                settingView.selector.refreshLanguage();
            }
        }
        if (views.quoteView != null) {
            ((UCQuoteTopMiniView) views.quoteView).onNameEvent(lang);
        }
    }

    @Override
    public final void onScaleChanged(float scale) {
        // The buttons and the setting view's symbol and exchange labels use the large font size,
        // and the setting title uses the extra-large one; the quote and chart views scale by the
        // factor instead.
        int fontSizeId = DimenIds.fontsize_large;
        float textSize = MarketUtils.getFontSize(fontSizeId);

        if (views.cursorButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.cursorButton, textSize, true);
        }
        if (views.autoButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.autoButton, textSize, true);
        }

        if (views.quoteView != null) {
            ((UCQuoteTopMiniView) views.quoteView).applyFontSizes(scale);
        }

        if (views.settingView != null) {
            MxChartSettingView settingView = (MxChartSettingView) views.settingView;
            float labelSize = MarketUtils.getFontSize(fontSizeId);
            ChartHolder holder = settingView.holder;
            if (holder.nameLabel != null) {
                ColorUtil.setTextSizeCompat(holder.nameLabel,
                        MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
            }
            if (holder.symbolLabel != null) {
                ColorUtil.setTextSizeCompat(holder.symbolLabel, labelSize, true);
            }
            if (holder.exchangeLabel != null) {
                ColorUtil.setTextSizeCompat(holder.exchangeLabel, labelSize, true);
            }
            if (settingView.selector != null) {
                settingView.selector.refreshAdapters();
            }
        }

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).updateFontSize(scale);
        }
    }

    /**
     * Hides the indicator settings view, which ChartClickListener's default action shows.
     */
    public final void closePanel() {
        if (views.settingView != null) {
            views.settingView.setVisibility(View.GONE);
        }
    }

    public final void refreshChart() {
        // With no chart data, the chart still gets the chosen period but null bars.
        ChartPeriod refreshPeriod
                = (currentChartData != null)
                ? currentChartData.period : this.period;

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).loadBars(refreshPeriod,
                    (currentChartData != null)
                            ? currentChartData.pending : null);
        }
    }

    public final void rebuildPeriods() {
        ChartPeriod defaultPeriod = ChartPeriod.None;
        ArrayList<ChartPeriod> periods = new ArrayList<ChartPeriod>();

        //Tick is only offered outside popup mode
        if (!BasePageFragment.popupMode) {
            if (stockData != null) {
                Exchange ex = MarketUtils.getExchange(stockData.code);

                // Tick needs an enabled data provider for the exchange, and a special account
                // loses it for SSE and SZSE; for example, a special account viewing an SSE code
                // gets only Day, Week and Month.
                boolean unsupported = MarketConfig.isSpecialAccount()
                        && ((ex == Exchange.SSE) || (ex == Exchange.SZSE));
                if (MarketConfig.isProviderEnabled(ex) && !unsupported) {
                    periods.add(ChartPeriod.Tick);
                }
            }
        }

        periods.add(ChartPeriod.Day);
        periods.add(ChartPeriod.Week);
        periods.add(ChartPeriod.Month);

        if (periods.size() > 0) {
            // The default comes from DateUtils.firstItem over the built list, so it depends on
            // whether Tick was added.
            defaultPeriod = (ChartPeriod) DateUtils.firstItem(periods);
        }

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).setPeriods(defaultPeriod, periods);
        }

        // The default period is applied only while a quote is bound.
        if (stockData != null) {
            this.onPointSelected(defaultPeriod);
        }
    }

    @Override
    public final void onExtraData(Object info) {
        // Extra data takes the same pending-state path as other changes, always with asyncUpdate
        // false.
        onObjectChanged(info, false);
    }

    @Override
    public final void onRefresh() {
    }

    public final void refreshQuote() {
        this.animateEnabled = false;
        // Without a quote an empty Quote2 is passed instead, so updateField never receives null
        // from here.
        Quote2 data = (stockData != null) ? stockData : new Quote2(null);
        synchronized (infoFields) {
            for(AppSettingKey field: infoFields) {
                this.updateField(field, data);
            }
        }

        // After all fields are written, a separate app.login.ViewUpdateTask with code 3 is posted.
        MarketUtils.runOnUiThread(new app.login.ViewUpdateTask(
                3, this));
    }


    public final void updateField(AppSettingKey reason, Quote2 data) {
        // The key None and null data are ignored; only ordinals 191 and 195 change a label, and
        // every other key leaves the views as they are.
        if (reason.equals(AppSettingKey.None)) {
            return;
        }

        if (data == null) {
            return;
        }

        int ordinal = reason.ordinal();
        if (ordinal == 191) {
            //code and exchange
            Exchange ex = MarketUtils.getExchange(data.code);
            String newCode = ValueFormatter.formatStockCode(data.code, ex, false);
            setTextAsync(views.symbolLabel, newCode);

            String name = ValueFormatter.getMarketButtonLabel(ex, false);
            setTextWithStyle(views.exchangeLabel, name, CellStyle.Exchange, ex);
        }
        else if (ordinal == 195) {
            //display name, falling back to the security's names
            String exName = data.getDisplayCode(this.settings.language);
            // When the quote has no display code for the current language, the name comes from the
            // security's names in that language, with English as the fallback; a missing security
            // leaves the value as it was, and missing names give an empty string.
            if (StringUtils.isNullOrEmpty(exName)) {
                Security sec = session.findStock(data.code);
                if (sec != null) {
                    exName = (sec.names != null) ?
                            sec.names.getText(
                                    this.settings.language, Language.English) : "";
                }
            }
            setTextAsync(views.nameLabel, exName);
        }
    }

    @Override
    public final void onPointSelected(ChartPeriod p) {
        // None selects nothing, so the chart is neither reset nor reloaded.
        if (p.equals(ChartPeriod.None)) {
            return;
        }

        if (views.chartView != null) {
            ((UCChartMiniView) views.chartView).resetChart();
        }

        if (refreshState != 0) {
            refreshState = 0;
            MarketUtils.runOnUiThread(
                    new ChartEvent(14, ChartFragment.this));
        }

        if (BasePageFragment.popupMode) {
            // Reselecting the same period keeps the loaded bars only if they belong to the bound
            // symbol; a new period always drops them.
            if (p == period) {
                boolean same = (stockData != null) && (currentChartData != null)
                        && MarketUtils.isSameSymbol(currentChartData.description, stockData.code);
                if (!same) {
                    currentChartData = null;  //clear out old currentChartData
                }
            }
            else {
                currentChartData = null;
            }

            period = p;

            // Period ordinal 1 sends no request; any other period without bars sends one
            // time-series request for the code, so switching from Day to Week clears
            // currentChartData and requests Week once.
            boolean requreData = (period.ordinal() != 1);
            if (requreData && (currentChartData == null)) {
                ChartPeriod selectedPeriod = period;
                if ((stockData != null) && !StringUtils.isNullOrEmpty(stockData.code)) {
                    if (currentChartData == null) {
                        // The request carries the URL as key, priority 17, the stock code as item
                        // and the period as tag; an empty URL sends nothing.
                        String logicalUri = infoData.buildTimeSeriesUrl(stockData.code, null, selectedPeriod);
                        if (!StringUtils.isNullOrEmpty(logicalUri)) {
                            ModelBase data = new ModelBase();
                            data.key = logicalUri;
                            data.priority = 17;
                            data.setItem(stockData.code);
                            data.tag = selectedPeriod;

                            sendTextMessage(logicalUri, data);
                        }
                    }
                }
            }

            // refreshChart runs even right after a request, so the chart shows the new period with
            // no bars until onPageData delivers them.
            refreshChart();
        }
        else {
            // Outside popup mode the presenter handles period changes, and this fragment loads
            // nothing itself.
            if (this.presenter != null) {
                this.presenter.setPeriod(p);
            }
        }
    }

    public final void updateIndicator(ChartSelectionState cs) {
        if (views.chartView == null) {
            return;
        }

        int mainShortMa = 0;
        int mainMidMa = 0;
        int mainLongMa = 0;
        int mainExtraMa = 0;
        int subVolume = 0;
        boolean enable = false;
        // SMA passes the configured moving-average periods with the indicator enabled; Volume
        // changes nothing; any other state passes zeros with enable false, which turns the moving
        // averages off, for example BB calls setSmaPeriods(0, 0, 0, 0, 0, false).
        switch (cs) {
            case SMA:
            {
                mainShortMa = indicators.shortMaPeriod;
                mainMidMa = indicators.midMaPeriod;
                mainLongMa = indicators.longMaPeriod;
                mainExtraMa = indicators.extraMaPeriod;
                subVolume = indicators.volumeLimit;

                enable = true;
                break;
            }
            case Volume: {
                return;  //nothing to do
            }
            default:
            {
                //nothing to do
            }
        }

        ((UCChartMiniView) views.chartView).setSmaPeriods(
                mainShortMa, mainMidMa, mainLongMa, mainExtraMa, subVolume,
                enable);
    }
}
