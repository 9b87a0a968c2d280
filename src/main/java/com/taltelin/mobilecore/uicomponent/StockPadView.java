/*
 * Provides a stock-code pad: the constructor reads displayType to choose the standard or the
 * flatten layout, keeps the found views in the EightViewSlots slots and wires each key to a
 * StockPadClickListener whose kind marks the key (0 back, 1 to 4 go buttons, 5 search, 6 digits).
 * stockCode is the shared buffer. setStockCode and onTextCleared change it, and refreshButtons
 * shows it. View changes are posted through MarketUtils.runOnUiThread as StockPadTextUpdater,
 * StockPadLayoutUpdater and UiUpdateTask jobs. onActionPressed hands the buffer and the pressed
 * button's exchange to listener, which must be a StockPadListener for the casts to hold.
 */
package com.taltelin.mobilecore.uicomponent;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.EightViewSlots;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.base2.EditTextListener;

import app.text.StringUtils;

import app.enums.Exchange;

import app.calendar.PadMode;
import app.calendar.StockPadClickListener;
import app.calendar.StockPadLayoutUpdater;
import app.calendar.StockPadListener;
import app.calendar.StockPadTextUpdater;

import app.res.StringResIds;

import app.ui.update.UiUpdateTask;

import app.util.MarketUtils;

public class StockPadView extends LinearLayout implements EditTextListener {
	
	public BasePageFragment listener;
	
	/**
	 * Slot a is the action-button row, b the stock edit text, c to f the go buttons, g back and h
	 * search.
	 */
	public final EightViewSlots buttons;
	
	/**
	 * Ordinal 1 makes setMode and refreshButtons label the go button BTN_ADD; any other mode uses
	 * BTN_GO.
	 */
	public PadMode mode = PadMode.Go;
	
	public final StringBuilder stockCode;
	// 0 = standard pad, 1 = flatten pad
	public int displayType = 0;
	
	
	/**
	 * Only the ten digits; back, go and search are looked up one by one because each needs its own
	 * slot and listener kind.
	 */
	public static final int[] digitIds = new int[] {
		ViewIds.keypad_btn0,
		ViewIds.keypad_btn1,
		ViewIds.keypad_btn2,
		ViewIds.keypad_btn3,
		ViewIds.keypad_btn4,
		ViewIds.keypad_btn5,
		ViewIds.keypad_btn6,
		ViewIds.keypad_btn7,
		ViewIds.keypad_btn8,
		ViewIds.keypad_btn9,
	};
	
	
	
	//-----------------------------------------------------------------------------------------
	
	public StockPadView(Context context, AttributeSet attr) {
		super(context, attr);
		
		this.stockCode = new StringBuilder();
		this.buttons = new EightViewSlots();
		
		
		Activity activity = null;
		
		
		if (context instanceof Activity)
			activity = (Activity)context;
		
		// With no attribute set this stays 0, so the standard layout is used.
		this.displayType = 0;
		
		if (attr != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attr, AttrIds.UCStockPadView);
			this.displayType = typedArray.getInt(AttrIds.UCStockPadView_displayType, 0);
			typedArray.recycle();
		}
		
		
		// Only 1 selects the flatten layout; 0 and any other number fall back to the standard one.
		final int layoutId = this.displayType == 1 ? LayoutIds.stock_pad_flatten_view : LayoutIds.stock_pad_view;
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(layoutId, this, true);
		
		
		buttons.a = (LinearLayout) findViewById(ViewIds.viewActionBtn);
		CustEditText editText = (CustEditText) findViewById(ViewIds.editTextStock);
		buttons.b = editText;
		
		// Makes this pad the edit text's listener, so clearing the text reaches onTextCleared.
		if (editText != null)
			editText.listener = this;
		
		
		buttons.g = (Button) findViewById(ViewIds.keypad_btn_back);
		
		if (buttons.g != null)
			((Button) buttons.g).setOnClickListener(new StockPadClickListener(this, 0));
		
		// Each go button's tag is the Exchange that onActionPressed later reads: None for plain
		// go, then Local, SSE and SZSE for the three exchange buttons.
		buttons.c = (Button) findViewById(ViewIds.keypad_btn_go);
		
		if (buttons.c != null) {
			((Button) buttons.c).setTag(Exchange.None);
			((Button) buttons.c).setOnClickListener(new StockPadClickListener(this, 1));
		}
		
		buttons.d = (Button) findViewById(ViewIds.keypad_btn_go_HK);
		
		if (buttons.d != null) {
			((Button) buttons.d).setTag(Exchange.Local);
			((Button) buttons.d).setOnClickListener(new StockPadClickListener(this, 2));
		}
		
		buttons.e = (Button) findViewById(ViewIds.keypad_btn_go_SH);
		
		if (buttons.e != null) {
			((Button) buttons.e).setTag(Exchange.SSE);
			((Button) buttons.e).setOnClickListener(new StockPadClickListener(this, 3));
		}
		
		buttons.f = (Button) findViewById(ViewIds.keypad_btn_go_SZ);
		
		if (buttons.f != null) {
			((Button) buttons.f).setTag(Exchange.SZSE);
			((Button) buttons.f).setOnClickListener(new StockPadClickListener(this, 4));
		}
		
		buttons.h = (ImageButton) findViewById(ViewIds.keypad_btn_search);
		
		if (buttons.h != null)
			((ImageButton) buttons.h).setOnClickListener(new StockPadClickListener(this, 5));
		
		
		
		for (int i = 0; i < StockPadView.digitIds.length; i++) {
			View v = this.findViewById(StockPadView.digitIds[i]);
			
			// Digit buttons are not kept in a slot; any view found under a digit id must be a
			// Button for this cast.
			if (v != null)
				((Button)v).setOnClickListener(new StockPadClickListener(this, 6));
		}
	}
	
	
	
	//-----------------------------------------------------------------------------------------
	
	public static void onActionPressed(StockPadView pad, View v) {
		// The search key is an ImageButton, which is not a Button, so it returns here; for a
		// Button the tag must be an Exchange or null.
		if (!(v instanceof Button))
			return;
		
		Exchange exch = (Exchange) ((Button)v).getTag();
		
		if (pad.listener != null)
			((StockPadListener)pad.listener).onSelect(pad.stockCode.toString(), exch);
	}
	
	
	/**
	 * This and the next three callbacks ignore their events; only onTextCleared reacts.
	 */
	@Override
	public final void onEditAction(CustEditText v) {
	}


	@Override
	public final void onFocusGained(CustEditText v) {
	}


	@Override
	public final void onFocusLost(CustEditText v) {
	}


	@Override
	public final void onTextChanged(CustEditText v, String s) {
	}


	@Override
	public final void onTextCleared(CustEditText v) {
		// The buffer is emptied before the text updater is posted, so when that job runs on the UI
		// thread it shows an empty code; the listener is told afterwards.
		this.stockCode.delete(0, stockCode.length());
		
		MarketUtils.runOnUiThread(new StockPadTextUpdater(this, 0));
		
		if (this.listener != null)
			((StockPadListener)this.listener).onInputChanged();
	}
	
	
	//=========================================================================================
	//							HELPER
	//=========================================================================================
	
	/**
	 * Refresh stock code and button text
	 */
	public final void refreshButtons() {
		// Kind 1 of the text updater, while setStockCode and onTextCleared post kind 0.
		MarketUtils.runOnUiThread(new StockPadTextUpdater(this, 1));
		
		// adjust button text
		int resId = this.mode.ordinal() != 1 ? StringResIds.BTN_GO : StringResIds.BTN_ADD;
		
		MarketUtils.runOnUiThread(new UiUpdateTask(resId, 3, this));
	}
	
	
	/**
	 * Set the pad mode
	 * @param mode
	 */
	public void setMode(PadMode mode) {
		if (this.mode == mode)
			return;
		
		this.mode = mode;
		
		// For the standard pad visible is true, so lw and lh are both 3 - 1 = 2; for the flatten
		// pad visible is false, so both are 3. Dividing by 1 keeps lh equal to lw.
		final boolean visible = this.displayType != 1;
		final float lw = 3f - (visible ? 1f : 0f);
		final float lh = lw / 1f;
		
		MarketUtils.runOnUiThread(new StockPadLayoutUpdater(this, visible, lw, lh));
		
		// adjust button text
		int resId = this.mode.ordinal() != 1 ? StringResIds.BTN_GO : StringResIds.BTN_ADD;
		
		MarketUtils.runOnUiThread(new UiUpdateTask(resId, 3, this));
	}
	
	
	/**
	 * Set Stock Code
	 * @param stockCode
	 */
	public void setStockCode(String stockCode) {
		
		// Always clears the old code first, so a null or empty argument leaves the buffer empty.
		if (this.stockCode.length() > 0)
			this.stockCode.delete(0, this.stockCode.length());
		
		if (!StringUtils.isNullOrEmpty(stockCode))
			this.stockCode.append(stockCode);
		
		final boolean visible = this.displayType != 1;
		final float lw = 3f - (visible ? 1f : 0f);
		final float lh = lw / 1f;
		
		// Posts the same layout values as setMode and then redraws the code text, in that order.
		MarketUtils.runOnUiThread(new StockPadLayoutUpdater(this, visible, lw, lh));
		MarketUtils.runOnUiThread(new StockPadTextUpdater(this, 0));
	}
	
}
