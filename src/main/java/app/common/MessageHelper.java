/*
 * Builds user messages, confirmations and menus from string resources and posts them as dialogs on
 * the UI thread of AppBaseDelegate.currentActivity; with no current activity nothing is shown.
 * Plain messages and confirmations that use a DialogInterface listener go through
 * ConfirmDialogTask and are skipped while appConfig.trackingEnabled is true. Button menus go
 * through showAlert and MultiChoiceDialogTask. formatSymbolWithRegion, formatOrderRef and
 * buildMessage produce the text pieces that the show methods join. showDialogView keeps one
 * ContainerDialog per activity and swaps the BaseView shown inside it.
 */
package app.common;

import android.content.DialogInterface;
import android.view.View;

import app.base2.ActionDialog;
import app.base2.DialogButtonInfo;
import app.base2.MessageDialog;
import app.config.ScreenSettings;
import app.enums.Region;
import app.lang.Language;
import app.login.BaseView;
import app.math.Conversions;
import app.res.AppBaseDelegate;
import app.res.StringResIds;
import app.settings.SettingClickListener2;
import app.text.StringUtils;
import app.ui3.ContainerDialog;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.Locale;

public final class MessageHelper {

	public static MessageHelper instance;
	public static final ScreenSettings appConfig;
	public static ActionDialog dialogHolder;
	public static ContainerDialog dialog;
	public static MessageDialog session;
	/**
	 * Holds the activity the shared dialog was built for; showDialogView compares it with the
	 * current activity to decide whether to rebuild.
	 */
	private static Object dialogOwner;
	
	
	static {
		appConfig = ScreenSettings.getInstance();
	}
	

	/**
	 * detail goes in as the error code, so it is appended in parentheses after defaultPrompt. When
	 * both are blank, showFailure chooses between the failure text and an empty body.
	 */
	public static void showMessageWithDetail(String title, String detail, String defaultPrompt, boolean showFailure) {
		showMessage(title, buildMessage(detail, defaultPrompt, showFailure));
	}
	
	/**
	 * A blank title or message becomes an empty string, and for Simplified Chinese the message
	 * passes through Conversions.unescape. The dialog has only an OK button and no listeners.
	 */
	public static void showMessage(String title, String message) {
		String btnOkText = MarketUtils.getStringRes(StringResIds.BTN_OK);
		title = StringUtils.isBlank(title) ? "" : title;
		message = StringUtils.isBlank(message) ? "" : message;
		if (appConfig.language == Language.SimplifiedChinese)
			message = Conversions.unescape(message);
		
		if (!appConfig.trackingEnabled) {
			ConfirmDialogTask task = new ConfirmDialogTask(null, null, title, message, btnOkText, null);
			if (AppBaseDelegate.currentActivity != null)
				AppBaseDelegate.currentActivity.runOnUiThread(task);
		}
	}
	
	public static void showMessageIfNotBlank(String message) {
		if (StringUtils.isBlank(message))
			return;
		
		showMessage("", message);
	}

	public static void showFundApplySuccess(String sysOrderId, boolean isSubcription, boolean hasNote) {
		String title = MarketUtils.getStringRes(StringResIds.LBL_APPLY_SUCCESS);
		// A missing order id shows as "-", and the blank line separates it from the optional
		// subscribe or redeem note.
		String message = MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID) + ": " + (sysOrderId == null ? "-" : sysOrderId ) + "\n\n";
		if (hasNote)
			message += MarketUtils.getStringRes(isSubcription ? StringResIds.MSG_FUND_NOTE_SUBSCRIBE : StringResIds.MSG_FUND_NOTE_REDEEM);
		showMessage(title, message);
	}
	
	public static void showCashTransferSuccess(String refNo) {
		String title = MarketUtils.getStringRes(StringResIds.TT_CASH_TRANSFER);
		StringBuilder sb = new StringBuilder();
		// Each line ends in CRLF: first the success text, then the reference number label with the
		// number, or "-" when it is blank.
		sb.append(String.format(Locale.US, "%s\r\n", MarketUtils.getStringRes(StringResIds.MSG_CASH_TRAN_SUCCESS)));
		sb.append(String.format(Locale.US, "%s: ", MarketUtils.getStringRes(StringResIds.LBL_REF_NO)));
		refNo = StringUtils.isBlank(refNo) ? "-" : refNo;
		sb.append(String.format(Locale.US, "%s\r\n", refNo));
		
		showMessage(title, sb.toString());
	}
	
	/**
	 * Chooses the title from the counts and uses the formatted order reference as the body.
	 * isSubmitted is unboxed, so it must not be null.
	 */
	public static void showNewOrderResult(String orderRef, int total, int success, Boolean isSubmitted) {
		String message = MarketUtils.getStringRes(StringResIds.MSG_NEW_ORDER_SUCCESS);
		String lblTotal = MarketUtils.getStringRes(StringResIds.LBL_TOTAL);
		// Integer.MIN_VALUE marks an unknown total; like a total of 0 or 1, it gives the plain
		// sent or success text. With total 3 and success 3 the title is "<success> (<Total>: 3)",
		// or the sent text when submitted. With success 2 it becomes "<partial> (<Total>: 2/3)",
		// or the sent text when submitted.
		if (total != Integer.MIN_VALUE ) {
			if (total > 1) {
				if (total == success)
					message = String.format(Locale.US, "%s (%s: %d)", isSubmitted ? MarketUtils.getStringRes(StringResIds.MSG_NEW_ORDER_SENT) : message, lblTotal, success);
				else {
					int msgId = isSubmitted ? StringResIds.MSG_NEW_ORDER_SENT : StringResIds.MSG_NEW_ORDER_PARTIALLY_SUCCESS;
					message = String.format(Locale.US, "%s (%s: %d/%d)", MarketUtils.getStringRes(msgId), lblTotal, success, total);
				}
			}
			else
				message = isSubmitted ? MarketUtils.getStringRes(StringResIds.MSG_NEW_ORDER_SENT) : message;
		}
		else 
			message = isSubmitted ? MarketUtils.getStringRes(StringResIds.MSG_NEW_ORDER_SENT) : message;
		
		showMessage(message, formatOrderRef(orderRef));
	}
	
	public static void showOrderMenu(String message, View.OnClickListener onAmendHandler, 
			View.OnClickListener onCancelHandler, View.OnClickListener onDetailsHandler) {
		String title = MarketUtils.getStringRes(StringResIds.BTN_ORDERBOOK);
		String btnDetails = MarketUtils.getStringRes(StringResIds.TT_ORDER_DETAILS);
		String btnAmend = MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER); 
		String btnCancel = MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER);
		String btnBack = MarketUtils.getStringRes(StringResIds.BTN_BACK);
		
		// Each action button exists only when its handler is given. Cancel takes 1 where the
		// others take 0, as log out does in showAccountMenu.
		DialogButtonInfo btn1 = onDetailsHandler == null ? null : new DialogButtonInfo(btnDetails, 0, onDetailsHandler);
		DialogButtonInfo btn2 = onAmendHandler == null ? null : new DialogButtonInfo(btnAmend, 0, onAmendHandler);
		DialogButtonInfo btn3 = onCancelHandler == null ? null : new DialogButtonInfo(btnCancel, 1, onCancelHandler);
		DialogButtonInfo btn4 = new DialogButtonInfo(btnBack, 0, null);	
		DialogButtonInfo btn5 = null;
		// With neither amend nor cancel, Back moves to the first slot and details to the second,
		// so the dialog holds at most those two buttons.
		if (btn2 == null && btn3 == null) {
			btn2 = btn1;
			btn1 = btn4;
			btn4 = null;
		}

		showAlert(title, message, btn1, btn2, btn3, btn4, btn5);
	}
	
	
	public static void showAccountMenu(String title, String message, SettingClickListener2 onSettingsHandler,
			SettingClickListener2 onLogOutHandler) {
		// A blank title falls back to the client name label. The first button uses the
		// change-password label with the settings handler.
		if (StringUtils.isBlank(title))
			title = MarketUtils.getStringRes(StringResIds.LBL_CLIENT_NAME);
		String btnSettings = MarketUtils.getStringRes(StringResIds.LBL_CHG_PW); 
		String btnLogOut = MarketUtils.getStringRes(StringResIds.LBL_LOGOUT);
		String btnBack = MarketUtils.getStringRes(StringResIds.BTN_BACK);
		
		DialogButtonInfo btn1 = new DialogButtonInfo(btnSettings, 0, onSettingsHandler);
		DialogButtonInfo btn2 = new DialogButtonInfo(btnLogOut, 1, onLogOutHandler);
		DialogButtonInfo btn3 = new DialogButtonInfo(btnBack, 0, null);
		DialogButtonInfo btn4 = null;
		DialogButtonInfo btn5 = null;

		showAlert(title, message, btn1, btn2, btn3, btn4, btn5);
	}
	
	
	/**
	 * Shows a dialog with up to five buttons on the UI thread of the current activity.
	 */
	public static void showAlert(String title, String message, DialogButtonInfo btn1, DialogButtonInfo btn2, 
			DialogButtonInfo btn3, DialogButtonInfo btn4, DialogButtonInfo btn5) {
		MultiChoiceDialogTask task = new MultiChoiceDialogTask(title, message, btn1, btn2, btn3, btn4, btn5, 0);
		if (AppBaseDelegate.currentActivity != null)
			AppBaseDelegate.currentActivity.runOnUiThread(task);
	}

	/**
	 * Cancel comes first with no handler and OK second with btnOkHandler. Both texts are
	 * defaulted, and the message is unescaped, as in showMessage.
	 */
	public static void showOkCancel(String title, String message, View.OnClickListener btnOkHandler) {
		String btnOkText = MarketUtils.getStringRes(StringResIds.BTN_OK);
		String btnCancelText = MarketUtils.getStringRes(StringResIds.BTN_CANCEL);
		title = StringUtils.isBlank(title) ? "" : title;
		message = StringUtils.isBlank(message) ? "" : message;
		if (appConfig.language == Language.SimplifiedChinese)
			message = Conversions.unescape(message);
		
		DialogButtonInfo btn1 = new DialogButtonInfo(btnCancelText, 0, null);
		DialogButtonInfo btn2 = new DialogButtonInfo(btnOkText, 0, btnOkHandler);
		
		showAlert(title, message, btn1, btn2, null, null, null);
	}
	
	/**
	 * The same listener is given for both the OK and the Cancel button.
	 */
	public static void showConfirmDialog(String title, String message, DialogInterface.OnClickListener handler) {
		String btnOkText = MarketUtils.getStringRes(StringResIds.BTN_OK);
		String btnCancelText = MarketUtils.getStringRes(StringResIds.BTN_CANCEL);
		title = StringUtils.isBlank(title) ? "" : title;
		message = StringUtils.isBlank(message) ? "" : message;
		if (appConfig.language == Language.SimplifiedChinese)
			message = Conversions.unescape(message);
		
		if (!appConfig.trackingEnabled) {
			ConfirmDialogTask task = new ConfirmDialogTask(handler, handler, title, message, btnOkText, btnCancelText);
			if (AppBaseDelegate.currentActivity != null)
				AppBaseDelegate.currentActivity.runOnUiThread(task);
		}
	}

	public static void showConfirm(String title, String message, String detail, boolean showFailure, String noText, 
			String yesText, View.OnClickListener yesHandler, View.OnClickListener noHandler) {
		// A blank yes or no text falls back to the OK or Cancel label.
		String btnOkText = StringUtils.isBlank(yesText) ? MarketUtils.getStringRes(StringResIds.BTN_OK) : yesText;
		String btnCancelText = StringUtils.isBlank(noText) ? MarketUtils.getStringRes(StringResIds.BTN_CANCEL) : noText;
		title = StringUtils.isBlank(title) ? "" : title;
		message = StringUtils.isBlank(message) ? "" : message;
		if (appConfig.language == Language.SimplifiedChinese)
			message = Conversions.unescape(message);
		
		DialogButtonInfo btn1 = new DialogButtonInfo(btnCancelText, 0, noHandler);
		DialogButtonInfo btn2 = new DialogButtonInfo(btnOkText, 0, yesHandler);
		// detail is appended as a parenthesised code after the message, and showFailure supplies
		// the failure text when both are blank. btn1 is also passed as the fifth button.
		message = buildMessage(detail, message, showFailure);

		showAlert(title, message, btn1, btn2, null, null, btn1);
	}
	
	/**
	 * The quote messages put the resource text in the title and the formatted symbol in the body.
	 * showQuoteFull has no symbol and shows nothing when its text is blank.
	 */
	public static void showInvalidSymbol(String symbol) {
		showMessage(MarketUtils.getStringRes(StringResIds.MSG_INVALID_SYMBOL), formatSymbolWithRegion(symbol));
	}
	
	public static void showQuoteExists(String symbol) {
		showMessage(MarketUtils.getStringRes(StringResIds.MSG_MY_QUOTE_EXIST), formatSymbolWithRegion(symbol));
	}
	
	public static void showQuoteFull() {
		showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.MSG_MY_QUOTE_FULL));
	}
	
	public static void showQuoteSaved(String symbol) {
		showMessage(MarketUtils.getStringRes(StringResIds.MSG_MY_QUOTE_SAVED), formatSymbolWithRegion(symbol));
	}
	
	public static void showMelbeLioError(String orderRef, String errorCode, String errorMsg) {
		// The body is the order reference line followed by the message with its code in
		// parentheses; there is no failure fallback.
		showMessage(MarketUtils.getStringRes(StringResIds.MSG_AMEND_ORDER_ERROR), formatOrderRef(orderRef) + buildMessage(errorCode, errorMsg, false));
	}
	
	public static void showCancelOrderError(String orderRef, String errorCode, String errorMsg) {
		showMessage(MarketUtils.getStringRes(StringResIds.MSG_CANCEL_ORDER_ERROR), formatOrderRef(orderRef) + buildMessage(errorCode, errorMsg, false));
	}
	
	/**
	 * Gets the display string of the symbol, with the trailing market label for HK.
	 */
	public static String formatSymbolWithRegion(String symbol) {
		String displaySymbol = StringUtils.isBlank(symbol) ? "" : symbol;
		String mkt = "";
		// Only the HK screen type adds anything here. The symbol is normalized with 2 when
		// supportsResize is set, and the market label for the raw symbol's exchange is appended as
		// " (label)" when it is not blank. For other screen types the result is the symbol, or
		// empty when the symbol is blank.
		if (appConfig.screenType == Region.HK) {
			displaySymbol = appConfig.supportsResize ? MarketUtils.normalizeSymbol(displaySymbol, 2) : displaySymbol;
			mkt = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(symbol), true);
			if (!StringUtils.isBlank(mkt))
				mkt = String.format(Locale.US, " (%s)", mkt);
		}
		return String.format(Locale.US, "%s%s", displaySymbol, mkt);
	}
	
	public static String formatOrderRef(String orderRef) {
		StringBuilder sb = new StringBuilder();
		// Yields "<order ref label>: <ref>" plus CRLF, or an empty string for a blank reference,
		// so callers can prefix it without checking.
		if (!StringUtils.isBlank(orderRef)) {
			sb.append(String.format(Locale.US, "%s: ", MarketUtils.getStringRes(StringResIds.LBL_ORN)));
			orderRef = StringUtils.isBlank(orderRef) ? "-" : orderRef;
			sb.append(String.format(Locale.US, "%s\r\n", orderRef));
		}
		return sb.toString();
	}
	
	public static String buildMessage(String errorCode, String errorMsg, boolean showFailure) {
		String ecCode = "";
		String ecMsg = "";
		
		// Code "E1" with message "Bad" gives "Bad (E1)", and a code alone gives " (E1)". When both
		// are blank, the result is the failure text if showFailure is set, and an empty string
		// otherwise.
		if (StringUtils.isBlank(errorMsg) && StringUtils.isBlank(errorCode)) {
			errorMsg = "";
			if (showFailure)
				errorMsg = MarketUtils.getStringRes(StringResIds.MSG_ACTION_FAIL);
		}
		if (!StringUtils.isBlank(errorCode))
			ecCode = String.format(Locale.US, " (%s)", errorCode);
	
		return String.format(Locale.US, "%s%s", errorMsg != null ? errorMsg : "", ecCode != null ? ecCode : ecMsg);
	}

	public static void showDialogView(BaseView view) {
		// One ContainerDialog is created lazily for the current activity and reused for every
		// later view. It is created again when a different activity has become current.
		if (dialog == null || (AppBaseDelegate.currentActivity != null && dialogOwner != AppBaseDelegate.currentActivity)) {
			// root starts null here, so the removeAllViews and addView steps below run only once
			// root has been set elsewhere.
			ContainerDialog dialog = new ContainerDialog(AppBaseDelegate.currentActivity);
			dialog.content = null;
			dialog.root = null;
			MessageHelper.dialog = dialog;
			dialogOwner = AppBaseDelegate.currentActivity;
		}
		
		// The instanceof test is false only for a null view, and in that case the dialog's content
		// is left unchanged.
		if (view instanceof BaseView) {
			if (MessageHelper.dialog == null)
				return;
			
			// The view keeps a reference to the shared dialog, which is shown if it is not showing
			// already.
			view.dialog = MessageHelper.dialog;
			if (!view.dialog.isShowing()) 
				view.dialog.show();
			
			ContainerDialog contentDialog = MessageHelper.dialog;
			// Clearing root first keeps exactly one view in it: the one now stored as content.
			if (contentDialog.root != null) 
				contentDialog.root.removeAllViews();
			
			contentDialog.content = view;
			if (contentDialog.root != null) 
				contentDialog.root.addView(view);
		}
	}

}
