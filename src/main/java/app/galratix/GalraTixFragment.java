/*
 * Shows a quote allowance screen: it inflates one of two layouts depending on popupMode, keeps the
 * found views in a GalraTixViews holder, and then themes, sizes and labels them. While the
 * fragment is resumed it is registered on the session's Allowance for a fixed list of setting
 * keys. Each change reaches onChange, which passes it to showQuoteValue to write one formatted
 * count into its label; onPause removes the registration. updateMessage compares the selected
 * quote's count with the free and chargeable amounts left and picks a warning text. The back and
 * confirm buttons share GalraTixClickListener, with index 0 for back and 1 for confirm.
 */
package app.galratix;

import app.base.BasePageFragment;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.SettingItem;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.base2.ListenerRegistry;
import app.lang.Language;
import app.layout.DateUtils;
import app.login.ViewUpdateTask;
import app.model3.Allowance;
import app.model4.ModelBase;
import app.switchmap.MessageCenter;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

public class GalraTixFragment extends BasePageFragment 
{
	public static final int DEFAULT_MODE = 0;

	/**
	 * Entries stay null until onCreateView fills them, and findViewById returns null for an id the
	 * inflated layout lacks, which is why most readers here check each entry for null first.
	 */
	public final GalraTixViews views = new GalraTixViews();

    // Cached list of currently watched AppSettingKey fields
    public final ArrayList<AppSettingKey> watchedFields = new ArrayList<AppSettingKey>();
    /**
     * The Allowance this fragment is currently registered on. onResume sets it after dropping any
     * earlier one, and onPause clears it, so at most one registration is held at a time.
     */
    public Allowance quoteSummary = null;
    /**
     * Set through onObjectChanged; its count drives updateMessage, and the click listener passes
     * it to UiUpdateTask.
     */
    public ModelBase selectedQuote = null;
    /**
     * The click listener posts a UiUpdateTask only when this and selectedQuote are both non-null.
     */
    public MessageCenter quoteInfo;
    
	public GalraTixFragment() 
	{
		super();
		mainType = PageType.GalraTix;
        // Fills watchedFields at construction, so the list is already complete when the first
        // onResume registers it.
        resetQuoteFields();
	}

	@Override
	public final void onScaleChanged(float fontScale)
	{
		// Four sizes are read once and shared: captions use the medium dimen, the title uses
		// x-large, and the left-over values use xx-large. accumValue takes the largest dimen
		// separately.
		float smallScale = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float mediumScale = MarketUtils.getFontSize(DimenIds.fontsize_large);
		float largeScale = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
		float veryLargeScale = MarketUtils.getFontSize(DimenIds.fontsize_xx_large);
		GalraTixViews v = views;

		if (v.titleLabel != null) ColorUtil.setTextSizeCompat(
				v.titleLabel, largeScale, true);

		if (v.accumCaption != null) ColorUtil.setTextSizeCompat(
				v.accumCaption, smallScale, true);
		if (v.accumValue != null) ColorUtil.setTextSizeCompat(v.accumValue,
				MarketUtils.getFontSize(DimenIds.fontsize_xxxxx_large), true);

		if (v.freeLeftCaption != null) ColorUtil.setTextSizeCompat(
				v.freeLeftCaption, smallScale, true);
		if (v.freeLeftValue != null) ColorUtil.setTextSizeCompat(
				v.freeLeftValue, veryLargeScale, true);
		if (v.freeMaxCaption != null) ColorUtil.setTextSizeCompat(
				v.freeMaxCaption, smallScale, true);
		if (v.freeMaxValue != null) ColorUtil.setTextSizeCompat(
				v.freeMaxValue, smallScale, true);

		if (v.chargeLeftCaption != null) ColorUtil.setTextSizeCompat(
				v.chargeLeftCaption, smallScale, true);
		if (v.chargeLeftValue != null) ColorUtil.setTextSizeCompat(
				v.chargeLeftValue, veryLargeScale, true);
		if (v.chargeMaxCaption != null) ColorUtil.setTextSizeCompat(
				v.chargeMaxCaption, smallScale, true);
		if (v.chargeMaxValue != null) ColorUtil.setTextSizeCompat(
				v.chargeMaxValue, smallScale, true);

		if (v.questionLabel != null) ColorUtil.setTextSizeCompat(
				v.questionLabel, smallScale, true);
		// The confirm button uses the larger size in popup mode, so the text grows with the
		// rounded popup button.
		if (v.confirmButton != null) ColorUtil.setTextSizeCompat(
				v.confirmButton, (popupMode ? largeScale : mediumScale), true);
		if (v.calcLabel != null) ColorUtil.setTextSizeCompat(v.calcLabel,
				smallScale, true);
		if (v.remarkText != null) ColorUtil.setTextSizeCompat(v.remarkText,
				smallScale, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor theme)
	{
		super.onMainEvent(theme);
		// The root view stored during onCreateView gets the application background colour.
		ViewGroup mainLayout = (ViewGroup) titleBar.c;
		if (mainLayout != null) 
		{
			int color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
			mainLayout.setBackgroundColor(color);
		}

		int resDrawable;
		GalraTixViews v = views;
		if (v.titleImage != null)
		{
			resDrawable = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP);
			v.titleImage.setImageResource(resDrawable);
		}
		if (v.titleLabel != null)
		{
			int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
			v.titleLabel.setTextColor(color);
		}
        // The popup title bar is filled with a flat colour; the full-screen title uses a drawable
        // background instead.
        if (v.titleView != null)
        {
        	if (popupMode)
        	{
        		int color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP);
        		v.titleView.setBackgroundColor(color);
        	}
        	else
        	{
        		resDrawable = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE);
        		v.titleView.setBackgroundResource(resDrawable);
        	}
        }

        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        if (v.sepView1 != null) v.sepView1.setBackgroundColor(sepColor);
		if (v.sepView2 != null) v.sepView2.setBackgroundColor(sepColor);
		if (v.sepView3 != null) v.sepView3.setBackgroundColor(sepColor);
		if (v.sepView4 != null) v.sepView4.setBackgroundColor(sepColor);
		if (v.sepView5 != null) v.sepView5.setBackgroundColor(sepColor);

		int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (v.accumValue != null) v.accumValue.setTextColor(valColor);
        if (v.freeLeftValue != null) v.freeLeftValue.setTextColor(valColor);
        if (v.freeMaxValue != null) v.freeMaxValue.setTextColor(valColor);
        if (v.chargeLeftValue != null) v.chargeLeftValue.setTextColor(valColor);
        if (v.chargeMaxValue != null) v.chargeMaxValue.setTextColor(valColor);
        if (v.remarkText != null) v.remarkText.setTextColor(valColor);

		valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		if (v.accumCaption != null) v.accumCaption.setTextColor(valColor);
		if (v.freeOpCaption != null) v.freeOpCaption.setTextColor(valColor);
		if (v.freeEdCaption != null) v.freeEdCaption.setTextColor(valColor);
		if (v.chargeOpCaption != null) v.chargeOpCaption.setTextColor(valColor);
		if (v.chargeEdCaption != null) v.chargeEdCaption.setTextColor(valColor);
		if (v.freeLeftCaption != null) v.freeLeftCaption.setTextColor(valColor);
		if (v.freeMaxCaption != null) v.freeMaxCaption.setTextColor(valColor);
		if (v.chargeLeftCaption != null) v.chargeLeftCaption.setTextColor(valColor);
		if (v.chargeMaxCaption != null) v.chargeMaxCaption.setTextColor(valColor);
		if (v.questionLabel != null) v.questionLabel.setTextColor(valColor);
		if (v.calcLabel != null) v.calcLabel.setTextColor(valColor);

		if (v.backButton != null)
		{
			resDrawable = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK);
			v.backButton.setImageResource(resDrawable);
		}

		if (v.confirmButton != null) 
		{
		  	// White text sits on the three bid colours, one for each button state given by the
		  	// last argument.
		  	v.confirmButton.setTextColor(0xFFFFFFFF);
		  	// 1 = normal, 2 = pressed, 3 = disabled state
		  	DateUtils.setFillColor(v.confirmButton, 
			 MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_N),
			 1);
		  	DateUtils.setFillColor(v.confirmButton, 
			 MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_H),
			 2);
		  	DateUtils.setFillColor(v.confirmButton, 
			 MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_D),
			 3);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, 
		ViewGroup container, Bundle savedInstanceState)
	{
		int resourceId;
		// popupMode must be set before inflation, because it chooses the layout and later decides
		// the styling in onMainEvent, onScaleChanged and onViewCreated.
		if (popupMode)
		{
			resourceId = LayoutIds.mx_setting_quote_meter_view_ctrl; 
		}
		else
		{
			resourceId = LayoutIds.tc_setting_quote_meter_view_ctrl;
		}

		View view = inflater.inflate(resourceId, container, false);
		// Kept so that onMainEvent can recolour the root without holding its own reference.
		titleBar.c = (ViewGroup) view;

		GalraTixViews v = views;
		v.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
		
		
        ImageView logoView=(ImageView) view.findViewById(ViewIds.imgLogo);

        v.accumView = (RelativeLayout) view.findViewById(ViewIds.viewAccum);
        v.freeView = (RelativeLayout) view.findViewById(ViewIds.viewFree);
        v.chargeView = (RelativeLayout) view.findViewById(ViewIds.viewCharge);
        v.dialogView = (RelativeLayout) view.findViewById(ViewIds.viewDialog);
        v.remarkView = (RelativeLayout) view.findViewById(ViewIds.viewRemark);
        v.backButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
        v.confirmButton = (Button) view.findViewById(ViewIds.btnConfirm);
        v.sepView1 = view.findViewById(ViewIds.viewSepH1);
        v.sepView2 = view.findViewById(ViewIds.viewSepH2);
        v.sepView3 = view.findViewById(ViewIds.viewSepH3);
        v.sepView4 = view.findViewById(ViewIds.viewSepH4);
        v.sepView5 = view.findViewById(ViewIds.viewSepH5);
        v.titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
        v.titleImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        v.accumCaption = (TextView) view.findViewById(ViewIds.lblCap_Accum);
        v.accumValue = (TextView) view.findViewById(ViewIds.lblVal_Accum);
        v.freeLeftCaption = (TextView) view.findViewById(ViewIds.lblCap_FreeLeft);
        v.freeLeftValue = (TextView) view.findViewById(ViewIds.lblVal_FreeLeft);
        v.freeOpCaption = (TextView) view.findViewById(ViewIds.lblCap_FreeOp);
        v.freeEdCaption = (TextView) view.findViewById(ViewIds.lblCap_FreeEd);
        v.freeMaxCaption = (TextView) view.findViewById(ViewIds.lblCap_FreeMax);
        v.freeMaxValue = (TextView) view.findViewById(ViewIds.lblVal_FreeMax);
        v.chargeLeftCaption = (TextView) view.findViewById(ViewIds.lblCap_ChargeLeft);
        v.chargeLeftValue = (TextView) view.findViewById(ViewIds.lblVal_ChargeLeft);
        v.chargeOpCaption = (TextView) view.findViewById(ViewIds.lblCap_ChargeOp);
        v.chargeEdCaption = (TextView) view.findViewById(ViewIds.lblCap_ChargeEd);
        v.chargeMaxCaption = (TextView) view.findViewById(ViewIds.lblCap_ChargeMax);
        v.chargeMaxValue = (TextView) view.findViewById(ViewIds.lblVal_ChargeMax);
        v.questionLabel = (TextView) view.findViewById(ViewIds.lblQuestion);
        v.calcLabel = (TextView) view.findViewById(ViewIds.lblCalc);
        v.remarkText = (TextView) view.findViewById(ViewIds.txtRemark);
		return view;

	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		GalraTixViews v = views;
		// Index 0 makes the listener take the back path; any other index takes the confirm path.
		if (v.backButton != null) v.backButton.
			setOnClickListener(new GalraTixClickListener(this, 0));
		if (v.confirmButton != null) v.confirmButton.
			setOnClickListener(new GalraTixClickListener(this, 1));
		if (v.confirmButton != null)
		{
			// Popup layout gets a fully rounded confirm button (100dp radius), otherwise 5dp
			// corners; both go through the settings scaling before use.
			int height = popupMode ? 100 : 5;
			// The radius is given in dp and converted to pixels before use, so the rounding looks
			// the same across screen densities.
			height = MarketUtils.settings.dpToPx(height);
		  	DateUtils.setCornerRadius(v.confirmButton, height);
		}
	}

	@Override
	public final void onStartHook() {}

	@Override
	public final void onPauseHook() {}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

    public final void resetQuoteFields()
    {
        // Locked because recalculateQuotes iterates the same list under this lock. Clearing first
        // means repeated calls never add a key twice. The list always ends with these eight keys,
        // in this order, which is also the order of refresh.
        synchronized(watchedFields)
        {
            if (watchedFields.size() > 0)
                watchedFields.clear();
            watchedFields.add(AppSettingKey.MaxCount);
            watchedFields.add(AppSettingKey.Accumulate);
            watchedFields.add(AppSettingKey.FreeTotal);
            watchedFields.add(AppSettingKey.FreeRemind1);
            watchedFields.add(AppSettingKey.FreeRemind2);
            watchedFields.add(AppSettingKey.FreeLeft);
            watchedFields.add(AppSettingKey.ChargeTotal);
            watchedFields.add(AppSettingKey.ChargeUsed);
        }
    }

	@Override
    public final void onStart()
    {
		super.onStart();
    }
	
	public final void showQuoteValue(AppSettingKey key, Allowance allowance)
	{
        // A null allowance or the None key changes nothing, so the labels keep their last text.
        if ((allowance == null) || (key == AppSettingKey.None))
            return;
        
        // Only five keys have a case. MaxCount, FreeRemind1 and FreeRemind2 from the watched list
        // fall to default and update no view.
        switch (key)
        {
        case Accumulate:
		{
			GalraTixViews v = views;
			String text = ValueFormatter.formatByType(
				QuoteField.QuoteCount, allowance.usedCount,
				Integer.MIN_VALUE);
			// setTextAsync is handed the label even when it may be null, so this method does not
			// check it first.
			setTextAsync(v.accumValue, text);
            break;
        }
        case FreeTotal:
		{
			GalraTixViews v = views;
			String text = ValueFormatter.formatByType(
				QuoteField.QuoteCount, allowance.freeTotal, 
				Integer.MIN_VALUE);
			setTextAsync(v.freeMaxValue, text);
            break;
        }        
        case FreeLeft:
		{
			GalraTixViews v = views;
			String text = ValueFormatter.formatByType(
				QuoteField.QuoteCount, allowance.freeLeft, 
				Integer.MIN_VALUE);
			setTextAsync(v.freeLeftValue, text);
            break;
        }        
        case ChargeTotal:
		{
			GalraTixViews v = views;
			String text = ValueFormatter.formatByType(
				QuoteField.QuoteCount, allowance.chargeTotal, 
				Integer.MIN_VALUE);
			// The total chargeable count goes to chargeMaxValue, and the used count in the next
			// case goes to chargeLeftValue.
			setTextAsync(v.chargeMaxValue, text);
            break;
        }        
        case ChargeUsed:
		{
			GalraTixViews v = views;
			String text = ValueFormatter.formatByType(
				QuoteField.QuoteCount, allowance.chargeUsed, 
				Integer.MIN_VALUE);
			setTextAsync(v.chargeLeftValue, text);
			break;
        }
        default:
        	break;
        }
	}

    @Override
    public final void onResume()
    {
    	super.onResume();
        // Register for quote update events
        Allowance summary = session.quoteCache;
        // The old registration is removed before looking at the new cache, so a cache that has
        // been replaced or cleared never keeps this fragment as a listener.
        if (quoteSummary != null)
        {
            quoteSummary.unregisterAll(this);
            quoteSummary = null;
        }
        // With no cache, quoteSummary stays null and recalculateQuotes and updateMessage fall back
        // to an empty Allowance.
        if (summary != null)
        {
            resetQuoteFields();
            quoteSummary = summary;
            quoteSummary.registerAll(this, watchedFields);
        }
        recalculateQuotes();
        updateMessage();

        // In Detail mode the remark panel shows and the dialog with the question and confirm is
        // hidden; in any other mode it is the reverse. For example, Detail gives dialogView GONE
        // and remarkView VISIBLE.
        int scrollVisible = (subType == ScreenMode.Detail) ? 1 : 0;
        int visible0 = (scrollVisible != 0) ? View.GONE : View.VISIBLE;
        int visible1 = (scrollVisible != 0) ? View.VISIBLE : View.GONE;

		GalraTixViews v = views;
		// dialogView and remarkView are used without null checks, so both layouts must contain
		// these ids.
		v.dialogView.setVisibility(visible0);
		v.remarkView.setVisibility(visible1);

        recalculateQuotes();
    }

    public final void recalculateQuotes()
    {
        // Animation is switched off before the bulk refresh.
        animateEnabled = false;
    	Allowance summary = quoteSummary;
    	// A fresh Allowance stands in when nothing is registered, so every watched label still
    	// gets a formatted value.
    	if (summary == null) summary = new Allowance();
    	
        // Refresh values
        synchronized(watchedFields)
        {
            // Each watched key goes through showQuoteValue, the same path that onChange uses for
            // single updates.
            for (AppSettingKey key : watchedFields)
                showQuoteValue(key, summary);
        }
        MarketUtils.runOnUiThread(
			new ViewUpdateTask(18, this));
    }

    public final void updateMessage()
    {
    	Allowance summary = quoteSummary;
    	if (summary == null) summary = new Allowance();

    	// With no selected quote the request count stays 0, which always leads to the empty
    	// message.
    	int requestCount = 0;
    	ModelBase item = selectedQuote;
    	if (item != null) requestCount = item.count;

    	int available = summary.freeLeft;
    	// For example, freeLeft 3 and chargeLeft 2 give an overall of 5.
    	int overall = available + summary.chargeLeft;

        String message = "";
    	boolean isFree = summary.isFree;
    	// Branches are checked in order and the first match wins. With the numbers above, a
    	// request of 7 on a limited plan gives the delay message, and a request of 4 gives the
    	// chargeable message.
    	if (isFree || (requestCount == 0))
    	{
    		// 未填寫筆數，清空訊息
    	}
    	else if ((!summary.isUnlimited) && (requestCount > overall))
    	{
    		message = MarketUtils.getStringRes(StringResIds.MSG_PROCEED_TO_DELAY);
    	}
    	else if (available < requestCount)
    	{
    		message = MarketUtils.getStringRes(StringResIds.MSG_CHARGEABLE_QUOTE_TO_PROCEED);
    	}
    	else if (summary.isExceedLimit || (overall == 0))
    	{
    		message = MarketUtils.getStringRes(StringResIds.MSG_REALTIME_QUOTE_EXCEED_LIMIT);
    	}
        // Writing the empty string clears any earlier warning from the label.
        setTextAsync(views.questionLabel, message);
    }

    @Override
    public final void onDataUpdated()
    {
        isInfoConnected();
    }

	@Override
    public final void onExtraData(Object data)
	{
        // Extra data takes the same path as an object change, with linked set to false.
        onObjectChanged(data, false);
	}

	@Override
    public final void onSecondData()
    {
    }

	@Override
    public final void onObjectChanged(Object data, boolean linked)
    {
		// Data that is not a ModelBase is ignored, and the current selection is kept.
		if (data instanceof ModelBase)
        {
            selectedQuote = (ModelBase)data;
        }
    }

	@Override
    public final void onChange(ListenerRegistry source, AppSettingKey key)
    {
        super.onChange(source, key);
        // The base class handles the event first. Only Allowance sources update a label, and only
        // for the key that changed.
        if (source instanceof Allowance)
        	showQuoteValue(key, (Allowance)source);
    }

    @Override
    public final void onSettingsChanged(Language language)
    {
        updateTitleLabel();

        GalraTixViews v = views;
        // Every caption is set again from string resources here, so a language change relabels the
        // screen without inflating it again.
        if (v.titleLabel != null) v.titleLabel.setText(
			ValueFormatter.getSettingLabel(SettingItem.GalraTix));
        if (v.accumCaption != null) v.accumCaption.setText(
			MarketUtils.getStringRes(StringResIds.LBL_ACCUMULATED_USAGE));
		if (v.freeLeftCaption != null) v.freeLeftCaption.setText(
        	MarketUtils.getStringRes(StringResIds.LBL_FREE_LEFT));
		if (v.freeMaxCaption != null) v.freeMaxCaption.setText(
			MarketUtils.getStringRes(StringResIds.LBL_MAX_QUOTE));
        if (v.chargeLeftCaption != null) v.chargeLeftCaption.setText(
			MarketUtils.getStringRes(StringResIds.LBL_CHARGE_USAGE));
        if (v.chargeMaxCaption != null) v.chargeMaxCaption.setText(
			MarketUtils.getStringRes(StringResIds.LBL_MAX_QUOTE));
        if (v.calcLabel != null) v.calcLabel.setText(
			MarketUtils.getStringRes(StringResIds.LBL_GALRATIX_DISCLAIMER));

		if (v.confirmButton != null) v.confirmButton.setText(
			MarketUtils.getStringRes(StringResIds.BTN_CONFIRM));
        // The remark comes from the session's market message in the chosen language, with English
        // passed as the second language argument.
        if (v.remarkText != null) v.remarkText.setText(
			session.marketMessage.getText(settings.language, Language.English));

		// Called last so the question text is taken again in the new language.
		updateMessage();
    }

	@Override
    public final void onPause()
    {
		super.onPause();
		// Mirrors onResume, so no Allowance keeps this fragment as a listener while it is paused.
		if (quoteSummary != null)
		{
			quoteSummary.unregisterAll(this);
			quoteSummary = null;
		}
    }

	@Override
    public final void onStop()
    {
		super.onStop();
    }

}
