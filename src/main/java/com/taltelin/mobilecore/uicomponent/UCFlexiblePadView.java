/*
 * Shows a grid of rowCount by colCount buttons built in code and fills them with formatted volume
 * values. The constructor reads the counts and the width and height from the layout attributes,
 * then calls rebuildGrid. rebuildGrid replaces all child rows and refills the buttons map, keyed
 * by cell index row times colCount plus column. setValue replaces the values list, rebuilds the
 * grid only when the number of values changes, and then writes each value as text into the button
 * with the same index through a ColorBarAction.
 */
package com.taltelin.mobilecore.uicomponent;

import app.base.BasePageFragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.res.AttrIds;
import app.res.DimenIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.Hashtable;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import listener.ClickListener;

import actions.ColorBarAction;

public class UCFlexiblePadView extends LinearLayout {
	
	/**
	 * Each element must be an Integer, since setValue casts elements to Integer before formatting.
	 */
	public final ArrayList values;
	/**
	 * Maps the autoboxed cell index to its Button; rebuildGrid is the only code here that fills
	 * it.
	 */
	public final Hashtable buttons;
	public final Context context;
	
	public BasePageFragment listener;
	
	public int rowCount;
	public int colCount;
	public int minWidth;
	public int minHeight;
	public int cellHeight;
	
	public UCFlexiblePadView(Context context, AttributeSet attr) {
		super(context, attr);
		
		this.values = new ArrayList();
		this.buttons = new Hashtable();
		// Without attributes the grid is one cell of 100 by 200 dp.
		this.rowCount = 1;
		this.colCount = 1;
		this.minWidth = MarketUtils.settings.dpToPx(100);
		this.minHeight = MarketUtils.settings.dpToPx(200);
		this.cellHeight = 0;
		
		this.context = context;
		
		if (attr != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attr, AttrIds.UCFlexiblePadView);
			// With attributes the defaults become 2 rows and 4 columns; both counts must be
			// positive because rebuildGrid divides by them.
			this.rowCount = typedArray.getInt(AttrIds.UCFlexiblePadView_rowCount, 2);
			this.colCount = typedArray.getInt(AttrIds.UCFlexiblePadView_colCount, 4);
			typedArray.recycle();
			
			final TypedArray sizeArray = context.obtainStyledAttributes(attr, new int[] {android.R.attr.layout_width, android.R.attr.layout_height});
			
			if (sizeArray != null) {
				// Sizes come from the layout_width and layout_height attributes minus padding;
				// match_parent and wrap_content, which read as negative constants, keep the default
				// sizes. A small result gives zero cell sizes in rebuildGrid.
				final int layoutWidth = sizeArray.getLayoutDimension(0, minWidth);
				final int layoutHeight = sizeArray.getLayoutDimension(1, minHeight);
				this.minWidth = (layoutWidth < 0) ? minWidth : layoutWidth;
				this.minHeight = (layoutHeight < 0) ? minHeight : layoutHeight;
				// Example: layout_width 300 px with 10 px padding on each side gives minWidth 280,
				// which is a cell width of 70 for 4 columns.
				this.minWidth -= this.getPaddingLeft() + this.getPaddingRight(); 
				this.minHeight -= this.getPaddingTop() + this.getPaddingBottom();
				sizeArray.recycle();
			}
		}
		
		
		// Runs after the counts and sizes are final, since the cell sizes are computed from them.
		this.rebuildGrid();
	}
	
	
	//=========================================================================================
	//						HELPER
	//=========================================================================================
	
	public final Button createButton(int width, int tag) {
		// Returns null when there is no context; rebuildGrid then skips putting the button into
		// the map.
		if (this.context == null)
			return null;
		
		int margin = MarketUtils.settings.dpToPx(3);
		// Each button gets weight 1, which matches the row's weight sum of colCount and gives
		// every column an equal share.
		ViewGroup.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		((LinearLayout.LayoutParams)lp1).setMargins(margin, margin, margin, margin);
		
		Button button = new Button(this.context);
		
		button.setTag(tag);
		button.setLayoutParams(lp1);
		button.setGravity(Gravity.CENTER);
		button.setWidth(width);
		
		button.setHeight(
			(int)this.getResources().getDimension(DimenIds.fontholder_medium)
		);
		
		button.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_QTYKEY));
		button.setIncludeFontPadding(false);
		button.setPadding(0, 0, 0, 0);
		button.setLines(2);
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenIds.fontsize_medium));
		button.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE));
		
		// The tag set above is the cell index, the same key that the button has in buttons.
		button.setOnClickListener(new ClickListener(4, this));
		
		return button;
	}
	
	
	/**
	 * Rebuild the entire grid
	 */
	public final void rebuildGrid() {
		// Holds the map's lock while it is cleared and refilled.
		synchronized (this.buttons) {
			int pad = 0;
			
			this.buttons.clear();
			this.removeAllViews();
			this.setWeightSum(this.rowCount);
			this.setOrientation(LinearLayout.VERTICAL);
			
			// Integer division: minHeight 401 with 2 rows gives cells 200 px high, and the
			// leftover pixel is dropped.
			this.cellHeight = this.minHeight / this.rowCount;
			int cw = this.minWidth / this.colCount;
			
			for (int i = 0;i < this.rowCount; i++) {

				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.cellHeight);
				LinearLayout lo = new LinearLayout(context);
				
				lo.setLayoutParams(lp);
				lo.setWeightSum(this.colCount);
				lo.setOrientation(LinearLayout.HORIZONTAL);
				
				for (int j = 0;j < this.colCount; j++) {
					// Cell indexes run row by row: with 4 columns, row 1 column 2 gets 4 * 1 + 2 =
					// 6, and the last of a 2 by 4 grid is 7.
					Button button = this.createButton(cw, pad = this.colCount * i + j);
					
					if (button != null)
						this.buttons.put(pad, button);
					
					lo.addView(button);
				}
				
				this.addView(lo);
			}
		}
	}
	
	
	
	//=========================================================================================
//								API
//=========================================================================================

	public void setValue(ArrayList value) {
		// Off the UI thread the whole call is posted, since rebuildGrid removes and adds views.
		if (this.context != null && Thread.currentThread() != this.context.getMainLooper().getThread()) {
			// Posts the whole call to the view's queue and returns, so the values are applied
			// later on the main thread.
			this.post(() -> this.setValue(value));
			return;
		}
		// The old size is read before clearing so it can be compared with the new size.
		int count = this.values.size();
		
		synchronized (this.values) {
			this.values.clear();
			
			if (value != null && value.size() > 0)
				this.values.addAll(value);
		}
		
		
		// The grid size comes only from rowCount and colCount, not from the values; a rebuild
		// replaces every button, so all of them lose their earlier text.
		if (count != this.values.size())
			this.rebuildGrid();
		
		for (int i = 0; i < this.values.size(); i++) {
			if (i == Integer.MIN_VALUE || i < 0)
				continue;
			
			// Values beyond the cell count are skipped: 10 values on a 2 by 4 grid fill cells 0 to
			// 7.
			if (i >= this.buttons.size())
				continue;
			
			if (i >= this.values.size())
				continue;
			
			
			Button button = (Button)this.buttons.get(i);
			String s = ValueFormatter.formatByType(
				QuoteField.Volume, 
				(double) ((Integer)this.values.get(i)).intValue(), 
				Integer.MIN_VALUE);
			
			final ColorBarAction update = new ColorBarAction(
				this, button, s, 7
			);
			
			// Runs the update at once on the main thread and posts it otherwise; with no context
			// nothing is shown.
			if (this.context != null) {
				if (Thread.currentThread() == this.context.getMainLooper().getThread())
					update.run();
				else
					this.post(update);
			}
		}
	}
}
