/*
 * Inflates uc_price_chg_view_v2 into this RelativeLayout and keeps its indicator, caption,
 * nominal, change, percentage and arrow views in views for callers to fill. dirty, animated and
 * lastValue are public state kept for callers.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.binding.AlertViews;

public class UCPriceChgViewV2 extends RelativeLayout{
	public final AlertViews views = new AlertViews(0, 0);
	
	public boolean dirty = false;
	public Activity activity = null;
	public boolean animated = true;
	
	public UCPriceChgViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// activity stays null unless the given context is an Activity.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the layout's views become children of this view, which is why
		// findViewById below can find them.
		inflater.inflate(LayoutIds.uc_price_chg_view_v2, this, true);

		views.indicator	= findViewById(ViewIds.view_Indicator);
		views.lastCaption = (TextView) findViewById(ViewIds.lblCap_Last);
		views.nominalText = (TextView) findViewById(ViewIds.lblVal_Nominal);
		views.changeText = (TextView) findViewById(ViewIds.lblVal_Chg);
		views.changePctText = (TextView) findViewById(ViewIds.lblVal_ChgPct);
		views.arrowImage = (ImageView) findViewById(ViewIds.img_Arrow);
	}

	/**
	 * Short.MIN_VALUE marks that no value has been stored yet.
	 */
	public short lastValue = Short.MIN_VALUE;
}
