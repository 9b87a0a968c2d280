/*
 * Runs a trading-login screen: it inflates one of two layouts depending on useNewLayout, fills the
 * views holder, wires its controls, and submits the user ID, password and OTP through
 * sendCredentials. onCreateView finds the views, then onViewCreated attaches click handlers and
 * creates the child pages (OTP, change-password, forgot-password, browser) and the loading popup.
 * onResume refills the fields and registers for session-state keys, and onPause saves the field
 * text and unregisters those keys. Session-state callbacks go through onChange to
 * handleLoginState, which shows or hides loading and opens or closes the child pages. Most view
 * changes are posted to the UI thread as small updater objects that share this fragment's fields.
 */
package app.account.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Locale;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.MxBaseFragment;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.browser.BrowserFragment;
import app.common.MessageHelper;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.ItemPickerView;
import app.model2.Account;
import app.model4.ModelBase;
import app.quote3.MarketConfig;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;

public class LoginFragment extends MxBaseFragment implements LoginViewListener, DialogListener, ForgotPasswordCallback {

    /**
     * Passed as the last argument of the VisibilityUpdater that refreshBiometricEnabled posts.
     */
    public static final int DEFAULT_ARG = 0;

    /**
     * Holds every view found in onCreateView. Any of them can be null when the inflated layout
     * lacks that id, so each use checks for null first.
     */
    public final LoginViews views = new LoginViews();
    /**
     * Browser page created in onViewCreated with this fragment as its host. When replaceTopPage
     * receives it, the popup is closed.
     */
    public BrowserFragment authListener = null;
    /**
     * OTP page. setLoginTaskActive attaches it to this fragment and detaches it. onDestroy only
     * drops the reference; it is not released to the page factory.
     */
    public AccountPanel tradeTask = null;
    /**
     * Made by the page factory in onViewCreated and released back to it in onDestroy.
     * setChangePwdActive opens and closes it.
     */
    public ChangePasswordFragment changePwdTask = null;
    public ForgotPasswordFragment forgotPwdTask = null;

    /**
     * Popup whose content is loginPanel, anchored to the trade-server button. It is created only
     * when useFastPath is false, so it may stay null.
     */
    public PopupDialog loadingDialog;
    /**
     * Picker view used as the popup content. Its host link is cleared in onDestroy.
     */
    public ItemPickerView loginPanel;

    /**
     * OTP value set by onTextChanged and sent with every login attempt. It is cleared when the OTP
     * page closes, when the change-password page opens, and before a biometric login.
     */
    public String otpCode = null;
    /**
     * Chooses the password field's input type in onThemeChanged, and its inverse is passed to the
     * VisibilityUpdater posted there.
     */
    public boolean passwordMasked = true;
    public String savedUserId = null;
    /**
     * Along with savedUserId, filled from the fields in onPause and from stored values in
     * onBiometricLogin. prepareCredentials reads both to refill the form.
     */
    public String savedPassword = null;
    /**
     * Taken from the session's connectionInfo on each onResume. setupAccountSelector looks up its
     * position in the account list.
     */
    public Account selectedAccount = null;

    // ——— ListenerRegistry ———

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        super.onChange(source, key);

        // Callbacks with no source are ignored after the base class has handled them.
        if (source == null) {
            return;
        }

        // Only SessionState sources are handled; changes from any other registry have no effect
        // here.
        if (source instanceof SessionState) {
            SessionState state = (SessionState) source;
            // keys are dispatched by their position in AppSettingKey
            switch (key.ordinal()) {
                // These case numbers follow the declaration order of AppSettingKey, so inserting
                // or reordering entries in that enum routes keys to the wrong branch.
                case 28:
                    // Both connection-status keys lead to the same state handler. Only one of them
                    // is registered at a time, chosen by networkTypeCode in onResume.
                    handleLoginState(state.tradeReqStatus);
                    break;

                case 32:
                    handleLoginState(state.infoConnStatus);
                    break;

                case 38:
                    MarketUtils.runOnUiThread(new FormUpdater(this, 5));
                    break;

                case 116:
                    refreshBiometricEnabled();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public final void onPageRequest(Screen screen, ModelBase model) {
    }

    // ——— Event handlers ———

    public final void onLoginFailed(String errorCode, String errorText) {
        // Shows the generic login-failure text as the title, with the server's text and code as
        // detail.
        MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.MSG_LOGIN_FAIL), errorText, errorCode, true);
    }

    @Override
    public final void onBiometricLogin() {
        // A stored device ID and token take priority. Without them, the held PIN and answer are
        // used only when biometrics are on and pendingPin equals secretQuestion. For example, with
        // deviceId empty, needBiometric true, pendingPin "u1" and secretQuestion "u1", the login
        // uses "u1" with secretAnswer.
        SessionState state = appState;
        Boolean biometricOn = state.needBiometric;
        String userId = state.pendingPin;
        String storedUserId = state.secretQuestion;
        String password = state.secretAnswer;
        if (!StringUtils.isEmpty(state.deviceId) && !StringUtils.isEmpty(state.deviceToken)) {
            userId = state.deviceId;
            password = state.deviceToken;
        } else if (StringUtils.isEmpty(userId) || !biometricOn || !userId.equals(storedUserId)) {
            userId = null;
            password = null;
        }
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(password)) {
            savedUserId = userId;
            savedPassword = password;
            // No OTP is sent on a biometric attempt. The fields are refilled before sending, so
            // the form shows the credentials being used.
            otpCode = null;
            prepareCredentials();
            sendCredentials(savedUserId, savedPassword, otpCode);
        } else {
            MessageHelper.showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC_NOT_REG));
        }
    }

    @Override
    public final void onPopupShown(View caller) {
        if (caller != null) {
            // The keyboard is hidden only when a caller view supplies a window token and the input
            // method is taking text.
            InputMethodManager imm = (InputMethodManager) appDelegate.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(caller.getWindowToken(), 0);
            }
        }
        // Submits the current field text, trimmed of surrounding spaces, together with whatever
        // OTP is stored at this moment.
        sendCredentials(
                ((EditText) views.userIdInput).getText().toString().trim(),
                ((EditText) views.passwordInput).getText().toString().trim(), otpCode);
    }

    @Override
    public final void onAccountUpdate(Language language) {
        // Runs on a language change and resets every caption, including the hint texts and the
        // site description at the end.
        if (views.titleText != null) {
            views.titleText.setText(MarketUtils.getStringRes(StringResIds.LBL_ACCOUNT_EQUITY));
        }
        if ((Button) views.loginButton != null) {
            ((Button) views.loginButton).setText(MarketUtils.getStringRes(StringResIds.BTN_LOGIN));
        }
        if ((Button) views.openAccountButton != null) {
            ((Button) views.openAccountButton).setText(MarketUtils.getStringRes(StringResIds.TT_MENU_OPEN_ACCOUNT));
        }
        if ((Button) views.resetPwdButton != null) {
            ((Button) views.resetPwdButton).setText(MarketUtils.getStringRes(StringResIds.BTN_FORGOT_PW));
        }
        if ((Button) views.disclaimerButton != null) {
            ((Button) views.disclaimerButton).setText(MarketUtils.getStringRes(StringResIds.LBL_DISCLAIMER));
        }
        if ((Button) views.contactButton != null) {
            ((Button) views.contactButton).setText(MarketUtils.getStringRes(StringResIds.LBL_CONTACT));
        }
        if (views.biometricLabel != null) {
            views.biometricLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC));
        }
        if (views.autoLoginLabel != null) {
            views.autoLoginLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_AUTO_LOGIN));
        }
        if (views.userIdLabel != null) {
            views.userIdLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
        }
        if (views.passwordLabel != null) {
            views.passwordLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
        }
        // The picker reloads its own items so that its labels follow the new language.
        if (loginPanel != null) {
            loginPanel.reload();
        }
        updateHints();
        showSiteDescription();
    }

    @Override
    public final void onRatioChanged(float ratioPosition) {
        // Titles get the extra-large size, input fields and the main action buttons the large
        // size, and labels and the small buttons the medium size.
        float fontSizeMedium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float fontSizeLarge = MarketUtils.getFontSize(DimenIds.fontsize_large);

        if (views.titleText != null) {
            ColorUtil.setTextSizeCompat(views.titleText,
                    MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }
        if (views.userIdLabel != null) {
            ColorUtil.setTextSizeCompat(views.userIdLabel, fontSizeMedium, true);
        }
        if ((EditText) views.userIdInput != null) {
            ColorUtil.setTextSizeCompat((EditText) views.userIdInput, fontSizeLarge, true);
        }
        if (views.passwordLabel != null) {
            ColorUtil.setTextSizeCompat(views.passwordLabel, fontSizeMedium, true);
        }
        if ((EditText) views.passwordInput != null) {
            ColorUtil.setTextSizeCompat((EditText) views.passwordInput, fontSizeLarge, true);
        }
        if ((Button) views.resetPwdButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.resetPwdButton, fontSizeMedium, true);
        }
        if (views.biometricLabel != null) {
            ColorUtil.setTextSizeCompat(views.biometricLabel, fontSizeMedium, true);
        }
        if ((Button) views.loginButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.loginButton, fontSizeLarge, true);
        }
        if ((Button) views.openAccountButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.openAccountButton, fontSizeLarge, true);
        }
        if ((Button) views.disclaimerButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.disclaimerButton, fontSizeLarge, true);
        }
        if ((Button) views.contactButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.contactButton, fontSizeLarge, true);
        }
        if ((Button) views.regTokenButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.regTokenButton, fontSizeLarge, true);
        }
        if ((Button) views.tradeServerButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.tradeServerButton, fontSizeMedium, true);
        }
        if ((Button) views.siteButton != null) {
            ColorUtil.setTextSizeCompat((Button) views.siteButton, fontSizeMedium, true);
        }
        if (views.autoLoginLabel != null) {
            ColorUtil.setTextSizeCompat(views.autoLoginLabel, fontSizeMedium, true);
        }
        // reloadAll lets the picker re-measure its rows after the font sizes change.
        if (loginPanel != null) {
            loginPanel.reloadAll();
        }
    }

    @Override
    public final void onThemeChanged(CardColor accentColor) {
        // The separator colour is also reused for the trade-server button border further down.
        int bdColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        if (container.container != null) {
            container.container.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (views.separator != null) {
            views.separator.setBackgroundColor(bdColor);
        }
        if ((ImageView) views.titleTopImage != null) {
            ((ImageView) views.titleTopImage).setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        // The old layout uses a themed title image as background; the new layout uses a plain
        // colour.
        if ((RelativeLayout) views.titleLayout != null) {
            if (useNewLayout) {
                ((RelativeLayout) views.titleLayout)
                        .setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                ((RelativeLayout) views.titleLayout).setBackgroundResource(
                        MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if ((ImageView) views.titleSepImage != null) {
            ((ImageView) views.titleSepImage).setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
        }
        // One colour is shared by both field labels and, in the new layout, by the trade-server
        // button text.
        int fgColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_EDIT_TITLE);
        if (views.userIdLabel != null) {
            views.userIdLabel.setTextColor(fgColor);
        }
        if (views.passwordLabel != null) {
            views.passwordLabel.setTextColor(fgColor);
        }
        if ((ImageView) views.userIdIcon != null) {
            ((ImageView) views.userIdIcon).setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_IC_PERSON));
        }
        if ((ImageView) views.passwordIcon != null) {
            ((ImageView) views.passwordIcon).setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_IC_LOCK));
        }
        int bgBdColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_EDIT_DEF);
        int borderWidth = MarketUtils.settings.dpToPx(2);
        // Input borders are set in both layouts. Corner rounding for them is applied in
        // onViewCreated and only in the new layout.
        DateUtils.setBorder((RelativeLayout) views.userIdLayout, borderWidth, bgBdColor);
        DateUtils.setBorder((RelativeLayout) views.passwordLayout, borderWidth, bgBdColor);
        // Only the new layout recolours the input text and hints and restyles the login and
        // open-account buttons. The old layout keeps the colours from its layout resources.
        if (useNewLayout) {
            int inputTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
            int inputHintColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
            if ((EditText) views.userIdInput != null) {
                ((EditText) views.userIdInput).setTextColor(inputTextColor);
                ((EditText) views.userIdInput).setHintTextColor(inputHintColor);
            }
            if ((EditText) views.passwordInput != null) {
                ((EditText) views.passwordInput).setTextColor(inputTextColor);
                ((EditText) views.passwordInput).setHintTextColor(inputHintColor);
            }
            float roundSize = MarketUtils.settings.dpToPx(100);
            if ((Button) views.loginButton != null) {
                ((Button) views.loginButton).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_DEF));
                DateUtils.setCornerRadius((Button) views.loginButton, roundSize);
                // Fill colours are set for two separate states, 1 and 2, with the same DateUtils
                // call.
                DateUtils.setFillColor((Button) views.loginButton,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_LOGIN), 1);
                DateUtils.setFillColor((Button) views.loginButton,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
            }
            if ((Button) views.openAccountButton != null) {
                ((Button) views.openAccountButton).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_CANCEL));
                DateUtils.setCornerRadius((Button) views.openAccountButton, roundSize);
                DateUtils.setBorder((Button) views.openAccountButton, MarketUtils.settings.dpToPx(2),
                        MarketUtils.getThemeColor(ResourceIds.BDCOLOR_BTN_CANCEL));
                DateUtils.setFillColor((Button) views.openAccountButton,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_CANCEL), 1);
                DateUtils.setFillColor((Button) views.openAccountButton,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_CANCEL_H), 2);
            }
        }
        int valueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        // Link-style buttons use the cancel-button colour in the new layout and the plain value
        // colour in the old one.
        int actionColor = useNewLayout
                ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_CANCEL)
                : valueColor;
        if ((Button) views.resetPwdButton != null) {
            ((Button) views.resetPwdButton).setTextColor(actionColor);
        }
        if ((Button) views.contactButton != null) {
            ((Button) views.contactButton).setTextColor(actionColor);
        }
        if ((Button) views.disclaimerButton != null) {
            ((Button) views.disclaimerButton).setTextColor(actionColor);
        }
        if ((Button) views.regTokenButton != null) {
            ((Button) views.regTokenButton).setTextColor(actionColor);
        }
        // The trade-server button always gets a border and a state-2 fill. Only its text colour
        // depends on the layout.
        if ((Button) views.tradeServerButton != null) {
            ((Button) views.tradeServerButton).setTextColor(!useNewLayout ? actionColor : fgColor);
            DateUtils.setBorder((Button) views.tradeServerButton, MarketUtils.settings.dpToPx(2), bdColor);
            DateUtils.setFillColor((Button) views.tradeServerButton,
                    MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
        }
        if (views.autoLoginLabel != null) {
            views.autoLoginLabel.setTextColor(valueColor);
        }
        if (loginPanel != null) {
            loginPanel.applyColors(accentColor);
        }
        updateHints();
        // The password field's input type is reapplied from passwordMasked, so a theme change
        // keeps the current show/hide choice.
        if ((EditText) views.passwordInput != null) {
            ((EditText) views.passwordInput).setInputType(
                    (passwordMasked ? 128 : 144) | 0x00080001);
        }
        // Posted to the UI thread with the inverse of passwordMasked and code 1, after the input
        // type has been set.
        MarketUtils.runOnUiThread(new VisibilityUpdater(this, !passwordMasked, 1));
        showSiteDescription();
    }

    @Override
    public final void replaceTopPage(BasePageFragment fragment) {
        // Child pages are matched by reference to find which one has finished.
        if (fragment == authListener) {
            closePopup(true);
        } else if (fragment == tradeTask) {
            otpCode = null;
            setLoginTaskActive(false, true);
        } else if (fragment == changePwdTask) {
            // A forced password change that is left unfinished logs the equity session out before
            // the page closes.
            if (appState.tradeReqStatus == ConnectionState.ForceChgPW) {
                appDelegate.mainController.logoutEquity();
            }
            setChangePwdActive(false);
        } else if (fragment == forgotPwdTask) {
            setForgotPwdActive(false);
        }
    }

    public final void onSaveState() {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSessionReset() {
    }

    // ——— Fragment lifecycle ———

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class runs first, before this method builds its own view tree.
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout follows useNewLayout, and the same flag drives most styling decisions
        // elsewhere.
        View rootView = inflater.inflate(
                useNewLayout ? LayoutIds.mx_equity_login_view_ctrl : LayoutIds.equity_login_view_ctrl,
                container, false);

        // The root view is kept here because other methods post runnables on it and set its
        // background colour.
        this.container.container = (ViewGroup) rootView;

        // findViewById returns null for ids the chosen layout lacks, which is why every later use
        // of these views checks for null.
        views.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
        views.userIdInput = (EditText) rootView.findViewById(ViewIds.txt_EditID);
        views.passwordInput = (EditText) rootView.findViewById(ViewIds.txt_EditPwd);
        views.loginButton = (Button) rootView.findViewById(ViewIds.btn_Login);
        views.openAccountButton = (Button) rootView.findViewById(ViewIds.btn_OpenAccount);
        views.resetPwdButton = (Button) rootView.findViewById(ViewIds.btn_ResetPwd);
        views.disclaimerButton = (Button) rootView.findViewById(ViewIds.btn_Disclaimer);
        views.contactButton = (Button) rootView.findViewById(ViewIds.btn_Contact);
        views.regTokenButton = (Button) rootView.findViewById(ViewIds.btn_RegToken);
        views.biometricLayout = (LinearLayout) rootView.findViewById(ViewIds.btn_Biometric);
        views.biometricLabel = (TextView) rootView.findViewById(ViewIds.lbl_Biometric);
        views.biometricImage = (ImageView) rootView.findViewById(ViewIds.img_Biometric);
        views.separator = rootView.findViewById(ViewIds.viewSep);
        views.titleTopImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        views.titleSepImage = (ImageView) rootView.findViewById(ViewIds.imgView_imgSep);
        views.titleLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        views.titleText = (TextView) rootView.findViewById(ViewIds.txt_Title);
        views.iconImage = (ImageView) rootView.findViewById(ViewIds.imgIcon);
        views.userIdIcon = (ImageView) rootView.findViewById(ViewIds.imgLoginID);
        views.passwordIcon = (ImageView) rootView.findViewById(ViewIds.imgPwd);
        views.userIdLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewLoginID);
        views.passwordLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewPwd);
        views.userIdLabel = (TextView) rootView.findViewById(ViewIds.lblLoginID);
        views.passwordLabel = (TextView) rootView.findViewById(ViewIds.lblPwd);
        views.passwordToggle = (ImageButton) rootView.findViewById(ViewIds.btnPwd);
        views.tradeServerButton = (Button) rootView.findViewById(ViewIds.btnTradeSvr);
        views.siteLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewSite);
        views.siteButton = (Button) rootView.findViewById(ViewIds.btnSite);
        views.siteImage = (ImageView) rootView.findViewById(ViewIds.imgView_site);
        views.autoLoginLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewAutoLogin);
        views.autoLoginButton = (ImageButton) rootView.findViewById(ViewIds.btnAutoLogin);
        views.autoLoginLabel = (TextView) rootView.findViewById(ViewIds.lblAutoLogin);

        // The returned root is the fragment's view, and onViewCreated receives it next.
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public final void onDestroyExtra() {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPrepareView() {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping references before loading ensures onViewCreated builds fresh pages. The
        // factory-made pages are released back to the factory; the OTP page is only dereferenced.
        if (tradeTask != null) {
            // The OTP page is only dereferenced, because it was made with new in onViewCreated and
            // not by the page factory.
            tradeTask = null;
        }
        if (changePwdTask != null) {
            appDelegate.messageCenter.release(changePwdTask);
            changePwdTask = null;
        }
        if (forgotPwdTask != null) {
            appDelegate.messageCenter.release(forgotPwdTask);
            forgotPwdTask = null;
        }
        if (loginPanel != null) {
            // The picker's host link back to this fragment is cleared before the reference is
            // dropped.
            loginPanel.host = null;
            loginPanel = null;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Each FormClickListener carries its own code, so one listener class serves all the
        // controls.
        if ((CustImageButton) views.backButton != null) {
            ((CustImageButton) views.backButton).setOnClickListener(new FormClickListener(this, 0));
        }
        if ((Button) views.loginButton != null) {
            ((Button) views.loginButton).setOnClickListener(new FormClickListener(this, 3));
        }
        if ((Button) views.openAccountButton != null) {
            ((Button) views.openAccountButton).setOnClickListener(new FormClickListener(this, 4));
        }
        if ((Button) views.resetPwdButton != null) {
            ((Button) views.resetPwdButton).setOnClickListener(new FormClickListener(this, 5));
        }
        if ((Button) views.disclaimerButton != null) {
            ((Button) views.disclaimerButton).setOnClickListener(new FormClickListener(this, 6));
        }
        if ((Button) views.contactButton != null) {
            ((Button) views.contactButton).setOnClickListener(new FormClickListener(this, 7));
        }
        if ((Button) views.regTokenButton != null) {
            ((Button) views.regTokenButton).setOnClickListener(new FormClickListener(this, 8));
        }
        if ((LinearLayout) views.biometricLayout != null) {
            ((LinearLayout) views.biometricLayout).setOnClickListener(new FormClickListener(this, 9));
        }
        if ((ImageButton) views.passwordToggle != null) {
            ((ImageButton) views.passwordToggle).setOnClickListener(new FormClickListener(this, 10));
        }
        if ((Button) views.tradeServerButton != null) {
            ((Button) views.tradeServerButton).setOnClickListener(new FormClickListener(this, 11));
        }
        if ((Button) views.siteButton != null) {
            ((Button) views.siteButton).setOnClickListener(new FormClickListener(this, 1));
        }
        if ((ImageButton) views.autoLoginButton != null) {
            ((ImageButton) views.autoLoginButton).setOnClickListener(new FormClickListener(this, 2));
        }

        // Child pages are created only when missing, so they survive view re-creation until
        // onDestroy drops them.
        if (authListener == null) {
            authListener = new BrowserFragment();
            authListener.pageHost = this;
        }
        // The OTP page gets its host only when setLoginTaskActive(true, ...) runs; the browser
        // page above gets its host immediately.
        if (tradeTask == null) {
            tradeTask = new AccountPanel();
        }
        if (changePwdTask == null) {
            changePwdTask = (ChangePasswordFragment) appDelegate.messageCenter.createPage(PageType.ChangePassword, ScreenMode.None, true);
        }
        if (forgotPwdTask == null) {
            forgotPwdTask = (ForgotPasswordFragment) appDelegate.messageCenter.createPage(PageType.ForgotPassword, ScreenMode.None, true);
        }

        if (useNewLayout) {
            float defaultCornerRadius = MarketUtils.settings.dpToPx(8);
            DateUtils.setCornerRadius((RelativeLayout) views.userIdLayout, defaultCornerRadius);
            DateUtils.setCornerRadius((RelativeLayout) views.passwordLayout, defaultCornerRadius);
        }
        // The picker must exist before the popup below, because the popup uses it as its content
        // view.
        if (loginPanel == null) {
            loginPanel = new ItemPickerView(hostActivity);
            loginPanel.host = this;
        }
        // Fast-path mode never builds the popup, so every later use of loadingDialog checks for
        // null.
        if (!useFastPath && loadingDialog == null) {
            loadingDialog = new PopupDialog(hostActivity);
            // The popup is wider in the new layout (500 against 380); its height of 180 is the
            // same in both.
            loadingDialog.setSize(useNewLayout ? 500 : 380, 180);
            MarketUtils.applyFlag(Boolean.FALSE);
            loadingDialog.setAnchor((Button) views.tradeServerButton, null);
            loadingDialog.setContentView(loginPanel);
        }

        // The trade-server button gets a fixed corner radius of 5 in both layouts.
        if ((Button) views.tradeServerButton != null) {
            DateUtils.setCornerRadius((Button) views.tradeServerButton, 5.0f);
        }
        if ((Button) views.siteButton != null) {
            ((Button) views.siteButton).setClickable(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The trimmed field text is kept so that prepareCredentials can put it back on the next
        // onResume.
        if ((EditText) views.userIdInput != null) {
            savedUserId = ((EditText) views.userIdInput).getText().toString().trim();
        }
        if ((EditText) views.passwordInput != null) {
            savedPassword = ((EditText) views.passwordInput).getText().toString().trim();
        }

        ListenerRegistry state = appState;
        // The key chosen here must match the one chosen at registration in onResume. If
        // networkTypeCode changes in between, the wrong key is unregistered.
        state.unregister(this, settings.networkTypeCode == 2
                ? AppSettingKey.InfoConnStatus
                : AppSettingKey.TradeReqStatus
        );
        state.unregister(this, AppSettingKey.CfgTradeStatus);
        state.unregister(this, AppSettingKey.IsNeedBiometric);

        // An open popup is dismissed so that it does not stay shown while the fragment is paused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The reset-password button first follows the market config. In fast-path mode the code
        // further down hides it again.
        if ((Button) views.resetPwdButton != null) {
            ((Button) views.resetPwdButton).setVisibility(MarketConfig.instance.allowResetTradePassword ? View.VISIBLE : View.GONE);
        }

        // Biometric button visibility and the form refresh are queued before the fields are
        // refilled.
        refreshBiometricEnabled();

        MarketUtils.runOnUiThread(new FormUpdater(this, 5));

        // Puts the saved or stored credentials back into the fields on the UI thread.
        prepareCredentials();

        SessionState state = appState;
        // Registration happens after the fields are refilled, so state callbacks act on a prepared
        // form. Every key here is unregistered in onPause.
        state.register(this, settings.networkTypeCode == 2
                ? AppSettingKey.InfoConnStatus
                : AppSettingKey.TradeReqStatus
        );
        state.register(this, AppSettingKey.CfgTradeStatus);
        state.register(this, AppSettingKey.IsNeedBiometric);

        // Posted 100 ms later on the root view, so container.container must already have been set
        // in onCreateView.
        container.container.postDelayed(new FormUpdater(this, 1), 100L);

        // The connected account is taken before the selector is built, because
        // setupAccountSelector looks up its index.
        selectedAccount = state.connectionInfo;
        setupAccountSelector();

        // Fast-path mode shows the auto-login row, hides reset-password, and shows the auto-login
        // image for the current lock state.
        if (useFastPath) {
            if ((RelativeLayout) views.autoLoginLayout != null) {
                ((RelativeLayout) views.autoLoginLayout).setVisibility(View.VISIBLE);
            }
            if ((Button) views.resetPwdButton != null) {
                ((Button) views.resetPwdButton).setVisibility(View.GONE);
            }
            updateBiometricButton();
        }

        // Open-account is hidden in fast-path mode and whenever no open-account URL is configured.
        if (useFastPath || StringUtils.isEmpty(webHelper.openAccUrl)) {
            if ((Button) views.openAccountButton != null) {
                ((Button) views.openAccountButton).setVisibility(View.GONE);
            }
        }
    }

    // ——— Login logic ———

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // Clears the back-references from each child page to this fragment, and the OTP page's
        // pending request too.
        if (authListener != null) {
            authListener.pageHost = null;
            authListener = null;
        }
        if (tradeTask != null) {
            tradeTask.pageHost = null;
            tradeTask.pendingRequest = null;
            tradeTask = null;
        }
        if (changePwdTask != null) {
            changePwdTask.pageHost = null;
            changePwdTask = null;
        }
        if (forgotPwdTask != null) {
            forgotPwdTask.pageHost = null;
            forgotPwdTask = null;
        }
    }

    /**
     * Opens the OTP page when active is true. When active is false, it closes the page only in the
     * new layout or when that page is the current pendingFragment.
     */
    public final void setLoginTaskActive(boolean active, boolean clearAuth) {
        if (tradeTask == null) {
            return;
        }
        // The saved auth code is cleared whenever clearAuth is true, even if the page is not
        // detached.
        if (clearAuth) {
            tradeTask.savedAuthCode = null;
        }
        // The page gets this fragment as host and as pending request. FormUpdater code 0 is then
        // posted on the root view to run after the current UI work.
        if (active) {
            tradeTask.pageHost = this;
            tradeTask.pendingRequest = this;
            if (container.container != null) {
                container.container.post(new FormUpdater(this, 0));
            }
        } else if (useNewLayout || tradeTask == pendingFragment) {
            tradeTask.pageHost = null;
            tradeTask.pendingRequest = null;
            closePopup(false);
        }
    }

    public final void setForgotPwdActive(boolean active) {
        if (forgotPwdTask == null) {
            return;
        }
        if (active) {
            forgotPwdTask.pageHost = this;
            if (container.container != null) {
                container.container.post(new FormUpdater(this, 3));
            }
        } else if (useNewLayout || forgotPwdTask == pendingFragment) {
            forgotPwdTask.pageHost = null;
            closePopup(true);
        }
    }

    public final void setChangePwdActive(boolean active) {
        if (changePwdTask == null) {
            return;
        }
        if (active) {
            // The page is marked suppressed before it gets its host and before FormUpdater code 6
            // is posted.
            changePwdTask.suppressed = true;
            changePwdTask.pageHost = this;
            if (container.container != null) {
                container.container.post(new FormUpdater(this, 6));
            }
        } else if (useNewLayout || changePwdTask == pendingFragment) {
            changePwdTask.pageHost = null;
            closePopup(false);
        }
    }

    public final void handleLoginState(ConnectionState state) {
        // states are dispatched by their position in ConnectionState
        switch (state.ordinal()) {
            // These case numbers follow the declaration order of ConnectionState. For example, a
            // session callback whose status has ordinal 3 shows the processing-login text with a
            // true flag.
            case 1:
            case 6:
                showLoading("", false);
                break;
            case 3:
            case 5:
                showLoading(MarketUtils.getStringRes(StringResIds.LBL_PROCESS_LOGIN), true);
                break;
            // Hides loading. In the old layout it also closes the OTP and change-password pages,
            // then queues FormUpdater code 2.
            case 4:
                showLoading("", false);
                if (!useNewLayout) {
                    setLoginTaskActive(false, true);
                    setChangePwdActive(false);
                }
                MarketUtils.runOnUiThread(new FormUpdater(this, 2));
                break;

            case 7:
                // opens the OTP page
                showLoading(null, false);
                setLoginTaskActive(true, false);
                break;

            case 8:
                // opens the change-password page
                otpCode = null;
                // Only the old layout closes the OTP page, clearing its auth code, before the
                // change-password page opens.
                if (!useNewLayout) {
                    setLoginTaskActive(false, true);
                }
                setChangePwdActive(true);
                break;

            default:
                break;
        }
    }

    public final void updateBiometricButton() {
        // Despite its name, this method sets the auto-login toggle images: enabled or disabled
        // images from tradeLocked, for both the normal and highlighted states.
        boolean autoLoginOn = appState.tradeLocked;
        if ((ImageButton) views.autoLoginButton != null) {
            DateUtils.setButtonImages(
                    (ImageButton) views.autoLoginButton,
                    MarketUtils.getThemeResId(
                            autoLoginOn ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N),
                    MarketUtils.getThemeResId(
                            autoLoginOn ? ResourceIds.IMG_BTN_CLICK_ENABLE_H : ResourceIds.IMG_BTN_CLICK_DISABLE_H),
                    0);
        }
    }

    public final void refreshBiometricEnabled() {
        SessionState state = appState;
        boolean visible = false;
        // The biometric button stays hidden unless needBiometric is set.
        if (state.needBiometric) {
            // Fast path needs both a device ID and a device token. Otherwise pendingPin must be
            // non-empty and equal to secretQuestion. For example, pendingPin "a" with
            // secretQuestion "b" keeps the button hidden.
            visible = useFastPath
                    ? !StringUtils.isEmpty(state.deviceId) && !StringUtils.isEmpty(state.deviceToken)
                    : !StringUtils.isEmpty(state.pendingPin) && state.pendingPin.equals(state.secretQuestion);
        }
        MarketUtils.runOnUiThread(new VisibilityUpdater(this, visible, DEFAULT_ARG));
    }

    /**
     * Field hints reuse the label texts, so they follow the current language.
     */
    public final void updateHints() {
        if ((EditText) views.userIdInput != null) {
            ((EditText) views.userIdInput).setHint(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
        }
        if ((EditText) views.passwordInput != null) {
            ((EditText) views.passwordInput).setHint(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
        }
    }

    /**
     * Values saved from the fields take priority. Stored values are used only when both saved
     * values are empty.
     */
    public final void prepareCredentials() {
        String id = savedUserId;
        String pass = savedPassword;

        // If only one saved value is empty, for example an ID of "abc" with an empty password, the
        // saved pair is kept as it is.
        if (StringUtils.isEmpty(id) && StringUtils.isEmpty(pass)) {
            SessionState state = appState;
            // Stored values are used when biometrics are not required, or when the trade status is
            // WaitOTP. Otherwise the fields are given nulls.
            boolean useHeld = !state.needBiometric || state.tradeReqStatus == ConnectionState.WaitOTP;

            id = useHeld ? state.secretQuestion : null;
            pass = useHeld ? state.secretAnswer : null;
        }

        // The chosen pair is handed to the UI thread with code 8 to fill the inputs.
        MarketUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, id, pass, 8));
    }

    public final void showSiteDescription() {
        // The broker flag and whether a company URL exists are passed on to the updater together
        // with the styled text.
        boolean hdotoSite = appState.authMode == BrokerCode.DA;
        boolean hasSiteUrl = !StringUtils.isEmpty(webHelper.companyUrl);
        String siteName = MarketUtils.getStringRes(StringResIds.LBL_SITE_NAME);

        // The site name is inserted into the localized description with Locale.US formatting.
        String fullDesc = String.format(Locale.US,
                MarketUtils.getStringRes(StringResIds.LBL_SITE_DESCRIPTION),
                siteName);

        // The first occurrence of the name is styled. For example, "Visit Site now" with the name
        // "Site" gives pos 6 and end 10.
        int pos = fullDesc.indexOf(siteName);
        int end = pos + siteName.length();

        SpannableString resenvS = new SpannableString(fullDesc);
        // If the name is not found, pos is -1 and the text is shown without styling.
        if (pos >= 0 && end <= fullDesc.length()) {
            resenvS.setSpan(
                    new ForegroundColorSpan(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB)),
                    pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            resenvS.setSpan(new StyleSpan(Typeface.BOLD), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            resenvS.setSpan(new UnderlineSpan(), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spannable is built on the calling thread and only applied to the view on the UI
        // thread.
        MarketUtils.runOnUiThread(new SpannableTextUpdater(this, resenvS, hasSiteUrl, hdotoSite));
    }

    /**
     * Builds the account picker data: a display name ("-" when missing), the list of names, and
     * the selected index.
     */
    public final void setupAccountSelector() {
        String accountName = selectedAccount != null
                ? selectedAccount.name
                : null;
        if (StringUtils.isEmpty(accountName)) {
            accountName = "-";
        }
        ArrayList<String> names = new ArrayList<>();
        SessionState state = this.appState;
        // The list is filled only when there is more than one account and fast-path mode is off.
        // For example, three accounts give three names and hasMultiple true, while one account
        // gives an empty list.
        boolean hasMultiple = state.accounts.size() > 1;
        if (useFastPath) {
            hasMultiple = false;
        }
        // The index is -1 when selectedAccount is null or not in the session's account list.
        int selectedIndex = state.accounts.indexOf(selectedAccount);
        if (hasMultiple) {
            for (Account acct : (ArrayList<Account>) state.accounts) {
                names.add(acct.name);
            }
        }
        // All picker data is passed in one updater so that the UI thread applies it together.
        MarketUtils.runOnUiThread(
                new ViewUpdater(this, names, selectedIndex, hasMultiple, accountName));
    }

    @Override
    public final void onTextChanged(String value) {
        // The value is stored before submitting, because onPopupShown sends the current otpCode.
        otpCode = value;
        // A non-null OTP submits the login at once with the login button as caller, which also
        // hides the keyboard. A null value only clears the stored OTP.
        if (value != null) {
            onPopupShown((Button) views.loginButton);
        }
    }
}
