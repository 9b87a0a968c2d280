/*
 * Shows a usage meter in three blocks (header, free and charge) inflated from one layout, and
 * keeps it in step with an Allowance. Change notifications from an Allowance arrive in onChange
 * and go to updateRow, which writes the changed count. updateRow then calls updateFree and
 * updateCharge, which work out which blocks show and in which colors, and refreshAll replays every
 * key in rows. Visibility and colors are read from the quoteData field, while texts come from the
 * source passed in. All view work goes through runOnUiThread, so these methods can be called from
 * any thread.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.GalraTixHideTask;
import app.chart.ui.GalraTixShowTask;
import app.enums.AppSettingKey;
import app.model3.Allowance;
import app.quote4.GalraTixViewState;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.ThemeApplier;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class UCGalraTixView extends RelativeLayout implements ChangeListener {
	/**
	 * Used to inflate the layout and to reach the main looper; while it is null, runOnUiThread
	 * drops every action.
	 */
	public final Context context;
	public final GalraTixViewState views = new GalraTixViewState();
	/**
	 * The allowance whose flags decide visibility and colors; updateFree, updateCharge and the
	 * color step in updateRow do nothing while it is null.
	 */
	public Allowance quoteData;
	/**
	 * Keys replayed by refreshAll, in insertion order.
	 */
	public final ArrayList rows = new ArrayList();
	/**
	 * While false, updateFree never hides the free block.
	 */
	public boolean freeEnabled = true;
	/**
	 * Picks the caption and value color tokens in applyTextColor when a text is not red;
	 * resetColors clears it.
	 */
	public boolean highlighted = false;

	public UCGalraTixView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        LayoutInflater inflater =  (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view (third argument true) makes its children
        // reachable through this.findViewById below.
        inflater.inflate(LayoutIds.uc_quote_meter_view, this, true);
		
        this.views.headerView = (RelativeLayout)this.findViewById(ViewIds.viewHeader);
		this.views.headerCaption = (TextView)this.findViewById(ViewIds.lblCap_Header);
		this.views.headerValue = (TextView)this.findViewById(ViewIds.lblVal_Header);
		
		this.views.freeView = (RelativeLayout)this.findViewById(ViewIds.viewFree);
		this.views.freeCaption = (TextView)this.findViewById(ViewIds.lblCap_Free);
		this.views.freeValue = (TextView)this.findViewById(ViewIds.lblVal_Free);
		this.views.freeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeOpenBracket);
		this.views.freeSub = (TextView)this.findViewById(ViewIds.lblCap_FreeSub);
		this.views.freeSubValue = (TextView)this.findViewById(ViewIds.lblVal_FreeSub);
		this.views.freeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeCloseBracket);
		this.views.freeNote = (TextView)this.findViewById(ViewIds.lblCap_FreeNote);
		
		this.views.chargeView = (RelativeLayout)this.findViewById(ViewIds.viewCharge);
		this.views.chargeCaption = (TextView)this.findViewById(ViewIds.lblCap_Charge);
		this.views.chargeValue = (TextView)this.findViewById(ViewIds.lblVal_Charge);
		this.views.chargeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeOpenBracket);
		this.views.chargeSub = (TextView)this.findViewById(ViewIds.lblCap_ChargeSub);
		this.views.chargeSubValue = (TextView)this.findViewById(ViewIds.lblVal_ChargeSub);
		this.views.chargeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeCloseBracket);
		this.views.chargeNote = (TextView)this.findViewById(ViewIds.lblCap_ChargeNote);
		
		this.views.sep1 = this.findViewById(ViewIds.view_Sep1);
		this.views.sep2 = this.findViewById(ViewIds.view_Sep2);
		this.views.sep3 = this.findViewById(ViewIds.view_Sep3);
		
		// Fixes the order in which refreshAll feeds keys to updateRow.
		this.rows.clear();
		this.rows.add(AppSettingKey.FreeRemind1);
		this.rows.add(AppSettingKey.FreeRemind2);
		this.rows.add(AppSettingKey.Accumulate);
		this.rows.add(AppSettingKey.FreeTotal);
		this.rows.add(AppSettingKey.FreeLeft);
		this.rows.add(AppSettingKey.ChargeTotal);
		this.rows.add(AppSettingKey.ChargeUsed);
	}

	/**
	 * Negative ids and Integer.MIN_VALUE both give an empty text, so passing either clears the
	 * view; a null view is skipped after the text lookup.
	 */
	public static void setValueText(UCGalraTixView meterView, TextView view, int resId) {
		String text = (resId != Integer.MIN_VALUE && resId >= 0) ? MarketUtils.getStringRes(resId) : "";
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * An invalid color id leaves the current color in place rather than changing it.
	 */
	public static void setTextColorRes(UCGalraTixView meterView, TextView view, int colorRes) {
		if (view != null && colorRes != Integer.MIN_VALUE && colorRes > -1) {
			view.setTextColor(MarketUtils.getThemeColor(colorRes));
		}
	}
	
	/**
	 * Quietly ignores a null source and AppSettingKey.None, and keys with no matching case do
	 * nothing.
	 */
	public final void updateRow(AppSettingKey key, Allowance source) {		
		if ((this.views == null) || (source == null) || (key == AppSettingKey.None)) {
			return;
		}
		
		// Keys are matched by their enum ordinal.
		switch (key.ordinal()) {
			case 462:
				this.postText(this.views.headerValue, ValueFormatter.formatByType(QuoteField.QuoteCount, source.usedCount, Integer.MIN_VALUE));
				break;
			case 463:
			case 464:
				this.updateFree();
				break;
			case 468:
				this.postText(this.views.freeSubValue, ValueFormatter.formatByType(QuoteField.QuoteCount, source.freeTotal, Integer.MIN_VALUE));
				break;
			case 470:
				this.postText(this.views.freeValue, ValueFormatter.formatByType(QuoteField.QuoteCount, source.freeLeft, Integer.MIN_VALUE));
				this.updateFree();
				this.updateCharge();
				break;
			case 471:
				this.postText(this.views.chargeSubValue, ValueFormatter.formatByType(QuoteField.QuoteCount, source.chargeTotal, Integer.MIN_VALUE));
				this.updateFree();
				this.updateCharge();
				break;
			case 472:
				this.postText(this.views.chargeValue, ValueFormatter.formatByType(QuoteField.QuoteCount, source.chargeUsed, Integer.MIN_VALUE));
				// The header value turns red once any charged quote is used, and the background
				// token is switched by isFreeOnly; both read quoteData, not source.
				if (this.quoteData != null) {
					boolean remind = (this.quoteData.chargeUsed > 0); 
					int color = this.quoteData.isFreeOnly() ? ResourceIds.BGCOLOR_VIEW_REMIND : ResourceIds.BGCOLOR_CLEAR ;
					if (this.views != null) {
						this.applyTextColor(this.views.headerValue, false, remind);
					}
					this.runOnUiThread(new UiUpdateTask(color, 9, this));
				}
				// A changed count can change what updateFree and updateCharge decide, so both
				// rerun after the text is posted.
				this.updateFree();
				this.updateCharge();
				break;
			case 474:
			case 475:
				this.updateFree();
				this.updateCharge();
				break;
			default:
				break;
		}

	}
	
	/**
	 * With no quoteData the texts are written from a fresh Allowance, while updateFree and
	 * updateCharge return at once and leave visibility as it was.
	 */
	public final void refreshAll() {
		Allowance source = (this.quoteData != null) ? this.quoteData : new Allowance();
		Iterator iter = this.rows.iterator();
		while (iter.hasNext()) {
			this.updateRow((AppSettingKey)iter.next(), source);
		}
	}
	
	/**
	 * Hides the charge block when the allowance is free. When it is not free, a positive total or
	 * isUnlimited hides it only if nothing is charged and no free quota is left, and a total of
	 * exactly 0 always hides it. Example: isFree false, chargeTotal 100, chargeUsed 0, freeLeft 0
	 * hides it; chargeUsed 3 shows it with a red value. A negative total without isUnlimited
	 * leaves it shown.
	 */
	public final void updateCharge() {
		if (this.quoteData != null) {
			boolean hideCharge = this.quoteData.isFree;
			if (!this.quoteData.isFree) {
				if ((this.quoteData.chargeTotal > 0) || this.quoteData.isUnlimited) {
					if ((this.quoteData.chargeUsed == 0) && (this.quoteData.freeLeft == 0)) {
						hideCharge = true;
					}
				} else if (this.quoteData.chargeTotal == 0) {
					hideCharge = true;
				}
			}
			
			boolean isUnlimited = this.quoteData.isUnlimited;
			boolean redCaption = (this.quoteData.chargeUsed > 0);
			int R_Label_bracket_a = StringResIds.LBL_CHARGE_USAGE;
			int R_Label_bracket_b = StringResIds.LBL_MAX_QUOTE;

			if (this.views != null) {
				this.applyTextColor(this.views.chargeValue, false, redCaption);
			}
			// The hide flag, both bracket label ids and isUnlimited travel in one task, so the
			// block's state is applied in a single UI-thread step.
			this.runOnUiThread(new GalraTixHideTask(this, hideCharge, R_Label_bracket_a, isUnlimited, R_Label_bracket_b));
		}
	}
	
	/**
	 * Hides the free block under the same condition updateCharge uses when not free (paid room
	 * exists, chargeUsed 0, freeLeft 0), but only while freeEnabled. Example: chargeTotal 0 with
	 * isUnlimited false never hides it.
	 */
	public final void updateFree() {
		if (this.quoteData != null) {
			boolean hideFree = false;
			if (this.freeEnabled && (this.quoteData.chargeTotal > 0 || this.quoteData.isUnlimited) && this.quoteData.chargeUsed == 0 && this.quoteData.freeLeft == 0) {
				hideFree = true;
			}
			
			boolean isFree = this.quoteData.isFree;
			boolean redCaption = this.quoteData.isFreeOnly();
			int R_Label_bracket_a = StringResIds.LBL_FREE_LEFT;
			int R_Label_bracket_b = StringResIds.LBL_MAX_QUOTE;
			// Integer.MIN_VALUE means no note text; setValueText turns it into an empty string.
			int R_Msg = hideFree ? StringResIds.MSG_CHARGE_NEXT_QUOTE : Integer.MIN_VALUE;
			
			if (this.views != null) {
				this.applyTextColor(this.views.freeValue, false, redCaption);
				// isRed wins over isCaption, so the note always gets the remind color.
				this.applyTextColor(this.views.freeNote, true, true);
			}
			this.runOnUiThread(new GalraTixShowTask(this, hideFree, R_Label_bracket_a, isFree, R_Label_bracket_b, R_Msg));
		}
	}

	/**
	 * Red wins; otherwise highlighted picks the caption or value token, and everything else gets
	 * the steel token. Example: isCaption false, isRed false, highlighted true gives
	 * FGCOLOR_TEXT_VAL.
	 */
	public final void applyTextColor(TextView view, boolean isCaption, boolean isRed) {
		int token = ResourceIds.FGCOLOR_TEXT_STEEL;
		if (isRed) {
			token = ResourceIds.FGCOLOR_REMIND;
		} else if (isCaption) {
			token = this.highlighted ? ResourceIds.FGCOLOR_TEXT_CAP : ResourceIds.FGCOLOR_TEXT_STEEL ;
		} else {
			token = this.highlighted ? ResourceIds.FGCOLOR_TEXT_VAL : ResourceIds.FGCOLOR_TEXT_STEEL ;
		}
		this.runOnUiThread(new app.action.DeferredAction(this, view, token, 6));
	}
	
	public final void resetColors() {
		// Clearing the flag makes later non-red applyTextColor calls fall back to the steel token.
		this.highlighted = false;
		int token = ResourceIds.FGCOLOR_TEXT_STEEL;
		int vColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY);
		this.runOnUiThread(new ThemeApplier(this, vColor, token, token, 2));
	}
	
	/**
	 * Text is set through a task on the UI thread, like every other view change here.
	 */
	public final void postText(TextView view, String text) {
		this.runOnUiThread(new actions.ColorBarAction(this, view, text, 12));
	}
	
	/**
	 * Runs inline when already on the context's main thread, so the change is done before
	 * returning; from other threads the action is queued on a new Handler for the main looper and
	 * runs later.
	 */
	public final void runOnUiThread(Runnable action) {
		if (this.context == null) {
			return;
		}
		if (Thread.currentThread() == this.context.getMainLooper().getThread())
			action.run();
		else 
			new Handler(this.context.getMainLooper()).post(action);
	}
	
	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey key) {
		// Only Allowance senders are handled, and the sender, not quoteData, supplies the texts.
		if (source instanceof Allowance) {
			this.updateRow(key, (Allowance)source);
		}
	}
}
