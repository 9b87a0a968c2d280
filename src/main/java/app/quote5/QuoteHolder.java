/*
 * Binds one quote row to a QuoteItem and shows its trade time, price and volume. setQuoteSource
 * moves this holder's listener registration from the old item to the new one for five keys. It
 * then pushes every key once and posts a ViewUpdater. Later changes reach onChange, which feeds
 * updateField again. updateField formats the value and hands it to a UI-thread task, so the labels
 * are written on the UI thread only.
 */
package app.quote5;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.calendar.UiUpdateTask;
import app.calendar.ViewUpdater;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.list.ui.RowHolder;
import app.model3.QuoteItem;
import app.quote.CellViews2;
import app.res.DimenIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuoteHolder extends RowHolder {
   public static final int DEFAULT_MODE = 0;
   /**
    * Keys this holder listens for; setQuoteSource rebuilds it while holding its monitor.
    */
   public final ArrayList fieldKeys = new ArrayList();
   public final CellViews2 fieldLabels = new CellViews2();
   public QuoteItem quoteSource = null;


   public QuoteHolder(View view) {
      super(view);
      // The layout IDs map to the label fields as follows: lblTime to sepLeft, lblPrice to
      // sepRight, lblVolume to caption, lblFlag to value and lblNetChg to valueExtra.
      this.fieldLabels.sepLeft = (TextView)view.findViewById(ViewIds.lblTime);
      this.fieldLabels.sepRight = (TextView)view.findViewById(ViewIds.lblPrice);
      this.fieldLabels.caption = (TextView)view.findViewById(ViewIds.lblVolume);
      this.fieldLabels.value = (TextView)view.findViewById(ViewIds.lblFlag);
      this.fieldLabels.valueExtra = (TextView)view.findViewById(ViewIds.lblNetChg);
   }

   @Override
   public final void applyFontScale(float scale) {
      // The same small-font dimension is applied to four labels; valueExtra keeps its size.
      float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
      CellViews2 views = this.fieldLabels;
      if(views.sepLeft != null) {
         ColorUtil.setTextSizeCompat(views.sepLeft, fontSize, true);
      }

      if(this.fieldLabels.value != null) {
         ColorUtil.setTextSizeCompat(this.fieldLabels.value, fontSize, true);
      }

      if(this.fieldLabels.caption != null) {
         ColorUtil.setTextSizeCompat(this.fieldLabels.caption, fontSize, true);
      }

      if(this.fieldLabels.sepRight != null) {
         ColorUtil.setTextSizeCompat(this.fieldLabels.sepRight, fontSize, true);
      }

   }

   @Override
   public final void applyTheme(CardColor cardColor) {}

   @Override
   public final void applyLanguage(Language lang) {}

   @Override
   public final void onChange(ListenerRegistry listener, AppSettingKey key) {
      // Only changes sent by a QuoteItem are handled; other registries are ignored.
      if(listener instanceof QuoteItem) {
         this.updateField(key, (QuoteItem)listener);
      }

   }

   public final void setQuoteSource(QuoteItem item) {
      // Passing the current item skips re-registration but still refreshes every field below.
      if(item != this.quoteSource) {
         if(this.quoteSource != null) {
            // The old item is dropped first, so the holder never listens to two items at once.
            this.quoteSource.unregisterAll(this);
            this.quoteSource = null;
         }

         if(item != null) {
            this.quoteSource = item;
            synchronized(this.fieldKeys) {
               if(this.fieldKeys.size() > 0) {
                  this.fieldKeys.clear();
               }

               this.fieldKeys.add(AppSettingKey.TradeTime);
               this.fieldKeys.add(AppSettingKey.Flag);
               this.fieldKeys.add(AppSettingKey.Volume);
               this.fieldKeys.add(AppSettingKey.Price);
               this.fieldKeys.add(AppSettingKey.NetChg);
            }

            this.quoteSource.registerAll(this, this.fieldKeys);
         }
      }

      QuoteItem quoteItem = item;
      if(item == null) {
         // A null item is shown through a placeholder QuoteItem(-1) so the labels are refreshed
         // rather than left stale. The old key list is still used. If no item was ever set, the
         // list is empty and nothing is pushed.
         quoteItem = new QuoteItem(-1);
      }

      // The holder is marked disabled before the fields are pushed; the ViewUpdater posted after
      // the loop runs with code 5.
      this.enabled = false;
      Iterator iterator = this.fieldKeys.iterator();

      while(iterator.hasNext()) {
         this.updateField((AppSettingKey)iterator.next(), quoteItem);
      }

      MarketUtils.runOnUiThread((Runnable)(new ViewUpdater(5, this)));
   }

   public final void updateField(AppSettingKey key, QuoteItem item) {
      if(key != AppSettingKey.None && item != null) {
         // The switch matches enum ordinals, so any reordering of AppSettingKey changes which case
         // is taken. Unknown keys do nothing.
         switch(key.ordinal()) {
         case 187:
            // This key delegates to a UiUpdateTask with code 1 instead of a plain text write.
            MarketUtils.runOnUiThread((Runnable)(new UiUpdateTask(this, 1, item)));
            return;
         case 193:
            // Price text goes to mode 2, which is the sepRight label bound to lblPrice.
            SetTextRunnable priceTask = new SetTextRunnable(this, ValueFormatter.formatByType(QuoteField.Price, item.price, Integer.MIN_VALUE), 2);
            MarketUtils.runOnUiThread((Runnable)priceTask);
            return;
         case 203:
            // The trade time is formatted as hour and minute and goes to mode 0, the sepLeft
            // label.
            SetTextRunnable timeTask = new SetTextRunnable(this, ValueFormatter.formatDate(QuoteField.HrMin, item.tradeTime), 0);
            MarketUtils.runOnUiThread((Runnable)timeTask);
            return;
         case 252:
            // The item's sequence value, formatted with FormatTLVol, goes to mode 1, the caption
            // label.
            SetTextRunnable volumeTask = new SetTextRunnable(this, ValueFormatter.formatByType(QuoteField.FormatTLVol, item.sequence, Integer.MIN_VALUE), 1);
            MarketUtils.runOnUiThread((Runnable)volumeTask);
            return;
         default:
            return;
         }
      }
   }
}
