/*
 * Shows a progress overlay: the constructors create a TouchHandler of kind 2, then initView
 * inflates the updating layout, keeps its label TextView and installs that handler as this view's
 * touch listener. The setLabel overloads and setLabelColor change the label's text and colour, and
 * each leaves the label as it is for a null string, a resource id of 0 or a colour of 0.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.binding.TouchHandler;

public class UCUpdatingView extends RelativeLayout {
	
	public TextView label;
	public final TouchHandler touchListener;
	
	
	public UCUpdatingView(Activity context) {
		super(context);
		this.touchListener = new TouchHandler(2, this);
		this.initView(context);
	}

	
	public UCUpdatingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.touchListener = new TouchHandler(2, this);
		this.initView(context);
	}
	
	
	public final void initView(Context context) {
		 final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 li.inflate(LayoutIds.uc_updating_view, this, true);
		 
		 this.label = (TextView) this.findViewById(ViewIds.lbl_updateProgress);
		 
		 final ProgressBar cir = (ProgressBar) this.findViewById(ViewIds.viewProgressBar);
		 
		 // touchListener is assigned in both constructors before initView runs, so it is never
		 // null here.
		 this.setOnTouchListener(this.touchListener);
	}
	
	
	//=========================================================================================
	//						API
	//=========================================================================================
	
	public void setLabel(String label) {
		if (this.label != null && label != null)
			this.label.setText(label);
	}
	
	
	public void setLabel(int iresId) {
		// 0 is never a valid resource id, so setLabel(0) keeps the current text.
		if (this.label != null && iresId != 0)
			this.label.setText(iresId);
	}
	
	
	public void setLabelColor(int iresColor) {
		// setTextColor takes the argument as an ARGB colour value, and 0, fully transparent, is
		// ignored.
		if (this.label != null && iresColor != 0)
			this.label.setTextColor(iresColor);
	}
}
