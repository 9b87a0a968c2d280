/*
 * One row of the trade log table, showing a QuoteItem across six column keys. bindData registers
 * the row for those keys on the item, and onChange passes each change from the bound item to
 * updateCell. updateCell posts text or a style to the TextView that createCell saved under the
 * same case number, and updateContent runs updateCell for every column. Market chooses the Hong
 * Kong path: HK and HKOMD also color the separator cells with the buy/sell color, while other
 * markets use value styling for the time.
 */
package app.chart.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.binding.CellUpdateTask;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.QuoteItem;
import app.quote.CellViews2;
import app.res.LayoutIds;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class TLogRowAdapter extends TableRowController implements ChangeListener {
   public final CellViews2 cellViews;
   /**
    * Column keys in drawing order. The same list is passed to registerAll, so adding a key here
    * also subscribes the row to it.
    */
   public final ArrayList columns;
   public MarketType market;
   public QuoteItem currentData;
   /**
    * Static, so one flag covers every row; while it is set, no row posts the extra CellUpdateTask.
    */
   public static boolean alerted;
   /** Column count the list last gave this row (ChartTimeListAdapter.getChildView). */
   public int cachedCount;

   public TLogRowAdapter(Activity activity, ViewGroup group) {
      super(activity, group);
      this.cellViews = new CellViews2();
      this.columns = new ArrayList();
      this.market = MarketType.HK;
      this.currentData = null;
      // Row metrics are set before the columns: height 25, padding 1, no zebra stripes, divider
      // shown.
      super.rowHeight = 25;
      super.paddingDp = 1;
      super.zebraStripes = false;
      super.showDivider = true;
      this.columns.clear();
      this.columns.add(AppSettingKey.TradeTime);
      this.columns.add(AppSettingKey.Volume);
      this.columns.add(AppSettingKey.Price);
      this.columns.add(AppSettingKey.Flag);
      this.columns.add(AppSettingKey.FlagColor);
      this.columns.add(AppSettingKey.NetChg);
      this.setIndicatorHidden(true);
   }

   @Override
   public final View createCell(int index, app.table.TableCell cell) {
      View view = super.createCell(index, cell);
      // Cells are kept by alignment ordinal. These case numbers match those in updateCell, so each
      // key's output lands in the view saved under the same number; cells with any other ordinal
      // are not kept.
      switch(cell.align.ordinal()) {
         case 187: {
            this.cellViews.value = ((TextView)view);
            break;
         }
         case 252: {
            this.cellViews.caption = ((TextView)view);
            break;
         }
         case 193: {
            this.cellViews.sepRight = ((TextView)view);
            break;
         }
         case 203: {
            this.cellViews.sepLeft = ((TextView)view);
            break;
         }
         case 233: {
            this.cellViews.valueExtra = ((TextView)view);
            break;
         }
      }

      return view;
   }

   @Override
   public final int getRowLayoutId() {
      return LayoutIds.uc_tlog_table_cell;
   }

   @Override
   public final void finalize() throws Throwable {
      // Unbinding removes this row's registration from its item before the object goes away.
      this.bindData(null, false);
      super.finalize();
   }

   @Override
   public final void updateContent() {
      QuoteItem item = this.currentData;
      // With nothing bound, a QuoteItem built from Integer.MIN_VALUE is passed so every column
      // still goes through updateCell.
      if(item == null) {
         item = new QuoteItem(-2147483648);
      }

      Iterator iterator = this.columns.iterator();
      while(iterator.hasNext()) {
         this.updateCell((AppSettingKey)iterator.next(), item);
      }
   }

   @Override
   public final void applyRowColors(CardColor theme) {
      // Refreshing after the parent call redraws the cells with the new theme colors.
      super.applyRowColors(theme);
      this.refresh();
   }

   public final void bindData(QuoteItem item, boolean refresh) {
      // The old item is unregistered before the new one is registered, so a recycled row stops
      // getting updates from the item it showed before; a null item only unbinds.
      if(this.currentData != null) {
         this.currentData.unregisterAll(this);
         this.currentData = null;
      }

      if(item != null) {
         this.currentData = item;
         this.currentData.registerAll(this, this.columns);
      }

      if(refresh) {
         this.refresh();
      }
   }

   public final void updateCell(AppSettingKey key, QuoteItem item) {
      if((item == null) || (key == AppSettingKey.None)) {
         return;
      }

      boolean isHongKong = (this.market == MarketType.HK) || (this.market == MarketType.HKOMD);
      String text = "";

      switch(key.ordinal()) {
         case 187: {
            this.postMessage(this.cellViews.value, item.side != null ? item.side : text);
            break;
         }
         case 252: {
            this.postMessage(this.cellViews.caption, ValueFormatter.formatByType(QuoteField.FormatTLVol, item.sequence, -2147483648));
            break;
         }
         case 193: {
            this.postMessage(this.cellViews.sepRight, ValueFormatter.formatByType(QuoteField.Nominal, item.price, -2147483648));
            break;
         }
         case 203: {
            // The time stays the empty string when item.key is Integer.MIN_VALUE.
            if(item.key != -2147483648) {
               text = ValueFormatter.formatDate(QuoteField.HrMin, item.tradeTime);
            }

            // Other markets send the time styled with StyleVal through postMessageFull and return;
            // Hong Kong markets send plain text.
            if(!isHongKong) {
               postMessageFull(this.cellViews.sepLeft, text, CellStyle.StyleVal, null, false);
               return;
            }

            this.postMessage(this.cellViews.sepLeft, text);
            break;
         }
         case 188: {
            // The buy/sell color goes on the value and caption cells for every market. Only Hong
            // Kong also colors both separators and, unless alerted is set, posts CellUpdateTask
            // kind 11 to the activity.
            this.postAction(this.cellViews.value, CellStyle.StyleTLogBuySell, item.flagColor);
            this.postAction(this.cellViews.caption, CellStyle.StyleTLogBuySell, item.flagColor);
            if(!isHongKong) {
               return;
            }

            this.postAction(this.cellViews.sepLeft, CellStyle.StyleTLogBuySell, item.flagColor);
            this.postAction(this.cellViews.sepRight, CellStyle.StyleTLogBuySell, item.flagColor);
            if(TLogRowAdapter.alerted) {
               return;
            }

            MarketUtils.runOnActivity(new CellUpdateTask(this, 11, item), this.activity);
            break;
         }
         case 233: {
            text = ValueFormatter.formatByType(QuoteField.NetChg, item.netChange, -2147483648);
            // netChange drives both the text and the up/down style; other markets also style
            // sepRight from it.
            postMessageFull(this.cellViews.valueExtra, text, CellStyle.UpDownNoChg, item.netChange, false);
            if(!isHongKong) {
               this.postAction(this.cellViews.sepRight, CellStyle.UpDownNoChg, item.netChange);
            }
            break;
         }
      }
   }

   @Override
   public final void onChange(ListenerRegistry source, AppSettingKey key) {
      // The equals check ignores callbacks from any item other than the one now bound.
      if((source instanceof QuoteItem) && (((QuoteItem)source).equals(this.currentData))) {
         this.updateCell(key, ((QuoteItem)source));
      }
   }
}
