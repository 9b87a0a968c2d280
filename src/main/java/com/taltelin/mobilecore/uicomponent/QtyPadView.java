/*
 * Builds a quantity-entry keypad by inflating the quantity pad layout and wiring its buttons to
 * two QtyPadClickListener instances. Kind 0 (keyListener) receives the ten digits, an extra zero
 * key and back, and kind 1 (actionListener) receives confirm and cancel. The digit and zero
 * buttons go into digitButtons, and the back button goes into keypadButtons, so applyTheme can
 * restyle them together. value and defaultValue start empty and are not read here.
 */
package com.taltelin.mobilecore.uicomponent;

import app.base.BasePageFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import java.util.ArrayList;

import app.calendar.QtyPadClickListener;
import app.calendar.ToolbarButtons;

import app.util.MarketUtils;

public class QtyPadView extends LinearLayout {

	public BasePageFragment listener;

	public final ToolbarButtons keypadButtons;
	/**
	 * Raw list of the eleven key buttons in id order, digits 0 to 9 and then keypad_btn_zero;
	 * applyTheme casts each element back to Button.
	 */
	public final ArrayList digitButtons;
	public String value;
	public String defaultValue;
	
	public final QtyPadClickListener actionListener;
	public final QtyPadClickListener keyListener;
	
	
	public QtyPadView(Context context, AttributeSet attr) {
		super(context, attr);
        
        keypadButtons = new ToolbarButtons();
        digitButtons = new ArrayList();
        value = "";
        defaultValue = "";
        
        // Both listeners are final and must be created in the constructor; the kind number passed
        // with the pad separates key presses from confirm and cancel.
        keyListener = new QtyPadClickListener(this, 0);
        actionListener = new QtyPadClickListener(this, 1);
        
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the buttons children of this view, so this call
        // has to come before the lookups.
        li.inflate(LayoutIds.qty_pad_view, this, true);
        
        final int[] ids = new int[] {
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
    		ViewIds.keypad_btn_zero,
    	};
        
        // Each id must exist as a Button in qty_pad_view, or the setOnClickListener call on a null
        // button throws.
        for (int id : ids) {
        	Button button = (Button)findViewById(id);
        	button.setOnClickListener(keyListener);
        	digitButtons.add(button);
        }
        
        // Back goes to keyListener together with the digits, not to actionListener.
        keypadButtons.backButton = (ImageButton) findViewById(ViewIds.keypad_btn_back);
        keypadButtons.backButton.setOnClickListener(keyListener);
        
        keypadButtons.confirmButton = (ImageButton) findViewById(ViewIds.btn_Confirm);
        keypadButtons.confirmButton.setOnClickListener(actionListener);
        
        keypadButtons.cancelButton = (ImageButton) findViewById(ViewIds.btn_Cancel);
        keypadButtons.cancelButton.setOnClickListener(actionListener);
	}

	
	
	/**
	 * Gives every digit key, the extra zero key and back the pad-key drawable from MarketUtils;
	 * confirm and cancel keep the background set by the layout.
	 */
	public final void applyTheme() {
		for (Object button : digitButtons) {
			((Button)button).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_PADKEY));
		}
		
		keypadButtons.backButton.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_PADKEY));
	}
	

}
