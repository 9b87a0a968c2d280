/*
 * Inflates a chart settings panel into itself and caches its child views in a ChartSettingViews
 * holder. It keeps the chosen chart type, period, three MA periods and an RSI period as public
 * fields. The constructor gives one shared ChartSettingClickListener to each group of controls
 * (index 0 for type icons, 1 for period labels, 2 for MA and RSI labels), then calls refreshLabels
 * so the views match the field defaults. Each setter assigns its field and calls refreshLabels,
 * which redraws activation state, colors and numbers from the fields. runOnMainThread runs a
 * ChartSettingTextTask on the main looper's thread.
 */
package app.chart.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.ChartFragment;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;

public final class ChartSettingView extends RelativeLayout {
    /**
     * Starts null and nothing in this class assigns it, so callers set it directly.
     */
    public ChartFragment changeListener = null;

    /**
     * The int constructor reads nothing from its argument; every holder field stays null until
     * this constructor fills it from the inflated layout.
     */
    public final ChartSettingViews views = new ChartSettingViews(0);
    public final Context context;

    /**
     * With these defaults, the first refresh activates the Line icon and the 1Y label.
     */
    public ChartType chartType = ChartType.Line;
    public ChartPeriod dayRange = ChartPeriod.OneYear;

    /**
     * Boxed Integers: refreshLabels calls toString on each, so a null in any of these four throws
     * NullPointerException on the next refresh.
     */
    public Integer rsiPeriod = 9;
    public Integer ma1Period = 9;
    public Integer ma2Period = 8;
    public Integer ma3Period = 50;


    /**
     * The Activity is kept as the Context used both for inflation and for the main looper in
     * runOnMainThread.
     */
    public ChartSettingView(final Activity context) {
        super(context);

        this.context = context;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing true for attachToRoot places the inflated children inside this RelativeLayout,
        // which lets the findViewById calls below find them.
        inflater.inflate(LayoutIds.uc_chart_setting_select_view, this, true);

        // Each cast requires the layout to give that id to a widget of that type, or a
        // ClassCastException is thrown; an id the layout lacks leaves the field null, and the
        // calls below dereference it.
        this.views.selectViewContainer = (RelativeLayout) this.findViewById(ViewIds.view_SelectViewContainer);
        this.views.selectViewShadow = this.findViewById(ViewIds.view_SelectViewShadow);
        this.views.selectViewBackground = (RelativeLayout) this.findViewById(ViewIds.view_SelectViewBackground);
        this.views.titleText = (TextView) this.findViewById(ViewIds.textView_SelectViewTitle);

        this.views.typeTitle = (TextView) this.findViewById(ViewIds.textView_TypeTitle);
        this.views.typeBar = (ImageView) this.findViewById(ViewIds.imageView_TypeBar);
        this.views.typeLine = (ImageView) this.findViewById(ViewIds.imageView_TypeLine);
        this.views.typeStick = (ImageView) this.findViewById(ViewIds.imageView_TypeStick);

        this.views.dayRangeTitle = (TextView) this.findViewById(ViewIds.textView_DayRangeTitle);
        this.views.oneMonthText = (TextView) this.findViewById(ViewIds.textView_DayRangeOneMonth);
        this.views.twoMonthText = (TextView) this.findViewById(ViewIds.textView_DayRangeTwoMonth);
        this.views.threeMonthText = (TextView) this.findViewById(ViewIds.textView_DayRangeThreeMonth);
        this.views.sixMonthText = (TextView) this.findViewById(ViewIds.textView_DayRangeSixMonth);
        this.views.oneYearText = (TextView) this.findViewById(ViewIds.textView_DayRangeOneYear);

        // The period labels get fixed text here, not from the layout.
        this.views.oneMonthText.setText("1M");
        this.views.twoMonthText.setText("2M");
        this.views.threeMonthText.setText("3M");
        this.views.sixMonthText.setText("6M");
        this.views.oneYearText.setText("1Y");

        this.views.maTitle = (TextView) this.findViewById(ViewIds.textView_MaTitle);
        this.views.ma1View = this.findViewById(ViewIds.view_Ma1);
        this.views.ma1Text = (TextView) this.findViewById(ViewIds.textView_Ma1);
        this.views.ma2View = this.findViewById(ViewIds.view_Ma2);
        this.views.ma2Text = (TextView) this.findViewById(ViewIds.textView_Ma2);
        this.views.ma3View = this.findViewById(ViewIds.view_Ma3);
        this.views.ma3Text = (TextView) this.findViewById(ViewIds.textView_Ma3);
        this.views.rsiTitle = (TextView) this.findViewById(ViewIds.textView_RsiTitle);

        this.views.rsiView = this.findViewById(ViewIds.view_Rsi);
        this.views.rsiText = (TextView) this.findViewById(ViewIds.textView_Rsi);

        // A single listener serves all three icons, so it has to tell them apart from the clicked
        // view.
        ChartSettingClickListener chartTypeClickListener = new ChartSettingClickListener(this, 0);
        this.views.typeBar.setOnClickListener(chartTypeClickListener);
        this.views.typeLine.setOnClickListener(chartTypeClickListener);
        this.views.typeStick.setOnClickListener(chartTypeClickListener);

        ChartSettingClickListener dayRangeClickListener = new ChartSettingClickListener(this, 1);
        this.views.oneMonthText.setOnClickListener(dayRangeClickListener);
        this.views.twoMonthText.setOnClickListener(dayRangeClickListener);
        this.views.threeMonthText.setOnClickListener(dayRangeClickListener);
        this.views.sixMonthText.setOnClickListener(dayRangeClickListener);
        this.views.oneYearText.setOnClickListener(dayRangeClickListener);

        // The MA and RSI labels share index 2, and each gets a string tag that the shared listener
        // can read from the clicked view.
        ChartSettingClickListener maClickListener = new ChartSettingClickListener(this, 2);
        this.views.ma1Text.setOnClickListener(maClickListener);
        this.views.ma1Text.setTag("ma1");
        this.views.ma2Text.setOnClickListener(maClickListener);
        this.views.ma2Text.setTag("ma2");
        this.views.ma3Text.setOnClickListener(maClickListener);
        this.views.ma3Text.setTag("ma3");
        this.views.rsiText.setOnClickListener(maClickListener);
        this.views.rsiText.setTag("rsi");

        // This runs only after every view is found and wired, because the refresh dereferences
        // them.
        this.refreshLabels();
    }

    
    /**
     * Redraws every group from the fields: type icons, period labels, then the MA and RSI numbers.
     * Each setter calls it, so a single change redraws the whole panel.
     */
    public final void refreshLabels() {
        final ChartSettingViews mviews = this.views;

        if (mviews == null)
            return;

        this.updateChartTypeState();
        this.updateDayRangeState();

        // With the defaults, the labels read 9, 8 and 50, and the RSI label reads 9.
        mviews.ma1Text.setText(this.ma1Period.toString());
        mviews.ma2Text.setText(this.ma2Period.toString());
        mviews.ma3Text.setText(this.ma3Period.toString());
        mviews.rsiText.setText(this.rsiPeriod.toString());
    }


    /**
     * On the main thread the task runs before this method returns. From any other thread it is
     * posted and runs later, so it is not ordered against the caller's following code. A null
     * context drops the task without running it.
     */
    public final void runOnMainThread(final ChartSettingTextTask namesettingAction) {
        if (this.context == null)
            return;

        final Thread uiThread = this.context.getMainLooper().getThread();
        final Thread curThread = Thread.currentThread();

        if (curThread == uiThread)
            namesettingAction.run();
        else {
            // A new Handler on the main looper is made for each call; posted tasks run in posting
            // order on that queue.
            Handler handler = new Handler(this.context.getMainLooper());
            handler.post(namesettingAction);
        }
    }


    /**
     * At most one flag is true. For example, OneYear activates only the 1Y label and paints it
     * with the FGCOLOR_TEXT_DEF_WHITE theme color, while the other four get FGCOLOR_TEXT_CAP. A
     * dayRange outside these five activates none of them, and a null dayRange throws at the first
     * equals.
     */
    public final void updateDayRangeState() {
        final boolean isOneMonth = this.dayRange.equals(ChartPeriod.OneMonth);
        final boolean isTwoMonth = this.dayRange.equals(ChartPeriod.TwoMonth);
        final boolean isThreeMonth = this.dayRange.equals(ChartPeriod.ThreeMonth);
        final boolean isSixMonth = this.dayRange.equals(ChartPeriod.SixMonth);
        final boolean isOneYear = this.dayRange.equals(ChartPeriod.OneYear);

        final ChartSettingViews mviews = this.views;

        mviews.oneMonthText.setActivated(isOneMonth);
        mviews.twoMonthText.setActivated(isTwoMonth);
        mviews.threeMonthText.setActivated(isThreeMonth);
        mviews.sixMonthText.setActivated(isSixMonth);
        mviews.oneYearText.setActivated(isOneYear);

        mviews.oneMonthText.setTextColor(MarketUtils.getThemeColor(isOneMonth ? ResourceIds.FGCOLOR_TEXT_DEF_WHITE : ResourceIds.FGCOLOR_TEXT_CAP));
        mviews.twoMonthText.setTextColor(MarketUtils.getThemeColor(isTwoMonth ? ResourceIds.FGCOLOR_TEXT_DEF_WHITE : ResourceIds.FGCOLOR_TEXT_CAP));
        mviews.threeMonthText.setTextColor(MarketUtils.getThemeColor(isThreeMonth ? ResourceIds.FGCOLOR_TEXT_DEF_WHITE : ResourceIds.FGCOLOR_TEXT_CAP));
        mviews.sixMonthText.setTextColor(MarketUtils.getThemeColor(isSixMonth ? ResourceIds.FGCOLOR_TEXT_DEF_WHITE : ResourceIds.FGCOLOR_TEXT_CAP));
        mviews.oneYearText.setTextColor(MarketUtils.getThemeColor(isOneYear ? ResourceIds.FGCOLOR_TEXT_DEF_WHITE : ResourceIds.FGCOLOR_TEXT_CAP));
    }


    /**
     * Activates the single icon that matches chartType and deactivates the other two; a null
     * chartType throws at the first equals.
     */
    public final void updateChartTypeState() {
        final ChartSettingViews mviews = this.views;
        if (mviews == null)
            return;

        mviews.typeBar.setActivated(this.chartType.equals(ChartType.Bar) ? true:false);
        mviews.typeLine.setActivated(this.chartType.equals(ChartType.Line) ? true:false);
        mviews.typeStick.setActivated(this.chartType.equals(ChartType.Stick) ? true:false);
    }

    /**
     * There is no null check: a null period makes the refresh throw. The refresh touches views
     * directly, so Android requires this call on the main thread.
     */
    public void setDayRange(ChartPeriod dayRange)
    {
        this.dayRange = dayRange;
        this.refreshLabels();
    }


    /**
     * The int is boxed into rsiPeriod without a range check, so 0 or a negative value is shown as
     * is.
     */
    public void setRSI(int rsi)
    {
        this.rsiPeriod = rsi;
        this.refreshLabels();
    }

    /**
     * Like the other setters, this redraws the whole panel, not just the type icons.
     */
    public void setType(ChartType type)
    {
        this.chartType = type;
        this.refreshLabels();
    }
}
