/*
 * Shows a stock's money flow as four horizontal bars, each with an amount label, plus a caption
 * with the total. The constructor inflates the layout and caches the caption, the total label, the
 * four bars and the four bar labels in viewHolder. setData replaces the values and maxValue, then
 * calls onUpdate. onUpdate formats each value, scales its bar against maxValue, posts the width
 * change to the UI thread, and shows the sum of the positive values as the total. applyFontSize
 * and applyColors restyle the same cached views; fundIn chooses between the inflow and outflow
 * color sets.
 */
package com.taltelin.mobilecore.mxuicomponent;

import refresh.BarWidthUpdater;
import app.ui.refresh.BrowserViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import java.util.ArrayList;

import app.login.BaseView;

import app.enums.CardColor;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * 个股资金流向条形迷你图
 *
 */
public class UCFundFlowBarView extends BaseView {
    
    public static final int ZERO;

    static {
        ZERO = 0;
    }
    
    /**
     * Filled once by the constructor and read by onUpdate, applyFontSize and applyColors; each
     * slot stays null if the layout lacks that id.
     */
    public final BrowserViews viewHolder = new BrowserViews(0);
    
    @SuppressWarnings("unchecked")
	public final ArrayList<Double> values = new ArrayList<Double>();
    /**
     * NaN means there is no scale, so onUpdate draws every bar at the minimum width.
     */
    public double maxValue = Double.NaN;
    
    /**
     * Read only in applyColors, so changing it has no visible effect until applyColors is called
     * again.
     */
    public boolean fundIn = true;
    
    public UCFundFlowBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 解析XML布局文件
        final LayoutInflater inflater 
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views under this view, so the lookups below find the
        // children that were just inflated.
        final View v = inflater.inflate(LayoutIds.uc_fundflow_bar_view, this, true);
        
        // 获取各个显示对象的句柄
        this.viewHolder.captionLabel = (TextView) v.findViewById(ViewIds.lblCapFund);
        this.viewHolder.valueLabel = (TextView) v.findViewById(ViewIds.lblValFund);
        this.viewHolder.xlBar = v.findViewById(ViewIds.viewBarXL);
        this.viewHolder.largeBar = v.findViewById(ViewIds.viewBarL);
        this.viewHolder.mediumBar = v.findViewById(ViewIds.viewBarM);
        this.viewHolder.smallBar = v.findViewById(ViewIds.viewBarS);
        
        // 获取标签
        this.viewHolder.xlLabel = (TextView) v.findViewById(ViewIds.lblBarXL);
        this.viewHolder.largeLabel = (TextView) v.findViewById(ViewIds.lblBarL);
        this.viewHolder.mediumLabel = (TextView) v.findViewById(ViewIds.lblBarM);
        this.viewHolder.smallLabel = (TextView) v.findViewById(ViewIds.lblBarS);
        
        return;
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        return;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        return;
    }

    @Override
    public final void onUpdate() {
        // 检查数据
        int count = this.values.size();
        // With no data, four passes still run, so every label is cleared to "" and every bar is
        // shrunk to the minimum width instead of keeping old content.
        if (count == 0) {
            count = 4;
        }
        
        double total = 0.0;
        // 循环标签和横条，绘制每一根横条和标签的内容
        for (int i = 0; i < count; ++i) {
            final double number;    // 原始数字
            final String amount;    // 最终的数字和单位
            final double ratio;     // 数值占最大值的比例
            final double percent;   // 横条的百分比宽度
            final View barView;     // 横条
            final TextView lblView; // 标签
            
            final double valTemp;
            final double perTemp;
            
            // 计算数和百分比
            if (i < this.values.size()) {
                number = this.values.get(i);
            }
            else {
                number = Double.NaN;
            }
            // A missing slot (NaN) gets an empty label; any other value is formatted as a turnover
            // amount.
            amount = Double.isNaN(number) ? "" : 
                ValueFormatter.formatByType(QuoteField.Turnover, Double.valueOf(number), Integer.MIN_VALUE);
            valTemp = Double.isNaN(number) ? 0 : number;
            // Only values in the range 0 to maxValue get a ratio; negative values, values above
            // the maximum, or a NaN maximum give NaN. For example, maxValue 200 and value 50 give
            // 0.25, while maxValue 0 with value 0 gives 0/0, which is NaN.
            if (!Double.isNaN(this.maxValue) && valTemp >= 0 && valTemp <= this.maxValue) {
                ratio = valTemp / this.maxValue;
            }
            else {
                ratio = Double.NaN;
            }
            // 比例无效或过小时使用最小宽度
            percent = (Double.isNaN(ratio) || ratio < 0.01) ? 0.01 : ratio;
            
            // 按照顺序，从上往下找到标签和横条
            switch(i) {
                case 0: {
                    lblView = this.viewHolder.xlLabel;
                    barView = this.viewHolder.xlBar;
                }
                break;
                
                case 1: {
                    lblView = this.viewHolder.largeLabel;
                    barView = this.viewHolder.largeBar;
                }
                break;
                
                case 2: {
                    lblView = this.viewHolder.mediumLabel;
                    barView = this.viewHolder.mediumBar;
                }
                break;
                
                case 3: {
                    lblView = this.viewHolder.smallLabel;
                    barView = this.viewHolder.smallBar;
                }
                break;
                
                default:
                    lblView = null;
                    barView = null;
                break;
            }
            
            // 显示横条和标签
            setLabelText(lblView, amount);
            // The width change goes through MarketUtils.runOnUiThread as a BarWidthUpdater, which
            // receives this view, the fraction, 3 dp in pixels and the target bar.
            MarketUtils.runOnUiThread(new BarWidthUpdater(this, percent, MarketUtils.settings.dpToPx(3), barView));
            
            // 将需要计入总和的值存档
            if (Double.isNaN(number)) {
                perTemp = 0;
            }
            else if (number > 0) {
                perTemp = number;
            }
            else {
                perTemp = 0;
            }
            total += perTemp;
        }
        
        // 显示总值
        setLabelText(this.viewHolder.valueLabel, 
                ValueFormatter.formatByType(QuoteField.Turnover, total, Integer.MIN_VALUE));
        
        return;
    }
    
    /**
     * 更新数据
     * @param value 数值
     * @param maximum 最大数值
     */
    public final void setData(ArrayList<Double> value, double maximum) {
        // 清理和更新数据
        synchronized (this.values) {
            // Replaces the list rather than appending to it; a null or empty argument leaves it
            // empty, which onUpdate shows as four blank minimum-width bars.
            if (this.values.size() > 0) {
                this.values.clear();
            }
            if (value != null && value.size() > 0) {
                this.values.addAll(value);
            }
        }
        // Set before onUpdate so that the redraw scales against the new maximum.
        this.maxValue = maximum;
        
        // 准备更新
        onUpdate();
        
        return;
    }

    public final void applyFontSize(float padding /*暂时未用*/ ) {
        // The four bar labels use the extra-small font size; the caption and total use the small
        // size. The padding argument is not read.
        final float noteSize    = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        final float captionSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        
        // 设置每行的字体
        if (this.viewHolder.captionLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.captionLabel, captionSize, true); }
        if (this.viewHolder.valueLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.valueLabel, captionSize, true); }
        
        if (this.viewHolder.xlLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.xlLabel, noteSize, true); }
        if (this.viewHolder.largeLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.largeLabel, noteSize, true); }
        if (this.viewHolder.mediumLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.mediumLabel, noteSize, true); }
        if (this.viewHolder.smallLabel != null) { ColorUtil.setTextSizeCompat(this.viewHolder.smallLabel, noteSize, true); }
        
        return;
    }

    public final void applyColors(CardColor theme) {
        // The theme argument is not read; every color comes from MarketUtils.getThemeColor, and
        // fundIn chooses the inflow or outflow resource for each of the four tiers.
        final int colorXL = MarketUtils.getThemeColor(
                this.fundIn? ResourceIds.BGCOLOR_FUNDIN_XL : ResourceIds.BGCOLOR_FUNDOUT_XL);
        final int colorL = MarketUtils.getThemeColor(
                this.fundIn? ResourceIds.BGCOLOR_FUNDIN_L : ResourceIds.BGCOLOR_FUNDOUT_L);
        final int colorM = MarketUtils.getThemeColor(
                this.fundIn? ResourceIds.BGCOLOR_FUNDIN_M : ResourceIds.BGCOLOR_FUNDOUT_M);
        final int colorS = MarketUtils.getThemeColor(
                this.fundIn? ResourceIds.BGCOLOR_FUNDIN_S : ResourceIds.BGCOLOR_FUNDOUT_S);
        final int colorCaption = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
                
        // 标签字体颜色
        if (this.viewHolder.captionLabel != null) { this.viewHolder.captionLabel.setTextColor(colorCaption); }
        // The total uses the extra-large tier's color, so it matches the top bar.
        if (this.viewHolder.valueLabel != null) { this.viewHolder.valueLabel.setTextColor(colorXL); }
        
        // 横条颜色
        if (this.viewHolder.xlBar != null) { this.viewHolder.xlBar.setBackgroundColor(colorXL); }
        if (this.viewHolder.largeBar != null) { this.viewHolder.largeBar.setBackgroundColor(colorL);  }
        if (this.viewHolder.mediumBar != null) { this.viewHolder.mediumBar.setBackgroundColor(colorM);  }
        if (this.viewHolder.smallBar != null) { this.viewHolder.smallBar.setBackgroundColor(colorS);  }

        // 标签颜色
        if (this.viewHolder.xlLabel != null) { this.viewHolder.xlLabel.setTextColor(colorXL); }
        if (this.viewHolder.largeLabel != null) { this.viewHolder.largeLabel.setTextColor(colorL); }
        if (this.viewHolder.mediumLabel != null) { this.viewHolder.mediumLabel.setTextColor(colorM); }
        if (this.viewHolder.smallLabel != null) { this.viewHolder.smallLabel.setTextColor(colorS); }
        
        return;
    }
}
