/*
 * Builds a vertical stack of plain colored views that paint alternating row backgrounds behind
 * other content. The constructor reads rowCount from XML, fills rowFlags through the overridable
 * clearRowFlags, derives the weight sum from those flags, then creates one view per row with
 * either normalWeight or alternateWeight. Each row view is kept in rowViews, so refreshRowColors
 * can reapply the theme colors later without rebuilding the layout.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.AttrIds;
import app.res.ResourceIds;

import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class UCBGColorAlter extends LinearLayout {

	public final Context context;
	/**
	 * Weight for a normal row style
	 */
	public final float normalWeight = 1.0f;
	/**
	 * Weight for an alternate row style
	 */
	public final float alternateWeight = 1.5f;
	/**
	 * Number of rows to display
	 */
	public int rowCount = 14;
	/**
	 * View references for each row, keyed by 1-based row number
	 */
	public final Hashtable rowViews = new Hashtable();
	/**
	 * Per-row flags; a set flag gives the row the alternate weight
	 */
	public final ArrayList rowFlags = new ArrayList();

	public UCBGColorAlter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					AttrIds.UCBGColorAlter);
			rowCount = a.getInt(AttrIds.UCBGColorAlter_rowCount, 14);
			a.recycle();
		}
		// Subclass overrides of clearRowFlags decide the row heights, because this call runs
		// before any weight is computed; rowFlags has already been set by its field initializer
		// when the call dispatches.
		clearRowFlags();

		removeAllViews();

		// The weight sum covers only the entries in rowFlags. With the default flags there is one
		// false entry per row, so 14 rows give a sum of 14.
		float totalWeight = 0;
		for (int i = 0; i < rowFlags.size(); i++) {
			float rowWeight = normalWeight;
			if (((Boolean) rowFlags.get(i)).booleanValue()) {
				rowWeight = alternateWeight;
			}
			totalWeight += rowWeight;
		}
		setWeightSum(totalWeight);
		setOrientation(LinearLayout.VERTICAL);
		rowViews.clear();
		for (int i = 1; i <= rowCount; i++) {
			float rowWeight = normalWeight;
			// Rows past the end of the flag list get the normal weight.
			if (i >= 1 && i <= rowFlags.size()) {
				if (((Boolean) rowFlags.get(i - 1)).booleanValue()) {
					rowWeight = alternateWeight;
				}
			}
			LayoutParams vParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, rowWeight);
			View vRow = new View(context);
			vRow.setLayoutParams(vParam);

			int colorId = -1;
			// Row 1 takes the EVEN color id and row 2 the ODD id, and the pattern alternates from
			// there; a negative id paints the row transparent.
			if (i % 2 == 0) {
				colorId = ResourceIds.BGCOLOR_ROW_NORMAL_ODD;
			} else {
				colorId = ResourceIds.BGCOLOR_ROW_NORMAL_EVEN;
			}
			if (colorId > -1) {
				vRow.setBackgroundColor(MarketUtils.getThemeColor(colorId));
			} else {
				vRow.setBackgroundColor(Color.TRANSPARENT);
			}
			// Keys are 1-based Integer row numbers, which refreshRowColors uses for its lookups.
			rowViews.put(i, vRow);

			addView(vRow);
		}

	}

	public void clearRowFlags() {
		rowFlags.clear();
		for (int i = 0; i < rowCount; i++) {
			rowFlags.add(Boolean.FALSE);
		}
	}

	/**
	 * Reapplies the same parity-based theme colors to the existing rows. Any row number with no
	 * stored view is skipped.
	 */
	public final void refreshRowColors() {
		for (int i = 1; i <= rowCount; i++) {
			View vRow = (View) rowViews.get(i);
			if (null != vRow) {
				int colorId = -1;
				if (i % 2 == 0) {
					colorId = ResourceIds.BGCOLOR_ROW_NORMAL_ODD;
				} else {
					colorId = ResourceIds.BGCOLOR_ROW_NORMAL_EVEN;
				}
				if (colorId > -1) {
					vRow.setBackgroundColor(MarketUtils.getThemeColor(colorId));
				} else {
					vRow.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}

}
