/*
 * Shows a read-only system information page: service channel, server names, OS version and device
 * type, plus back and chart buttons. onCreateView inflates one of two layouts and caches its views
 * in infoViews, and onViewCreated wires the buttons to SettingClickListener with codes 0 and 1.
 * onResume recomputes the displayed values from userState and settings. onThemeUpdate,
 * onRatioChange and onAccountInfo restyle, resize and relabel the cached views, checking each view
 * for null first.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseSettingsFragment;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.SettingItem;
import app.base2.ListenerRegistry;
import app.lang.Language;
import app.layout.DateUtils;
import app.quote4.GalraTixViewState;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.Locale;

public class SystemInfoFragment extends BaseSettingsFragment {

  public static final int DEFAULT_ID = 0;
  
  /**
   * View cache filled in onCreateView. Fields stay null before that call, and for any id the
   * layout lacks.
   */
  public final GalraTixViewState infoViews = new GalraTixViewState(); // view holders

  @Override
  public final void onAttach(Context context) {
      super.onAttach(context);
  }

  @Override
  public final void onCreate(Bundle data) {
	  super.onCreate(data);
  }

  /**
   * 建立畫面
   * 
   * Views:
   * 	- mx_setting_sys_info_view_ctrl/tc_setting_sys_info_view_ctrl
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Chooses the mx_ layout when the static isInitialized flag is set and the tc_ layout
	// otherwise. onThemeUpdate branches on the same flag for the title bar.
	final int layoutId = BaseSettingsFragment.isInitialized ?
			LayoutIds.mx_setting_sys_info_view_ctrl : LayoutIds.tc_setting_sys_info_view_ctrl;
	final View rootView = inflater.inflate(layoutId, container, false);
	// Kept as holder.container so onThemeUpdate can paint the page background.
	this.holder.container = (ViewGroup) rootView;
	
	final GalraTixViewState view = this.infoViews;
	{
		view.titleLabel = (TextView) rootView.findViewById(ViewIds.lbl_Title);
		view.titleImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
		view.titleBar = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
		
		view.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
		view.chartButton = (Button) rootView.findViewById(ViewIds.btn_Chart);
		view.serviceCaption = (TextView) rootView.findViewById(ViewIds.lblCap_Service);
		view.serviceValue = (TextView) rootView.findViewById(ViewIds.lblVal_Service);
		view.chartCaption = (TextView) rootView.findViewById(ViewIds.lblCap_Chart);
		view.chartValue = (TextView) rootView.findViewById(ViewIds.lblVal_Chart);
		
		view.serverNameCaption = (TextView) rootView.findViewById(ViewIds.lblCap_ServerName);
		view.serverNameValue = (TextView) rootView.findViewById(ViewIds.lblVal_ServerName);
		view.serverNameCcogCaption = (TextView) rootView.findViewById(ViewIds.lblCap_ServerNameCCOG);
		view.serverNameCcogValue = (TextView) rootView.findViewById(ViewIds.lblVal_ServerNameCCOG);
		view.osCaption = (TextView) rootView.findViewById(ViewIds.lblCap_OS);
		view.osValue = (TextView) rootView.findViewById(ViewIds.lblVal_OS);
		view.deviceCaption = (TextView) rootView.findViewById(ViewIds.lblCap_Device);
		view.deviceValue = (TextView) rootView.findViewById(ViewIds.lblVal_Device);

		view.sepH1 = rootView.findViewById(ViewIds.viewSepH1);
		view.sepH2 = rootView.findViewById(ViewIds.viewSepH2);
		view.sepH3 = rootView.findViewById(ViewIds.viewSepH3);
		view.sepH4 = rootView.findViewById(ViewIds.viewSepH4);
		view.sepH5 = rootView.findViewById(ViewIds.viewSepH5);
	}
	
	return rootView;
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
	  // back button
	  final GalraTixViewState infoView = this.infoViews;
	  if (infoView.backButton != null) {
		  // Code 0 makes SettingClickListener close the page; code 1 below opens the chart web
		  // page.
		  infoView.backButton.setOnClickListener(new SettingClickListener(this, 0));
	  }
	  // chart button
	  if (infoView.chartButton != null) {
		  infoView.chartButton.setOnClickListener(new SettingClickListener(this, 1));
	  }
  }

  @Override
  public final void onDestroy() {
    // marks the lifecycle call as handled
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }
  
  @Override
  public final void onStart() {
    super.onStart();
  }
  
  @Override
  public final void onPause() {
    super.onPause();
  }
  
  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onChange(ListenerRegistry registry, AppSettingKey appSettingKey) {
    super.onChange(registry, appSettingKey);
  }
  
  @Override
  public final void onResume() {
	super.onResume();
	// useCcog is true only when infoConnStatus is Connected. It chooses both the server string
	// (bankCode if true, bankName if false) and the way the service label is derived.
	final boolean useCcog = (this.userState.infoConnStatus == ConnectionState.Connected);
	// connected server
	String server = useCcog ? this.userState.bankCode : this.userState.bankName;
	// Shown as the CCOG server. Whether it is empty also decides whether that row is visible.
	String openServer = this.userState.bankAccount;
	
    // 行情頻道
	String minTimestampCode;
	if (useCcog) {
		final int minTimestamp = this.userState.minTimestamp;
		// Maps minTimestamp to a fixed service label. Several codes share one label; for example,
		// 450, 611 and 618 all give "Channel Combo (ST)".
		switch (minTimestamp) {
			case 430:
				minTimestampCode = "Basic (ST)";
				break;
			case 431:
				minTimestampCode = "Trade (ST)";
				break;
			case 432:
				minTimestampCode = "HD (ST)";
				break;
			case 433:
				minTimestampCode = "Trade HD (ST)";
				break;
			case 434:
				minTimestampCode = "Trade (SS)";
				break;
			case 436:
				minTimestampCode = "HKSMN (ST)";
				break;
			case 440:
				minTimestampCode = "Basic Combo (ST)";
				break;
			case 441:
				minTimestampCode = "Basic Combo (SS)";
				break;
			case 442:
				minTimestampCode = "Trade Combo (ST)";
				break;
			case 443:
				minTimestampCode = "Trade Combo (SS)";
				break;
			case 444:
				// For code 444 the label depends on networkTypeCode: 3 gives "Tr. HD Combo (ST)",
				// and any other value gives "HD Combo (ST)".
				minTimestampCode = ValueFormatter.settings.networkTypeCode == 3 ? "Tr. HD Combo (ST)" : "HD Combo (ST)";
				break;
			case 445:
				minTimestampCode = "Tr. HD Combo (ST)";
				break;
			case 446:
				minTimestampCode = "HD Combo (ST+SSE L1)";
				break;
			case 447:
				minTimestampCode = "HD Combo (ST+SZ)";
				break;
			case 448:
				minTimestampCode = "HD Combo (ST+SSE L1+SZ)";
				break;
			case 449:
				minTimestampCode = "Com (ST+SSE L1+SZ+US)";
				break;
			case 450:
			case 611:
			case 618:
				minTimestampCode = "Channel Combo (ST)";
				break;
			case 451:
				minTimestampCode = "Channel Combo (SS)";
				break;
			case 452:
				minTimestampCode = "Acme Combo (ST)";
				break;
			case 453:
				minTimestampCode = "Acme Combo (SS)";
				break;
			case 455:
				minTimestampCode = "Tr. Combo (ST+US)";
				break;
			default:
				minTimestampCode = null;
				break;
		}
		// Unmatched codes fall to the default branch as null and become an empty string, so on
		// this branch setTextLater never receives null for the service value.
		if (minTimestampCode == null) {
			minTimestampCode = "";
		}
	} else {
		// Without the Connected state, the service field shows the localized free-mode label
		// instead.
		minTimestampCode = MarketUtils.getStringRes(StringResIds.LBL_FREE_MODE);
	}
	
	final ScreenSettings sysSetting = this.settings;
	// An orientationType of 2 selects the tablet label; every other value shows the handset label.
	final String deviceType = MarketUtils.getStringRes(sysSetting.orientationType == 2
			? StringResIds.LBL_DEVICE_TYPE_TABLET : StringResIds.LBL_DEVICE_TYPE_HANDSET);

    // info update
	final GalraTixViewState view = this.infoViews;
	// Each value goes to the base setTextLater together with its target view, and that view may be
	// null if the layout lacks it.
	this.setTextLater(view.serviceValue, minTimestampCode);
	this.setTextLater(view.serverNameValue, server);
	this.setTextLater(view.osValue, sysSetting.osVersion);
	this.setTextLater(view.deviceValue, deviceType);
	this.setTextLater(view.serverNameCcogValue, openServer);
	{
		// 顯示 CCOG
		final boolean visible = !StringUtils.isEmpty(openServer);
		// The CCOG caption, its value and the fifth separator share one visibility. They are shown
		// when openServer is non-empty and set to GONE otherwise, so the row takes no space.
		if (view.serverNameCcogCaption != null) {
			view.serverNameCcogCaption.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (view.serverNameCcogValue != null) {
			view.serverNameCcogValue.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (view.sepH5 != null) {
			view.sepH5.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
  }
  
  /**
   * 顯示顏色主題調整
   */
  @Override
  public final void onThemeUpdate(final CardColor cardColor) {
	  // All theme colors and resource ids are read before any view is changed.
	  final int bgColorApp = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
	  final int fgColorTextTop = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
	  
	  // load image by resource ID
	  final int bgTopImageId = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP);
	  final int bgBackButtonImageId = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK);
	  // color
	  final int bgColorOkButton = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);

		if (this.holder.container != null) {
			this.holder.container.setBackgroundColor(bgColorApp);
		}

		// title
		final GalraTixViewState view = this.infoViews;
		if (view.titleBar != null) {
			// With isInitialized set, the title bar is a plain color. Otherwise it takes the title
			// background image, matching the layout chosen in onCreateView.
			if (BaseSettingsFragment.isInitialized) {
				view.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
			} else {
				view.titleBar.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
			}
		}
		if (view.titleImage != null) {
			view.titleImage.setImageResource(bgTopImageId);
		}
		if (view.backButton != null) {
			view.backButton.setImageResource(bgBackButtonImageId);
		}
		if (view.titleLabel != null) {
			view.titleLabel.setTextColor(fgColorTextTop);
		}
		if (view.chartButton != null) {
			// The chart button is filled with the default-button highlight color through
			// DateUtils.setFillColor.
			DateUtils.setFillColor(view.chartButton, bgColorOkButton, 2);
		}
		
		// Captions use FGCOLOR_TEXT_VAL and values use FGCOLOR_TEXT_VAL_SUB. All five separators
		// share the default border color.
		final int bdColorSep = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
		final int fgColorTextVal = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		final int fgColorValSub = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		
		// 分隔線
		if (view.sepH1 != null) view.sepH1.setBackgroundColor(bdColorSep);
		if (view.sepH2 != null) view.sepH2.setBackgroundColor(bdColorSep);
		if (view.sepH3 != null) view.sepH3.setBackgroundColor(bdColorSep);
		if (view.sepH4 != null) view.sepH4.setBackgroundColor(bdColorSep);
		if (view.sepH5 != null) view.sepH5.setBackgroundColor(bdColorSep);

		// text color
		if (view.serviceCaption != null) view.serviceCaption.setTextColor(fgColorTextVal);
		if (view.serverNameCaption != null) view.serverNameCaption.setTextColor(fgColorTextVal);
		if (view.serverNameCcogCaption != null) view.serverNameCcogCaption.setTextColor(fgColorTextVal);
		if (view.osCaption != null) view.osCaption.setTextColor(fgColorTextVal);
		if (view.deviceCaption != null) view.deviceCaption.setTextColor(fgColorTextVal);
		if (view.chartCaption != null) view.chartCaption.setTextColor(fgColorTextVal);
		if (view.serviceValue != null) view.serviceValue.setTextColor(fgColorValSub);
		if (view.serverNameValue != null) view.serverNameValue.setTextColor(fgColorValSub);
		if (view.serverNameCcogValue != null) view.serverNameCcogValue.setTextColor(fgColorValSub);
		if (view.osValue != null) view.osValue.setTextColor(fgColorValSub);
		if (view.deviceValue != null) view.deviceValue.setTextColor(fgColorValSub);
	}
  
  // set font size
  @Override
  public final void onRatioChange(float ratio) {
	  // Every caption and value gets the medium size. Only the title uses the x-large size.
	  final float subteleSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
	  
	  // set font size
	  final GalraTixViewState view = this.infoViews;
	  if (view.titleLabel != null) {
		  ColorUtil.setTextSizeCompat(view.titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
	  }
	  if (view.serviceCaption != null) ColorUtil.setTextSizeCompat(view.serviceCaption, subteleSize, true);
	  if (view.serviceValue != null) ColorUtil.setTextSizeCompat(view.serviceValue, subteleSize, true);
	  if (view.osCaption != null) ColorUtil.setTextSizeCompat(view.osCaption, subteleSize, true);
	  if (view.osValue != null) ColorUtil.setTextSizeCompat(view.osValue, subteleSize, true);
	  if (view.deviceCaption != null) ColorUtil.setTextSizeCompat(view.deviceCaption, subteleSize, true);
	  if (view.deviceValue != null) ColorUtil.setTextSizeCompat(view.deviceValue, subteleSize, true);
	  if (view.chartCaption != null) ColorUtil.setTextSizeCompat(view.chartCaption, subteleSize, true);
	  if (view.serverNameCaption != null) ColorUtil.setTextSizeCompat(view.serverNameCaption, subteleSize, true);
	  if (view.serverNameValue != null) ColorUtil.setTextSizeCompat(view.serverNameValue, subteleSize, true);
	  if (view.serverNameCcogCaption != null) ColorUtil.setTextSizeCompat(view.serverNameCcogCaption, subteleSize, true);
	  if (view.serverNameCcogValue != null) ColorUtil.setTextSizeCompat(view.serverNameCcogValue, subteleSize, true);
  }
  
  @Override
  public final void onAccountInfo(Language info) {
    final GalraTixViewState view = this.infoViews;
    if (view.titleLabel != null) {
    	// The title comes from ValueFormatter's label for SettingItem.SystemInfo; the captions
    	// below come from string resources.
    	view.titleLabel.setText(ValueFormatter.getSettingLabel(SettingItem.SystemInfo));
    }
    if (view.serviceCaption != null) view.serviceCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_SERVICE_TYPE));
    if (view.serverNameCaption != null) view.serverNameCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_SERVER_NAME));
    if (view.serverNameCcogCaption != null) {
    	// The CCOG caption is the server-name label with a fixed " (CCOG)" suffix. Locale.US keeps
    	// the formatting independent of the device locale.
    	final String text = String.format(Locale.US, "%s (CCOG)", MarketUtils.getStringRes(StringResIds.LBL_SERVER_NAME));
    	view.serverNameCcogCaption.setText(text);
	  }
    if (view.osCaption != null) view.osCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_OS_VERSION));
    if (view.deviceCaption != null) view.deviceCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_DEVICE_TYPE));
  }
}
