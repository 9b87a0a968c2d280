/*
 * Runs the login screen for one of two trading accounts, futures or stock options. stockOptsMode
 * picks which texts, SessionState keys, stored credentials and URLs each method reads.
 * onCreateView inflates one of two layouts into the views holder, and onViewCreated attaches click
 * listeners and builds three helper pages whose pageHost points back here. While resumed, the
 * fragment is registered with the shared SessionState; onChange passes connection status changes
 * to onLoginStatusChanged, which shows a loading message or opens the account panel or the
 * change-password page. Credentials leave through sendCredentials, from onPopupShown or
 * onBiometricLogin, together with any code held in otpCode.
 */
package app.account.ui;

import android.os.Bundle;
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

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.MxBaseFragment;
import app.browser.BrowserFragment;
import app.common.MessageHelper;
import app.common.WebUrlBuilder;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.lang.Language;
import app.layout.DateUtils;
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

/**
 * Every method that depends on the account type reads stockOptsMode at the moment it runs. The
 * value must therefore stay the same between onResume and onPause, or onPause unregisters other
 * keys than the ones onResume registered.
 */
public class DerivativesLoginFragment extends MxBaseFragment implements LoginViewListener, DialogListener, ForgotPasswordCallback {
   public static final int DEFAULT_FLAG;
   /**
    * Filled by onCreateView. Every later use checks each view for null first, because findViewById
    * returns null when the inflated layout lacks that id, so a control missing from a layout is
    * skipped rather than failing.
    */
   public final LayoutViews views = new LayoutViews(0);
   /**
    * Held by identity: replaceTopPage compares the page it receives with this field to decide
    * which popup to close. It is created in onViewCreated and cleared in onDestroy and finalize.
    */
   public BrowserFragment otpHelper = null;
   /**
    * Opened when onLoginStatusChanged sees ordinal 7 and closed through toggleAccountPanel;
    * replaceTopPage recognises it by identity.
    */
   public AccountPanel accountPanel = null;
   /**
    * Obtained from messageCenter.createPage in onViewCreated and handed back with
    * messageCenter.release in onDestroy.
    */
   public ChangePasswordFragment changePasswordDialog = null;
   /**
    * Code sent along with the credentials. onTextChanged sets it. It goes back to null on
    * biometric login, when the account panel closes through replaceTopPage, on connection ordinal
    * 8 and in clearSavedCredentials, so the next send carries no code until a new one arrives.
    */
   public String otpCode = null;
   /**
    * Boxed flag read through booleanValue everywhere, so it must never be null; the constructor
    * starts it as FALSE, which selects ScreenMode.Futures and the G2FF keys.
    */
   public Boolean stockOptsMode;
   /**
    * TRUE means the password field gets the hidden-password input type; updatePasswordInputType
    * and onThemeChanged read it.
    */
   public Boolean passwordHidden;
   /**
    * Holds the typed login ID kept by onPause, or the stored ID copied in by onBiometricLogin.
    * showOtpIfWaiting passes it on unchanged whenever it or savedPassword is non-empty.
    */
   public String savedUserId;
   /**
    * Partner of savedUserId: filled at the same points and cleared together with it in
    * clearSavedCredentials.
    */
   public String savedPassword;

   static {
      DEFAULT_FLAG = 0;
   }

   /**
    * Starts on the futures side with the password hidden and nothing saved, so the first
    * showOtpIfWaiting may take stored credentials from SessionState.
    */
   public DerivativesLoginFragment() {
      this.stockOptsMode = Boolean.FALSE;
      this.passwordHidden = Boolean.TRUE;
      this.savedUserId = null;
      this.savedPassword = null;
   }

   /**
    * The string resource is the message text; the helper receives detail first, then reason.
    */
   public final void onLoginFailed(String reason, String detail) {
      MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.MSG_LOGIN_FAIL), detail, reason, true);
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onChange(ListenerRegistry registry, AppSettingKey key) {
      super.onChange(registry, key);
      if(registry != null && registry instanceof SessionState) {
         SessionState state = (SessionState)registry;
         // matched against the ordinals of AppSettingKey
         switch(key.ordinal()) {
         case 30:
            // Both connection keys are handled whatever the mode, but onResume registers only
            // the key for the current mode.
            this.onLoginStatusChanged(state.g2ffConnStatus);
            return;
         case 31:
            this.onLoginStatusChanged(state.g2sofConnStatus);
            return;
         // Either key refreshes the disclaimer links, since showDisclaimer rebuilds the URL and
         // both texts together.
         case 36:
         case 37:
            this.showDisclaimer();
            return;
         case 116:
            this.updateBiometricState();
            return;
         default:
            return;
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      super.onCreateView(inflater, group, bundle);
      int layoutId;
      if(useNewLayout) {
         layoutId = LayoutIds.mx_derivatives_login_view_ctrl;
      } else {
         layoutId = LayoutIds.derivatives_login_view_ctrl;
      }

      View root = inflater.inflate(layoutId, group, false);
      container.container = (ViewGroup)root;
      CustImageButton backButton = (CustImageButton)root.findViewById(ViewIds.btn_Back);
      // The holder's field names do not match the controls they receive. passwordRow takes the
      // login ID field, confirmRow the password field, emailRow the login button, codeRow the
      // open-account button, eyeButton the back button and statusView the password toggle. Every
      // other method uses these field names, so follow this mapping when changing any of them.
      LayoutViews views = this.views;
      views.eyeButton = backButton;
      views.passwordRow = (EditText)root.findViewById(ViewIds.txt_EditID);
      views.confirmRow = (EditText)root.findViewById(ViewIds.txt_EditPwd);
      views.emailRow = (Button)root.findViewById(ViewIds.btn_Login);
      views.codeRow = (Button)root.findViewById(ViewIds.btn_OpenAccount);
      views.ruleRow = (Button)root.findViewById(ViewIds.btn_ResetPwd);
      views.submitRow = (Button)root.findViewById(ViewIds.btn_Disclaimer);
      views.cancelRow = (Button)root.findViewById(ViewIds.btn_Contact);
      views.helpRow = (Button)root.findViewById(ViewIds.btn_RegToken);
      // A LinearLayout, not a Button, so its click listener is set through a different cast in
      // onViewCreated.
      views.footerRow = (LinearLayout)root.findViewById(ViewIds.btn_Biometric);
      views.titleText = (TextView)root.findViewById(ViewIds.txt_Title);
      views.hintText = (TextView)root.findViewById(ViewIds.lbl_Biometric);
      views.headerView = (ImageView)root.findViewById(ViewIds.img_Biometric);
      // Kept as a plain View because onThemeChanged only sets its background colour.
      views.contentView = root.findViewById(ViewIds.viewSep);
      views.logoView = (ImageView)root.findViewById(ViewIds.imgTitleTop);
      views.progressView = (ImageView)root.findViewById(ViewIds.imgView_imgSep);
      views.backButton = (RelativeLayout)root.findViewById(ViewIds.viewTitle);
      views.linkView = (ImageView)root.findViewById(ViewIds.imgIcon);
      views.extraView = (ImageView)root.findViewById(ViewIds.imgLoginID);
      views.rootView = (ImageView)root.findViewById(ViewIds.imgPwd);
      views.clearButton = (RelativeLayout)root.findViewById(ViewIds.viewLoginID);
      views.qrView = (RelativeLayout)root.findViewById(ViewIds.viewPwd);
      views.errorText = (TextView)root.findViewById(ViewIds.lblLoginID);
      views.messageText = (TextView)root.findViewById(ViewIds.lblPwd);
      views.statusView = (ImageButton)root.findViewById(ViewIds.btnPwd);
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   public final void onHidden() {}

   @Override
   public final void onPopupShown(View view) {
      if(view != null) {
         // "input_method" is the system service name under which the input method manager is
         // registered.
         InputMethodManager inputManager = (InputMethodManager)appDelegate.getSystemService("input_method");
         if(inputManager.isAcceptingText()) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
         }
      }

      LayoutViews views = this.views;
      String userId = ((EditText)views.passwordRow).getText().toString().trim();
      String password = ((EditText)views.confirmRow).getText().toString().trim();
      this.sendCredentials(userId, password, this.otpCode);
   }

   @Override
   public final void onBiometricLogin() {
      SessionState state = this.appState;
      boolean ready;
      if(this.stockOptsMode.booleanValue()) {
         ready = state.isSecureReady();
      } else {
         ready = state.isReadyForLogin();
      }

      String pendingId;
      if(this.stockOptsMode.booleanValue()) {
         pendingId = state.pendingOtp;
      } else {
         pendingId = state.pendingToken;
      }

      String userId;
      if(this.stockOptsMode.booleanValue()) {
         userId = state.sessionKey;
      } else {
         userId = state.userName;
      }

      String password;
      if(this.stockOptsMode.booleanValue()) {
         password = state.sessionSecret;
      } else {
         password = state.passwordHash;
      }

      // The saved fields are set before showOtpIfWaiting runs, so it finds them non-empty and
      // passes these values on instead of reading the state again. otpCode is cleared so that no
      // earlier code goes with them.
      if(!StringUtils.isEmpty(pendingId) && ready && pendingId.equals(userId)) {
         this.savedUserId = userId;
         this.savedPassword = password;
         this.otpCode = null;
         this.showOtpIfWaiting();
         this.sendCredentials(this.savedUserId, this.savedPassword, this.otpCode);
      } else {
         MessageHelper.showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC_NOT_REG));
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.updateBiometricState();
      this.showDisclaimer();
      this.showOtpIfWaiting();
      // the open-account button is hidden when no value is configured for the current mode
      boolean hideOpenAccount;
      if(this.stockOptsMode.booleanValue()) {
         hideOpenAccount = StringUtils.isEmpty(this.webHelper.openAccUrl);
      } else {
         hideOpenAccount = StringUtils.isEmpty(this.webHelper.quoteUrl);
      }

      // A null button means the layout lacks it, so there is nothing to hide.
      if(hideOpenAccount) {
         View openAccountButton = this.views.codeRow;
         if(openAccountButton != null) {
            ((Button)openAccountButton).setVisibility(View.GONE);
         }
      }

      AppSettingKey connKey;
      if(this.stockOptsMode.booleanValue()) {
         connKey = AppSettingKey.G2SOFConnStatus;
      } else {
         connKey = AppSettingKey.G2FFConnStatus;
      }

      // These three registrations must match the three unregistrations in onPause.
      // Otherwise this fragment stays registered or misses changes.
      SessionState state = this.appState;
      state.register(this, connKey);
      AppSettingKey cfgKey;
      if(this.stockOptsMode.booleanValue()) {
         cfgKey = AppSettingKey.CfgG2SOFStatus;
      } else {
         cfgKey = AppSettingKey.CfgG2FFStatus;
      }

      state.register(this, cfgKey);
      state.register(this, AppSettingKey.IsNeedBiometric);
      ConnectionState status;
      if(this.stockOptsMode.booleanValue()) {
         status = state.g2sofConnStatus;
      } else {
         status = state.g2ffConnStatus;
      }

      this.onLoginStatusChanged(status);
   }

   @Override
   public final void onPause() {
      super.onPause();
      LayoutViews views = this.views;
      View idField = views.passwordRow;
      if(idField != null) {
         this.savedUserId = ((EditText)idField).getText().toString().trim();
      }

      View passwordField = views.confirmRow;
      if(passwordField != null) {
         this.savedPassword = ((EditText)passwordField).getText().toString().trim();
      }

      AppSettingKey connKey;
      if(this.stockOptsMode.booleanValue()) {
         connKey = AppSettingKey.G2SOFConnStatus;
      } else {
         connKey = AppSettingKey.G2FFConnStatus;
      }

      ListenerRegistry registry = this.appState;
      registry.unregister(this, connKey);
      AppSettingKey cfgKey;
      if(this.stockOptsMode.booleanValue()) {
         cfgKey = AppSettingKey.CfgG2SOFStatus;
      } else {
         cfgKey = AppSettingKey.CfgG2FFStatus;
      }

      registry.unregister(this, cfgKey);
      registry.unregister(this, AppSettingKey.IsNeedBiometric);
   }

   public final void onSaveState() {}

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Drops the back-references and the helper objects, so onViewCreated builds fresh ones
      // the next time.
      BasePageFragment helper = this.otpHelper;
      if(helper != null) {
         helper.pageHost = null;
         this.otpHelper = null;
      }

      if(this.accountPanel != null) {
         this.accountPanel = null;
      }

      ChangePasswordFragment dialog = this.changePasswordDialog;
      if(dialog != null) {
         // The dialog came from messageCenter.createPage, so it is returned to messageCenter
         // rather than only dropped here.
         appDelegate.messageCenter.release(dialog);
         this.changePasswordDialog = null;
      }
   }

   @Override
   public final void onPageRequest(Screen screen, ModelBase model) {}

   @Override
   public final void onStop() {
      super.onStop();
   }

   public final void onViewStateRestored() {}

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      LayoutViews views = this.views;
      ImageButton backButton = views.eyeButton;
      if(backButton != null) {
         ((CustImageButton)backButton).setOnClickListener(new ActionClickListener(this, 0));
      }

      View button = views.emailRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 1));
      }

      button = views.codeRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 2));
      }

      button = views.ruleRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 3));
      }

      button = views.submitRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 4));
      }

      button = views.cancelRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 5));
      }

      button = views.helpRow;
      if(button != null) {
         ((Button)button).setOnClickListener(new ActionClickListener(this, 6));
      }

      View biometricButton = views.footerRow;
      if(biometricButton != null) {
         ((LinearLayout)biometricButton).setOnClickListener(new ActionClickListener(this, 7));
      }

      View passwordToggle = views.statusView;
      if(passwordToggle != null) {
         ((ImageButton)passwordToggle).setOnClickListener(new ActionClickListener(this, 8));
      }

      // Each helper is created only when it is null, so a view recreated without onDestroy
      // reuses the existing helpers.
      if(this.otpHelper == null) {
         BrowserFragment helper = new BrowserFragment();
         this.otpHelper = helper;
         helper.pageHost = this;
      }

      if(this.accountPanel == null) {
         AccountPanel panel = new AccountPanel();
         this.accountPanel = panel;
         boolean stockOpts = this.stockOptsMode.booleanValue();
         // The panel is marked as a derivatives account in both modes; only isStockOptions follows
         // the mode, and initEventTypes is called after both are set.
         panel.isDerivativesAccount = true;
         panel.isStockOptions = stockOpts;
         panel.initEventTypes();
      }

      if(this.changePasswordDialog == null) {
         ScreenMode mode;
         if(this.stockOptsMode.booleanValue()) {
            mode = ScreenMode.StockOpts;
         } else {
            mode = ScreenMode.Futures;
         }

         // The page is created in the screen mode that matches stockOptsMode, so the mode must
         // already be set when onViewCreated first runs.
         this.changePasswordDialog = (ChangePasswordFragment)appDelegate.messageCenter.createPage(PageType.ChangePassword, mode, true);
      }

      if(useNewLayout) {
         int radiusPx = MarketUtils.settings.dpToPx(8);
         RelativeLayout loginIdView = (RelativeLayout)views.clearButton;
         float radius = (float)radiusPx;
         DateUtils.setCornerRadius(loginIdView, radius);
         DateUtils.setCornerRadius((RelativeLayout)views.qrView, radius);
      }
   }

   public final void onShow() {}

   /**
    * Picks a URL and two texts for the current mode. Each text is looked up for the language in
    * the shared screen settings, with English passed as the fallback. The label update is posted
    * through runOnUiThread, so this can be called from onChange as well as from onResume.
    */
   public final void showDisclaimer() {
      WebUrlBuilder urls = this.webHelper;
      String url;
      if(this.stockOptsMode.booleanValue()) {
         url = urls.metricUrl;
      } else {
         url = urls.profileServerUrl;
      }

      Language fallback = Language.English;
      String firstLink;
      if(this.stockOptsMode.booleanValue()) {
         Language language = WebUrlBuilder.screenSettings.language;
         firstLink = urls.tradeHandlers.getText(language, fallback);
      } else {
         Language language = WebUrlBuilder.screenSettings.language;
         firstLink = urls.streamHandlers.getText(language, fallback);
      }

      String secondLink;
      if(this.stockOptsMode.booleanValue()) {
         Language language = WebUrlBuilder.screenSettings.language;
         secondLink = urls.alertHandlers.getText(language, fallback);
      } else {
         Language language = WebUrlBuilder.screenSettings.language;
         secondLink = urls.profileHandlers.getText(language, fallback);
      }

      MarketUtils.runOnUiThread(new ActivityLabelUpdater(this, url, null, firstLink, secondLink));
   }

   /**
    * Passes a login ID and password to a task run on the UI thread. Saved values are used whenever
    * either one is non-empty. Only when both are empty, the state is ready and the mode's
    * connection status is WaitOTP are the stored credentials used. Example: with both saved values
    * null, futures mode ready and g2ffConnStatus WaitOTP, userName and passwordHash are passed;
    * with any other status, the two empty values are passed unchanged.
    */
   public final void showOtpIfWaiting() {
      String userId = this.savedUserId;
      String password = this.savedPassword;
      if(StringUtils.isEmpty(userId) && StringUtils.isEmpty(password)) {
         SessionState state = this.appState;
         ConnectionState status;
         if(this.stockOptsMode.booleanValue()) {
            status = state.g2sofConnStatus;
         } else {
            status = state.g2ffConnStatus;
         }

         boolean ready;
         if(this.stockOptsMode.booleanValue()) {
            ready = state.isSecureReady();
         } else {
            ready = state.isReadyForLogin();
         }

         if(ready && status == ConnectionState.WaitOTP) {
            if(this.stockOptsMode.booleanValue()) {
               userId = state.sessionKey;
            } else {
               userId = state.userName;
            }

            if(this.stockOptsMode.booleanValue()) {
               password = state.sessionSecret;
            } else {
               password = state.passwordHash;
            }
         }
      }

      MarketUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, userId, password, 7));
   }

   @Override
   public final void replaceTopPage(BasePageFragment page) {
      if(page == this.otpHelper) {
         this.closePopup(true);
      } else if(page == this.accountPanel) {
         this.otpCode = null;
         this.toggleAccountPanel(false, true);
      } else if(page == this.changePasswordDialog) {
         ConnectionState forceChange = ConnectionState.ForceChgPW;
         SessionState state = this.appState;
         if(this.stockOptsMode.booleanValue()) {
            if(state.g2sofConnStatus == forceChange) {
               appDelegate.mainController.logoutStockOptions(false);
            }
         } else if(state.g2ffConnStatus == forceChange) {
            appDelegate.mainController.logoutDerivatives(false);
         }

         this.toggleChangePassword(false);
      }

   }

   /**
    * Showing marks the dialog suppressed, points its pageHost here and posts ClickDispatcher index
    * 2 to the root view, so that step runs after the current message and is skipped when there is
    * no root. Showing when the dialog is null does nothing. Hiding happens only in the new layout
    * or when this dialog is the pending fragment; it then clears pageHost and calls closePopup
    * with true.
    */
   public final void toggleChangePassword(boolean show) {
      if(show) {
         ChangePasswordFragment dialog = this.changePasswordDialog;
         if(dialog != null) {
            dialog.suppressed = true;
            dialog.pageHost = this;
            View root = container.container;
            if(root != null) {
               root.post(new ClickDispatcher(this, 2));
            }
         }
      } else if(useNewLayout || this.changePasswordDialog == pendingFragment) {
         this.changePasswordDialog.pageHost = null;
         this.closePopup(true);
      }

   }

   /**
    * Works like toggleChangePassword for the account panel, and does nothing at all when the panel
    * is null. With clearAuthCode, the panel's savedAuthCode is dropped before either branch runs.
    * Showing sets both pageHost and pendingRequest to this fragment and posts ClickDispatcher
    * index 0. Hiding clears both and calls closePopup with false.
    */
   public final void toggleAccountPanel(boolean show, boolean clearAuthCode) {
      AccountPanel panel = this.accountPanel;
      if(panel != null) {
         if(clearAuthCode) {
            panel.savedAuthCode = null;
         }

         if(show) {
            panel.pageHost = this;
            panel.pendingRequest = this;
            View root = container.container;
            if(root != null) {
               root.post(new ClickDispatcher(this, 0));
            }
         } else if(useNewLayout || panel == pendingFragment) {
            panel.pageHost = null;
            panel.pendingRequest = null;
            this.closePopup(false);
         }
      }

   }

   /**
    * Maps a connection status ordinal to screen changes; status must not be null, because its
    * ordinal is read. Ordinals 1 and 6 clear the loading message, 3 and 5 show the processing
    * message, 4 clears loading, 7 clears it and opens the account panel, and 8 opens change
    * password. In the old layout, popups that don't fit the new status are hidden first. Other
    * ordinals change nothing.
    */
   public final void onLoginStatusChanged(ConnectionState status) {
      switch(status.ordinal()) {
      case 1:
      case 6:
         this.showLoading("", false);
         break;
      case 3:
      case 5:
         if(!useNewLayout) {
            this.toggleChangePassword(false);
         }

         this.showLoading(MarketUtils.getStringRes(StringResIds.LBL_PROCESS_LOGIN), true);
         break;
      case 4:
         if(!useNewLayout) {
            this.toggleAccountPanel(false, true);
            this.toggleChangePassword(false);
         }

         this.showLoading("", false);
         break;
      case 7:
         this.showLoading(null, false);
         if(!useNewLayout) {
            this.toggleChangePassword(false);
         }

         this.toggleAccountPanel(true, false);
         break;
      case 8:
         this.otpCode = null;
         if(!useNewLayout) {
            this.toggleAccountPanel(false, true);
         }

         this.toggleChangePassword(true);
         break;
      default:
         break;
      }

   }

   @Override
   public final void onTextChanged(String code) {
      this.otpCode = code;
      if(code != null) {
         this.onPopupShown((Button)this.views.emailRow);
      }
   }

   /**
    * Biometrics count as available only when needBiometric is set and the mode's pending ID and
    * user ID are both non-empty and equal. Example: in stock options mode, needBiometric true with
    * pendingOtp "k" and sessionKey "k" gives true; an empty sessionKey gives false. The result
    * goes to EyeToggleTask index 0 on the UI thread.
    */
   public final void updateBiometricState() {
      SessionState state = this.appState;
      String pendingId;
      if(this.stockOptsMode.booleanValue()) {
         pendingId = state.pendingOtp;
      } else {
         pendingId = state.pendingToken;
      }

      String userId;
      if(this.stockOptsMode.booleanValue()) {
         userId = state.sessionKey;
      } else {
         userId = state.userName;
      }

      boolean showBiometric = state.needBiometric && !StringUtils.isEmpty(pendingId) && !StringUtils.isEmpty(userId) && pendingId.equals(userId);
      MarketUtils.runOnUiThread(new EyeToggleTask(this, showBiometric, 0));
   }

   /**
    * Drops the code and the saved pair, so a later showOtpIfWaiting can fall back to stored
    * credentials, then posts ClickDispatcher index 1 to the UI thread.
    */
   public final void clearSavedCredentials() {
      this.otpCode = null;
      this.savedUserId = null;
      this.savedPassword = null;
      MarketUtils.runOnUiThread(new ClickDispatcher(this, 1));
   }

   /**
    * Hints follow the field mapping from onCreateView: passwordRow is the ID field and confirmRow
    * the password field. Both onAccountUpdate and onThemeChanged call this.
    */
   public final void updateHints() {
      LayoutViews views = this.views;
      View idField = views.passwordRow;
      if(idField != null) {
         ((EditText)idField).setHint(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
      }

      View passwordField = views.confirmRow;
      if(passwordField != null) {
         ((EditText)passwordField).setHint(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
      }

   }

   @Override
   public final void onAccountUpdate(Language language) {
      LayoutViews views = this.views;
      TextView title = views.titleText;
      if(title != null) {
         int titleId;
         if(this.stockOptsMode.booleanValue()) {
            titleId = StringResIds.LBL_ACCOUNT_STOCKOPTS;
         } else {
            titleId = StringResIds.LBL_ACCOUNT_DERIVATIVES;
         }

         title.setText(MarketUtils.getStringRes(titleId));
      }

      View button = views.emailRow;
      if(button != null) {
         ((Button)button).setText(MarketUtils.getStringRes(StringResIds.BTN_LOGIN));
      }

      button = views.codeRow;
      if(button != null) {
         ((Button)button).setText(MarketUtils.getStringRes(StringResIds.TT_MENU_OPEN_ACCOUNT));
      }

      button = views.ruleRow;
      if(button != null) {
         ((Button)button).setText(MarketUtils.getStringRes(StringResIds.BTN_FORGOT_PW));
      }

      button = views.submitRow;
      if(button != null) {
         ((Button)button).setText(MarketUtils.getStringRes(StringResIds.LBL_DISCLAIMER));
      }

      button = views.cancelRow;
      if(button != null) {
         ((Button)button).setText(MarketUtils.getStringRes(StringResIds.LBL_CONTACT));
      }

      TextView label = views.hintText;
      if(label != null) {
         label.setText(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC));
      }

      label = views.errorText;
      if(label != null) {
         label.setText(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
      }

      label = views.messageText;
      if(label != null) {
         label.setText(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
      }

      this.updateHints();
   }

   public final void updatePasswordInputType() {
      // 128: hidden password, 144: visible password; 0x80001: text without suggestions
      int inputType = (this.passwordHidden.booleanValue() ? 128 : 144) | 0x80001;
      // With passwordHidden TRUE the value is 0x80081 (524417); with FALSE it is 0x80091 (524433).
      // Exactly one of the two variations is combined with the class and no-suggestions bits.
      View passwordField = this.views.confirmRow;
      if(passwordField != null) {
         ((EditText)passwordField).setInputType(inputType);
      }
   }

   /**
    * Clears the back-references from the helpers to this fragment, matching what onDestroy
    * clears.
    */
   @Override
   public final void finalize() throws Throwable {
      super.finalize();
      BasePageFragment helper = this.otpHelper;
      if(helper != null) {
         helper.pageHost = null;
         this.otpHelper = null;
      }

      AccountPanel panel = this.accountPanel;
      if(panel != null) {
         panel.pageHost = null;
         panel.pendingRequest = null;
         this.accountPanel = null;
      }

      BasePageFragment dialog = this.changePasswordDialog;
      if(dialog != null) {
         dialog.pageHost = null;
         this.changePasswordDialog = null;
      }
   }

   @Override
   public final void onRatioChanged(float ratio) {
      float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
      float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
      LayoutViews views = this.views;
      TextView label = views.titleText;
      if(label != null) {
         ColorUtil.setTextSizeCompat(label, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
      }

      label = views.errorText;
      if(label != null) {
         ColorUtil.setTextSizeCompat(label, mediumSize, true);
      }

      View field = views.passwordRow;
      if(field != null) {
         ColorUtil.setTextSizeCompat((EditText)field, largeSize, true);
      }

      label = views.messageText;
      if(label != null) {
         ColorUtil.setTextSizeCompat(label, mediumSize, true);
      }

      field = views.confirmRow;
      if(field != null) {
         ColorUtil.setTextSizeCompat((EditText)field, largeSize, true);
      }

      View button = views.ruleRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, mediumSize, true);
      }

      label = views.hintText;
      if(label != null) {
         ColorUtil.setTextSizeCompat(label, mediumSize, true);
      }

      button = views.emailRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, largeSize, true);
      }

      button = views.codeRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, largeSize, true);
      }

      button = views.submitRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, largeSize, true);
      }

      button = views.cancelRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, largeSize, true);
      }

      button = views.helpRow;
      if(button != null) {
         ColorUtil.setTextSizeCompat((Button)button, largeSize, true);
      }

   }

   @Override
   public final void onThemeChanged(CardColor color) {
      View root = container.container;
      if(root != null) {
         root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
      }

      LayoutViews views = this.views;
      View separator = views.contentView;
      if(separator != null) {
         separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
      }

      ImageView titleTop = (ImageView)views.logoView;
      if(titleTop != null) {
         titleTop.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
      }

      View titleView = (RelativeLayout)views.backButton;
      if(titleView != null) {
         if(useNewLayout) {
            titleView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
         } else {
            titleView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
         }
      }

      ImageView headSeparator = (ImageView)views.progressView;
      if(headSeparator != null) {
         headSeparator.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
      }

      int editTitleColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_EDIT_TITLE);
      TextView loginIdLabel = views.errorText;
      if(loginIdLabel != null) {
         loginIdLabel.setTextColor(editTitleColor);
      }

      TextView passwordLabel = views.messageText;
      if(passwordLabel != null) {
         passwordLabel.setTextColor(editTitleColor);
      }

      // Both input rows get a 2 dp border in the default edit colour, whichever layout is used.
      int editBorderColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_EDIT_DEF);
      ScreenSettings settings = MarketUtils.settings;
      int borderWidth = settings.dpToPx(2);
      DateUtils.setBorder((RelativeLayout)views.clearButton, borderWidth, editBorderColor);
      DateUtils.setBorder((RelativeLayout)views.qrView, borderWidth, editBorderColor);
      ImageView personIcon = (ImageView)views.extraView;
      if(personIcon != null) {
         personIcon.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_PERSON));
      }

      ImageView lockIcon = (ImageView)views.rootView;
      if(lockIcon != null) {
         lockIcon.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_LOCK));
      }

      if(useNewLayout) {
         int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
         int hintColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
         TextView idField = (EditText)views.passwordRow;
         if(idField != null) {
            idField.setTextColor(textColor);
            ((EditText)views.passwordRow).setHintTextColor(hintColor);
         }

         TextView passwordField = (EditText)views.confirmRow;
         if(passwordField != null) {
            passwordField.setTextColor(textColor);
            ((EditText)views.confirmRow).setHintTextColor(hintColor);
         }

         // One radius value is shared by the login and open-account buttons; each button then gets
         // two fill colours, passed with 1 and 2 as the last argument.
         float cornerRadius = (float)settings.dpToPx(100);
         TextView loginButton = (Button)views.emailRow;
         if(loginButton != null) {
            loginButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_DEF));
            DateUtils.setCornerRadius((Button)views.emailRow, cornerRadius);
            DateUtils.setFillColor((Button)views.emailRow, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_LOGIN), 1);
            DateUtils.setFillColor((Button)views.emailRow, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
         }

         TextView openAccountButton = (Button)views.codeRow;
         if(openAccountButton != null) {
            openAccountButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_CANCEL));
            DateUtils.setCornerRadius((Button)views.codeRow, cornerRadius);
            DateUtils.setBorder((Button)views.codeRow, settings.dpToPx(2), MarketUtils.getThemeColor(ResourceIds.BDCOLOR_BTN_CANCEL));
            DateUtils.setFillColor((Button)views.codeRow, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_CANCEL), 1);
            DateUtils.setFillColor((Button)views.codeRow, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_CANCEL_H), 2);
         }
      }

      // The four link-style buttons share one colour, which the new layout replaces with the
      // cancel-button colour.
      int linkColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
      if(useNewLayout) {
         linkColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_CANCEL);
      }

      TextView resetButton = (Button)views.ruleRow;
      if(resetButton != null) {
         resetButton.setTextColor(linkColor);
      }

      TextView contactButton = (Button)views.cancelRow;
      if(contactButton != null) {
         contactButton.setTextColor(linkColor);
      }

      TextView disclaimerButton = (Button)views.submitRow;
      if(disclaimerButton != null) {
         disclaimerButton.setTextColor(linkColor);
      }

      TextView tokenButton = (Button)views.helpRow;
      if(tokenButton != null) {
         tokenButton.setTextColor(linkColor);
      }

      // The hints and input type are reapplied last. EyeToggleTask index 1 then gets the inverse
      // of passwordHidden, true while the password is shown.
      this.updateHints();
      this.updatePasswordInputType();
      boolean passwordVisible = !this.passwordHidden.booleanValue();
      MarketUtils.runOnUiThread(new EyeToggleTask(this, passwordVisible, 1));
   }
}
