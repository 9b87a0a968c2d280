package com.taltelin.mobilecore.uicomponent;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.res.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.base2.DeferredUiUpdate;

import app.binding.WebDataHandler;

import app.text.StringUtils;

import app.calendar.InputField;
import app.calendar.NumPadKeyListener;
import app.calendar.NumPadListener;

import app.util.MarketUtils;

import app.events.ChartEvent;

/**
 * The NumPadView can be used for any purpose where some
 * kind of value shall be input.
 * Depending on what is needed, the display "mode" must be
 * set correspondingly, e.g. Price or Qty
 */
public class NumPadView extends RelativeLayout {
	
	/**
	 * Receives input updates; appendInput casts it to NumPadListener, so whatever is assigned here
	 * must implement that interface.
	 */
	public BasePageFragment listener = null;

	// Key slots: localRef confirm, settingsRef cancel, iterRef back, jobRef decimal point,
	// queueRef zero, msgRef triple zero, remoteRef big zero (DeferredUiUpdate kind 1 shows or hides
	// the last three by input mode).
	public final WebDataHandler keypadButtons = new WebDataHandler((Object)null);
	public Activity activity = null;

	/**
	 * Digits typed so far; appendInput keeps its length at or below maxLength.
	 */
	public final StringBuilder inputBuffer = new StringBuilder();
	public final StringBuilder lastInput = new StringBuilder();
	public int maxLength = 5;
	public InputField mode = InputField.Price;


	public static final int[] buttonIds = new int[] {
		ViewIds.btn_keypad_1, ViewIds.btn_keypad_2, ViewIds.btn_keypad_3,
		ViewIds.btn_keypad_4, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6,
		ViewIds.btn_keypad_7, ViewIds.btn_keypad_8, ViewIds.btn_keypad_9
	};
	
	
	public NumPadView(Activity context) {
		super(context);
		this.init(context, null);
	}
	
	
	public NumPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}
	
	
	/**
	 * Initialize the pad view
	 * @param context	Context
	 * @param attr		Attributes
	 */
	public final void init(Context context, AttributeSet attr) {
		
		if (context instanceof Activity)
			this.activity = (Activity)context;
		
		int displayType = 0;
		
		if (attr != null) {
			// The styled attributes are read only when inflated from XML; the Activity constructor
			// passes null attributes and always ends in Price mode.
			final TypedArray typedArray = context.obtainStyledAttributes(attr, AttrIds.NumPadView);
			displayType = typedArray.getInt(AttrIds.NumPadView_displayType, 0);
			typedArray.recycle();
		}
		
		// displayType 1 selects PIN and 2 selects Qty; 0 or any other value falls back to Price.
		switch (displayType) {
		case 1:
			this.mode = InputField.PIN;
			break;
			
		case 2:
			this.mode = InputField.Qty;
			break;
			
		default:
			this.mode = InputField.Price;
			break;
		}
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(LayoutIds.num_pad_view, this, true);
		
		this.keypadButtons.localRef = (ImageButton)this.findViewById(ViewIds.btn_keypad_Confirm);
		ImageButton confirmBtn = (ImageButton)this.keypadButtons.localRef;
		
		// Each key is optional in the layout, so a missing view simply gets no listener instead of
		// failing.
		if (confirmBtn != null)
			confirmBtn.setOnClickListener(new NumPadKeyListener(this, 0));
		
		
		this.keypadButtons.settingsRef = (ImageButton)this.findViewById(ViewIds.btn_keypad_Cancel);
		ImageButton cancelBtn = (ImageButton)this.keypadButtons.settingsRef;
		
		if (cancelBtn != null)
			cancelBtn.setOnClickListener(new NumPadKeyListener(this, 1));
		
		
		this.keypadButtons.iterRef = (ImageButton)this.findViewById(ViewIds.btn_keypad_Back);
		ImageButton backBtn = (ImageButton)this.keypadButtons.iterRef;
		
		if (backBtn != null)
			backBtn.setOnClickListener(new NumPadKeyListener(this, 2));
		
		
		this.keypadButtons.jobRef = (Button)this.findViewById(ViewIds.btn_keypad_Decimal);
		Button decimalBtn = (Button)this.keypadButtons.jobRef;
		
		if (decimalBtn != null)
			decimalBtn.setOnClickListener(new NumPadKeyListener(this, 3));
		
		
		this.keypadButtons.queueRef = (Button)this.findViewById(ViewIds.btn_keypad_Zero);
		Button specialNumberBtn = (Button)this.keypadButtons.queueRef;
		
		if (specialNumberBtn != null)
			specialNumberBtn.setOnClickListener(new NumPadKeyListener(this, 4));
		
		
		this.keypadButtons.msgRef = (Button)this.findViewById(ViewIds.btn_keypad_Zero_Tri);
		specialNumberBtn = (Button)this.keypadButtons.msgRef;
		
		if (specialNumberBtn != null)
			specialNumberBtn.setOnClickListener(new NumPadKeyListener(this, 5));
		
		
		this.keypadButtons.remoteRef = (Button)this.findViewById(ViewIds.btn_keypad_Zero_Big);
		specialNumberBtn = (Button)this.keypadButtons.remoteRef;
		
		if (specialNumberBtn != null)
			specialNumberBtn.setOnClickListener(new NumPadKeyListener(this, 6));
		
		
		// All nine digit keys share the same action code 7; onKeyPressed reads the typed text from
		// the button tag, not from the listener.
		for (int i = 0; i < NumPadView.buttonIds.length; i++) {
			View v = this.findViewById(NumPadView.buttonIds[i]);
			
			if (v instanceof Button)
				((Button)v).setOnClickListener(new NumPadKeyListener(this, 7));
		}
	}
	
	
	public final void postUpdate() {
		if (this.keypadButtons == null)
			return;
		
		MarketUtils.runOnActivity(new ChartEvent(20, this), activity);
	}
	
	
	/**
	 * Event Handler: On Keypad button pressed.
	 * @param pad	The pad view
	 * @param v		The pressed button
	 */
	public static void onKeyPressed(NumPadView pad, View v) {
		if (v == null)
			return;
		
		Object tag = v.getTag();
		String input = null;
		
		// Only buttons whose tag is a String produce input; any other tag, or none, is ignored.
		if (!(tag instanceof String))
			return;
		
		input = (String)tag;
		
		// leading zeros are ignored in this mode
		if (pad.mode.ordinal() == 1 && pad.inputBuffer.length() == 0 && (input.equals("0") || input.equals("000")))
			input = "";
		
		// Empty input, including a suppressed leading zero, normalizes to "" and is then not
		// appended.
		String code = pad.normalizeInput(input);
		
		if (!StringUtils.isNullOrEmpty(code)) {
			pad.appendInput(code);
		}
	}
	
	
	/*==============================================================================================
	 *								HELPER Functions 
	 *=============================================================================================*/
	
	/**
	 * Verify if the input can be appended. If it can, then
	 * append it and notify the listener.
	 * 
	 * @param input
	 */
	public final void appendInput(String input) {
		int len = this.inputBuffer.length();
		
		// The whole key text is rejected rather than truncated when it would exceed maxLength,
		// e.g. "000" on a buffer of 3 with maxLength 5 is dropped.
		if (input.length() + len > this.maxLength)
			return;
		
		StringBuilder sequence = this.inputBuffer.append(input);
		
		// The complete buffer after appending is passed to the listener, not just the new
		// characters.
		if (this.listener != null) {
			((NumPadListener)this.listener).onBackspace(sequence.toString());
		}
	}
	
	
	/**
	 * Adjust the input depending on the mode and the current buffer.
	 * Normally the input will be single digits [0 - 9] or the "."
	 * 
	 * @param input
	 * @return		The adjusted value, or an empty string if there is no input
	 */
	public final String normalizeInput(String input) {
		if (StringUtils.isNullOrEmpty(input))
			return "";
		
		int len = this.inputBuffer.length();
		
		String sequence = this.inputBuffer.toString();
		// Only meaningful for a single "0" in the buffer, where the next key has to continue as a
		// decimal.
		boolean hasLeadingZero = len > 0 && sequence.startsWith("0");
		
		// Only ordinal 0 (Price in the init mapping) gets decimal shaping; other modes pass the
		// input through unchanged.
		if (this.mode.ordinal() == 0) {
			if (len == 0) {
				// A leading "." becomes "0.", so the buffer never starts with a bare point.
				if (input.equals("."))
					input = "0.";
			} else if ((len == 1) && hasLeadingZero) {
				// After a single "0", a digit d becomes ".d", e.g. "0" then "5" gives "0.5" rather
				// than "05".
				if (!input.equals("."))
					input = ".".concat(input);
			}
		}
		
		return input;
	}
	
	
	/**
	 * Replace the current input and the last input.
	 * @param input
	 * @param last
	 */
	public final void setInput(String input, String last) {
		boolean same = this.inputBuffer.toString().equals(input);
		
		// Both buffers are rewritten together when either differs, so input and last input stay a
		// matching pair.
		if (!same || !this.lastInput.toString().equals(last)) {
			this.inputBuffer.setLength(0);
			this.inputBuffer.append(input);
			this.lastInput.setLength(0);
			this.lastInput.append(last);
		}
	}
	
	
	/**
	 * Set the input mode
	 * @param mode
	 */
	public void setMode(InputField mode) {
		// Setting the same mode again keeps the current input; any real change clears both
		// buffers.
		if (this.mode == mode)
			return;
		
		this.mode = mode;
		
		this.inputBuffer.setLength(0);
		this.lastInput.setLength(0);
		
		boolean showSign = this.mode == InputField.Price;
		boolean showGoButton = this.mode == InputField.Qty;
		// Only a mode that is neither Price nor Qty, such as PIN, shows the parity keys.
		boolean showParities = !showSign && !showGoButton;
		
		MarketUtils.runOnActivity(new DeferredUiUpdate(this, showSign, showGoButton, showParities, 1), this.activity);
	}
	
	
	/**
	 * Set input code max length
	 * @param maxLen
	 */
	public void setMaxChar(int maxLen) {
		
		// Zero or negative lengths restore the default of 5.
		if (maxLen <= 0)
			maxLen = 5;
		
		this.maxLength = maxLen;
	}
}
