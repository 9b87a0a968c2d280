/*
 * Shows a user profile page: a table with an account section of up to three trading accounts and a
 * settings section of toggles and links, laid out from the session and screen settings. The
 * constructor builds the settings rows and the list of session keys to watch. onResume registers
 * those keys with the session, and onChange redraws the page when one of them fires. onStart
 * decides which account rows are visible and starts a one-second timer, which onPause cancels. Row
 * taps either open an overlay page, flip a stored setting and save prefs, or hand account actions
 * to dialogs and menus through numbered SettingTask and SettingClickListener2 codes.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.base.BasePageFragment;
import app.base.BaseSettingsFragment;
import app.base.DialogListener;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.browser.TextAreaViews;
import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.common.MessageHelper;
import app.common.UserPrefs;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.cryptobox.QuoteViews;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.SettingItem;
import androidx.core.content.FileProvider;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.log.FileLogger;
import app.log.LogManager;
import app.log.Logger;
import app.log.RegexFilenameFilter;
import app.math.Conversions;
import app.model2.Venue;
import app.model4.ModelBase;
import app.galratix.GalraTixFragment;
import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.session2.TaskRunner;
import app.switchmap.UiUpdateTask;
import app.text.StringUtils;
import app.ui.AccountDialog;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Acts as the callback object for its own UITableView (wired in onViewCreated) and as a dialog
 * listener; all table content comes from rowTypes and the three account flags.
 */
public class ProfileFragment extends BasePageFragment implements TableCallbacks, DialogListener {
   public static final int PAGE_ID = 0;
   /**
    * Header views looked up in onCreateView and read by the theme, scale, language and
    * version-label handlers, so those handlers need onCreateView to have run.
    */
   public final AlertViews headerViews = new AlertViews(0, 0);
   /**
    * SettingItem values in display order for section 1; buildRows is the only writer and locks on
    * this list while rebuilding it.
    */
   public final ArrayList rowTypes = new ArrayList<>();
   /**
    * AppSettingKey values that onResume registers with the session and that onChange checks before
    * redrawing.
    */
   public final ArrayList watchedSettings = new ArrayList<>();
   /**
    * Account dialog, created in onViewCreated only in popup mode and dropped in onDestroyView; the
    * account-row click handlers use it only when it is non-null.
    */
   public AccountDialog aiChatPanel = null;
   /**
    * The three flags below are set in onStart and, in this order, decide whether the equity,
    * derivatives and stock-options account rows are visible.
    */
   public boolean confirmOrderEnabled = false;
   public boolean galraTixEnabled = false;
   public boolean reportEnabled = false;
   /**
    * One-second timer created in onStart and cancelled in onPause; null means none is running.
    */
   public Timer refreshTimer = null;

   public ProfileFragment() {
      this.buildRows();
      // Network type 2 is treated as a single-account setup, which leaves out every trade-side key
      // below.
      boolean singleAccount = this.settings.networkTypeCode == 2;
      // Locks on the same list that onChange reads, and clears it first so a rebuild does not add
      // duplicate keys.
      synchronized (this.watchedSettings) {
         if (this.watchedSettings.size() > 0) {
            this.watchedSettings.clear();
         }

         this.watchedSettings.add(AppSettingKey.IsUpDownColor);
         // With network type 2 the list ends up with 5 keys; with any other type it holds all 13.
         if (!singleAccount) {
            this.watchedSettings.add(AppSettingKey.IsNeedConfirmOrder);
         }

         this.watchedSettings.add(AppSettingKey.IsNeedBiometric);
         this.watchedSettings.add(AppSettingKey.IsShowAIChat);
         if (!singleAccount) {
            this.watchedSettings.add(AppSettingKey.TradeReqStatus);
            this.watchedSettings.add(AppSettingKey.TradeConnStatus);
            this.watchedSettings.add(AppSettingKey.G2FFConnStatus);
            this.watchedSettings.add(AppSettingKey.G2SOFConnStatus);
         }

         this.watchedSettings.add(AppSettingKey.InfoConnStatus);
         this.watchedSettings.add(AppSettingKey.FreeInfoConnStatus);
         if (!singleAccount) {
            this.watchedSettings.add(AppSettingKey.LastClientID);
            this.watchedSettings.add(AppSettingKey.LastFuturesClientID);
            this.watchedSettings.add(AppSettingKey.LastStockOptsClientID);
         }

      }
   }

   /**
    * The table has exactly two sections: 0 holds the accounts and 1 holds the settings.
    */
   @Override
   public final int getSectionCount() {
      return 2;
   }

   /**
    * Fills one row. In section 0 the visible row is mapped to an account type through
    * toVisibleIndex. The label starts as the link-account prompt and becomes the account id once
    * that account is connected, while the value is the account type's name. In section 1 the row's
    * SettingItem supplies the label, and the value shows the current state of the setting. Both
    * paths then set the row's icon and pass label, value and extra to bindValues.
    */
   @Override
   public final void bindRow(UITableView tableView, RowHolder holder, int section, int row) {
      ValueRowHolder rowHolder = null;
      if(holder instanceof ValueRowHolder) {
         rowHolder = (ValueRowHolder)holder;
      }

      String extra = null;
      if(rowHolder != null) {
         // Row height is scaled from 60; the icon below is sized separately, at 30 dp square.
         int rowHeight = MarketUtils.scaledInt(60);
         ColorUtil.setViewHeight(rowHolder.itemView, rowHeight);
         SessionState session = this.session;
         SettingItem item;
         String label;
         String value;
         if(section == 0) {
            item = SettingItem.AccountEquity;
            label = MarketUtils.getStringRes(StringResIds.LBL_LINK_ACCOUNT);
            ConnectionState connected = ConnectionState.Connected;
            int textId;
            // toVisibleIndex skips hidden account types, so the second visible row can still be
            // the stock-options row when derivatives is hidden.
            switch(this.toVisibleIndex(row)) {
            case 0:
               // While a transition is running this row shows the card type under the generic
               // account label; otherwise it shows the last client id under the equity label.
               if(transitionRunning) {
                  if(session.infoConnStatus.equals(connected)) {
                     label = session.cardType;
                  }
                  textId = StringResIds.LBL_ACCOUNT;
               } else {
                  if(session.hasAccountLink() && session.tradeReqStatus == connected) {
                     label = session.lastClientId;
                  }
                  textId = StringResIds.LBL_ACCOUNT_EQUITY;
               }

               value = MarketUtils.getStringRes(textId);
               break;
            case 1:
               if(session.isReadyForLogin() && session.g2ffConnStatus == connected) {
                  // The account strings carry a product suffix such as "(F)" or "(SO)", which is
                  // trimmed from the end before display.
                  label = Conversions.trimTrailing(session.currAccount, "(F)");
               }

               textId = StringResIds.LBL_ACCOUNT_DERIVATIVES;
               value = MarketUtils.getStringRes(textId);
               break;
            case 2:
               if(session.isSecureReady() && session.g2sofConnStatus == connected) {
                  label = Conversions.trimTrailing(session.lastAccount, "(SO)");
               }

               textId = StringResIds.LBL_ACCOUNT_STOCKOPTS;
               value = MarketUtils.getStringRes(textId);
               break;
            default:
               value = null;
            }
         } else {
            // A row past the end of rowTypes falls back to SettingItem.None, which reaches the
            // default cases and gets an empty value.
            if(row < this.rowTypes.size()) {
               item = (SettingItem)this.rowTypes.get(row);
            } else {
               item = SettingItem.None;
            }

            label = ValueFormatter.getSettingLabel(item);
            ScreenSettings screenSettings = this.settings;
            int textId;
            switch(item.ordinal()) {
            case 1:
               value = ValueFormatter.getLanguageLabel(screenSettings.language);
               break;
            case 2:
               value = ValueFormatter.getThemeLabel(screenSettings.theme);
               break;
            case 3:
               value = session.getTextByKey(screenSettings.language, session.currOrderType);
               break;
            case 15:
               // The up/down colour row shows which colour means up here and which means down in
               // extra, and both come from the same flag: true gives up green and down red, false
               // gives up red and down green.
               textId = screenSettings.animationsEnabled ? StringResIds.LBL_UP_GREEN : StringResIds.LBL_UP_RED;
               value = MarketUtils.getStringRes(textId);
               break;
            case 16:
               // For these on/off rows the flag is shown as-is: false gets the off label and true
               // gets the on label.
               if(!session.quietMode) {
                  textId = StringResIds.LBL_TURN_OFF;
               } else {
                  textId = StringResIds.LBL_TURN_ON;
               }

               value = MarketUtils.getStringRes(textId);
               break;
            case 20:
               if(!session.needBiometric) {
                  textId = StringResIds.LBL_TURN_OFF;
               } else {
                  textId = StringResIds.LBL_TURN_ON;
               }

               value = MarketUtils.getStringRes(textId);
               break;
            case 23:
               if(!session.biometricOptional) {
                  textId = StringResIds.LBL_TURN_OFF;
               } else {
                  textId = StringResIds.LBL_TURN_ON;
               }

               value = MarketUtils.getStringRes(textId);
               break;
            default:
               value = null;
            }

            // Empty strings replace null value and extra in section 1; in section 0 extra stays
            // null when it is passed to bindValues.
            if(value == null) {
               value = "";
            }

            if(item.ordinal() == 15) {
               extra = MarketUtils.getStringRes(screenSettings.animationsEnabled ? StringResIds.LBL_DOWN_RED : StringResIds.LBL_DOWN_GREEN);
            }

            if(extra == null) {
               extra = "";
            }

            CellStyle style;
            // Only the up/down colour row gets the PctChg style, and every other settings row gets
            // CellStyle.None.
            if(item.equals(SettingItem.UpDown)) {
               style = CellStyle.PctChg;
            } else {
               style = CellStyle.None;
            }

            rowHolder.style = style;
            CellStyle styleValue = CellStyle.StyleVal;
            boolean isStyleValue = style.equals(styleValue);
            QuoteViews views = rowHolder.views;
            // The value view is given +1.0 and the name view -1.0 under the row's style, so the
            // up/down row can show both directions.
            if(!isStyleValue) {
               rowHolder.setValue(views.priceView, rowHolder.style, 1.0D, false);
               rowHolder.setValue(views.nameView, rowHolder.style, -1.0D, false);
            } else {
               TextView priceView = views.priceView;
               MarketUtils.runOnUiThread(new UiUpdateTask(priceView, styleValue, false, 1));
               TextView nameView = views.nameView;
               MarketUtils.runOnUiThread(new UiUpdateTask(nameView, styleValue, false, 1));
            }
         }

         // Picks the icon from the item's ordinal; for account rows the item is AccountEquity.
         int iconId;
         switch(item.ordinal()) {
         case 1:
            iconId = ResourceIds.IMG_PROFILE_LANGUAGE;
            break;
         case 2:
            iconId = ResourceIds.IMG_PROFILE_THEME;
            break;
         case 8:
            iconId = ResourceIds.IMG_PROFILE_GALRATIX;
            break;
         case 9:
            iconId = ResourceIds.IMG_PROFILE_SYSTEMINFO;
            break;
         case 10:
            iconId = ResourceIds.IMG_PROFILE_DISCLAIMER;
            break;
         case 15:
            iconId = ResourceIds.IMG_PROFILE_UDCOLOR;
            break;
         case 16:
            iconId = ResourceIds.IMG_PROFILE_CONFIRM;
            break;
         case 17:
            iconId = ResourceIds.IMG_PROFILE_LINK;
            break;
         case 19:
            iconId = ResourceIds.IMG_PROFILE_REPORT;
            break;
         case 20:
            iconId = ResourceIds.IMG_PROFILE_BIOMETRIC;
            break;
         case 21:
            iconId = ResourceIds.IMG_PROFILE_DIAGNOSTIC;
            break;
         case 22:
            iconId = ResourceIds.IMG_PROFILE_FONTSIZE;
            break;
         case 23:
            iconId = ResourceIds.IMG_PROFILE_AICHAT;
            break;
         default:
            // Integer.MIN_VALUE is passed on to ViewUpdateTask for items that have no icon case.
            iconId = Integer.MIN_VALUE;
         }

         ScreenSettings appSettings = MarketUtils.settings;
         int iconWidth = appSettings.dpToPx(30);
         int iconHeight = appSettings.dpToPx(30);
         // Icon changes are posted to the UI thread, while the text is bound directly on the
         // calling thread.
         MarketUtils.runOnUiThread(new ViewUpdateTask(rowHolder, iconId, iconWidth, iconHeight, 0));
         rowHolder.bindValues(label, value, extra);
      }

   }

   /**
    * Sets a section title: section 0 uses a generic account title for network type 2 and a
    * trade-account title otherwise, and section 1 uses the settings title.
    */
   @Override
   public final void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
      HeaderRowHolder header = null;
      if(holder instanceof HeaderRowHolder) {
         header = (HeaderRowHolder)holder;
      }

      if(header != null) {
         String title = null;
         int textId;
         if(section != 0) {
            if(section == 1) {
               textId = StringResIds.LBL_SETTINGS;
               title = MarketUtils.getStringRes(textId);
            }
         } else {
            if(this.settings.networkTypeCode == 2) {
               textId = StringResIds.LBL_ACCOUNT;
            } else {
               textId = StringResIds.LBL_TRADE_ACCOUNT;
            }

            title = MarketUtils.getStringRes(textId);
         }

         // Any section other than 0 or 1 gets an empty title instead of null.
         String text;
         if(title != null) {
            text = title;
         } else {
            text = "";
         }

         header.setText(header.views.titleView, text);
      }

   }

   /**
    * Popup mode inflates the mx_ variant of the row layout; each row is wrapped in a
    * ValueRowHolder, which bindRow and unbindRow check for.
    */
   @Override
   public final RowHolder createRowHolder(UITableView tableView, RecyclerView recyclerView) {
      LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
      int layoutId;
      if(popupMode) {
         layoutId = LayoutIds.mx_user_profile_row_ctrl;
      } else {
         layoutId = LayoutIds.user_profile_row_ctrl;
      }

      View view = inflater.inflate(layoutId, recyclerView, false);
      return new ValueRowHolder(view);
   }

   /**
    * Builds section headers the same way as rows, with the mx_ header layout in popup mode.
    */
   @Override
   public final RowHolder createSectionHolder(UITableView tableView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int layoutId;
      if(popupMode) {
         layoutId = LayoutIds.mx_user_profile_header_ctrl;
      } else {
         layoutId = LayoutIds.user_profile_header_ctrl;
      }

      View view = inflater.inflate(layoutId, parent, false);
      return new HeaderRowHolder(view);
   }

   /**
    * Section 0 has one row for each true flag among the three account flags, so equity and stock
    * options visible with derivatives hidden gives 2 rows. Every other section uses the size of
    * rowTypes.
    */
   @Override
   public final int getRowCount(int section) {
      int count;
      if(this.confirmOrderEnabled) {
         count = 1;
      } else {
         count = 0;
      }

      if(this.galraTixEnabled) {
         count++;
      }

      int accountRows;
      if(this.reportEnabled) {
         accountRows = count + 1;
      } else {
         accountRows = count;
      }

      if(section != 0) {
         return this.rowTypes.size();
      }

      return accountRows;
   }

   @Override
   public final void handleRequest(Screen screen, ModelBase model) {
   }

   @Override
   public final void onChange(ListenerRegistry source, AppSettingKey key) {
      super.onChange(source, key);
      // Redraws only for session-sourced keys that are in watchedSettings; other sources and other
      // keys only reach the superclass handler.
      if(source != null && source instanceof SessionState && this.watchedSettings.contains(key)) {
         this.refreshUi();
      }

   }

   /**
    * Hides the overlay once a child page attaches.
    */
   @Override
   public final void onChildAttached(BasePageFragment page) {
      this.hideOverlay(true);
   }

   /**
    * Dropping the dialog here lets onViewCreated create a fresh one for the next view.
    */
   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      if(this.aiChatPanel != null) {
         this.aiChatPanel = null;
      }

   }

   public final void onHostAttached() {
   }

   /**
    * Re-applies theme colours and images to the root view, header and dialog, then redraws the
    * table so the rows pick up the new theme.
    */
   @Override
   public final void onMainEvent(CardColor theme) {
      super.onMainEvent(theme);
      ViewGroup rootView = (ViewGroup)this.titleBar.c;
      if(rootView != null) {
         rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
      }

      AlertViews views = this.headerViews;
      RelativeLayout titleBar = (RelativeLayout)views.titleBar;
      if(titleBar != null) {
         // Popup mode uses a plain colour for the title bar, and the other mode uses a themed
         // background image.
         if(popupMode) {
            titleBar.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
         } else {
            titleBar.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
         }
      }

      ImageView titleTopImage = (ImageView)views.titleTopImage;
      if(titleTopImage != null) {
         titleTopImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
      }

      CustImageButton backButton = (CustImageButton)views.backButton;
      if(backButton != null) {
         backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
      }

      TextView titleLabel = (TextView)views.titleLabel;
      if(titleLabel != null) {
         titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
      }

      AccountDialog panel = this.aiChatPanel;
      if(panel != null) {
         panel.updateColors(theme);
      }

      this.refreshUi();
   }

   @Override
   public final void onPageReady() {
   }

   @Override
   public final void onReload() {
   }

   /**
    * Rescales header fonts (extra-large title in popup mode, large otherwise, with a small version
    * label), passes the scale to the dialog, then redraws.
    */
   @Override
   public final void onScaleChanged(float scale) {
      AlertViews views = this.headerViews;
      TextView titleLabel = (TextView)views.titleLabel;
      if(titleLabel != null) {
         ColorUtil.setTextSizeCompat(titleLabel, MarketUtils.getFontSize(popupMode ? DimenIds.fontsize_x_large : DimenIds.fontsize_large), true);
      }

      TextView versionLabel = (TextView)views.versionLabel;
      if(versionLabel != null) {
         ColorUtil.setTextSizeCompat(versionLabel, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
      }

      AccountDialog panel = this.aiChatPanel;
      if(panel != null) {
         panel.updateFontSizes(scale);
      }

      this.refreshUi();
   }

   /**
    * Registers for the watched keys on every resume; onPause unregisters them, so the two calls
    * stay paired.
    */
   @Override
   public final void onResume() {
      super.onResume();
      ArrayList keys = this.watchedSettings;
      this.session.registerAll(this, keys);
      this.refreshUi();
   }

   @Override
   public final void onCloseRequested() {
   }

   /**
    * Inflates the popup or standard profile layout and records the root view and the header
    * controls; later lifecycle and theme handlers read them from titleBar.c and headerViews.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(popupMode ? LayoutIds.mx_user_profile_view_ctrl : LayoutIds.user_profile_view_ctrl, container, false);
      this.titleBar.c = (ViewGroup)view;
      TextView titleLabel = (TextView)view.findViewById(ViewIds.lbl_Title);
      AlertViews views = this.headerViews;
      views.titleLabel = titleLabel;
      views.versionLabel = (TextView)view.findViewById(ViewIds.lbl_Version);
      views.titleTopImage = (ImageView)view.findViewById(ViewIds.imgTitleTop);
      views.titleBar = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
      views.backButton = (CustImageButton)view.findViewById(ViewIds.btn_Back);
      views.tableView = (UITableView)view.findViewById(ViewIds.viewTable);
      return view;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   /**
    * Works out account-row visibility before the table is drawn, starts the per-second timer and
    * fills the version label.
    */
   @Override
   public final void onStart() {
      super.onStart();
      // The equity row is hidden only when trading is unavailable, the user is not a trading user
      // and the network type is not 2; any one of those conditions keeps it.
      boolean equityVisible = true;
      if(!MarketConfig.canTrade(true)) {
         if(!MarketConfig.isTradingUser() && this.settings.networkTypeCode != 2) {
            equityVisible = false;
         }
      }

      this.confirmOrderEnabled = equityVisible;
      this.galraTixEnabled = this.appDelegate.orderManager.allowFutures;
      this.reportEnabled = this.appDelegate.orderManager.stockOptsAllowed;
      // The null check stops a second onStart from stacking another timer; the task runs with code
      // 16 immediately and then every 1000 ms.
      if(this.refreshTimer == null) {
         this.refreshTimer = new Timer("TimerEvent_Second");
         this.refreshTimer.schedule(new TaskRunner(16, this), 0L, 1000L);
      }

      this.updateVersionLabel();
   }

   /**
    * Handles a tap. In section 0 a connected account opens its dialog, menu or logout prompt, and
    * an unconnected account dispatches its login screen. In section 1 the tapped SettingItem
    * either opens an overlay page or changes a stored setting.
    */
   @Override
   public final void onRowClicked(UITableView tableView, int section, int row) {
      ScreenSettings screenSettings = this.settings;
      boolean isDemo = false;
      SessionState session = this.session;
      if(section == 0) {
         // The same toVisibleIndex mapping as bindRow, so a tap reaches the account type that the
         // row shows.
         int accountType = this.toVisibleIndex(row);
         ConnectionState connected = ConnectionState.Connected;
         if(accountType == 0) {
            int networkType = screenSettings.networkTypeCode;
            ProductType equity = ProductType.Equity;
            // With network type 2 the equity row depends only on the info connection and uses the
            // card type as its account.
            if(networkType == 2) {
               if(session.infoConnStatus == connected) {
                  AccountDialog panel = this.aiChatPanel;
                  if(panel != null) {
                     panel.setAccount(equity, session.cardType, true);
                     // In each dialog path, the first SettingTask goes to onLogout and the second
                     // to onChangePassword, and onCancel is cleared; the task codes differ for
                     // each account type.
                     AccountDialog shownPanel = this.aiChatPanel;
                     SettingTask onConfirm = new SettingTask(this, 7);
                     SettingTask onCancel = new SettingTask(this, 8);
                     shownPanel.onCancel = null;
                     shownPanel.onLogout = onConfirm;
                     shownPanel.onChangePassword = onCancel;
                     MessageHelper.showDialogView(shownPanel);
                  }
               } else {
                  this.dispatchEvent(Screen.LoginEquity, null);
               }
            } else if(session.hasAccountLink() && session.tradeReqStatus == connected) {
               // Popup mode uses the dialog; otherwise a menu is shown with two listeners that use
               // the same codes 3 and 4.
               if(popupMode) {
                  AccountDialog panel = this.aiChatPanel;
                  if(panel != null) {
                     panel.setAccount(equity, session.lastClientId, true);
                     AccountDialog shownPanel = this.aiChatPanel;
                     SettingTask onConfirm = new SettingTask(this, 3);
                     SettingTask onCancel = new SettingTask(this, 4);
                     shownPanel.onCancel = null;
                     shownPanel.onLogout = onConfirm;
                     shownPanel.onChangePassword = onCancel;
                     MessageHelper.showDialogView(shownPanel);
                  }
               } else {
                  MessageHelper.showAccountMenu(MarketUtils.getStringRes(StringResIds.LBL_ACCOUNT_EQUITY), session.lastClientId, new SettingClickListener2(this, 3), new SettingClickListener2(this, 4));
               }
            } else {
               this.dispatchEvent(Screen.LoginEquity, null);
            }
         } else if(accountType == 1) {
            // Demo mode matters only for the derivatives row: it is passed to the dialog, and
            // outside popup mode it picks the account menu over the logout confirmation.
            if(session.authMode == BrokerCode.AFEDEMO) {
               isDemo = true;
            }

            if(session.isReadyForLogin() && session.g2ffConnStatus == connected) {
               if(popupMode) {
                  AccountDialog panel = this.aiChatPanel;
                  if(panel != null) {
                     panel.setAccount(ProductType.Derivatives, session.currAccount, isDemo);
                     AccountDialog shownPanel = this.aiChatPanel;
                     SettingTask onConfirm = new SettingTask(this, 5);
                     SettingTask onCancel = new SettingTask(this, 6);
                     shownPanel.onCancel = null;
                     shownPanel.onLogout = onConfirm;
                     shownPanel.onChangePassword = onCancel;
                     MessageHelper.showDialogView(shownPanel);
                  }
               } else if(isDemo) {
                  MessageHelper.showAccountMenu(MarketUtils.getStringRes(StringResIds.LBL_ACCOUNT_DERIVATIVES), session.currAccount, new SettingClickListener2(this, 5), new SettingClickListener2(this, 6));
               } else {
                  // A non-demo derivatives account outside popup mode gets only an OK/cancel
                  // logout prompt, with code 7 run on OK.
                  SettingClickListener2 onLogout = new SettingClickListener2(this, 7);
                  MessageHelper.showOkCancel(MarketUtils.getStringRes(StringResIds.LBL_ACCOUNT_DERIVATIVES), MarketUtils.getStringRes(StringResIds.MSG_LOGOUT_CONFIRM), onLogout);
               }
            } else {
               this.dispatchEvent(Screen.LoginDerivatives, null);
            }
         } else if(accountType == 2) {
            // The stock-options row uses codes 1 and 2 for both the dialog and the menu.
            if(session.isSecureReady() && session.g2sofConnStatus == connected) {
               if(popupMode) {
                  AccountDialog panel = this.aiChatPanel;
                  if(panel != null) {
                     panel.setAccount(ProductType.StockOpts, session.lastAccount, true);
                     AccountDialog shownPanel = this.aiChatPanel;
                     SettingTask onConfirm = new SettingTask(this, 1);
                     SettingTask onCancel = new SettingTask(this, 2);
                     shownPanel.onCancel = null;
                     shownPanel.onLogout = onConfirm;
                     shownPanel.onChangePassword = onCancel;
                     MessageHelper.showDialogView(shownPanel);
                  }
               } else {
                  MessageHelper.showAccountMenu(MarketUtils.getStringRes(StringResIds.LBL_ACCOUNT_STOCKOPTS), session.lastAccount, new SettingClickListener2(this, 1), new SettingClickListener2(this, 2));
               }
            } else {
               this.dispatchEvent(Screen.LoginStockOpts, null);
            }
         }
      } else {
         // Section 1 uses the same out-of-range fallback to SettingItem.None as bindRow, which
         // ends at the default case and does nothing.
         SettingItem item;
         if(row < this.rowTypes.size()) {
            item = (SettingItem)this.rowTypes.get(row);
         } else {
            item = SettingItem.None;
         }

         switch(item.ordinal()) {
         case 1: {
            BaseSettingsFragment page = new LanguageSettingFragment();
            page.contentFragment = this;
            this.showOverlay(page);
            return;
         }
         case 2: {
            BaseSettingsFragment page = new ThemeSettingFragment();
            page.contentFragment = this;
            this.showOverlay(page);
            return;
         }
         case 3: {
            BaseSettingsFragment page = new OrderTypeSettingFragment();
            page.contentFragment = this;
            this.showOverlay(page);
            return;
         }
         // Clears the stored device, user, password and session credentials from the session, then
         // persists the cleared values.
         case 5:
            session.deviceId = null;
            session.deviceToken = null;
            session.secretQuestion = null;
            session.secretAnswer = null;
            session.userName = null;
            session.passwordHash = null;
            session.sessionKey = null;
            session.sessionSecret = null;
            UserPrefs.saveAllPrefs();
            return;
         case 8: {
            // Overlay pages made by messageCenter are given this fragment as pageHost, while
            // settings fragments are given it as contentFragment.
            GalraTixFragment page = (GalraTixFragment)this.appDelegate.messageCenter.createPage(PageType.GalraTix, ScreenMode.Detail, false);
            page.pageHost = this;
            this.showOverlay(page);
            return;
         }
         case 9: {
            BaseSettingsFragment page = new SystemInfoFragment();
            page.contentFragment = this;
            this.showOverlay(page);
            return;
         }
         case 10: {
            TextAreaFragment page = (TextAreaFragment)this.appDelegate.messageCenter.createPage(PageType.TextArea, ScreenMode.None, false);
            page.pageHost = this;
            String title = "";
            String settingLabel = ValueFormatter.getSettingLabel(item);
            if(settingLabel != null) {
               title = settingLabel;
            }

            page.label = title;
            TextAreaViews views = page.views;
            page.setTextAsync((TextView)views.titleLabel, title);
            page.setTextAsync((TextView)views.contentLabel, page.value);
            // The terms text is looked up with the current language and English passed together.
            page.onExtraData(infoData.termsText.getText(screenSettings.language, Language.English));
            this.showOverlay(page);
            return;
         }
         // Toggles the up/down colour flag, notifies listeners with IsUpDownColor and persists the
         // change.
         case 15: {
            boolean current = screenSettings.animationsEnabled;
            boolean toggled = !current;
            if(toggled != current) {
               screenSettings.animationsEnabled = toggled;
               screenSettings.dispatch(AppSettingKey.IsUpDownColor);
            }

            UserPrefs.saveAllPrefs();
            return;
         }
         case 16: {
            boolean current = session.quietMode;
            boolean toggled = !current;
            if(current != toggled) {
               session.quietMode = toggled;
               // Dispatching on the session with a key that is in watchedSettings makes onChange
               // call refreshUi, so the row shows the new state.
               session.dispatch(AppSettingKey.IsNeedConfirmOrder);
            }

            UserPrefs.saveAllPrefs();
            return;
         }
         case 19:
            this.sendLogReport();
            return;
         // Turning biometrics on first checks that the device can authenticate: canAuthenticate
         // returns 0 (BIOMETRIC_SUCCESS) when it can. Otherwise a message is shown and the setting
         // stays off. Turning it off skips the check.
         case 20: {
            boolean enable = !session.needBiometric;
            if(enable) {
               boolean available;
               if(BiometricManager.from(this.hostActivity).canAuthenticate() != 0) {
                  available = false;
               } else {
                  available = true;
               }

               if(!available) {
                  MessageHelper.showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.LBL_BIOMETRIC_NOT_REG));
               }

               enable &= available;
            }

            // Outside a transition, the pending fields are filled from the stored secret question,
            // user name and session key when enabling, and cleared when disabling.
            if(!transitionRunning) {
               session.pendingPin = enable ? session.secretQuestion : null;
               session.pendingToken = enable ? session.userName : null;
               session.pendingOtp = enable ? session.sessionKey : null;
            }

            // isDemo is only set in the account branch, so here the second argument is true only
            // for network type 2.
            session.updateBiometricNeeded(enable, screenSettings.networkTypeCode == 2 ? true : isDemo);
            UserPrefs.saveAllPrefs();
            return;
         }
         // Opens the diagnostic URL from infoData in an in-app browser page titled with the row's
         // label.
         case 21: {
            BrowserFragment page = (BrowserFragment)this.appDelegate.messageCenter.createPage(PageType.WebBrowser, ScreenMode.None, false);
            page.pageHost = this;
            page.setTitle(ValueFormatter.getSettingLabel(item));
            page.onObjectChanged(this.infoData.buildDiagnosticUrl(), false);
            this.showOverlay(page);
            return;
         }
         case 22: {
            BaseSettingsFragment page = new FontSizeSettingFragment();
            page.contentFragment = this;
            this.showOverlay(page);
            return;
         }
         case 23: {
            boolean current = session.biometricOptional;
            boolean toggled = !current;
            if(current != toggled) {
               session.biometricOptional = toggled;
               // Like the confirm toggle, this flag's change is sent under a watched key, so the
               // page redraws through onChange.
               session.dispatch(AppSettingKey.IsShowAIChat);
            }

            UserPrefs.saveAllPrefs();
            return;
         }
         default:
            return;
         }
      }
   }

   // Copies the log files next to the originals and offers them as e-mail attachments.
   private void sendLogReport() {
      // Builds an e-mail intent with the matching log files attached; it returns early when no
      // loggers are registered.
      AppBaseDelegate appDelegate = this.appDelegate;
      if(LogManager.loggers.isEmpty()) {
         return;
      }

      // The timestamp in the subject is formatted in US locale with a numeric zone offset.
      Locale locale = Locale.US;
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", locale);
      Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
      intent.setType("vnd.android.cursor.dir/email");
      String[] recipients = new String[1];
      UserPrefs prefs = appDelegate.settingsStore;
      String email;
      // The recipient is supportEmail, and a null address becomes an empty string, so the mail app
      // opens with no recipient.
      if(StringUtils.isEmpty(prefs.supportEmail) && appDelegate.orderManager.includeFuturesLogs) {
         email = null;
      } else {
         email = prefs.supportEmail;
      }

      recipients[0] = email == null ? "" : email;
      // Uses "-" when no mail address is stored, so the subject always has a login field.
      String loginId = !StringUtils.isEmpty(appDelegate.stateStore.mailAddress) ? appDelegate.stateStore.mailAddress : "-";
      ScreenSettings appSettings = appDelegate.appConfig;
      // Gives a subject of the form "[appName][region-A][sessionToken] log:loginId(timestamp)".
      String subject = String.format(locale, "[%s][%s-A][%s] log:%s(%s)", appSettings.appName, appSettings.regionCode, appDelegate.stateStore.sessionToken, loginId, format.format(DateUtils.now()));
      ArrayList attachments = new ArrayList<>();
      ArrayList logFiles = new ArrayList<>();
      // The read lock is held only while walking LogManager.loggers and listing directories; file
      // copying happens after it is released.
      ReentrantReadWriteLock lock = LogManager.lock;
      lock.readLock().lock();
      try {
         HashMap loggers = LogManager.loggers;
         if(loggers.size() > 0) {
            for(Logger logger : (Collection<Logger>)loggers.values()) {
               if(logger instanceof FileLogger) {
                  FileLogger fileLogger = (FileLogger)logger;
                  // Matches "<logName>_" followed by an eight-digit day, month and year, ".log",
                  // and an optional suffix of one character and three or more digits.
                  String pattern = String.format(Locale.US, "%s_%s", fileLogger.logName, "(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])\\d{4}.log(.[0-9]{3,})?");
                  File directory = new File(fileLogger.logDir);
                  File[] files;
                  // A missing log directory gives a null file list, which adds nothing.
                  if(directory.isDirectory() && !StringUtils.isEmpty(pattern)) {
                     files = directory.listFiles(new RegexFilenameFilter(pattern));
                  } else {
                     files = null;
                  }

                  if(files != null) {
                     logFiles.addAll(Arrays.asList(files));
                  }
               }
            }
         }
      } finally {
         lock.readLock().unlock();
      }

      // Only files gathered under the lock are processed, and each one is handled on its own, so
      // one failure skips that file without ending the loop.
      for(File file : (ArrayList<File>)logFiles) {
         String name = file.getName();
         // Files whose names contain "G2FF" are left out unless orderManager.includeFuturesLogs is
         // set.
         if(!appDelegate.orderManager.includeFuturesLogs && name.contains("G2FF")) {
            continue;
         }

         try {
            byte[] content = Conversions.readFileBytes(file.getPath());
            // The copy gets a fixed suffix and sits next to the original; the original file is
            // never written.
            String copyName = String.format(Locale.US, "%s_ACME", name);
            if(content == null) {
               continue;
            }

            String parent = file.getParent();
            File copy = new File(parent, copyName);
            try {
               // An existing copy is reused, and the stream below overwrites its contents.
               if(!copy.exists()) {
                  copy.createNewFile();
               }
            } catch(IOException e) {
               e.printStackTrace();
            }

            FileOutputStream stream = null;
            try {
               // If the write fails the copy is still attached, possibly empty or partial, because
               // only the stack trace is printed.
               stream = new FileOutputStream(copy);
               stream.write(content);
            } catch(IOException e) {
               e.printStackTrace();
            } finally {
               if(stream != null) {
                  try {
                     stream.close();
                  } catch(IOException e) {
                     e.printStackTrace();
                  }
               }
            }

            // FileProvider needs an authority registered in the manifest; this one is built as
            // "<package>.provider".
            String authority = String.format(Locale.US, "%s.provider", AppBaseDelegate.appContext.getPackageName());
            attachments.add(FileProvider.getUriForFile(AppBaseDelegate.appContext, authority, copy));
         } catch(Exception e) {
            e.printStackTrace();
         }
      }

      // Attachments go in EXTRA_STREAM as content URIs, with an empty body and the built subject.
      intent.putExtra("android.intent.extra.EMAIL", recipients);
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", "");
      intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
      // Opens a chooser from the current activity; if it cannot start, the failure is swallowed
      // and nothing is shown.
      try {
         AppBaseDelegate.currentActivity.startActivity(Intent.createChooser(intent, "Send email..."));
      } catch(Exception e) {
      }
   }

   public final void onRowsChanged() {
   }

   @Override
   public final void onRowsMoved(int from, int to) {
   }

   public final void onSectionsReset() {
   }

   @Override
   public final void onScrolledBy(UITableView tableView, int section) {
   }

   /**
    * Re-applies language-dependent text to the header and dialog, then redraws the rows.
    */
   @Override
   public final void onSettingsChanged(Language language) {
      this.updateTitleLabel();
      TextView titleLabel = (TextView)this.headerViews.titleLabel;
      if(titleLabel != null) {
         titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_PROFILE));
      }

      AccountDialog panel = this.aiChatPanel;
      if(panel != null) {
         panel.updateTexts(language);
      }

      this.refreshUi();
   }

   /**
    * Cancels the timer and drops its reference, so the next onStart creates a new one; it also
    * stops session notifications that onResume had registered.
    */
   @Override
   public final void onPause() {
      super.onPause();
      Timer timer = this.refreshTimer;
      if(timer != null) {
         timer.cancel();
         this.refreshTimer = null;
      }

      this.session.unregisterAll(this);
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   /**
    * Connects the back button (listener code 0) and table callbacks to the views found in
    * onCreateView, so onCreateView must run first.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      AlertViews views = this.headerViews;
      View backButton = (CustImageButton)views.backButton;
      if(backButton != null) {
         backButton.setOnClickListener(new SettingClickListener2(this, 0));
      }

      UITableView table = (UITableView)views.tableView;
      if(table != null) {
         table.callbacks = this;
      }

      // The account dialog exists only in popup mode, and is created only when none is held.
      if(popupMode && this.aiChatPanel == null) {
         this.aiChatPanel = new AccountDialog(this.hostActivity);
      }

   }

   @Override
   public final void refreshAfterDelay() {
   }

   @Override
   public final void unbindSectionHeader(RowHolder holder) {
   }

   public final void onTableDetached() {
   }

   // Maps a visible account row to its account type, skipping the hidden account types.
   public final int toVisibleIndex(int index) {
      // For example, with flags equity on, derivatives off and stock options on, index 1 passes
      // the first flag (visible 0), counts the second as hidden, reaches visible 1 on the third
      // and returns 1 + 1 = 2.
      int hiddenCount = 0;
      if(index < 0) {
         return 0;
      }

      // The flag order (equity, derivatives, stock options) must match the account-type order used
      // by bindRow and onRowClicked.
      ArrayList flags = new ArrayList<>();
      flags.add(Boolean.valueOf(this.confirmOrderEnabled));
      flags.add(Boolean.valueOf(this.galraTixEnabled));
      flags.add(Boolean.valueOf(this.reportEnabled));
      int visibleIndex = -1;
      for(Boolean visible : (ArrayList<Boolean>)flags) {
         if(visible) {
            visibleIndex++;
         } else {
            hiddenCount++;
         }

         if(visibleIndex == index) {
            break;
         }
      }

      // Negative indexes return 0, the equity type.
      return index + hiddenCount;
   }

   /**
    * Rebuilds the settings rows in display order. bindRow and onRowClicked both index into this
    * list by row and fall back to SettingItem.None when the row is out of range. The constructor's
    * call comes before onStart sets confirmOrderEnabled; the redraw on resume (SettingTask 0) builds
    * the rows again, with the ConfirmOrder row.
    */
   public final void buildRows() {
      synchronized (this.rowTypes) {
         if(this.rowTypes.size() > 0) {
            this.rowTypes.clear();
         }

         // For example, a non-popup page on network type 1 with no connections, no AI chat URL, no
         // fee-based market and confirmOrderEnabled false gets 7 rows: UpDown, Language, Theme,
         // Disclaimer, SystemInfo, Diagnostic, Report.
         this.rowTypes.add(SettingItem.UpDown);
         // The confirm-order row needs confirmOrderEnabled, an auth mode other than FF and a
         // network type other than 2.
         if(this.confirmOrderEnabled && this.session.authMode != BrokerCode.FF && this.settings.networkTypeCode != 2) {
            this.rowTypes.add(SettingItem.ConfirmOrder);
         }

         ScreenSettings screenSettings = this.settings;
         // The biometric row appears only on upgraded settings; with network type 2 it needs the
         // info connection, and otherwise any one of the trade, derivatives or stock-options
         // connections.
         if(screenSettings.upgraded) {
            if(screenSettings.networkTypeCode == 2) {
               if(this.session.infoConnStatus.equals(ConnectionState.Connected)) {
                  this.rowTypes.add(SettingItem.Biometric);
               }
            } else {
               ConnectionState tradeStatus = this.session.tradeReqStatus;
               ConnectionState connected = ConnectionState.Connected;
               if(tradeStatus.equals(connected) || this.session.g2ffConnStatus.equals(connected) || this.session.g2sofConnStatus.equals(connected)) {
                  this.rowTypes.add(SettingItem.Biometric);
               }
            }
         }

         // The AI chat row needs a configured chat URL and either the info or the trade
         // connection.
         if(this.appDelegate != null) {
            if(!StringUtils.isEmpty(MarketConfig.urlBuilder.aiChatUrl)) {
               ConnectionState infoStatus = this.session.infoConnStatus;
               ConnectionState connected = ConnectionState.Connected;
               if(infoStatus.equals(connected) || this.session.tradeReqStatus.equals(connected)) {
                  this.rowTypes.add(SettingItem.ShowAIChat);
               }
            }
         }

         // These rows are always present; Fontsize is added only in popup mode and GalraTix only
         // for a fee-based market.
         this.rowTypes.add(SettingItem.Language);
         this.rowTypes.add(SettingItem.Theme);
         if(popupMode) {
            this.rowTypes.add(SettingItem.Fontsize);
         }

         if(this.appDelegate != null) {
            if(MarketConfig.isHkFeeBased()) {
               this.rowTypes.add(SettingItem.GalraTix);
            }
         }

         // The last four rows are always added, in this order.
         this.rowTypes.add(SettingItem.Disclaimer);
         this.rowTypes.add(SettingItem.SystemInfo);
         this.rowTypes.add(SettingItem.Diagnostic);
         this.rowTypes.add(SettingItem.Report);
      }
   }

   /**
    * Posts a redraw task with code 0 to the UI thread, so it can be called from the timer, from
    * listeners or from lifecycle callbacks.
    */
   public final void refreshUi() {
      MarketUtils.runOnUiThread(new SettingTask(this, 0));
   }

   /**
    * Runs task code 10 on a background thread rather than on the UI thread.
    */
   public final void requestRefresh() {
      MarketUtils.runInBackground(new SettingTask(this, 10));
   }

   public final void updateVersionLabel() {
      SessionState session = this.session;
      Venue info = session.findSymbolInfo("SI_InfoSCSFree");
      if(info != null) {
         ValueFormatter.formatDate(QuoteField.Time, info.srvTime);
      }

      session.infoConnStatus.equals(ConnectionState.Connected);
      // Sets the label to "<app version label>: <regionCode>", for example "Version: HK", through
      // setTextAsync.
      String text = String.format(Locale.US, "%s: %s%s", MarketUtils.getStringRes(StringResIds.LBL_APP_VERSION), this.settings.regionCode, "");
      this.setTextAsync((TextView)this.headerViews.versionLabel, text);
   }

   @Override
   public final void unbindRow(RowHolder holder) {
      ValueRowHolder rowHolder = null;
      if(holder instanceof ValueRowHolder) {
         rowHolder = (ValueRowHolder)holder;
      }

      if(rowHolder != null) {
         // Clears all three texts when a row is released, so a reused holder does not show stale
         // values.
         rowHolder.bindValues((String)null, (String)null, (String)null);
      }

   }
}
