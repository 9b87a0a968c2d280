/*
 * Public holder for the chart settings panel's child views. Every field starts null until
 * ChartSettingView's constructor assigns it from the inflated layout, and any id the layout lacks
 * stays null.
 */
package app.chart.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChartSettingViews
{
	public RelativeLayout selectViewContainer = null;
	public View selectViewShadow;
	public ViewGroup selectViewBackground;

	public TextView titleText = null;

    // TypeBar
    public TextView typeTitle = null;
    /**
     * Declared as View although ImageViews are assigned to them; only View-level calls such as
     * setActivated are made through these fields.
     */
    public View typeBar   = null;
    public View typeLine  = null;
    public View typeStick = null;

    // DayRange
    public TextView dayRangeTitle = null;
    public TextView oneMonthText   = null;
    public TextView twoMonthText   = null;
    public TextView threeMonthText = null;
    public TextView sixMonthText   = null;
    public TextView oneYearText   = null;

    // Ma
    public TextView maTitle = null;
    public View  ma1View    = null;
    public TextView ma1Text  = null;
    public View  ma2View    = null;
    public TextView ma2Text  = null;
    public View  ma3View    = null;
    public TextView ma3Text  = null;

    // RSI
    public TextView rsiTitle = null;
    public View rsiView      = null;
    public TextView rsiText  = null;

    public ChartSettingViews() {}

    /**
     * The int argument is never read; this constructor behaves the same as the no-argument one.
     */
    public ChartSettingViews(int ignored) {}
}
