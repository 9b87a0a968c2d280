/*
 * Shows a forgot-password page with login ID, email and HKID inputs and a confirm button, in a
 * popup or full-page layout chosen by popupMode. onCreateView inflates the layout and binds the
 * widgets into views, and onViewCreated attaches the click and text listeners. onSettingsChanged,
 * onMainEvent and onScaleChanged apply localized text, theme styling and font sizes. onResume
 * clears the three string fields, and refreshErrors treats any that are still null or empty as
 * missing, then hands the label and background updates to a HintUpdateTask on the UI thread.
 * onLocalData unlocks the page when certain resource updates arrive.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.base.BasePageFragment;
import app.data.Entity;
import app.data.Resource;
import app.enums.CardColor;
import app.enums.PageType;
import app.forms.TradeViews;
import app.layout.DateUtils;
import app.login.ViewUpdateTask;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.events.ChartEvent;
import app.flags.BitFlags;
import listener.ClickListener;
import app.lang.Language;
import app.text.StringUtils;

public class ForgotPasswordFragment extends BasePageFragment {
	public static final int MODE_NONE = 0; // 0x00
	/**
	 * The slot names of TradeViews do not match their use here. For example, footer, footerLeft
	 * and footerRight hold the login ID, email and HKID inputs, and rootView holds the back
	 * button.
	 */
	public final TradeViews views = new TradeViews(1);
	/**
	 * Stays null until set. refreshErrors treats null and empty alike, so both count as missing.
	 */
	public String loginId = null;
	public String email = null;
	public String hkid = null;
	
	public ForgotPasswordFragment() {
		mainType = PageType.ForgotPassword;
	}
	
	// Lifecycle Methods
	
	@Override
	public final void onAttach(Context ctx) {
		super.onAttach(ctx);
	}
	
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
		
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// popupMode must already hold its final value here, because it picks the layout and also
		// steers the styling in onViewCreated and onMainEvent.
		int layoutId = popupMode ? LayoutIds.mx_forgot_pwd_view_ctrl : LayoutIds.forgot_pwd_view_ctrl;
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootL = inflater.inflate(layoutId, container, false);
		// titleBar.c must be set here, because onViewCreated and onMainEvent read it back as
		// the page root.
		titleBar.c = (ViewGroup) rootL;
		// findViewById returns null when the inflated layout lacks an id, so every later method
		// null-checks each widget before using it.
		views.rootView = (CustImageButton) rootL.findViewById(ViewIds.btn_Back);
		views.titleText = (TextView) rootL.findViewById(ViewIds.lbl_Title);
		views.icon = (ImageView) rootL.findViewById(ViewIds.imgTitleTop);
		views.headerPanel = (RelativeLayout) rootL.findViewById(ViewIds.viewTitle);
		views.listPanel = rootL.findViewById(ViewIds.viewSep);
		views.menuButton = (ImageView) rootL.findViewById(ViewIds.imgView_imgSep);
		views.subtitleText = (TextView) rootL.findViewById(ViewIds.lbl_Remark);
		views.footer = (EditText) rootL.findViewById(ViewIds.edit_LoginID);
		views.footerLeft = (EditText) rootL.findViewById(ViewIds.edit_Email);
		views.footerRight = (EditText) rootL.findViewById(ViewIds.edit_SSID);
		views.actionButton = (Button) rootL.findViewById(ViewIds.btn_Confirm);
		views.orderbookTab = (ImageView) rootL.findViewById(ViewIds.imgIcon);
		views.positionTab = (ImageView) rootL.findViewById(ViewIds.imgLoginID);
		views.tradebookTab = (ImageView) rootL.findViewById(ViewIds.imgEmail);
		views.extraView = (ImageView) rootL.findViewById(ViewIds.imgSSID);
		views.leftPanel = (RelativeLayout) rootL.findViewById(ViewIds.viewLoginID);
		views.centerPanel = (RelativeLayout) rootL.findViewById(ViewIds.viewEmail);
		views.emptyPanel = (RelativeLayout) rootL.findViewById(ViewIds.viewSSID);
		views.titleLabel = (TextView) rootL.findViewById(ViewIds.lblLoginID);
		views.detailLabel = (TextView) rootL.findViewById(ViewIds.lblEmail);
		views.valueLabel = (TextView) rootL.findViewById(ViewIds.lblSSID);
		return rootL;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
        // The inputs are forgotten on every resume, so refreshErrors(true) reports all three as
        // missing until they are set again.
        loginId = null;
        email = null;
		hkid = null;
		// Posted only after the fields are cleared, so the UI update runs through
		// MarketUtils.runOnUiThread on the emptied state.
		MarketUtils.runOnUiThread(new ViewUpdateTask(17, this));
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
	public final void onViewCreated(View rootL, Bundle bundle) {
		super.onViewCreated(rootL, bundle);
		
		((ViewGroup) titleBar.c).setOnClickListener(new ClickListener(2, this));
		// The back button gets SubmitClickListener action 0 and the confirm button gets action 1,
		// so one listener class handles both, keyed by code.
		if (views.rootView != null) {
			views.rootView.setOnClickListener(new SubmitClickListener(this, 0));
		}
		if (views.actionButton != null) {
			views.actionButton.setOnClickListener(new SubmitClickListener(this, 1));
		}
		// Watcher codes 0, 1 and 2 line up with the login ID, email and HKID inputs, in that
		// order.
		if (views.footer != null) {
			((EditText) views.footer).addTextChangedListener(new InputWatcher(this, 0));
		}
		if (views.footerLeft != null) {
			((EditText) views.footerLeft).addTextChangedListener(new InputWatcher(this, 1));
		}
		if (views.footerRight != null) {
			((EditText) views.footerRight).addTextChangedListener(new InputWatcher(this, 2));
		}

		// Only popup mode rounds the three input panels, with 8 dp converted to pixels.
		if (popupMode) {
			float corner = MarketUtils.settings.dpToPx(8);
			DateUtils.setCornerRadius(views.leftPanel, corner);
			DateUtils.setCornerRadius(views.centerPanel, corner);
			DateUtils.setCornerRadius(views.emptyPanel, corner);
		}
	}
	
	// UI Setup Methods
	
	@Override
	public final void onSettingsChanged(Language language) {
		// Every localized string is set again on each call, so a language change relabels the
		// whole page; a widget that is absent is skipped.
		updateTitleLabel();
		if (views.titleText != null) {
			views.titleText.setText(MarketUtils.getStringRes(StringResIds.TT_FORGOT_PW));
		}
		if (views.subtitleText != null) {
			views.subtitleText.setText(MarketUtils.getStringRes(StringResIds.LBL_FORGOT_PW_REMARK));
		}
		if (views.actionButton != null) {
			views.actionButton.setText(MarketUtils.getStringRes(StringResIds.BTN_CONFIRM));
		}
		if (views.titleLabel != null) {
			views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
		}
		if (views.detailLabel != null) {
			views.detailLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_EMAIL));
		}
		if (views.valueLabel != null) {
			views.valueLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_HKID));
		}
	}
	
	@Override
	public final void onMainEvent(CardColor color) {
		// super runs first. The rest reads every color and image again from the current theme, so
		// repeated calls repaint the page fully.
		super.onMainEvent(color);
		if (titleBar.c != null) {
			((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}
		if (views.icon != null) {
			views.icon.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
		}
		if (views.titleText != null) {
			views.titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
		}
		if (views.menuButton != null) {
			views.menuButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
		}
		if (views.listPanel != null) {
			views.listPanel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
		}
		if (views.headerPanel != null) {
			// Popup mode paints the header with a flat theme color, while full-page mode uses a
			// themed background image.
			if (popupMode) {
				views.headerPanel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
			} else {
				views.headerPanel.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
			}
		}
		// Borders are 2 dp strokes in the edit-border color, applied to all three input panels in
		// both modes.
		int borderColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_EDIT_DEF);
		int stroke = MarketUtils.settings.dpToPx(2);
		DateUtils.setBorder(views.leftPanel, stroke, borderColor);
		DateUtils.setBorder(views.centerPanel, stroke, borderColor);
		DateUtils.setBorder(views.emptyPanel, stroke, borderColor);
		// One title color is shared by the three field labels.
		int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_EDIT_TITLE);
		if (views.titleLabel != null) {
			views.titleLabel.setTextColor(textColor);
		}
		if (views.detailLabel != null) {
			views.detailLabel.setTextColor(textColor);
		}
		if (views.valueLabel != null) {
			views.valueLabel.setTextColor(textColor);
		}
		if (views.positionTab != null) {
			((ImageView) views.positionTab).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_PERSON));
		}
		if (views.tradebookTab != null) {
			((ImageView) views.tradebookTab).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_EMAIL));
		}
		if (views.extraView != null) {
			((ImageView) views.extraView).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_HKID));
		}
		
		// Popup-only styling: input text color, plus a confirm button with a 100 dp corner radius
		// and two fill colors passed with the indexes 1 and 2.
		if (popupMode) {
			int textColor2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
			MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
			if (views.footer != null) {
				((EditText) views.footer).setTextColor(textColor2);
			}
			if (views.footerLeft != null) {
				((EditText) views.footerLeft).setTextColor(textColor2);
			}
			if (views.footerRight != null) {
				((EditText) views.footerRight).setTextColor(textColor2);
			}
			float corner = MarketUtils.settings.dpToPx(100);
			if (views.actionButton != null) {
				views.actionButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_DEF));
				DateUtils.setCornerRadius(views.actionButton, corner);
				DateUtils.setFillColor(views.actionButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_LOGIN), 1);
				DateUtils.setFillColor(views.actionButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
			}
		}
		
		// Passing false sets every missing flag to false, so after a theme change all three labels
		// show their normal text and not the required text.
		refreshErrors(false);
	}
	
	@Override
	public final void onScaleChanged(float scale) {
		// Title and confirm button use extra-large text, field labels medium, inputs large and the
		// remark small. Every size is read again on each call, so a new scale takes effect.
		float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
		float xLargeSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
		
		if (views.titleText != null) {
			ColorUtil.setTextSizeCompat(views.titleText, xLargeSize, true);
		}
		if (views.actionButton != null) {
			ColorUtil.setTextSizeCompat(views.actionButton, xLargeSize, true);
		}
		if (views.titleLabel != null) {
			ColorUtil.setTextSizeCompat(views.titleLabel, mediumSize, true);
		}
		if (views.detailLabel != null) {
			ColorUtil.setTextSizeCompat(views.detailLabel, mediumSize, true);
		}
		if (views.valueLabel != null) {
			ColorUtil.setTextSizeCompat(views.valueLabel, mediumSize, true);
		}
		if (views.footer != null) {
			ColorUtil.setTextSizeCompat((EditText) views.footer, largeSize, true);
		}
		if (views.footerLeft != null) {
			ColorUtil.setTextSizeCompat((EditText) views.footerLeft, largeSize, true);
		}
		if (views.footerRight != null) {
			ColorUtil.setTextSizeCompat((EditText) views.footerRight, largeSize, true);
		}
		if (views.subtitleText != null) {
			ColorUtil.setTextSizeCompat(views.subtitleText, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
		}
	}
	
	/**
	 * With onContinue false, every flag is false and the normal labels are used. With true, each
	 * null or empty field is flagged. Example: loginId "abc", email null, hkid "" gives
	 * loginIdMissing false and the other two flags true, so the email and HKID labels get the
	 * required text.
	 */
	public final void refreshErrors(boolean onContinue) {
		int errorDrawable = DrawableIds.bg_edit_round_red;
		int normalDrawable = DrawableIds.bg_edit_round;
		int hintColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
		boolean loginIdMissing = onContinue && StringUtils.isNullOrEmpty(loginId);
		boolean emailMissing = onContinue && StringUtils.isNullOrEmpty(email);
		boolean hkidMissing = onContinue && StringUtils.isNullOrEmpty(hkid);
		String loginIdLabel = MarketUtils.getStringRes(loginIdMissing ? StringResIds.LBL_REQUIRED : StringResIds.LBL_LOGIN_ID);
		String emailLabel = MarketUtils.getStringRes(emailMissing ? StringResIds.LBL_REQUIRED : StringResIds.LBL_EMAIL);
		String hkidLabel = MarketUtils.getStringRes(hkidMissing ? StringResIds.LBL_REQUIRED : StringResIds.LBL_HKID);
		// visible is true only in full-page mode. It is handed to HintUpdateTask together with the
		// error and normal drawables and the theme hint color.
		boolean visible = !popupMode;
		// No view is touched here: this method only works out flags and strings, and every change
		// runs inside HintUpdateTask on the UI thread.
		MarketUtils.runOnUiThread(new HintUpdateTask(this, loginIdMissing, hintColor, loginIdLabel, visible, errorDrawable, normalDrawable, 
				emailMissing, emailLabel, hkidMissing, hkidLabel, 1));
	}
	
	// Local Data Event
	
	@Override
	public final void onLocalData(Entity resource) {
		// resource must be a Resource, or the cast throws ClassCastException. Its priority is
		// turned into an ordinal code through BitFlags.
		int code = BitFlags.ordinal(((Resource) resource).priority);
		// Only codes 39 and 40 unlock the page; any other code leaves the lock as it is.
		if (code == 39 || code == 40) {
			setLockedState(false);
			// A deleted resource also posts ChartEvent 16 to the UI thread, after the unlock.
			if (((Resource) resource).deleted) {
				MarketUtils.runOnUiThread(new ChartEvent(16, this));
			}
		}
	}
}
