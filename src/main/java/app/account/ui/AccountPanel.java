/*
 * Drives a screen for entering an authorization code. It inflates one of two layouts depending on
 * popupMode, stores the found views in the shared NumPadViews holder, and styles whichever of them
 * exist. While resumed it registers for the session keys in subscribedEvents, and onChange routes
 * each changed key through updateField, which refreshes the request time, the remark line or the
 * lock state. A one-second Timer runs only between onResume and the next onPause or onStart.
 * updateRequestButton derives the remaining wait shown on the request button from waitStartDate
 * and session.otpAttempts.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base2.BaseFragment;
import app.base2.ListenerRegistry;
import app.events.ChartEvent;
import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.NumPadViews;
import app.login.StatusUpdateTask;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.session2.TaskRunner;
import app.text.StringUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class AccountPanel extends BasePageFragment {
	//#region  Fields
	public Timer countdownTimer;
	/**
	 * Holds every view found in onCreateView; each field stays null until then, or when its id is
	 * absent from the inflated layout, so all users null-check it.
	 */
	public final NumPadViews views;
	public boolean isDerivativesAccount;
	public boolean isStockOptions;
	public static final int DEFAULT_MODE;
	/**
	 * Text of the input field captured in onStart and onPause and written back in onResume; null
	 * means the field is restored empty.
	 */
	public String savedAuthCode;
	public BaseFragment pendingRequest;
	/**
	 * Final Date objects changed in place with setTime by updateField, so the reference itself
	 * never changes.
	 */
	public final Date lastRequestDate;
	/**
	 * Start of the current wait period; updateRequestButton measures elapsed seconds from here.
	 */
	public final Date waitStartDate;
	/**
	 * Session keys registered in onResume and unregistered in onStart and onPause; it is rebuilt
	 * under its own lock by initEventTypes.
	 */
	public final ArrayList subscribedEvents;
	/**
	 * Boxed flag that is unboxed wherever it is tested; when true, the title has no account
	 * suffix, the main button reads Confirm, and the two connection-status keys are ignored.
	 */
	public Boolean confirmMode;
	//#endregion

	static {
		DEFAULT_MODE = 0;
	}

	public AccountPanel() {
		super();
		pendingRequest = null;
		views = new NumPadViews(0);
		confirmMode = false;
		subscribedEvents = new ArrayList();
		lastRequestDate = DateUtils.now();
		waitStartDate = DateUtils.now();
		isDerivativesAccount = false;
		isStockOptions = false;
		savedAuthCode = null;
		initEventTypes();
	}

	/**
	 * Dropping the saved code makes the next onResume show an empty input field.
	 */
	@Override
	public final void resetLoadFlag() {
		savedAuthCode = null;
	}

	@Override
	public final void onLocalData(Entity obj) {
		Resource resource;
		resource = (Resource) obj;
		// event types are matched by their ordinal position
		int ordinal = resource.actionType.ordinal();
		// Action ordinal 14 always unlocks the screen. Ordinal 21 unlocks only in confirm mode,
		// and first shows the resource's label and summary if it is not deleted. Every other
		// action returns with no change.
		if (ordinal != 14) {
			if (ordinal != 21 || !confirmMode) {
				return;
			}
			if (!(resource.deleted)) {
				MessageHelper.showMessageWithDetail(MarketUtils.getStringRes((StringResIds.TT_CHG_PW)), resource.label, resource.summary, true);
			}
		}

		setLockedState(false);
	}

	@Override
	public final void onSettingsChanged(Language language) {
		int sAccountName;
		String ac;
		updateTitleLabel();
		// Picks the account suffix from two flags: not derivatives gives the equity label, and
		// derivatives gives the stock-options or derivatives label. In confirm mode the suffix is
		// empty.
		if (!confirmMode) {
			if (isDerivativesAccount) {
				if (isStockOptions) {
					sAccountName = StringResIds.LBL_ACCOUNT_STOCKOPTS;
				} else {
					sAccountName = StringResIds.LBL_ACCOUNT_DERIVATIVES;
				}
			} else {
				sAccountName = StringResIds.LBL_ACCOUNT_EQUITY;
			}
			ac = MarketUtils.getStringRes((sAccountName));
		} else {
			ac = "";
		}
		// A non-blank suffix gets a leading " - ", so the title becomes the one-time password text
		// followed by " - " and the label. An empty suffix leaves the title bare.
		if (!StringUtils.isBlank(ac)) {
			ac = String.format(Locale.US, " - %s", ac);
		}
		if (views.clearButton != null) {
			((TextView) views.clearButton).setText(String.format(Locale.US, "%s%s", MarketUtils.getStringRes((StringResIds.TT_ONE_TIME_PW)), ac));
		}
		if (views.leftButton != null) {
			views.leftButton.setText(MarketUtils.getStringRes((StringResIds.LBL_REQUEST_TIME)));
		}
		if (views.priceLabel != null) {
			views.priceLabel.setText(MarketUtils.getStringRes((confirmMode) ? StringResIds.BTN_CONFIRM : StringResIds.BTN_LOGIN));
		}
		if (views.valueLabel != null) {
			views.valueLabel.setText(MarketUtils.getStringRes((StringResIds.LBL_AUTH_CODE)));
		}
		if (views.inputField != null) {
			views.inputField.setHint(MarketUtils.getStringRes((StringResIds.LBL_AUTH_CODE)));
		}
		// Re-running the OTPMethod key refreshes the remark text in the newly selected language.
		updateField(AppSettingKey.OTPMethod, session);
	}

	/**
	 * The scale argument is not read; each size comes from the dimension resources, which are read
	 * again on every call.
	 */
	@Override
	public final void onScaleChanged(float f) {
		float smallFont;
		float altFont;
		float valFont;
		smallFont = MarketUtils.getFontSize((DimenIds.fontsize_small));
		altFont = MarketUtils.getFontSize((DimenIds.fontsize_large));
		valFont = MarketUtils.getFontSize((DimenIds.fontsize_x_large));
		if (views.clearButton != null) {
			ColorUtil.setTextSizeCompat((TextView) views.clearButton, valFont, true);
		}
		if (views.inputField != null) {
			ColorUtil.setTextSizeCompat((EditText) views.inputField, altFont, true);
		}
		if (views.priceLabel != null) {
			// The three buttons use the large font in popup mode and the extra-large one
			// otherwise; the qtyLabel test is written inverted but selects the same sizes.
			ColorUtil.setTextSizeCompat((Button) views.priceLabel, (popupMode) ? altFont : valFont, true);
		}
		if (views.confirmButton != null) {
			ColorUtil.setTextSizeCompat((Button) views.confirmButton, (popupMode) ? altFont : valFont, true);
		}
		if (views.qtyLabel != null) {
			ColorUtil.setTextSizeCompat((Button) views.qtyLabel, (!popupMode) ? valFont : altFont, true);
		}
		if (views.leftButton != null) {
			ColorUtil.setTextSizeCompat(views.leftButton, smallFont, true);
		}
		if (views.rightButton != null) {
			ColorUtil.setTextSizeCompat(views.rightButton, smallFont, true);
		}
		if (views.enterButton != null) {
			ColorUtil.setTextSizeCompat(views.enterButton, smallFont, true);
		}
		if (views.valueLabel != null) {
			ColorUtil.setTextSizeCompat(views.valueLabel, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
		}
	}

	@Override
	public final void onMainEvent(CardColor themeColor) {
		ScreenSettings settings;
		float radius;
		int strokeWidth;
		int color;
		super.onMainEvent(themeColor);
		// The title bar's view gets the application background colour before the holder views are
		// themed.
		View rootView = (ViewGroup) titleBar.c;
		if (rootView != null) {
			rootView.setBackgroundColor(MarketUtils.getThemeColor((ResourceIds.BGCOLOR_APPLICATION)));
		}
		if (views.leftButton != null) {
			views.leftButton.setTextColor(MarketUtils.getThemeColor((ResourceIds.FGCOLOR_TEXT_VAL)));
		}
		if (views.rightButton != null) {
			views.rightButton.setTextColor(MarketUtils.getThemeColor((ResourceIds.FGCOLOR_TEXT_VAL)));
		}
		if (views.hintView != null) {
			views.hintView.setBackgroundColor(MarketUtils.getThemeColor((ResourceIds.BDCOLOR_SEP_DEF)));
		}
		if (views.modeButtonB != null) {
			((ImageView) views.modeButtonB).setImageResource(MarketUtils.getThemeResId((ResourceIds.IMG_BG_TITLE_TOP)));
		}
		if (views.titleView != null) {
			if (popupMode) {
				views.titleView.setBackgroundColor(MarketUtils.getThemeColor((ResourceIds.BGCOLOR_VIEW_TOP)));
			} else {
				views.titleView.setBackgroundResource(MarketUtils.getThemeResId((ResourceIds.IMG_BG_TITLE)));
			}
		}
		if (views.modeButtonC != null) {
			((ImageView) views.modeButtonC).setImageResource(MarketUtils.getThemeResId((ResourceIds.IMG_BG_SEP_HEAD)));
		}
		settings = MarketUtils.settings;
		// The 100 dp radius and the button text colours are applied only in popup mode.
		radius = settings.dpToPx(100);
		if (views.qtyLabel != null) {
			// Each button gets two fill colours, set in slots 1 and 2 of the DateUtils helper.
			DateUtils.setFillColor((Button) views.qtyLabel, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_BTN_CANCEL)), 1);
			DateUtils.setFillColor((Button) views.qtyLabel, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_BTN_CANCEL_H)), 2);
			if (popupMode) {
				views.qtyLabel.setTextColor(MarketUtils.getThemeColor((ResourceIds.FGCOLOR_BTN_CANCEL)));
				DateUtils.setCornerRadius((Button) views.qtyLabel, radius);
				color = MarketUtils.getThemeColor((ResourceIds.FGCOLOR_BTN_CANCEL));
				strokeWidth = settings.dpToPx(2);
				DateUtils.setBorder((Button) views.qtyLabel, strokeWidth, color);
			}
		}
		if (views.confirmButton != null) {
			DateUtils.setFillColor((Button) views.confirmButton, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_BTN_LOGIN)), 1);
			DateUtils.setFillColor((Button) views.confirmButton, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_BTN_CANCEL_H)), 2);
			if (popupMode) {
				views.confirmButton.setTextColor(MarketUtils.getThemeColor((ResourceIds.FGCOLOR_BTN_DEF)));
				DateUtils.setCornerRadius((Button) views.confirmButton, radius);
			}
		}
		color = MarketUtils.getThemeColor((ResourceIds.BDCOLOR_EDIT_DEF));
		strokeWidth = settings.dpToPx(2);
		// The 2 dp border around the input area is drawn in both modes.
		DateUtils.setBorder((RelativeLayout) views.rootLayout, strokeWidth, color);
		color = MarketUtils.getThemeColor((ResourceIds.FGCOLOR_EDIT_TITLE));
		if (views.valueLabel != null) {
			views.valueLabel.setTextColor(color);
		}
		if (views.backspaceButton != null) {
			((ImageView) views.backspaceButton).setImageResource(MarketUtils.getThemeResId((ResourceIds.IMG_IC_LOCK)));
		}
		if (popupMode) {
			color = MarketUtils.getThemeColor((ResourceIds.FGCOLOR_TEXT_DEF));
			int borderColor = MarketUtils.getThemeColor((ResourceIds.FGCOLOR_TEXT_VAL_SUB));
			if (views.inputField != null) {
				views.inputField.setTextColor(color);
				((EditText) views.inputField).setHintTextColor(borderColor);
			}
			if (views.priceLabel != null) {
				views.priceLabel.setTextColor(MarketUtils.getThemeColor((ResourceIds.FGCOLOR_BTN_DEF)));
				DateUtils.setCornerRadius((Button) views.priceLabel, radius);
				DateUtils.setFillColor((Button) views.priceLabel, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_BTN_LOGIN)), 1);
				DateUtils.setFillColor((Button) views.priceLabel, MarketUtils.getThemeColor((ResourceIds.BGCOLOR_PANEL_H)), 2);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The popup and full-page layouts are separate resources, so the same ids may resolve to
		// different views or to none.
		int layout = popupMode ? LayoutIds.mx_otp_view_ctrl : LayoutIds.otp_view_ctrl;
		View rootView = inflater.inflate(layout, container, false);
		// The lookups fill the shared holder that the theming, text, font and click-wiring methods
		// read later.
		views.titleView = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
		views.hintView = rootView.findViewById(ViewIds.viewSep);
		views.modeButtonB = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
		views.modeButtonC = (ImageView) rootView.findViewById(ViewIds.imgView_imgSep);
		views.modeButtonA = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
		views.inputField = (EditText) rootView.findViewById(ViewIds.editPwd);
		views.clearButton = (TextView) rootView.findViewById(ViewIds.txt_Title);
		views.leftButton = (TextView) rootView.findViewById(ViewIds.lblCap_ReqTime);
		views.rightButton = (TextView) rootView.findViewById(ViewIds.lblVal_ReqTime);
		views.priceLabel = (Button) rootView.findViewById(ViewIds.btn_Login);
		views.qtyLabel = (Button) rootView.findViewById(ViewIds.btn_Refresh);
		views.confirmButton = (Button) rootView.findViewById(ViewIds.btn_Open);
		views.enterButton = (TextView) rootView.findViewById(ViewIds.lbl_Remark);
		views.okLabel = (ImageView) rootView.findViewById(ViewIds.imgIcon);
		views.rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewOTP);
		views.valueLabel = (TextView) rootView.findViewById(ViewIds.lblOTP);
		views.backspaceButton = (ImageView) rootView.findViewById(ViewIds.imgOTP);
		return rootView;
	}

	@Override
	public final void onDestroy() {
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

	public final void setCountdownActive(boolean active) {
		if (active) {
			// At most one timer exists. A second activation while running does nothing, and
			// deactivation cancels the timer and clears the field.
			if (countdownTimer == null) {
				countdownTimer = new Timer("OTPTimer_Second");
				// The task first runs at once, then every 1000 ms, on the Timer's own background
				// thread.
				countdownTimer.schedule(new TaskRunner(15, this), 0L, 1000L);
			}
		} else if (countdownTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so the field is nulled and the
			// next activation builds a new one.
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		EditText inputField = (EditText) views.inputField;
		if (inputField != null) {
			// Keeps the typed code so onResume can put it back.
			savedAuthCode = inputField.getText().toString();
		}
		setCountdownActive(false);
		session.unregisterEach(this, subscribedEvents);
	}


	/**
	 * A null method counts as empty. The comparison ignores case, so "a" and "X" both return true,
	 * while "E" returns false.
	 */
	public final boolean isSoftToken() {
		String sToken;
		sToken = session.otpMethod;
		if (sToken != null) {
			sToken = sToken.toUpperCase();
		} else {
			sToken = "";
		}
		return sToken.equals("X") || sToken.equals("A");
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (views.inputField != null) {
			// Restores the saved code, then refreshes the method, request-time and wait-time
			// fields from the session before registering for later changes.
			views.inputField.setText((savedAuthCode == null) ? "" : savedAuthCode);
		}
		updateField(AppSettingKey.OTPMethod, session);
		updateField(AppSettingKey.OTPReqTime, session);
		updateField(AppSettingKey.OTPWaitTime, session);
		session.registerAll(this, subscribedEvents);
		// The countdown starts last, after the fields and the registration are in place.
		setCountdownActive(true);
	}

	public final void handleStatus(ConnectionState status) {
		// states are matched by their ordinal position
		switch (status.ordinal()) {
			// States 1 and 6 post UI task 3 and then fall through to unlock. States 4 and 7 only
			// unlock, and states 3 and 5 lock. State 8 closes the page only in popup mode, and any
			// other state does nothing.
			case 1:
			case 6: {
				MarketUtils.runOnUiThread(new ForgotPasswordUiTask(this, 3));
				//no break
			}
			case 4:
			case 7: {
				setLockedState(false);
				break;
			}
			case 3:
			case 5: {
				setLockedState(true);
				break;
			}
			case 8: {
				if (popupMode) {
					this.closePopupPage();
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	public final void initEventTypes() {
		// The last key depends on isDerivativesAccount when this runs. The constructor calls it
		// while the flag is false, so TradeReqStatus stays subscribed until this is called again.
		synchronized (subscribedEvents) {
			if (subscribedEvents.size() > 0) {
				subscribedEvents.clear();
			}
			subscribedEvents.add(AppSettingKey.OTPMethod);
			subscribedEvents.add(AppSettingKey.OTPReqTime);
			subscribedEvents.add(AppSettingKey.OTPSupportNum);
			subscribedEvents.add(AppSettingKey.OTPWaitTime);
			subscribedEvents.add(AppSettingKey.SmsNum);
			subscribedEvents.add(AppSettingKey.OTPEmail);
			subscribedEvents.add(isDerivativesAccount ? AppSettingKey.G2FFConnStatus : AppSettingKey.TradeReqStatus);
		}
	}

	@Override
	public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
		super.onChange(listenerRegistry, appSettingKey);
		// Only changes from a SessionState registry are applied; super still sees every change.
		if (listenerRegistry instanceof SessionState) {
			updateField(appSettingKey, (SessionState) listenerRegistry);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		EditText pausedInput = (EditText) views.inputField;
		if (pausedInput != null) {
			savedAuthCode = pausedInput.getText().toString();
		}
		setCountdownActive(false);
		session.unregisterEach(this, subscribedEvents);
		// After unregistering, the theme, language and font scale are applied again from the
		// current settings.
		ScreenSettings settings = this.settings;
		onMainEvent(settings.theme);
		onSettingsChanged(settings.language);
		onScaleChanged(settings.fontScale);
	}

	public final void updateField(AppSettingKey appSettingKey, SessionState sessionState) {
		int minutes;
		String value;
		ConnectionState connStatus;
		// A None key or a missing session does nothing.
		if (appSettingKey == AppSettingKey.None || sessionState == null) {
			return;
		}
		// keys are matched by their ordinal position
		int ordinal = appSettingKey.ordinal();
		// Ordinals 28 and 30 pass the derivatives or trade connection status to handleStatus,
		// unless confirmMode is set.
		if (ordinal == 28) {
			if (this.confirmMode) {
				return;
			}
			connStatus = sessionState.g2ffConnStatus;
		} else if (ordinal == 30) {
			if (this.confirmMode) {
				return;
			}
			connStatus = sessionState.tradeReqStatus;
		} else {
			// Ordinals 811, 821 and 24 rebuild the remark text. Ordinals 21, 22 and 23 have their
			// own cases, and any other key returns.
			if (ordinal != 811 && ordinal != 821) {
				switch (ordinal) {
					case 21: {
						Date lastRequest = this.lastRequestDate;
						boolean wasEmpty = DateUtils.isEmpty(lastRequest);
						Date requestTime = sessionState.otpRequestTime;
						// Date.equals compares milliseconds, so the wait restarts only when the
						// session reports a different request time or none was stored yet.
						if (wasEmpty || !lastRequest.equals(requestTime)) {
							lastRequest.setTime(requestTime.getTime());
							// The emptiness test runs after the copy. A new empty request time
							// starts the wait now; otherwise the wait starts at the session's sent
							// time.
							this.waitStartDate.setTime((DateUtils.isEmpty(lastRequest) ? DateUtils.now() : sessionState.otpSentTime).getTime());
							this.updateRequestButton();
						}
						// The request time is shown on every call, even when it did not change.
						value = ValueFormatter.formatDate(QuoteField.Time, requestTime);
						setTextAsync(this.views.rightButton, value);
						return;
					}
					case 22: {
						this.updateRequestButton();
						// After updating the button, the SmsNum key is re-run against the same
						// session.
						this.updateField(AppSettingKey.SmsNum, sessionState);
						return;
					}
					case 23: {
						// Posts chart event 17 and UI task 0 around the button update, then
						// re-runs the SmsNum key.
						MarketUtils.runOnUiThread(new ChartEvent(17, this));
						this.updateRequestButton();
						MarketUtils.runOnUiThread(new ForgotPasswordUiTask(this, 0));
						this.updateField(AppSettingKey.SmsNum, sessionState);
						return;
					}
					case 24: {
						break;
					}
					default: {
						return;
					}
				}
			}
			String format = MarketUtils.getStringRes(this.isSoftToken() ? StringResIds.LBL_SOFTTOKEN_REMARK : StringResIds.LBL_AUTH_CODE_REMARK);
			// The contact is the email for method "E" and the SMS number for "S", matched with
			// case. Any other method, including null, gives an empty contact.
			boolean equals = "E".equals(sessionState.otpMethod);
			String contact;
			if (equals) {
				contact = sessionState.otpEmail;
			} else if ("S".equals(sessionState.otpMethod)) {
				contact = sessionState.smsNum;
			} else {
				contact = "";
			}
			minutes = 0;
			int waitSeconds = sessionState.otpAttempts;
			// otpAttempts is read as seconds and shown in whole minutes. For example, 300 gives
			// "5", while 59 gives 0 and so an empty value.
			if (waitSeconds != Integer.MIN_VALUE && waitSeconds > 0) {
				minutes = waitSeconds / 60;
			}
			// Soft tokens never show a minute count.
			value = (!this.isSoftToken() && minutes > 0) ? String.format(Locale.US, "%d", Integer.valueOf(minutes)) : "";
			String supportNumber = !StringUtils.isBlank(sessionState.otpCode) ? sessionState.otpCode : "";
			// The format string takes three arguments in order: contact, minutes and support
			// number.
			setTextAsync(this.views.enterButton, String.format(Locale.US, format, contact, value, supportNumber));
			return;
		}
		// Reached only from the two status ordinals.
		this.handleStatus(connStatus);
	}


	@Override
	public final void onStop() {
		super.onStop();
	}

	public final void updateRequestButton() {
		String reqTime;
		int sec;
		double waitTime;
		Date waitFrom;

		// remaining seconds of the wait period since the last request

		waitTime = 0;

		// With no wait start recorded, elapsed time counts as zero, so the full otpAttempts value
		// remains.
		waitFrom = waitStartDate;
		if (!DateUtils.isEmpty(waitFrom)) {
			waitTime = DateUtils.secondsSince(waitFrom);
		}
		int waitSeconds = session.otpAttempts;
		sec = Integer.MIN_VALUE;
		// For example, otpAttempts 60 and 25.4 seconds elapsed give (int) 34.6 = 34. When the
		// elapsed time reaches the limit, sec stays Integer.MIN_VALUE.
		if (waitSeconds > waitTime) {
			sec = (int) (waitSeconds - waitTime);
		}
		boolean enable;

		// The request button is enabled exactly when the page is not locked.
		if (isLocked) { // disable buttons
			enable = false;
		} else {
			enable = true;
		}
		reqTime = MarketUtils.getStringRes((StringResIds.BTN_REQUEST));

		String txt;
		if (sec <= 0) {
			txt = "";
		} else {
			txt = String.format(Locale.US, "(%d)", sec);
		}
		// With no remaining time the label ends in a trailing space; otherwise it reads, for
		// example, the request text followed by " (34)".
		reqTime = String.format(Locale.US, "%s %s", reqTime, txt);

		// The label, remaining seconds and enabled flag are handed to the UI thread, since this
		// can run off it.
		MarketUtils.runOnUiThread(new StatusUpdateTask(this, reqTime, sec, enable));

	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Click codes 0 to 3 tell the shared listener class which of the back, login, refresh and
		// open buttons was pressed.
		if (views.modeButtonA != null) {
			views.modeButtonA.setOnClickListener(new ForgotPasswordClickListener(this, 0));
		}
		if (views.priceLabel != null) {
			views.priceLabel.setOnClickListener(new ForgotPasswordClickListener(this, 1));
		}
		if (views.qtyLabel != null) {
			views.qtyLabel.setOnClickListener(new ForgotPasswordClickListener(this, 2));
		}
		if (views.confirmButton != null) {
			views.confirmButton.setOnClickListener(new ForgotPasswordClickListener(this, 3));
		}
		if (popupMode) {
			// Only the popup layout gets the 8 dp rounded corners on the input area.
			DateUtils.setCornerRadius((RelativeLayout) views.rootLayout, MarketUtils.settings.dpToPx(8));
		}
	}
}
