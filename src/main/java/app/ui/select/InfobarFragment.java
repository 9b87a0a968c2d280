/*
 * Shows a bar of market rows split into a left and a right panel. The constructor fixes the
 * configured codes per panel, and onViewCreated builds one InfoBarView per configured code.
 * onBeforeStart resolves those codes against MarketConfig's watched index codes and builds one
 * OptionGroup per resolved symbol in codeEntries. It then attaches rows to the groups, subscribes
 * each group to a cached Quote2 and repaints. Quote changes arrive through onChange, and
 * updateRowsForField routes them to one of three cell painters by code kind. labelsByPanel and
 * leftSelected/rightSelected feed the DoublePanelSelector popup, and onAfterStop drops every
 * subscription.
 */
package app.ui.select;

import app.equity.QuoteCache;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.EightViewSlots;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.chart.ui.InfoBarHolder;
import app.chart.ui.InfoBarView;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.flags.BitFlags;
import app.lang.Language;
import app.model3.Quote2;
import app.popover.PopupAlignment;
import app.portfolio.ui.UiUpdateTask;
import app.quote3.MarketConfig;
import app.quotelist.DeferredAction;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.state.QuoteSource;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InfobarFragment extends BasePageFragment {
   public static final int DEFAULT_INDEX = 0;
   public volatile QuoteSource quoteSource;
   /**
    * Slots filled in onCreateView: a holds the background layout, b and c the left and right
    * scroll views, d and e their row containers, f the options button, g and h the two separators.
    */
   public final EightViewSlots views = new EightViewSlots(0);
   /**
    * Fields each group's quote is registered for in setSubscription; refreshCode repaints them in
    * this order.
    */
   public final ArrayList<AppSettingKey> displayFields = new ArrayList<>();
   /**
    * True when settings.deviceClass is 3. It picks the layout, the panel split of codes, the row
    * styles, the popup size and which view takes clicks.
    */
   public final boolean compact;
   public DoublePanelSelector optionsPopup;
   /**
    * Configured codes per panel. Their sizes, not the resolved symbol counts, set how many rows
    * fillRows creates, so a code that does not resolve leaves a hidden row.
    */
   public final ArrayList<String> leftCodes;
   public final ArrayList<String> rightCodes;
   /**
    * Rows per panel, index-aligned with leftSymbols/rightSymbols by bindRows.
    */
   public final ArrayList<InfoBarView> leftRows;
   public final ArrayList<InfoBarView> rightRows;
   /**
    * Resolved watched symbols per panel, rebuilt on every onBeforeStart. They set the label lists
    * and the valid range of the selection indexes.
    */
   public final ArrayList<String> leftSymbols;
   public final ArrayList<String> rightSymbols;
   /**
    * Keyed by the watched symbol's own spelling. Each group's items are the rows showing that
    * symbol and its extra is the subscribed quote. A WRT.HKG group has no row of its own and
    * shares the MAIN.HKG row.
    */
   public final HashMap<String, OptionGroup> codeEntries;
   /**
    * Key 1 holds the left panel's labels and key 2 the right panel's, each parallel to its symbol
    * list.
    */
   public final HashMap<Integer, ArrayList<Object>> labelsByPanel;
   /**
    * Selected row per panel. onBeforeStart resets it to 0 when out of range, and
    * postScrollPosition turns it into a scroll offset.
    */
   public int leftSelected;
   public int rightSelected;

   public InfobarFragment() {
      this.compact = settings.deviceClass == 3;
      this.optionsPopup = null;
      this.leftCodes = new ArrayList<>();
      this.rightCodes = new ArrayList<>();
      this.leftRows = new ArrayList<>();
      this.rightRows = new ArrayList<>();
      this.leftSymbols = new ArrayList<>();
      this.rightSymbols = new ArrayList<>();
      this.codeEntries = new HashMap<>();
      this.labelsByPanel = new HashMap<>();
      this.leftSelected = 0;
      this.rightSelected = 0;
      new Handler(Looper.getMainLooper());
      this.mainType = PageType.Infobar;
      this.displayFields.clear();
      this.displayFields.add(AppSettingKey.Nominal);
      this.displayFields.add(AppSettingKey.PrevClose);
      this.displayFields.add(AppSettingKey.NetChg);
      this.displayFields.add(AppSettingKey.PctChg);
      this.displayFields.add(AppSettingKey.Volume);
      this.displayFields.add(AppSettingKey.Symbol);
      this.displayFields.add(AppSettingKey.Value);
      this.displayFields.add(AppSettingKey.PctRemain);
      this.displayFields.add(AppSettingKey.FuturesPremium);
      this.leftCodes.clear();
      this.rightCodes.clear();
      // .HSI heads the left panel in both layouts.
      this.leftCodes.add(".HSI");
      // Compact puts all ten codes on the left and leaves rightCodes empty, so no right rows are
      // built; otherwise each panel gets five codes.
      if (this.compact) {
         this.leftCodes.add("HSIc1");
         this.leftCodes.add(".HSCE");
         this.leftCodes.add("HCEIc1");
         this.leftCodes.add(".HSTECH");
         this.leftCodes.add("MAIN.HKG");
         this.leftCodes.add("NBDQBAL");
         this.leftCodes.add(".SQUOTA.HS");
         this.leftCodes.add("NBSZDQBAL");
         this.leftCodes.add(".SQUOTA.HZ");
      } else {
         this.leftCodes.add(".HSCE");
         this.leftCodes.add(".HSTECH");
         this.leftCodes.add("NBDQBAL");
         this.leftCodes.add("NBSZDQBAL");
         this.rightCodes.add("HSIc1");
         this.rightCodes.add("HCEIc1");
         this.rightCodes.add("MAIN.HKG");
         this.rightCodes.add(".SQUOTA.HS");
         this.rightCodes.add(".SQUOTA.HZ");
      }

   }

   /**
    * Rebuilds a panel from scratch. Rows are cleared and views removed first, so repeated calls
    * never stack rows. A count of Integer.MIN_VALUE is treated as no count and changes nothing.
    */
   public final void fillRows(LinearLayout layout, ArrayList<InfoBarView> rows, int count) {
      if (layout != null && rows != null && count != Integer.MIN_VALUE) {
         rows.clear();
         layout.removeAllViews();
         // -1 is MATCH_PARENT width, and each row is 50 dp high.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, MarketUtils.settings.dpToPx(50));

         for (int i = 0; i < count; ++i) {
            InfoBarView row = new InfoBarView(this.hostActivity);
            row.setLayoutParams(params);
            layout.addView(row);
            rows.add(row);
         }

      }
   }

   /**
    * Maps a code to the display type handed to InfoBarView.setDisplayType. Compact types form a
    * separate set (5–8, 10, 12) from regular ones (0–3, 9, 11). For example, "HSIc1" gives 1, or 6
    * when compact. An empty code gives Integer.MIN_VALUE, which bindRows passes for rows with no
    * symbol.
    */
   public final int getRowStyle(String code) {
      if (StringUtils.isEmpty(code)) {
         return Integer.MIN_VALUE;
      }

      // Cases are compared with normalizeCode's result, not the raw code; anything not listed
      // falls to the default style.
      switch (MarketUtils.normalizeCode(code, Exchange.None, 4)) {
         case ".VN30c1":
         case ".HNX30c1":
         case ".VN30c2":
         case ".HNX30c2":
            return this.compact ? 12 : 11;
         case "VNIDX":
         case "HNXIDX":
         case "UPCOMIDX":
         case "VN30IDX":
         case "HNX30IDX":
            return this.compact ? 10 : 9;
         case "NBDQBAL":
         case "CCOG-NBDQBAL":
         case "NBSZDQBAL":
         case "CCOG-SZDQBAL":
         case ".SQUOTA.HS":
         case ".SQUOTA.HZ":
            return this.compact ? 8 : 3;
         case "MAIN.HKG":
         case "WRT.HKG":
            return this.compact ? 7 : 2;
         case "HSIc1":
         case "HCEIc1":
            return this.compact ? 6 : 1;
         default:
            return this.compact ? 5 : 0;
      }
   }

   /**
    * The six futures codes. updateMainCell uses this to pick futures formats, and
    * onSettingsChanged uses it to decide whether to repaint the premium.
    */
   public static boolean isFuturesCode(String code) {
      if (StringUtils.isEmpty(code)) {
         return false;
      }

      switch (MarketUtils.normalizeCode(code, Exchange.None, 4)) {
         case "HSIc1":
         case ".HNX30c1":
         case ".HNX30c2":
         case ".VN30c1":
         case ".VN30c2":
         case "HCEIc1":
            return true;
         default:
            return false;
      }
   }

   /**
    * The six balance codes. updateRowsForField sends these to updateSpecialCell instead of
    * updateMainCell.
    */
   public static boolean isDqBalCode(String code) {
      if (StringUtils.isEmpty(code)) {
         return false;
      }

      switch (MarketUtils.normalizeCode(code, Exchange.None, 4)) {
         case "CCOG-SZDQBAL":
         case "NBDQBAL":
         case "NBSZDQBAL":
         case ".SQUOTA.HS":
         case ".SQUOTA.HZ":
         case "CCOG-NBDQBAL":
            return true;
         default:
            return false;
      }
   }

   /**
    * Only MAIN.HKG has a companion code, WRT.HKG. Every other code gets "", which makes callers
    * skip warrant handling.
    */
   public static String getWarrantCode(String code) {
      if (StringUtils.isEmpty(code)) {
         return "";
      }

      return MarketUtils.normalizeCode(code, Exchange.None, 4).equals("MAIN.HKG") ? "WRT.HKG" : "";
   }

   // Returns a string resource id, the code itself for indexes shown by code, or null when unknown.
   public static Object getLabelRes(String code) {
      // Empty input yields "" rather than null, which is the value reserved for codes with no
      // known label.
      if (StringUtils.isEmpty(code)) {
         return "";
      }

      int resId;
      switch (MarketUtils.normalizeCode(code, Exchange.None, 4)) {
         case "CCOG-SZDQBAL":
         case "NBSZDQBAL":
            resId = StringResIds.LBL_SZSE_NB;
            break;
         case "NBDQBAL":
         case "CCOG-NBDQBAL":
            resId = StringResIds.LBL_SSE_NB;
            break;
         case "HNX30IDX":
         case "VNIDX":
         case "VN30IDX":
         case "UPCOMIDX":
         case "HNXIDX":
            // These index codes are shown as text, and the code returned is the one passed in, not
            // its normalized form.
            return code;
         case ".SQUOTA.HS":
            resId = StringResIds.LBL_SSE_SB;
            break;
         case ".SQUOTA.HZ":
            resId = StringResIds.LBL_SZSE_SB;
            break;
         case ".HSI":
            resId = StringResIds.LBL_IDX_HSI;
            break;
         case ".HSTECH":
            resId = StringResIds.LBL_IDX_HSTECH;
            break;
         case ".HSCE":
            resId = StringResIds.LBL_IDX_CEI;
            break;
         case "HSIc1":
            resId = StringResIds.LBL_IDX_HSIF_SPOT;
            break;
         case ".HNX30c1":
            resId = StringResIds.LBL_HNX30F_SPOT;
            break;
         case ".HNX30c2":
            resId = StringResIds.LBL_HNX30F_NEXT;
            break;
         case ".VN30c1":
            resId = StringResIds.LBL_VN30F_SPOT;
            break;
         case ".VN30c2":
            resId = StringResIds.LBL_VN30F_NEXT;
            break;
         case "MAIN.HKG":
            resId = StringResIds.LBL_INFOBAR_MAIN;
            break;
         case "HCEIc1":
            resId = StringResIds.LBL_IDX_CEIF_SPOT;
            break;
         default:
            return null;
      }

      // The id is returned boxed as an Integer, so callers must tell an Integer id from a String
      // code and from null.
      return resId;
   }

   /**
    * Resolves each configured code to a watched symbol; codes that do not resolve are dropped, so
    * symbols can be shorter than codes. Each kept symbol gets an OptionGroup, and an existing
    * group has its rows cleared so that bindRows does not add duplicates. For MAIN.HKG, a watched
    * WRT.HKG also gets a group but is not added to symbols.
    */
   public final void rebuildCodes(ArrayList<String> symbols, ArrayList<String> codes) {
      if (symbols != null && codes != null) {
         // Locks the list itself, the same monitor onBeforeStart holds while range-checking the
         // selection against its size.
         synchronized (symbols) {
            symbols.clear();

            for (String code : codes) {
               String symbol = this.findWatchedCode(code);
               if (!StringUtils.isEmpty(symbol)) {
                  symbols.add(symbol);
                  if (!this.codeEntries.containsKey(symbol)) {
                     this.codeEntries.put(symbol, new OptionGroup(symbol));
                  } else {
                     this.codeEntries.get(symbol).items.clear();
                  }

                  String warrantCode = getWarrantCode(symbol);
                  String warrantSymbol = this.findWatchedCode(warrantCode);
                  if (!StringUtils.isEmpty(warrantCode) && !StringUtils.isEmpty(warrantSymbol)) {
                     if (!this.codeEntries.containsKey(warrantSymbol)) {
                        this.codeEntries.put(warrantSymbol, new OptionGroup(warrantSymbol));
                     } else {
                        this.codeEntries.get(warrantSymbol).items.clear();
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Pairs row i with symbol i. Rows past the end of symbols get a null symbol, which hides them
    * with 8 (GONE) and gives them style Integer.MIN_VALUE. For example, 5 left codes with one
    * unresolved leave 4 symbols, so the fifth row is hidden. A row is added to both its own group
    * and its warrant group, so quotes for either code reach it.
    */
   public final void bindRows(ArrayList<InfoBarView> rows, ArrayList<String> symbols) {
      if (rows != null && symbols != null) {
         synchronized (rows) {
            for (int i = 0; i < rows.size(); ++i) {
               InfoBarView row = i < rows.size() ? rows.get(i) : null;
               String symbol = i < symbols.size() ? symbols.get(i) : null;
               String warrantCode = this.findWatchedCode(getWarrantCode(symbol));
               if (row != null) {
                  int visibility;
                  if (!StringUtils.isEmpty(symbol) && this.codeEntries.containsKey(symbol)) {
                     this.codeEntries.get(symbol).items.add(row);
                     // 0 is VISIBLE.
                     visibility = 0;
                  } else {
                     visibility = 8;
                  }

                  if (!StringUtils.isEmpty(warrantCode) && this.codeEntries.containsKey(warrantCode)) {
                     this.codeEntries.get(warrantCode).items.add(row);
                  }

                  row.setVisibility(visibility);
                  row.setDisplayType(this.getRowStyle(symbol));
                  // The pt label is shown only outside compact mode; updatePtLabel runs only when
                  // the flag actually flips.
                  boolean showPtLabel = !this.compact;
                  if (row.visible != showPtLabel) {
                     row.visible = showPtLabel;
                     row.updatePtLabel();
                  }

                  // Captions and colors are redone after the display type may have changed.
                  row.updateCaptions();
                  row.applyTextColors();
               }
            }

         }
      }
   }

   /**
    * quote.code must equal a codeEntries key exactly, meaning the watched spelling from
    * findWatchedCode, or nothing is painted. Every row of the group is painted according to the
    * code's kind. MAIN.HKG quotes go in as the first argument of updateTurnoverPair and WRT.HKG
    * quotes as the second, so each fills only its own turnover label in the shared row.
    */
   public final void updateRowsForField(AppSettingKey field, Quote2 quote) {
      if (field != AppSettingKey.None && quote != null) {
         String code = quote.code;
         if (!StringUtils.isEmpty(code)) {
            HashMap<String, OptionGroup> entries = this.codeEntries;
            if (entries.containsKey(code)) {
               for (InfoBarView row : entries.get(code).items) {
                  String normalized = MarketUtils.normalizeCode(code, Exchange.None, 2);
                  if (isDqBalCode(normalized)) {
                     this.updateSpecialCell(row, field, quote);
                  } else if (normalized.equals("WRT.HKG")) {
                     this.updateTurnoverPair(row, field, null, quote);
                  } else if (normalized.equals("MAIN.HKG")) {
                     this.updateTurnoverPair(row, field, quote, null);
                  } else {
                     this.updateMainCell(row, field, quote);
                  }
               }
            }
         }
      }
   }

   /**
    * Repaints every display field of one group from its subscribed quote. Without a subscription,
    * a new Quote2 built from the code alone is used instead. Animation is switched off for the
    * bulk repaint and then set back to true unconditionally.
    */
   public final void refreshCode(String code) {
      if (!StringUtils.isEmpty(code)) {
         Quote2 quote;
         if (this.codeEntries.containsKey(code)) {
            quote = this.codeEntries.get(code).extra;
         } else {
            quote = null;
         }

         if (quote == null) {
            quote = new Quote2(code);
         }

         this.animateEnabled = false;

         for (AppSettingKey field : this.displayFields) {
            this.updateRowsForField(field, quote);
         }

         this.animateEnabled = true;
      }
   }

   /**
    * The old quote is unregistered before the new one is registered, so a group listens to at most
    * one quote. Passing null only unsubscribes.
    */
   public final void setSubscription(OptionGroup group, Quote2 quote) {
      Quote2 current = group.extra;
      if (current != null) {
         current.unregisterAll(this);
         group.extra = null;
      }

      if (quote != null) {
         group.extra = quote;
         quote.registerAll(this, this.displayFields);
      }

   }

   /**
    * Each label is an Integer string id, the raw code, or null, following getLabelRes, and each
    * list keeps the order of its symbol list.
    */
   public final void rebuildLabels() {
      synchronized (this.labelsByPanel) {
         this.labelsByPanel.clear();
         ArrayList<Object> leftLabels = new ArrayList<>();

         for (String symbol : this.leftSymbols) {
            leftLabels.add(getLabelRes(symbol));
         }

         this.labelsByPanel.put(1, leftLabels);
         ArrayList<Object> rightLabels = new ArrayList<>();

         for (String symbol : this.rightSymbols) {
            rightLabels.add(getLabelRes(symbol));
         }

         this.labelsByPanel.put(2, rightLabels);
      }
   }

   /**
    * Each selected index becomes an offset of 50 per row, with negative or Integer.MIN_VALUE
    * indexes taken as 0. For example, leftSelected 3 gives 150 and rightSelected -1 gives 0. The
    * scroll is posted to the host activity.
    */
   public final void postScrollPosition() {
      int left = this.leftSelected;
      int leftOffset = (left == Integer.MIN_VALUE || left < 0 ? 0 : left) * 50;
      int right = this.rightSelected;
      int rightIndex = right != Integer.MIN_VALUE && right >= 0 ? right : 0;
      MarketUtils.runOnActivity(new DeferredAction(this, leftOffset, 50 * rightIndex, 1), this.hostActivity);
   }

   // The cases are AppSettingKey ordinal values.
   public final void updateMainCell(InfoBarView row, AppSettingKey field, Quote2 quote) {
      // A missing row or quote, or the None field, makes this a no-op. onSettingsChanged relies on
      // this when a group has no quote yet.
      if (row != null && quote != null && field != AppSettingKey.None) {
         int ordinal = field.ordinal();
         InfoBarHolder holder = row.views;
         String code = quote.code;
         // The cases match on ordinal, so adding or reordering AppSettingKey constants changes
         // which branch a field reaches.
         switch (ordinal) {
            // Case 191 writes the formatted code into the symbol label, the same ordinal
            // updateTurnoverPair and updateSpecialCell treat as the symbol.
            case 191:
               this.setTextAsync((TextView) holder.symbolLabel, ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, code));
               return;
            case 195: {
               Language english = Language.English;
               // The long name is always read in English, whatever the app language.
               this.setTextAsync((TextView) holder.symbolLabel, quote.longName.getText(english, english));
               return;
            }
            // All three ordinals repaint the nominal price, but only MktStatus also updates the
            // closed flag on the row.
            case 198:
            case 230:
            case 368: {
               if (field == AppSettingKey.MktStatus) {
                  boolean closed;
                  // Closed means exchange 1 with market status 4 or 5; on any other exchange the
                  // flag is cleared.
                  if (quote.exchange == 1) {
                     int status = quote.marketStatus;
                     closed = status == 4 || status == 5;
                  } else {
                     closed = false;
                  }

                  MarketUtils.runOnActivity(new UiUpdateTask(row, closed, 4), row.activity);
               }

               QuoteField format = isFuturesCode(code) ? QuoteField.FuturesNominal : QuoteField.FormatIndexNominal;
               boolean projected;
               // This compares the raw quote code, not a normalized one. For .VN30c1 with status 4
               // or 5, the projected price is shown instead of the nominal.
               if (code.equals(".VN30c1")) {
                  int status = quote.marketStatus;
                  projected = status == 4 || status == 5;
               } else {
                  projected = false;
               }

               Double price = projected ? quote.projectedPrice : quote.nominal;
               String text = ValueFormatter.formatByType(format, price, Integer.MIN_VALUE);
               // The "*" is appended only to a projected price that is a number above zero.
               String mark = !Double.isNaN(price.doubleValue()) && price.doubleValue() > 0.0 && projected ? "*" : "";
               this.setTextAndAction((TextView) holder.nominalLabel, String.format(Locale.US, "%s%s", text, mark), CellStyle.StylePrevUpDown, quote.nominalPrevChg, this.animateEnabled);
               return;
            }
            case 252:
               this.setTextAndAction((TextView) holder.volumeLabel, ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            case 327: {
               // A flag of 2 marks the premium as estimated and adds "*" unless the premium is
               // NaN; premium cells never animate.
               boolean estimated = quote.estPremiumFlag == 2;
               double premium = quote.estPremium;
               String text = ValueFormatter.formatByType(QuoteField.FuturesPremiumWithLabel, premium, 2);
               String mark = !Double.isNaN(premium) && estimated ? "*" : "";
               this.setTextAndAction((TextView) holder.premiumLabel, String.format(Locale.US, "%s%s", text, mark), CellStyle.Premium, premium, false);
               return;
            }
            case 353:
               this.setTextAndAction((TextView) holder.premiumLabel, ValueFormatter.formatByType(QuoteField.FuturesPremiumWithLabel, quote.premium, 2), CellStyle.Premium, quote.premium, false);
               return;
            case 380:
               this.setTextAndAction((TextView) holder.estNominalLabel, ValueFormatter.formatByType(QuoteField.FormatIndexNominal, quote.afeEstNominal, Integer.MIN_VALUE), CellStyle.StylePrevUpDown, quote.afeEstPrevChg, this.animateEnabled);
               return;
            // The net change also colors the percent-change label and the arrow, so the percent's
            // color follows netChg even though its text comes from case 234.
            case 233: {
               QuoteField format = isFuturesCode(code) ? QuoteField.FormatFuturesNChg : QuoteField.IndexNChg;
               this.setTextAndAction((TextView) holder.netChgLabel, ValueFormatter.formatByType(format, quote.netChg, Integer.MIN_VALUE), CellStyle.UpDownNoChg, quote.netChg, false);
               this.applyViewStyle((TextView) holder.pctChgLabel, CellStyle.UpDownNoChg, quote.netChg, false);
               this.applyViewStyle(holder.netChgArrow, CellStyle.UpDownArrow, quote.netChg, false);
               return;
            }
            case 234:
               this.setTextAsync((TextView) holder.pctChgLabel, ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE));
               return;
            case 382:
               this.setTextAsync((TextView) holder.estPctChgLabel, ValueFormatter.formatByType(QuoteField.PctChg, quote.afeEstPctChg, Integer.MIN_VALUE));
               return;
            // The estimated net change colors the estimated percent label and arrow in the same
            // way.
            case 383:
               this.setTextAndAction((TextView) holder.estNetChgLabel, ValueFormatter.formatByType(QuoteField.IndexNChg, quote.afeEstNetChg, Integer.MIN_VALUE), CellStyle.UpDownNoChg, quote.afeEstNetChg, this.animateEnabled);
               this.applyViewStyle((TextView) holder.estPctChgLabel, CellStyle.UpDownNoChg, quote.afeEstNetChg, this.animateEnabled);
               this.applyViewStyle(holder.estNetChgArrow, CellStyle.UpDownArrow, quote.afeEstNetChg, false);
               return;
            case 258:
               this.setTextAndAction((TextView) holder.turnoverLabel, ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            case 259:
               this.setTextAndAction((TextView) holder.volumeAltLabel, ValueFormatter.formatByType(QuoteField.Volume, quote.ptVolume, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            case 260:
               this.setTextAndAction(holder.turnoverAltLabel, ValueFormatter.formatByType(QuoteField.Turnover, quote.ptValue, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            // Index volume and value write into the same labels as cases 252 and 258, so whichever
            // arrives last is shown.
            case 369:
               this.setTextAndAction((TextView) holder.volumeLabel, ValueFormatter.formatByType(QuoteField.Volume, quote.indexVolume, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            case 370:
               this.setTextAndAction((TextView) holder.turnoverLabel, ValueFormatter.formatByType(QuoteField.Turnover, quote.indexValue, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
               return;
            // Ordinals without a case are ignored.
            default:
               return;
         }
      }
   }

   /**
    * Paints a row shared by MAIN.HKG and WRT.HKG. Only the symbol (191) and turnover (258) are
    * handled. The main quote's value goes to turnoverLabel and the warrant quote's to
    * warrantTurnoverLabel, and a null quote leaves its label untouched. The symbol label comes
    * only from the main quote.
    */
   public final void updateTurnoverPair(InfoBarView row, AppSettingKey field, Quote2 mainQuote, Quote2 warrantQuote) {
      if (row != null && field != AppSettingKey.None) {
         int ordinal = field.ordinal();
         InfoBarHolder holder = row.views;
         if (ordinal != 191) {
            if (ordinal == 258) {
               CellStyle style = CellStyle.StyleVal;
               if (mainQuote != null) {
                  this.setTextWithType((TextView) holder.turnoverLabel, ValueFormatter.formatByType(QuoteField.Turnover, mainQuote.value, Integer.MIN_VALUE), style);
               }

               if (warrantQuote != null) {
                  this.setTextWithType((TextView) holder.warrantTurnoverLabel, ValueFormatter.formatByType(QuoteField.Turnover, warrantQuote.value, Integer.MIN_VALUE), style);
               }
            }
         } else if (mainQuote != null) {
            this.setTextAsync((TextView) holder.symbolLabel, ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, mainQuote.code));
         }
      }
   }

   /**
    * Paints balance rows. 252 puts volume in the balance label, 258 puts value in the used-balance
    * label and 379 puts pctRemain in its own label; other ordinals are ignored.
    */
   public final void updateSpecialCell(InfoBarView row, AppSettingKey field, Quote2 quote) {
      if (row != null && quote != null && field != AppSettingKey.None) {
         int ordinal = field.ordinal();
         InfoBarHolder holder = row.views;
         if (ordinal != 191) {
            TextView view;
            QuoteField format;
            Number number;
            if (ordinal == 252) {
               view = (TextView) holder.balanceLabel;
               format = QuoteField.FormatDQBal;
               number = quote.volume;
            } else if (ordinal == 258) {
               // The caption reads as excess when value is negative and as used otherwise. NaN
               // counts as used.
               String caption = MarketUtils.getStringRes(!Double.isNaN(quote.value) && quote.value < 0.0 ? StringResIds.LBL_INFOBAR_EXCESS : StringResIds.LBL_INFOBAR_USED);
               this.setTextAsync((TextView) holder.balanceCaption, caption);
               view = (TextView) holder.usedBalanceLabel;
               format = QuoteField.FormatDQBal;
               // The sign is carried by the caption, so only the magnitude is shown; for example,
               // value -5 shows the excess caption with 5.
               number = Math.abs(quote.value);
            } else if (ordinal == 379) {
               view = (TextView) holder.pctRemainLabel;
               format = QuoteField.PctRemain;
               number = quote.pctRemain;
            } else {
               return;
            }

            this.setTextWithType(view, ValueFormatter.formatByType(format, number, Integer.MIN_VALUE), CellStyle.StyleVal);
         } else {
            this.setTextAsync((TextView) holder.symbolLabel, ValueFormatter.formatCodeLabel(QuoteField.FormatIndexRic, quote.code));
         }
      }
   }

   @Override
   public final void onChange(ListenerRegistry source, AppSettingKey field) {
      // Quotes registered in setSubscription call back here; any other source is handled only by
      // the superclass.
      super.onChange(source, field);
      if (source instanceof Quote2) {
         this.updateRowsForField(field, (Quote2) source);
      }

   }

   @Override
   public final void onPageDataWithOptions(Entity entity, Quote2 quote) {
      // Acts only on entities whose priority ordinal is 1. Only the first group whose title
      // matches entity.description has its subscription replaced.
      if (BitFlags.ordinal(entity.priority) == 1) {
         HashMap<String, OptionGroup> entries = this.codeEntries;

         for (OptionGroup group : entries.values()) {
            if (MarketUtils.isSameSymbol(group.title, entity.description)) {
               this.setSubscription(group, quote);
               break;
            }
         }

         // A pinned entity with the network ready triggers a repaint of every group.
         if (this.isNetworkReady() && entity.pinned) {
            for (OptionGroup group : entries.values()) {
               this.refreshCode(group.title);
            }
         }
      }
   }

   @Override
   public final void onShown() {
      // When the network is ready, the watched index codes are sent with mode 2; an empty list
      // sends nothing.
      if (this.isNetworkReady()) {
         ArrayList codes = MarketConfig.getIndexCodes();
         if (codes.size() > 0) {
            this.sendMultiMessage(codes, 2);
         }
      }

   }

   @Override
   public final void onAfterStop() {
      super.onAfterStop();
      this.isNetworkReady();
      // Every group is unsubscribed and then repainted from an empty quote, since refreshCode
      // finds no extra after setSubscription(null).
      synchronized (this.codeEntries) {
         for (String code : this.codeEntries.keySet()) {
            OptionGroup group = this.codeEntries.get(code);
            if (!StringUtils.isEmpty(group.title)) {
               this.setSubscription(group, null);
               this.refreshCode(group.title);
            }
         }
      }

      if (this.hasSelectedCodes()) {
         this.sendListMessage(this.getSelectedCodes(), 5);
      }

   }

   @Override
   public final void onBeforeStart() {
      // The order matters here. codeEntries is emptied, groups are built for both panels before
      // bindRows runs, because bindRows only attaches rows to groups that exist, and then the
      // selection is checked against the new symbol counts.
      this.isPaused = true;
      this.addSelectedCodes(MarketConfig.getIndexCodes(), true);
      synchronized (this.codeEntries) {
         this.codeEntries.clear();
         this.rebuildCodes(this.leftSymbols, this.leftCodes);
         this.rebuildCodes(this.rightSymbols, this.rightCodes);
         this.bindRows(this.leftRows, this.leftSymbols);
         this.bindRows(this.rightRows, this.rightSymbols);
      }

      synchronized (this.leftSymbols) {
         int left = this.leftSelected;
         // An index outside the rebuilt list is reset; for example, leftSelected 4 with 3 symbols
         // becomes 0.
         if (left == Integer.MIN_VALUE || left < 0 || left >= this.leftSymbols.size()) {
            this.leftSelected = 0;
         }
      }

      synchronized (this.rightSymbols) {
         int right = this.rightSelected;
         if (right == Integer.MIN_VALUE || right < 0 || right >= this.rightSymbols.size()) {
            this.rightSelected = 0;
         }
      }

      synchronized (this.codeEntries) {
         for (String code : this.codeEntries.keySet()) {
            OptionGroup group = this.codeEntries.get(code);
            if (!StringUtils.isEmpty(group.title)) {
               // The WRT.HKG group is subscribed here too, because it is a codeEntries key.
               this.setSubscription(group, QuoteCache.getQuote(group.title, true));
               this.refreshCode(code);
            }
         }
      }

      // Labels and scroll depend on the symbols and selection settled above, so they come last.
      this.rebuildLabels();
      this.postScrollPosition();
   }

   /**
    * Does nothing until onCreate has made the popup. Width is 250 or 480 and height is the larger
    * symbol count times 35 or 40, plus 0 or 40 of padding. For example, non-compact with 5 left
    * and 5 right symbols gives 5×40+40 = 240.
    */
   public static void showOptions(InfobarFragment fragment, View anchor) {
      if (fragment.optionsPopup != null) {
         boolean compact = fragment.compact;
         int width = compact ? 250 : 480;
         int padding = compact ? 0 : 40;
         int height = Math.max(fragment.leftSymbols.size(), fragment.rightSymbols.size()) * (compact ? 35 : 40) + padding;
         fragment.optionsPopup.setColumnWidths(width, height);
         fragment.optionsPopup.setItems(fragment.labelsByPanel);
         DoublePanelSelector popup = fragment.optionsPopup;
         int left = fragment.leftSelected;
         int right = fragment.rightSelected;
         // Selection is checked against the popup's own item lists, which setItems has just
         // filled, and falls back to 0.
         int leftIndex = left < 0 || left >= popup.leftItems.size() ? 0 : left;
         int rightIndex = right >= 0 && right < popup.rightItems.size() ? right : 0;
         popup.leftSelected = leftIndex;
         popup.rightSelected = rightIndex;
         popup.refreshAdapters();
         fragment.showPopupView(fragment.optionsPopup, anchor, width, height, PopupAlignment.Up, false);
      }

   }

   @Override
   public final void onPageReady() {
      EightViewSlots holder = this.views;
      if (holder == null) {
         return;
      }

      // Gives both scroll views half their combined measured width; for example, 300 and 500
      // become 400 each.
      if ((CustLockScrollView) holder.b != null && (CustLockScrollView) holder.c != null) {
         int leftWidth = ((CustLockScrollView) holder.b).getMeasuredWidth();
         int halfWidth = (((CustLockScrollView) holder.c).getMeasuredWidth() + leftWidth) / 2;
         ((CustLockScrollView) holder.b).getLayoutParams().width = halfWidth;
         ((CustLockScrollView) holder.c).getLayoutParams().width = halfWidth;
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The popup is created once per fragment, with host pointing back here.
      if (this.optionsPopup == null) {
         this.optionsPopup = new DoublePanelSelector(this.hostActivity);
         this.optionsPopup.host = this;
      }

   }

   @Override
   public final void onMainEvent(CardColor color) {
      // Reapplies theme-dependent drawables and colors, then text colors on every row and a
      // repaint of each group so that the value colors follow the theme.
      super.onMainEvent(color);
      EightViewSlots holder = this.views;
      BasePageFragment.applyImageResource((CustImageButton) holder.f, ResourceIds.DRAW_BTN_DOWN_ARROW);
      int separatorColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEPERATOR);
      BasePageFragment.applyBackgroundColor((View) holder.h, separatorColor);
      BasePageFragment.applyBackgroundColor((View) holder.g, separatorColor);
      CustLinearLayout layout = (CustLinearLayout) holder.a;
      if (layout != null) {
         layout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.TRANSPARANT));
      }

      for (OptionGroup group : this.codeEntries.values()) {
         for (InfoBarView row : group.items) {
            if (row != null) {
               row.applyTextColors();
            }
         }

         this.refreshCode(group.title);
      }

      if (this.optionsPopup != null) {
         this.optionsPopup.applyColors(color);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // The compact flag picks the layout. Each found view is stored in a slot that later methods
      // cast back to the same type.
      View view = inflater.inflate(this.compact ? LayoutIds.infobar_compact_view_ctrl : LayoutIds.infobar_view_ctrl, group, false);
      CustLinearLayout layout = (CustLinearLayout) view.findViewById(ViewIds.view_bg);
      EightViewSlots holder = this.views;
      holder.a = layout;
      holder.b = (CustLockScrollView) view.findViewById(ViewIds.indexScrollL);
      holder.c = (CustLockScrollView) view.findViewById(ViewIds.indexScrollR);
      holder.d = (LinearLayout) view.findViewById(ViewIds.indexContentL);
      holder.e = (LinearLayout) view.findViewById(ViewIds.indexContentR);
      holder.f = (CustImageButton) view.findViewById(ViewIds.btn_selectOptions);
      holder.g = view.findViewById(ViewIds.view_IndexScroll_sep);
      holder.h = view.findViewById(ViewIds.view_FunctionBtns_sep);
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      EightViewSlots holder = this.views;
      if ((CustLockScrollView) holder.b != null) {
         ((CustLockScrollView) holder.b).setSmoothScrollingEnabled(true);
      }

      if ((CustLockScrollView) holder.c != null) {
         ((CustLockScrollView) holder.c).setSmoothScrollingEnabled(true);
      }

      // The background takes clicks only in compact mode, and the options button only outside it;
      // ClickDispatcher gets 0 or 1 to tell them apart.
      if ((CustLinearLayout) holder.a != null) {
         ((CustLinearLayout) holder.a).setOnClickListener(new ClickDispatcher(this, 0));
         ((CustLinearLayout) holder.a).setClickable(this.compact);
      }

      if ((CustImageButton) holder.f != null) {
         ((CustImageButton) holder.f).setOnClickListener(new ClickDispatcher(this, 1));
         ((CustImageButton) holder.f).setClickable(!this.compact);
      }

      // Row counts come from the configured codes, so bindRows can later hide rows whose codes do
      // not resolve.
      this.fillRows((LinearLayout) holder.d, this.leftRows, this.leftCodes.size());
      this.fillRows((LinearLayout) holder.e, this.rightRows, this.rightCodes.size());
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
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
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   /**
    * Scans MarketConfig's watched index codes and returns the first one isSameSymbol matches, in
    * the watched list's spelling, not the input's. Empty input or no match gives null. That
    * spelling becomes the codeEntries key.
    */
   public final String findWatchedCode(String code) {
      if (StringUtils.isEmpty(code)) {
         return null;
      }

      String found = null;
      for (String watched : (ArrayList<String>) MarketConfig.getIndexCodes()) {
         if (MarketUtils.isSameSymbol(code, watched)) {
            found = watched;
            break;
         }
      }

      return found;
   }

   @Override
   public final void onSettingsChanged(Language language) {
      // Repaints only the parts that depend on language: the title, row captions, symbol labels,
      // futures premiums and the balance caption chosen for value.
      this.updateTitleLabel();
      synchronized (this.codeEntries) {
         for (String code : this.codeEntries.keySet()) {
            OptionGroup group = this.codeEntries.get(code);
            if (group != null) {
               for (InfoBarView row : group.items) {
                  if (row != null) {
                     row.updateCaptions();
                  }

                  this.updateMainCell(row, AppSettingKey.Symbol, group.extra);
                  // The code key is the watched spelling; isFuturesCode and isDqBalCode normalize
                  // it themselves.
                  if (isFuturesCode(code)) {
                     this.updateMainCell(row, AppSettingKey.FuturesPremium, group.extra);
                  } else if (isDqBalCode(code)) {
                     this.updateSpecialCell(row, AppSettingKey.Value, group.extra);
                  }
               }
            }
         }
      }

      if (this.optionsPopup != null) {
         // The popup's adapters are refreshed so that their labels are read again in the new
         // language.
         this.optionsPopup.refreshAdapters();
      }

   }
}
