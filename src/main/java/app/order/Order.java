/*
 * Holds one order's fields, where NaN prices, Long.MIN_VALUE quantities, empty strings and the
 * type code 1 all mean "not set". update merges every set field from another order with the same
 * orderDate into this one. Each field that actually changes triggers a dispatch with the key for
 * that field. Some values are derived: price comes from rawPrice and multiplier, and remainQty and
 * hasRemainQty come from qty and execQty. The setters therefore chain into updatePrice and
 * updateRemainQty, so the derived values follow their inputs.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.layout.DateUtils;
import app.locale.LocalizedText;
import app.text.StringUtils;
import java.util.Date;

public final class Order extends ListenerRegistry {
   /**
    * Sole identity used by equals; it is final and copied in the constructor, so later changes to
    * the caller's Date do not move it.
    */
   public final Date orderDate;
   public LocalizedText rejectInfo;
   public int instrType;
   public int actionRemark;
   public int actionReply;
   public String stockCode;
   public String orderType;
   public String timeInForce;
   public String origin;
   public String rejectCode;
   public String handler;
   public double price;
   public double rawPrice;
   public long qty;
   public long execQty;
   public long remainQty;
   public Date submitTime;
   public double multiplier;
   public boolean hasRemainQty;

   public Order(Date orderDate) {
      this.rejectInfo = new LocalizedText();
      // 1 is the default type code, and update treats a source value of 1 as unset, so merging can
      // never reset these ints back to 1.
      this.instrType = 1;
      this.actionRemark = 1;
      this.actionReply = 1;
      this.stockCode = "";
      this.orderType = "";
      this.timeInForce = "";
      this.origin = "";
      this.rejectCode = "";
      this.handler = "";
      // NaN and Long.MIN_VALUE are the "unset" markers; update skips source fields holding them,
      // and updateRemainQty ignores quantities that equal Long.MIN_VALUE.
      this.price = Double.NaN;
      this.rawPrice = Double.NaN;
      this.qty = Long.MIN_VALUE;
      this.execQty = Long.MIN_VALUE;
      this.remainQty = Long.MIN_VALUE;
      this.submitTime = DateUtils.now();
      this.multiplier = 1.0;
      this.hasRemainQty = false;
      this.orderDate = orderDate != null ? new Date(orderDate.getTime()) : DateUtils.now();
   }

   @Override
   public final Object clone() {
      // rejectInfo and submitTime are copied separately because both are changed in place
      // (copyFrom, setTime), which would otherwise show through in the other object.
      Order clone = (Order)super.clone();
      clone.rejectInfo = (LocalizedText)this.rejectInfo.clone();
      clone.submitTime = (Date)this.submitTime.clone();
      return clone;
   }

   @Override
   public final boolean equals(Object otherObj) {
      if (otherObj instanceof Order) {
         Order otherOrder = (Order)otherObj;
         // Only the order date decides equality; a candidate whose orderDate counts as empty is
         // never equal, so update ignores it.
         return !DateUtils.isEmpty(otherOrder.orderDate) && otherOrder.orderDate.equals(this.orderDate);
      } else {
         return false;
      }
   }

   public final void addReject(Language lang, String msg) {
      // A message for Language.None or a null message is dropped; otherwise RejectMsg is
      // dispatched even when the stored text was already the same.
      if (lang != Language.None && msg != null) {
         this.rejectInfo.put(lang, msg);
         this.dispatch(AppSettingKey.RejectMsg);
      }

   }

   public final void update(Order otherOrder) {
      // Merges only from an equal order (same orderDate); each block copies a field only when the
      // source holds a set value, and dispatches only on an actual change.
      if (otherOrder.equals(this)) {
         if (otherOrder.rejectInfo.hasText()) {
            LocalizedText newRejectInfo = otherOrder.rejectInfo;
            if (newRejectInfo != null) {
               this.rejectInfo.copyFrom(newRejectInfo);
            } else {
               this.rejectInfo.clear();
            }

            this.dispatch(AppSettingKey.RejectMsg);
         }

         int newInstrType = otherOrder.instrType;
         if (newInstrType != 1 && this.instrType != newInstrType) {
            this.instrType = newInstrType;
            this.dispatch(AppSettingKey.InstrType);
         }

         int newActionRemark = otherOrder.actionRemark;
         if (newActionRemark != 1 && this.actionRemark != newActionRemark) {
            this.actionRemark = newActionRemark;
            this.dispatch(AppSettingKey.ActionRemark);
         }

         int newActionReply = otherOrder.actionReply;
         if (newActionReply != 1 && this.actionReply != newActionReply) {
            this.actionReply = newActionReply;
            this.dispatch(AppSettingKey.ActionReply);
         }

         String newStockCode;
         String oldText;
         if (!StringUtils.isEmpty(otherOrder.stockCode)) {
            newStockCode = otherOrder.stockCode;
            oldText = this.stockCode;
            if (oldText == null || newStockCode == null || !oldText.equals(newStockCode)) {
               this.stockCode = newStockCode;
               this.dispatch(AppSettingKey.StockCode);
            }
         }

         if (!StringUtils.isEmpty(otherOrder.orderType)) {
            this.setOrderType(otherOrder.orderType);
         }

         // timeInForce is copied without any dispatch, unlike the neighbouring fields.
         if (!StringUtils.isEmpty(otherOrder.timeInForce)) {
            this.timeInForce = otherOrder.timeInForce;
         }

         if (!StringUtils.isEmpty(otherOrder.origin)) {
            newStockCode = otherOrder.origin;
            oldText = this.origin;
            if (oldText == null || newStockCode == null || !oldText.equals(newStockCode)) {
               this.origin = newStockCode;
               this.dispatch(AppSettingKey.Origin);
            }
         }

         if (!StringUtils.isEmpty(otherOrder.rejectCode)) {
            this.setRejectCode(otherOrder.rejectCode);
         }

         if (!StringUtils.isEmpty(otherOrder.handler)) {
            newStockCode = otherOrder.handler;
            oldText = this.handler;
            if (oldText == null || newStockCode == null || !oldText.equals(newStockCode)) {
               this.handler = newStockCode;
               this.dispatch(AppSettingKey.Handler);
            }
         }

         double newPrice;
         // Only rawPrice is merged; price is rederived, e.g. rawPrice 500 with multiplier 100
         // gives price 5.
         if (!Double.isNaN(otherOrder.rawPrice)) {
            newPrice = otherOrder.rawPrice;
            if (this.rawPrice != newPrice) {
               this.rawPrice = newPrice;
               this.updatePrice();
            }
         }

         long newQty = otherOrder.qty;
         if (newQty != Long.MIN_VALUE) {
            this.setQty(newQty);
         }

         newQty = otherOrder.execQty;
         // A changed executed quantity dispatches NewQty and then recomputes the remaining
         // quantity.
         if (newQty != Long.MIN_VALUE && this.execQty != newQty) {
            this.execQty = newQty;
            this.dispatch(AppSettingKey.NewQty);
            this.updateRemainQty();
         }

         if (!DateUtils.isEmpty(otherOrder.submitTime)) {
            this.setSubmitTime(otherOrder.submitTime);
         }

         // A non-positive multiplier in the source becomes 1.0. Because this runs after rawPrice,
         // a change to both fields runs updatePrice twice, and the first run uses the old
         // multiplier.
         newPrice = otherOrder.multiplier > 0.0 ? otherOrder.multiplier : 1.0;
         if (this.multiplier != newPrice) {
            this.multiplier = newPrice;
            this.updatePrice();
         }

      }
   }

   public final void setOrderType(String newOrderType) {
      String oldText = this.orderType;
      if (oldText == null || newOrderType == null || !oldText.equals(newOrderType)) {
         this.orderType = newOrderType;
         this.dispatch(AppSettingKey.OrderType);
      }
   }

   public final void updatePrice() {
      // price is rawPrice divided by multiplier, or NaN when rawPrice is unset. NaN never equals
      // itself, so with rawPrice unset the check below is true on every call and Price is
      // dispatched each time.
      double newPrice = Double.NaN;
      if (!Double.isNaN(this.rawPrice)) {
         newPrice = this.rawPrice / this.multiplier;
      }

      if (this.price != newPrice) {
         this.price = newPrice;
         this.dispatch(AppSettingKey.Price);
      }

   }

   public final void setQty(long newQty) {
      // A changed qty dispatches Qty before remainQty is recomputed, so listeners see the new qty
      // with the old remainder.
      if (this.qty != newQty) {
         this.qty = newQty;
         this.dispatch(AppSettingKey.Qty);
         this.updateRemainQty();
      }

   }

   public final void setRejectCode(String newRejectCode) {
      String oldText = this.rejectCode;
      if (oldText == null || newRejectCode == null || !oldText.equals(newRejectCode)) {
         this.rejectCode = newRejectCode;
         this.dispatch(AppSettingKey.RejectCode);
      }
   }

   public final void updateRemainQty() {
      // Remaining quantity is only recomputed when both quantities are set, execQty is
      // non-negative and qty is at least execQty. For example, qty 100 with execQty 30 gives 70. In
      // any other case the previous remaining quantity and flag are kept.
      if (this.execQty != Long.MIN_VALUE && this.execQty >= 0L && this.qty != Long.MIN_VALUE && this.qty >= this.execQty) {
         long newRemainQty = this.qty - this.execQty;
         if (this.remainQty != newRemainQty) {
            this.remainQty = newRemainQty;
            this.dispatch(AppSettingKey.RemainQty);
            // The flag is only reevaluated when remainQty changes; e.g. qty 30 with execQty 30
            // gives 0, so hasRemainQty becomes false.
            boolean newHasRemainQty = this.remainQty > 0L;
            if (this.hasRemainQty != newHasRemainQty) {
               this.hasRemainQty = newHasRemainQty;
               this.dispatch(AppSettingKey.IsRemainQty);
            }
         }

      }
   }

   public final void setSubmitTime(Date newSubTime) {
      // A null time means the current time. The existing Date is updated in place rather than
      // replaced, which is why clone copies it.
      if (newSubTime == null) {
         newSubTime = DateUtils.now();
      }

      if (!this.submitTime.equals(newSubTime)) {
         this.submitTime.setTime(newSubTime.getTime());
         this.dispatch(AppSettingKey.SubmitTime);
      }

   }

   public String orderTypeGroup = null;
}
