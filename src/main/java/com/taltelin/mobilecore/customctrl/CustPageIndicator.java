/*
 * Shows a row of page dots, each a plain View inside this horizontal LinearLayout, stored by index
 * in itemViews. The constructor reads sizes and count from XML attributes, falling back to 10 dp
 * and a count of 1. rebuildItems then recreates every dot and applies the selection again.
 * setItemSelected disables all dots at itemWidth, then enables the chosen one at
 * selectedItemWidth.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.AttrIds;
import app.res.DrawableIds;

import java.util.Collection;
import java.util.Hashtable;

import app.util.MarketUtils;

public class CustPageIndicator extends LinearLayout {

	public final Context context;
	public int itemCount = 1;
	public int itemWidth = 0;
	public int selectedItemWidth = 0;
	public int itemHeight = 0;
	public int itemMargin = 0;
	public int selectedItem = 0;
	public int itemDrawable = DrawableIds.bg_cell_indicator;
	public boolean autoHide = true;
	/**
	 * Maps an Integer index to its dot View; rebuildItems clears it and fills it again, so it
	 * holds itemCount entries after each rebuild.
	 */
	public final Hashtable itemViews = new Hashtable();

	public final void setAutoHide(boolean value) {
		if (value == this.autoHide) {
			return;
		}
		this.autoHide = value;
		// Hidden only when exactly one dot exists and autoHide is false; every other case shows
		// it.
		this.setVisibility(((this.itemViews.size() == 1) && !this.autoHide) ? View.INVISIBLE
				: View.VISIBLE);
	}

	public void setItemCount(int value) {
		// Negative or unchanged counts are ignored; 0 is accepted and rebuilds an empty row.
		if ((value > -1) && (value != this.itemCount)) {
			this.itemCount = value;
			this.rebuildItems();
		}
	}

	public void setItemDrawable(int value) {
		// 0 is skipped because it is not a valid Android resource id.
		if (value == 0) {
			return;
		}
		this.itemDrawable = value;
		for (View o : (Collection<View>) this.itemViews.values()) {
			if (o != null) {
				o.setBackgroundResource(this.itemDrawable);
			}
		}
	}

	public void setItemSelected(int position) {
		Hashtable table = this.itemViews;

		LinearLayout.LayoutParams param;
		for (View o : (Collection<View>) table.values()) {
			o.setEnabled(false);
			param = (LinearLayout.LayoutParams) o.getLayoutParams();
			param.width = this.itemWidth;
			o.setLayoutParams(param);
		}

		// An out-of-range position leaves every dot unselected and keeps the old selectedItem; for
		// example, with 3 items, position 3 only resets the widths.
		if ((position > -1) && (position < this.itemCount)
				&& table.containsKey(position)) {
			this.selectedItem = position;
			View o = (View) table.get(position);
			if (o != null) {
				o.setEnabled(true);
				param = (LinearLayout.LayoutParams) o.getLayoutParams();
				param.width = this.selectedItemWidth;
				o.setLayoutParams(param);
			}
		}
	}

	public final void rebuildItems() {
		this.removeAllViews();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.itemViews.clear();

		Hashtable table = this.itemViews;

		for (int i = 0; i < this.itemCount; ++i) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					this.itemWidth, this.itemHeight);
			param.rightMargin = this.itemMargin;
			View o = new View(this.context);
			o.setLayoutParams(param);
			o.setBackgroundResource(this.itemDrawable);
			// Dot i gets the tag (i + 1) * 1000, so the first is 1000 and the third is 3000.
			o.setTag(Integer.valueOf((i + 1) * 1000));
			if ((i > -1) && !table.containsKey(i)) {
				table.put(i, o);
			}

			this.addView(o);
		}

		// If the count shrank below the stored selection, this leaves no dot selected.
		this.setItemSelected(this.selectedItem);
	}

	public CustPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(
					attrs, AttrIds.CustPageIndicator);
			int width = (int) typedArray.getDimension(
					AttrIds.CustPageIndicator_itemWidth, 0);
			int selectedWidth = (int) typedArray.getDimension(
					AttrIds.CustPageIndicator_itemWidthSel, 0);
			int height = (int) typedArray.getDimension(
					AttrIds.CustPageIndicator_itemHeight, 0);
			int margin = (int) typedArray.getDimension(
					AttrIds.CustPageIndicator_itemMargin, 0);
			int count = typedArray.getInteger(AttrIds.CustPageIndicator_itemCount,
					0);
			this.itemWidth = (width > 0) ? width : MarketUtils.settings
					.dpToPx(10);
			// When only itemWidth is given, the selected width equals it, after the 10 dp fallback
			// has been applied.
			this.selectedItemWidth = (selectedWidth <= 0) ? this.itemWidth : selectedWidth;
			this.itemHeight = (height <= 0) ? MarketUtils.settings
					.dpToPx(10) : height;
			this.itemMargin = (margin <= 0) ? MarketUtils.settings
					.dpToPx(10) : margin;
			this.itemCount = (count > 0) ? count : 1;
			typedArray.recycle();
		}

		// Without attributes the fields keep their defaults, so one dot of zero width and height
		// is built.
		this.rebuildItems();
	}
}
