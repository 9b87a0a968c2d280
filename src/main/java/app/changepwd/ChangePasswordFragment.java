/*
 * Runs a screen for changing the login password or the trading PIN. The three input fields report
 * their text through the EditTextListener callbacks into string fields, and submit checks those
 * strings and sends a trade message through dispatchCommand. Server responses come back through
 * onLocalData, which can open an OtpFragment; the code the user enters there returns through
 * onResult and leads to a second request. Each request is wrapped in setLockedState(true) and is
 * unlocked if nothing is sent or when a handled response arrives. onPause runs onBeforeStart,
 * which registers for three OTP settings, and onStop runs onAfterStop, which unregisters the same
 * three. All view changes are handed to MarketUtils.runOnActivity as Runnable tasks.
 */
package app.changepwd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tasks.DelayedAction;

import app.base.BasePageFragment;

import app.calendar.UiUpdateTask;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.common.MessageHelper;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.data.Entity;
import app.data.Resource;

import app.layout.DateUtils;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ScreenMode;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;

import java.util.Date;

import app.lang.Language;

import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;

import app.model4.NoteItem;

import app.popover.PopoverFragment;


import app.ui.refresh.BrowserViews;
import app.ui.refresh.ViewRefreshTask;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.text.StringUtils;

import listener.ClickListener;

import app.util.MarketUtils;
import app.util.RequestFactory;
import app.util.ValueFormatter;

/**
 * Acts as the listener for the three password inputs and as the result callback that the OTP
 * dialog calls with the entered code.
 */
public class ChangePasswordFragment extends BasePageFragment implements EditTextListener, ResultCallback {
	
	/**
	 * View references are filled in by onCreateView; later code null-checks them because
	 * findViewById returns null for an id that is not in the layout.
	 */
	public final BrowserViews views = new BrowserViews();

	/**
	 * The three password strings mirror the input fields and are read by submit, and clientCode
	 * holds the last value passed to onResult. currClientCode is the session client id taken in
	 * onBeforeStart and cleared in onAfterStop; sendOtpRequest sends nothing while it is empty.
	 */
	public String oldPassword, newPassword, confirmPassword, clientCode, currClientCode;
	
	/**
	 * Created on first use in onLocalData and reused after that, so one OTP dialog instance serves
	 * every OTP round.
	 */
	public OtpFragment otpFragment;
	/**
	 * onResume derives both mode flags from subType, so at most one of them is true and both are
	 * false for any other mode. popupShowing is set when the OTP dialog opens and cleared when it
	 * is dismissed or the OTP step succeeds.
	 */
	public boolean isChangePassword, isPinMode, popupShowing;
	
	/**
	 * The reference is final, but onChange copies the server OTP request time into this object in
	 * place.
	 */
	public final Date lastDateCheck;

	/**
	 * onFocusLost compares the field losing focus against this one and clears it when they match.
	 */
	public CustEditText focusedField;
	
	/**
	 * Starting every string as empty means submit sees blank input, not null, before the user
	 * types; newPassword.equals would otherwise throw.
	 */
	public ChangePasswordFragment() {
		super();
		
		oldPassword = "";
		newPassword = "";
		confirmPassword = "";
		clientCode = "";
		otpFragment = null;
		isChangePassword = false;
		isPinMode = false;
		lastDateCheck = DateUtils.newDate();
		DateUtils.newDate();
		focusedField = null;
		
		mainType = PageType.ChangePassword;
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onAttach(final Context c) {
		super.onAttach(c);
	}
	
	@Override
	public void onViewCreated(View v, final Bundle state) {
		super.onViewCreated(v, state);
		
		// Registering this fragment on each field routes its text, focus and editor-action events
		// to the callbacks below.
		if(null != views.oldPasswordEdit)	((CustEditText) views.oldPasswordEdit).listener = this;
		if(null != views.newPasswordEdit)	((CustEditText) views.newPasswordEdit).listener = this;
		if(null != views.confirmPasswordEdit)	((CustEditText) views.confirmPasswordEdit).listener = this;

		if(null != views.okButton)	((CustButton) views.okButton).setOnClickListener(new ClickListener(12, this));
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Clears the stored strings first, then has ResetFieldsTask variant 1 (its default branch)
	 * empty the three visible fields, so the stored strings and the shown text stay in step.
	 */
	@Override
	public void resetLoadFlag() {
		
		oldPassword = "";
		newPassword = "";
		confirmPassword = "";
		
		MarketUtils.runOnActivity(new ResetFieldsTask(this, 1), hostActivity);
	}
	
	/**
	 * Matches on field identity; an edit that is none of the three is ignored.
	 */
	@Override
	public void onTextChanged(CustEditText edit, String text) {
		if (edit == views.oldPasswordEdit) {
			oldPassword = text;
		} else if (edit == views.newPasswordEdit) {
			newPassword = text;
		} else if (edit == views.confirmPasswordEdit) {
			confirmPassword = text;
		} 
	}

	@Override
	public void onTextCleared(CustEditText edit) {
		if (edit == views.oldPasswordEdit) {
			oldPassword = "";
		} else if (edit == views.newPasswordEdit) {
			newPassword = "";
		} else if (edit == views.confirmPasswordEdit) {
			confirmPassword = "";
		} 
	}

	/**
	 * Resets all three hints to their non-error look before focusing, so red "required" hints from
	 * a failed submit disappear once the user returns to any field.
	 */
	@Override
	public void onFocusGained(CustEditText edit) {
		
		captureEditText(edit);
		
		setOldField(false);
		setNewField(false);
		setConfirmField(false);
		
		MarketUtils.runOnActivity(new UiUpdateTask(this, 14, edit), hostActivity);
		
	}

	public void onPopoverEvent(PopoverFragment popover) {
	}
	
	/**
	 * Always builds HighlightFieldTask with variant 0, and every variant of that task applies the
	 * same styling.
	 */
	public void setFieldHint(CustEditText field, int textResId, boolean isError){
		
		final int normalBackground = DrawableIds.bg_edit_text_white_flatten;
		final int highlightBackground = DrawableIds.bg_edit_text_white_flatten_highlight;
		final int errorBackground = DrawableIds.bg_edit_text_white_flatten_red;
		
		MarketUtils.runOnActivity(new HighlightFieldTask(field, isError, normalBackground, errorBackground, highlightBackground, textResId, 0), hostActivity);
	}
	
	public void setOldField(boolean isError){
		// Runs before onResume sets isPinMode, so the label can be the one for the previous mode
		// until refreshLabels reapplies it.
		int textResid = (isPinMode ? StringResIds.LBL_PASSWORD : StringResIds.LBL_OLD_PW);
		setFieldHint((CustEditText) views.oldPasswordEdit, textResid, isError);
	}
	
	public void setNewField(boolean isError){
		int textResid = (isPinMode ? StringResIds.LBL_NEW_PIN : StringResIds.LBL_NEW_PW);	
		setFieldHint((CustEditText) views.newPasswordEdit, textResid, isError);
	}
	
	public void setConfirmField(boolean isError){
		int textResid = (isPinMode ? StringResIds.LBL_CONFIRM_PIN : StringResIds.LBL_CONFIRM_PW);
		setFieldHint((CustEditText) views.confirmPasswordEdit, textResid, isError);
	}
	
	/**
	 * Unfocuses and forgets the field only if it is the tracked one, but always turns the
	 * highlight off and refreshes the clear button.
	 */
	@Override
	public void onFocusLost(CustEditText edit) {
		if(null != edit) {
			CustEditText tmp = focusedField;
			
			if(tmp == edit) {
				focusInput(edit, false);
				focusedField = null;
			}
			
			// Put back the default highlight.
			edit.setHighlight(false);
			edit.updateClearButton();
		}
	}
	
	/**
	 * The keyboard action moves focus from old to new to confirm, and on the confirm field it
	 * submits. For any other edit, nextEdit stays null and that null is passed to onFocusGained.
	 */
	@Override
	public void onEditAction(CustEditText edit) {
		if (edit != null) {
			focusInput(edit, false);
			final BrowserViews myViews = views;
			CustEditText nextEdit = null;
			boolean toSubmit = false;
			
			if(edit == views.oldPasswordEdit) {
				nextEdit = (CustEditText) myViews.newPasswordEdit;
				
			}else if(edit == myViews.newPasswordEdit) {
				nextEdit = (CustEditText) myViews.confirmPasswordEdit;
				
			}else if(edit == myViews.confirmPasswordEdit) {
				toSubmit = true;
			}
			
			if(!toSubmit) {
				onFocusGained(nextEdit);
			} else {
				// Passes the OK button because submit returns at once for anything that is not a
				// CustButton.
				submit((CustButton) myViews.okButton);
			}
		}
	}

	@Override
	public void onMainEvent(CardColor mainColor) {
		super.onMainEvent(mainColor);
	}
	
	/**
	 * Inflates the layout and stores every control in views; all other methods reach the controls
	 * only through that object.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle state) {
		View rootView = inflater.inflate(LayoutIds.changepassword_view_ctrl, container, false);
		
		views.titleLabel = (TextView) rootView.findViewById(ViewIds.lbl_Title);

		views.remarkLabel = (TextView) rootView.findViewById(ViewIds.lbl_Remark);
		
		views.loginIdEdit = (CustEditText) rootView.findViewById(ViewIds.lblVal_LoginID);
		views.oldPasswordEdit = (CustEditText) rootView.findViewById(ViewIds.edit_PW_Old);
		views.newPasswordEdit = (CustEditText) rootView.findViewById(ViewIds.edit_PW_New);
		views.confirmPasswordEdit = (CustEditText) rootView.findViewById(ViewIds.edit_PW_Confirm);

		views.loadingIcon = (ProgressBar) rootView.findViewById(ViewIds.iconLoading);
		
		views.okButton = (CustButton) rootView.findViewById(ViewIds.btn_OK);
		views.separator1 = rootView.findViewById(ViewIds.view_sep1);
		views.separator2 = rootView.findViewById(ViewIds.view_sep2);
		
		return rootView;

	}
	
	@Override
	public void onCreate(Bundle state) {
		
		super.onCreate(state);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		final boolean hideKeypad = false;
		
		// These hints are set before the mode flags below change, and refreshLabels sets them
		// again once isPinMode is final.
		setOldField(hideKeypad);
		setNewField(hideKeypad);
		setConfirmField(hideKeypad);
		
		// Whether it is change password or change PIN.
		isChangePassword = subType == ScreenMode.ChangePW;
		// In any mode other than ChangePW, isChangePassword is false, so submit skips the
		// old-equals-new check (PIN mode included).
		isPinMode = subType == ScreenMode.ChangePin;

		// Input type: numeric password for PIN, text password otherwise.
		final int mode = isPinMode ? 18 : 129;
		MarketUtils.runOnActivity(new DelayedAction(mode, 16, this), hostActivity);
		
		// Fills in the login ID, title, mode-specific hints and remark for the mode chosen above.
		refreshLabels();
		refreshLabels();
	}
	
	@Override
	public void onStop() {
		// Unregisters the settings listeners and clears currClientCode before the base class
		// stops.
		onAfterStop();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The registration and client-info query in onBeforeStart run every time the fragment
		// pauses.
		onBeforeStart();
	}
	
	@Override
	public void onBeforeStart() {

		isPaused = true;
		
		// Captured here so that sendOtpRequest and the requests below use the client id of this
		// session.
		currClientCode = session.currClientId;
		
		// Get notified when the OTP settings change.
		session.register(this, AppSettingKey.IsNeedOTPChgPwd);
		session.register(this, AppSettingKey.OTPReqTime);
		session.register(this, AppSettingKey.OTPWaitTime);
		
		// Locks before deciding whether to send; each branch that sends nothing unlocks again, and
		// after a dispatch the lock stays until onLocalData handles a response.
		setLockedState(true);

		if (!StringUtils.isEmpty(currClientCode)) {
			TradeMessage req = null;
			// The client-info query is built only when the session does not already mark OTP as
			// required; otherwise req stays null and the screen is unlocked.
			if (!RequestFactory.session.otpRequired) {
				FieldMap fields = new FieldMap();
				fields.putString(TradeFieldTag.CLIENT_ID, currClientCode);
				MessageGroup group = new MessageGroup(MessageType.DEFAULT);
				group.addRecord(fields, false);
				req = new TradeMessage(ActionType.ClientInfoOTP);
				req.addGroup(group);
			}
			if (req != null) {
				NoteItem item = new NoteItem();
				
				// The NoteItem passed with the request carries the client id in code2.
				item.code2 = currClientCode;
				dispatchCommand(req, item);
				
			} else {
				// Remove the blocking dialog.
				setLockedState(false);
			}
		} else {
			// Remove the blocking dialog.
			setLockedState(false);
		}
	}

	@Override
	public void onAfterStop() {

		// Cleared before unregistering, so an OTP query started after this point finds no client
		// id and sends nothing.
		currClientCode = "";
		
		super.onAfterStop();

		// The same three keys as those registered in onBeforeStart, so each registration has a
		// matching unregistration.
		AppSettingKey[] keys = new AppSettingKey[] {
			AppSettingKey.IsNeedOTPChgPwd, AppSettingKey.OTPReqTime, AppSettingKey.OTPWaitTime
		};
		
		for (AppSettingKey key : keys) {
			session.unregister(this, key);
		}
	}
	
	/**
	 * null means the dialog closed, so the page reloads. An empty string asks for a new code
	 * through sendOtpRequest, for example "" while currClientCode is empty: nothing is sent, the
	 * screen unlocks and the dialog resets. Any other string, such as "123456", is sent in an OTP
	 * handling request.
	 */
	@Override
	public void onResult(String clientCode) {
		
		this.clientCode = clientCode;
		
		if (clientCode == null) {
			
			popupShowing = false;
			reloadPage();
			
		} else {
			
			boolean noCode = clientCode.length() == 0;
			
			setLockedState(true);
			
			if (noCode) {
				boolean success = sendOtpRequest();
				if (!success) {
					setLockedState(false);
					if (otpFragment != null) {
						otpFragment.resetLoadFlag();
					}
				}
				
			} else {
				// Submit OTP to server for process before continue.
				TradeMessage req = RequestFactory.buildOtpHandlingRequest(this.clientCode, 1);
				if (req != null) {
					NoteItem item = new NoteItem();
					
					item.code2 = currClientCode;
					dispatchCommand(req, item);
					
				} else {
					// Remove the blocking dialog.
					setLockedState(false);
				}
			}
		}
	}
	
	@Override
	public void onSettingsChanged(Language old) {
		
		// Re-applies every language-dependent text: title, OK button caption, hints and remark.
		updateTitleLabel();
		
		// Update other components.
		final BrowserViews myViews = views;
		
		if (myViews == null) {
			return;
		}
		
		((CustButton) myViews.okButton).setText(StringResIds.BTN_OK);
		
		refreshLabels();
	}

	/**
	 * ResetFieldsTask variant 0 writes the session login ID into the read-only login field, and
	 * the title text is derived from mainType and subType.
	 */
	public void refreshLabels() {

		final BrowserViews myViews = views;
		
		MarketUtils.runOnActivity(new ResetFieldsTask(this, 0), hostActivity);
		
		if(null != myViews) {

			final String titleText = ValueFormatter.getTooltipLabel(mainType, subType);
			setTextNoStyle(myViews.titleLabel, titleText);
		}
		
		{
			setOldField(false);
			setNewField(false);
			setConfirmField(false);
		}
		
		if(null != myViews) {
			
			// In password mode the remark is set to an empty string, which clears any PIN remark
			// left from an earlier visit.
			final String statusText = (isPinMode ? MarketUtils.getStringRes(StringResIds.LBL_CHG_PIN_REMARK) : "");
			setTextNoStyle(myViews.remarkLabel, statusText);
			
		}
	}
	
	@Override
	public void onLocalData(Entity input) {
		
		final Resource res;
		
		// Only Resource responses are handled; any other entity is ignored without unlocking.
		if (input instanceof Resource) {
			res = (Resource) input;
		} else {
			res = null;
		}
		
		if (res == null) {
			return;
		}
		
		// Routing by ordinal: 20 unlocks, resets the dialog and shows the message unless deleted.
		// 21 unlocks and, if deleted, submits the password change; otherwise it shows the message.
		// 14, 16 and 33 only unlock. 15 unlocks and, if deleted, opens the OTP dialog; otherwise
		// it shows the message. Any other ordinal returns with the lock untouched.
		final int ordinal = res.actionType.ordinal();
		
		if (ordinal != 20) {
			if (ordinal != 21) {
				if (ordinal == 33) {
					setLockedState(false);
					return;
				}
				switch (ordinal) {
					case 14:
					case 16:
					{
						setLockedState(false);
					}
					return;
					
					case 15:
					{
						setLockedState(false);
						
						if (res.deleted) {
							popupShowing = true;
							
							// Prepare the OTP dialog.
							if (otpFragment == null) {
								OtpFragment fragment = new OtpFragment();
								otpFragment = fragment;
								// The dialog calls back into onResult with the entered code.
								fragment.codeCallback = this;
								if (fragment.mode != 2) {
									fragment.mode = 2;
								}
								fragment.updateLoginButton();
							}
							
							// Resets the dialog each time it is shown, including when the instance
							// is reused.
							otpFragment.resetLoadFlag();
							
							final ScreenSettings settings = this.settings;
							// A deviceClass of 3 sizes the dialog from the screen: at 1080x1920 px
							// that gives 864x1248. Any other class gets a fixed 600x430.
							final boolean fitToScreen = settings.deviceClass == 3;
							final int width = fitToScreen ? (int) (settings.widthPx * 0.8) : 600;
							final int height = fitToScreen ? (int) (settings.heightPx * 0.65) : 430;
							MarketUtils.runOnActivity(new ViewRefreshTask(this, width, height, 17), hostActivity);
							
							// Locks while the OTP query is sent, and unlocks if sendOtpRequest
							// reports that nothing went out.
							setLockedState(true);
							
							if (!sendOtpRequest()) {
								setLockedState(false);
							}
							return;
						}
					}
					break;
					
					default:
						return;
				}
			} else {
				// Remove the blocking dialog.
				setLockedState(false);
				
				if (otpFragment != null) {
					otpFragment.resetLoadFlag();
				}
				
				if (res.deleted) {
					
					// After a successful OTP step, the dialog state is cleared and the stored old
					// and new passwords are sent in the actual change request.
					popupShowing = false;
					reloadPage();
					setLockedState(true);
					
					if (submitPasswordChange()) {
						return;
					}
					setLockedState(false);
					return;
				}
			}
			
			// Reached only when ordinal 21 or 15 is not deleted, and shows the server label and
			// summary under the change-password title.
			MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CHG_PW), res.label, res.summary, true);
			
		} else {
			
			if (!res.deleted) {
				MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CHG_PW), res.label, res.summary, true);
			}
			
			// Remove the blocking dialog.
			setLockedState(false);
			
			if (otpFragment != null) {
				otpFragment.resetLoadFlag();
			}
		}
	}

	@Override
	public void onChange(ListenerRegistry registry, AppSettingKey key) {
		
		super.onChange(registry, key);
		
		final SessionState settings;
		
		if (registry instanceof SessionState) {
			settings = (SessionState) registry;
		} else {
			settings = null;
		}
		
		// Reacts only to the setting key with ordinal 21 from a SessionState registry; other keys
		// are passed only to the superclass.
		if (key != AppSettingKey.None && settings != null && key.ordinal() == 21) {
			
			final Date serverDate = settings.otpRequestTime;
			
			// Copies the server time only when the local copy is empty or differs from it.
			if (DateUtils.isEmpty(lastDateCheck) || !lastDateCheck.equals(serverDate)) {
				
				DateUtils.copyDate(lastDateCheck, serverDate, false);
				
				if (DateUtils.isEmpty(lastDateCheck)) {
					DateUtils.newDate();
					
				} else {
					DateUtils.newDate();
				}
			}
		}
	}

	@Override
	public void setLockedState(boolean lock) {

		// Every lock change in this class goes through this task on the host activity, with the
		// lock flag as given.
		MarketUtils.runOnActivity(new app.portfolio.ui.UiUpdateTask(this, lock, 11), hostActivity);
	}
	
	public void submit(View v) {
		
		if (!(v instanceof CustButton)) {
			return;
		}
		
		// The screen is locked up front. The local lock then changes meaning to "a request is
		// pending", and only a dispatch sets it true again.
		boolean lock = true;
		setLockedState(lock);
		
		lock = false;
		
		// Integer.MIN_VALUE marks that no error message was chosen.
		int dialogTitleId = Integer.MIN_VALUE;
		int dialogErrorId = Integer.MIN_VALUE;
		
		final boolean isEmptyOld = StringUtils.isEmpty(oldPassword);
		final boolean isEmptyNew = StringUtils.isEmpty(newPassword);
		final boolean isEmptyConfirm = StringUtils.isEmpty(confirmPassword);
		
		// Example: new "abc" and confirm "abd" gives a mismatch, and an empty new password never
		// counts as different.
		final boolean isNewConfirmDifferent = (!isEmptyNew && !newPassword.equals(confirmPassword));
		final boolean isNewOldDifferent = (!isEmptyOld && !newPassword.equals(oldPassword));

		// Checks run in order: any empty field turns that field's hint red with no dialog; then,
		// in ChangePW mode, a new password equal to the old one is rejected; then a new and
		// confirm mismatch is rejected.
		if (isEmptyOld || isEmptyNew || isEmptyConfirm) {

			lock = false;
			
			setOldField(isEmptyOld);
			
			setNewField(isEmptyNew);
			
			setConfirmField(isEmptyConfirm);
			
		} else if(!isChangePassword || isNewOldDifferent) {
			
			if(!isNewConfirmDifferent) {

				boolean isSavingsMode = session.savingsMode;
				
				// In savings mode, the request type depends on whether the session requires OTP;
				// both forms carry the old and new passwords.
				if (isSavingsMode) {
					
					Object req = null;
					if (!StringUtils.isEmpty(oldPassword) && !StringUtils.isEmpty(newPassword)) {
						if (RequestFactory.session.otpRequired) {
							req = DateUtils.changePasswordRequest(oldPassword, newPassword, newPassword, null);
						} else {
							FieldMap fields = new FieldMap();
							fields.putString(TradeFieldTag.PASSWORD, oldPassword);
							fields.putString(TradeFieldTag.NEW_LOGIN_PWD, newPassword);
							MessageGroup group = new MessageGroup(MessageType.DEFAULT);
							group.addRecord(fields, false);
							TradeMessage message = new TradeMessage(ActionType.ChangeLoginPWVerify);
							message.addGroup(group);
							req = message;
						}
					}
					if (req != null) {
						NoteItem item = new NoteItem();
						
						// Each change request carries session.mailAddress in code2 and the new
						// password in name.
						item.code2 = session.mailAddress;
						item.name = newPassword;
						dispatchCommand(req, item);
						
						lock = true;
					}
					
				} else {
					
					if (!isPinMode) {
						lock = submitPasswordChange();
						
					} else {
						
						// The PIN change uses session.mailAddress as CLIENT_ID. When OTP is
						// required or any value is empty, nothing is sent and the screen unlocks
						// with no message.
						final String clientCode = session.mailAddress;
						TradeMessage req = null;
						
						if (!StringUtils.isEmpty(clientCode) && !StringUtils.isEmpty(oldPassword) && !StringUtils.isEmpty(newPassword)
								&& !RequestFactory.session.otpRequired) {
							FieldMap fields = new FieldMap();
							fields.putString(TradeFieldTag.CLIENT_ID, clientCode);
							fields.putString(TradeFieldTag.PASSWORD, oldPassword);
							fields.putString(TradeFieldTag.NEW_TRADE_PWD, newPassword);
							MessageGroup group = new MessageGroup(MessageType.DEFAULT);
							group.addRecord(fields, false);
							req = new TradeMessage(ActionType.ChangeTradePW);
							req.addGroup(group);
						}
						
						if (req != null) {
							NoteItem item = new NoteItem();
							
							item.code2 = session.mailAddress;
							item.name = newPassword;
							dispatchCommand(req, item);
							
							lock = true;
						}
					}
				}
				
			} else {
				
				if(isPinMode) {
					dialogErrorId = StringResIds.MSG_CHG_TRADEPW_NOT_MATCH; // Confirmed trade password is not same as new password.
				} else {
					dialogErrorId = StringResIds.MSG_CHG_LOGINPW_NOT_MATCH; // Confirmed login password is not same as new password.
				}
			}
			
		} else {
			
			dialogErrorId = StringResIds.MSG_CHG_LOGINPW_OLDNEW_DIFF;
		}
		
		// An error dialog title follows the mode: the PIN title in PIN mode, the password title
		// otherwise.
		if (dialogErrorId != Integer.MIN_VALUE) {
			dialogTitleId = (isPinMode ? StringResIds.TT_CHG_PIN : StringResIds.TT_CHG_PW);
			MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(dialogTitleId), null, MarketUtils.getStringRes(dialogErrorId), true);
		}
		
		// Unlocks unless a request was dispatched, because then the response handler must release
		// the lock.
		if (!lock) {
			setLockedState(false);
		}
	}
	
	// Send request for OTP.
	public boolean sendOtpRequest() {
		// Returns true only if a query was built and dispatched; an empty currClientCode or a null
		// request gives false, and callers then unlock.
		boolean handled = false;
		
		if (!StringUtils.isEmpty(currClientCode)) {
			TradeMessage req = RequestFactory.buildOtpQuery(currClientCode, 1, 1);
			if (req != null) {
				NoteItem item = new NoteItem();
				
				item.code2 = currClientCode;
				dispatchCommand(req, item);
				
				handled = true;
			}
		}
		
		return handled;
	}
	
	/**
	 * Sends the change request built from the stored old and new passwords, and returns whether
	 * one was built and dispatched.
	 */
	public boolean submitPasswordChange() {
		boolean isVerifySuccess = false;
		
		final Object req = RequestFactory.buildChangePasswordRequest(oldPassword, newPassword, null);
		if (req != null) {
			NoteItem item = new NoteItem();
			
			item.code2 = session.mailAddress;
			item.name = newPassword;
			dispatchCommand(req, item);
		}
		
		isVerifySuccess = (req != null);
		
		return isVerifySuccess;
	}
}
