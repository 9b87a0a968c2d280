/*
 * Drives a one-time-code entry page: it inflates a layout, binds its views and fills them from the
 * shared session state. While resumed it listens to four session keys. Those changes, plus
 * refreshes on resume, language change and reset, are routed through updateOtpField to rebuild the
 * remark text, the request-time label and the request button. The request button shows a seconds
 * countdown derived from session.otpAttempts and requestDate. Typed text is kept in enteredCode,
 * and submitCode locks the page and hands a non-empty code to codeCallback, while an empty one is
 * flagged and unlocks again.
 */
package app.changepwd;

import app.base.BasePageFragment;
import app.base.ViewUpdate;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.calendar.WebPageView;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.layout.DateUtils;
import app.popover.PopoverFragment;
import app.quote.HistOrderBookViews;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.session2.TaskRunner;
import app.flags.BitFlags;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.text.StringUtils;
import app.util.ValueFormatter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class OtpFragment extends BasePageFragment
         implements EditTextListener {

	public static final int INITIAL_STATE = 0;

	public WebPageView activityHelper;
	public PopoverFragment controller;
	public Activity activity;
	// receives the entered code, or null when cancelled
	public ResultCallback codeCallback = null;
	public final HistOrderBookViews views;
	public Timer countdownTimer;
	/**
	 * Holds the latest text of the code field only; it is reset to empty when that field is
	 * cleared and in resetLoadFlag.
	 */
	public String enteredCode;
	// state value, read through EnumIndex.ordinal
	public int mode;
	/**
	 * Field currently drawn highlighted; onFocusGained un-highlights it before highlighting the
	 * new one, so that path keeps at most one highlighted.
	 */
	public CustEditText highlightedField;
	// copy of the last known OTP request time
	public final Date initialDate;
	/**
	 * Start point of the request-button countdown; updateRequestButton counts seconds from here,
	 * and an empty date counts as no time elapsed.
	 */
	public Date requestDate;
	public FragmentManager childFragment;

	public OtpFragment() {
		HistOrderBookViews otpViews = new HistOrderBookViews();
		otpViews.separator1 = null;
		otpViews.separator2 = null;
		otpViews.titleLabel = null;
		otpViews.reqTimeCaption = null;
		otpViews.reqTimeValue = null;
		otpViews.remarkLabel = null;
		otpViews.codeField = null;
		otpViews.loginButton = null;
		otpViews.cancelButton = null;
		otpViews.refreshButton = null;
		otpViews.openButton = null;
		otpViews.loadingIcon = null;
		otpViews.skipAuthView = null;
		otpViews.skipAuthCaption = null;
		otpViews.termsButton = null;
		views = otpViews;
		countdownTimer = null;
		enteredCode = "";
		mode = 1;
		highlightedField = null;
		initialDate = DateUtils.newDate();
		requestDate = DateUtils.newDate();
		childFragment = null;
	}

	@Override
	public final void onBeforeStart() {
		isPaused = true;
	}

	public final void updateCodeField(boolean isError){
		// isError is true only from submitCode when the code is empty; focus and resume pass
		// false, which lets them clear an earlier error flag.
		MarketUtils.runOnActivity(new EditTextStyleTask(this, views.codeField, isError, StringResIds.LBL_AUTH_CODE, 0), activity);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// Only an Activity context is kept; otherwise activity stays null and later runOnActivity
		// calls are handed null.
		if (context instanceof Activity) {
			this.activity = (Activity) context;

			if (this.activityHelper == null && this.activity != null) {
				this.activityHelper = new WebPageView(this.activity);
			}

			// The popover controller is created once per instance and reports back to this
			// fragment through dismissListener.
			if (controller == null) {
				controller = new PopoverFragment();
				controller.dismissListener = this;
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor theme) {

		super.onMainEvent(theme);

		if ((null != views.refreshButton))
	    	views.refreshButton.setBackgroundColors(-12303292, -7829368);

		if ((null != views.openButton))
		    views.openButton.setBackgroundColors(-12303292, -7829368);
	}

	@Override
	public final View onCreateView(LayoutInflater viewInflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching to container, since the framework adds the returned view;
		// each lookup below yields null if the layout lacks that id, hence the later null checks.
		View resFragment = viewInflater.inflate(LayoutIds.onetimepassword_view_ctrl, container, false);

		views.separator1 = resFragment.findViewById(ViewIds.view_sep1);
		views.separator2  = resFragment.findViewById(ViewIds.view_sep2);
		views.titleLabel  = (TextView) resFragment.findViewById(ViewIds.lbl_Title);
		views.reqTimeCaption  = (TextView) resFragment.findViewById(ViewIds.lblCap_ReqTime);
		views.reqTimeValue  = (TextView) resFragment.findViewById(ViewIds.lblVal_ReqTime);
		views.remarkLabel  = (TextView) resFragment.findViewById(ViewIds.lbl_remark);
		views.codeField  = (CustEditText) resFragment.findViewById(ViewIds.lbl_one_time_pw);
		views.loginButton  = (CustButton) resFragment.findViewById(ViewIds.btn_Login);
		views.cancelButton  = (CustButton) resFragment.findViewById(ViewIds.btn_Cancel);
		views.refreshButton  = (CustButton) resFragment.findViewById(ViewIds.btn_Refresh);
		views.openButton  = (CustButton) resFragment.findViewById(ViewIds.btn_Open);
		views.loadingIcon  = (ProgressBar) resFragment.findViewById(ViewIds.icon_loading);
		views.skipAuthView  = (RelativeLayout) resFragment.findViewById(ViewIds.view_Skip_Authorization);
		views.skipAuthImage = (ImageView) resFragment.findViewById(ViewIds.img_skipAuthorization);
		views.skipAuthCaption = (TextView) resFragment.findViewById(ViewIds.lblCap_SkipAuth);
		views.termsButton = (CustButton) resFragment.findViewById(ViewIds.btn_Terms);

		return resFragment;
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

	// stops the countdown and the session listeners
	@Override
	public final void onPause() {
		super.onPause();

		// Cancelling here stops TaskWrapper ticks after the page is hidden; onResume relies on the null
		// to start a fresh timer.
		if(countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// Must match the keys subscribed in onResume so no listener outlives the page.
		session.unregister(this, AppSettingKey.OTPReqTime);
		session.unregister(this, AppSettingKey.OTPSupportNum);
		session.unregister(this, AppSettingKey.OTPWaitTime);
		session.unregister(this, AppSettingKey.SmsNum);
	}

	// listens to session changes and starts the one-second countdown
	@Override
	public final void onResume(){
		super.onResume();

		session.register(this, AppSettingKey.OTPReqTime);
		session.register(this, AppSettingKey.OTPSupportNum);
		session.register(this, AppSettingKey.OTPWaitTime);
		session.register(this, AppSettingKey.SmsNum);

		// The OTPMethod refresh also rebuilds the request button and, by recursing with SmsNum,
		// the remark text.
		updateOtpField(AppSettingKey.OTPMethod, session);
		updateOtpField(AppSettingKey.OTPReqTime, session);
		updateOtpField(AppSettingKey.OTPWaitTime, session);

		updateLoginButton();

		updateCodeField(false);

		pendingRequests.add(views.cancelButton);
		pendingRequests.add(views.loginButton);
		pendingRequests.add(views.refreshButton);
		pendingRequests.add(views.openButton);

		ImageView skipAuthImage = views.skipAuthImage;
		if(skipAuthImage != null) {
			MarketUtils.runOnActivity(new ViewUpdate(this, skipAuthImage, false, 4), activity);
		}

		// Re-applies captions for the current language, which repeats the OTPMethod refresh done
		// just above.
		onSettingsChanged(settings.language);

		// The timer is created once and cleared in onPause, so showing the page again does not start a
		// second countdown.
		if(countdownTimer == null) {
			// The task runs at once and then every 1000 ms on the timer's own background thread,
			// not the UI thread.
			countdownTimer = new Timer("OTPTimer_Second");
		    TaskRunner task = new TaskRunner(this);
		    countdownTimer.schedule(task, 0L, 1000L);
		}
	}

	@Override
	public final void onSettingsChanged(Language changedMask) {

		updateTitleLabel();

	    setTextFromRes(views.titleLabel, StringResIds.TT_ONE_TIME_PW);
	    setTextFromRes(views.reqTimeCaption, StringResIds.LBL_REQUEST_TIME);
	    setTextFromRes(views.cancelButton, StringResIds.BTN_CANCEL);

	    updateOtpField(AppSettingKey.OTPMethod, session);
	}

	@Override
	public final void onAfterStop() {

		super.onAfterStop();
	}

	@Override
	public final void setLockedState(boolean locked) {

		super.setLockedState(locked);

		// Both locking and unlocking refresh the request-button countdown and post update mode 2
		// to the activity.
		updateRequestButton();

		MarketUtils.runOnActivity(new OtpViewUpdateTask(this, 2), activity);
	}

	@Override
	public final void resetLoadFlag() {

		enteredCode = "";
		// Clears the stored code and posts update mode 0, then unlocks and re-reads method,
		// request time and wait time from the session as onResume does.
		MarketUtils.runOnActivity(new OtpViewUpdateTask(this, 0), activity);
		setLockedState(false);

		updateOtpField(AppSettingKey.OTPMethod, session);
		updateOtpField(AppSettingKey.OTPReqTime, session);
		updateOtpField(AppSettingKey.OTPWaitTime, session);
		updateLoginButton();
	}

	@Override
	public final void onFocusGained(CustEditText field) {

		BasePageFragment.captureEditText(field);

		updateCodeField(false);

		if(highlightedField != null) {
			highlightedField.setHighlight(false);
			highlightedField = null;
		}

		// A null field only clears the previous highlight; onEditAction relies on this for fields
		// other than the code field.
		if(field == null) return;

		highlightedField = field;
		highlightedField.setHighlight(true);
	}

	@Override
	public final void onFocusLost(CustEditText field) {

		if(field == null) return;

		field.setHighlight(false);
	}

	@Override
	public final void onTextChanged(CustEditText field, String text) {

		if(field == views.codeField) {
			enteredCode = text;
		}
	}

	@Override
	public final void onTextCleared(CustEditText field) {

		if(field == views.codeField) {
			enteredCode = "";
		}
	}

	@Override
	public final void onEditAction(CustEditText field) {

		if(field == null) return;

		if(field == views.codeField) {
			submitCode();
		}
		else {
			// An edit action on any other field does not submit; it only drops the current
			// highlight.
			onFocusGained(null);
		}
	}

	@Override
	public final void onPopoverAttached(PopoverFragment popover) {
		if(codeCallback != null) {
			// Attaching a popover is handled as a cancel: the callback receives null instead of a
			// code.
			codeCallback.onResult(null);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	public final boolean isSoftToken() {

		String v = session.otpMethod;
		v = (v == null ? "" : v.toUpperCase());
		// True only for methods X or Z, compared after toUpperCase; a null method is treated as
		// empty and gives false.
		return v.equals("X") || v.equals("Z");
	}

	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey changedMask) {

		super.onChange(source, changedMask);

		if(source instanceof SessionState) {
			updateOtpField(changedMask, (SessionState)source);
		}
	}

	public final void updateOtpField(AppSettingKey fieldName, SessionState cnn) {

	    if(fieldName == AppSettingKey.None) return;
	    if(cnn == null) return;

	    switch(fieldName) {
	    // SmsNum has no body and falls through, so both keys rebuild the same remark text.
	    case SmsNum:

	    case OTPSupportNum:

			String envirStatus = MarketUtils.getStringRes(isSoftToken() ? StringResIds.LBL_SOFTTOKEN_REMARK : StringResIds.LBL_AUTH_CODE_REMARK);

			// The support number is blanked for soft tokens or when the session has none.
			String tmSms = StringUtils.isEmpty(cnn.otpSupportNum) || isSoftToken() ? "" : cnn.otpSupportNum;

			int duration = cnn.otpAttempts;
			// otpAttempts is shown in whole minutes by integer division: 150 gives 2, 59 gives 0;
			// zero, negative or MIN_VALUE also give 0, and 0 becomes an empty string below.
			if(duration == Integer.MIN_VALUE || duration <= 0) duration = 0;
			else duration /= 60;

			String tSoftToken = duration <= 0 || isSoftToken() ? "" : String.format(Locale.US,"%d",duration);

			String expire = StringUtils.isEmpty(cnn.otpCode) ? "" : cnn.otpCode;

			// Locale.US keeps digit formatting independent of the device locale; the resource
			// format string decides which of the three arguments actually appear.
			String msg = String.format(Locale.US, envirStatus, tmSms, tSoftToken, expire);

			setTextNoStyle(views.remarkLabel, msg);
	        break;

	    case OTPWaitTime:
	        // A wait-time change refreshes the countdown and, through the SmsNum case, the remark.
	        updateRequestButton();
			updateOtpField(AppSettingKey.SmsNum, cnn);
	        break;

	    case OTPMethod:
			// Method Z, compared after toUpperCase, selects the TOKENPRO caption for the open
			// button; any other or null method selects ALERTPRO.
			setTextFromRes(views.openButton, session.otpMethod != null && session.otpMethod.toUpperCase().equals("Z") ? StringResIds.LBL_TOKENPRO : StringResIds.LBL_ALERTPRO);

			MarketUtils.runOnUiThread(new OtpViewUpdateTask(this, 1));

			updateRequestButton();
			updateOtpField(AppSettingKey.SmsNum, cnn);
			break;

	    case OTPReqTime:
	        // Only a new request time resets the countdown: when initialDate is empty or differs
	        // from the session's otpRequestTime, it is updated from the session and requestDate is
	        // reset.
	        if(DateUtils.isEmpty(initialDate) || !initialDate.equals(cnn.otpRequestTime)) {

		        DateUtils.copyDate(initialDate, cnn.otpRequestTime, false);

		        // If initialDate is still empty after the copy, a fresh date starts the countdown;
		        // otherwise the session's otpSentTime does.
		        requestDate = DateUtils.isEmpty(initialDate)? DateUtils.newDate() : cnn.otpSentTime;

		        updateRequestButton();
	        }

	        setTextNoStyle(views.reqTimeValue, ValueFormatter.formatDate(QuoteField.Time, cnn.otpRequestTime));
	        break;

	    default:
	        break;
	    }
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// the listener index selects the action in OtpClickListener
		if(views.codeField != null) views.codeField.listener = this;
		// Indexes 0 to 5 map to login, cancel, refresh, open, the skip-authorization image and
		// terms.
		if(views.loginButton != null) views.loginButton.setOnClickListener(new ButtonClickListener(this, 0));
		if(views.cancelButton != null) views.cancelButton.setOnClickListener(new ButtonClickListener(this, 1));
		if(views.refreshButton != null) views.refreshButton.setOnClickListener(new ButtonClickListener(this, 2));
		if(views.openButton != null) views.openButton.setOnClickListener(new ButtonClickListener(this, 3));
		if(views.skipAuthImage != null) views.skipAuthImage.setOnClickListener(new ButtonClickListener(this, 4));
		if(views.termsButton != null) views.termsButton.setOnClickListener(new ButtonClickListener(this, 5));

		MarketUtils.runOnActivity(new ViewUpdate(this, views.skipAuthImage, false, 4), activity);
		childFragment = getChildFragmentManager();
	}

	public final void submitCode() {
		// The page is locked first; after a non-empty code is passed to the callback it stays
		// locked until setLockedState(false), for example from resetLoadFlag.
		setLockedState(true);
		boolean invalidCode = StringUtils.isEmpty(enteredCode);
		if(invalidCode) {
			updateCodeField(invalidCode);
			setLockedState(false);
		}
		else {
			if(codeCallback != null) {
				codeCallback.onResult(enteredCode);
			}
		}
	}

	public final void updateRequestButton(){

		double dif = DateUtils.isEmpty(requestDate)? 0 : DateUtils.secondsSince(requestDate);
		SessionState state = session;
		// remain is the truncated seconds left, e.g. otpAttempts 60 with 45.4 s elapsed gives 14;
		// once elapsed reaches otpAttempts it becomes MIN_VALUE and the caption loses its count.
		int remain = state.otpAttempts > dif ? (int)(state.otpAttempts - dif) : Integer.MIN_VALUE;

		String btnStr = MarketUtils.getStringRes(StringResIds.BTN_REQUEST);
		// A positive remain adds a second line such as (14) below the request caption.
		String picNumTxt = remain > 0 ? String.format(Locale.US, "\n(%d)", remain) : "";
		MarketUtils.runOnActivity(new UiUpdateTask(remain, 15, this), activity);
		setTextNoStyle(views.refreshButton, String.format(Locale.US,"%s%s", btnStr, picNumTxt));
	}

	public final void updateLoginButton(){

		int state = BitFlags.ordinal(mode);
		// Ordinal 1 or 2 selects the OK caption and any other value the login caption; a MIN_VALUE
		// id would leave the caption empty.
		int btnRes = state == 1 || state == 2 ? StringResIds.BTN_OK : StringResIds.BTN_LOGIN;
		String btnStr = btnRes != Integer.MIN_VALUE ? MarketUtils.getStringRes(btnRes) : "";
		setTextNoStyle(views.loginButton, btnStr);

		// Update index 13 receives whether the bypass terms text is non-empty for the current
		// language, with English passed as the second language argument.
		MarketUtils.runOnActivity(new app.portfolio.ui.UiUpdateTask(this, !StringUtils.isEmpty(infoData.otpBypassTcText.getText(settings.language, Language.English)), 13), activity);
	}
}
