/*
 * Inflates the uc_price_chg_view layout straight into this RelativeLayout and keeps five of its
 * child views in holder, so callers can fill in the name, price, change and icon without looking
 * them up again.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.index2.HeaderViews;

/**
 * 价格涨跌显示Layout
 */
public class UCPriceChgView extends RelativeLayout {
	public final HeaderViews holder = new HeaderViews();
	public final Context _context;

	public UCPriceChgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.uc_price_chg_view, this, true);

		// Each id must exist in the inflated layout; findViewById returns null for an id it cannot
		// find.
		holder.separator = findViewById(ViewIds.view_Indicator);
		holder.nameText = (TextView)findViewById(ViewIds.lblVal_Nominal);
		holder.priceText = (TextView)findViewById(ViewIds.lblVal_Chg);
		holder.otherText = (TextView)findViewById(ViewIds.lblVal_ChgPct);
		holder.icon = (ImageView)findViewById(ViewIds.imgVal);
	}
}
