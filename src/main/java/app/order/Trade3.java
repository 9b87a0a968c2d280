/*
 * Holds one trade fill, identified by exchange id and order id, with BigDecimal amounts where null
 * means "not set". update merges the set fields of an equal trade into this one and dispatches a
 * key for each field that changes. The multiplier-adjusted price and the executed amount are
 * derived values. setRawPrice, setExecQty and multiplier changes recompute them through
 * updatePrice and updateExecAmount.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.locale.LocalizedText;
import app.text.StringUtils;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;

public final class Trade3 extends ListenerRegistry {
   /**
    * Both ids form the identity checked by equals; the constructor turns null into "".
    */
   public final String exchangeId;
   public final String orderId;
   public LocalizedText description = new LocalizedText();
   public String rejectCode = "";
   public BigDecimal price = null;
   public BigDecimal rawPrice = null;
   public BigDecimal execQty = null;
   public BigDecimal execAmount = null;
   public Date execTime;
   public String voidUser;
   public double multiplier;
   public String brokerId;
   public int instrType;

   public Trade3(String exchangeId, String orderId) {
      this.execTime = DateUtils.now();
      this.voidUser = "";
      this.multiplier = 1.0;
      this.brokerId = "";
      this.instrType = 1;
      this.exchangeId = exchangeId != null ? exchangeId : "";
      this.orderId = orderId != null ? orderId : "";
   }

   @Override
   public final Object clone() {
      Trade3 clone = (Trade3)super.clone();
      // description and execTime are copied because they are mutated in place by copyFrom and
      // setTime.
      clone.description = (LocalizedText)this.description.clone();
      clone.execTime = (Date)this.execTime.clone();
      return clone;
   }

   @Override
   public final boolean equals(Object otherObj) {
      if (otherObj instanceof Trade3) {
         Trade3 otherTrade = (Trade3)otherObj;
         // Both ids must be non-empty on this side, so a trade with an empty id equals nothing,
         // not even itself.
         return !StringUtils.isEmpty(this.exchangeId) && this.exchangeId.equals(otherTrade.exchangeId) && !StringUtils.isEmpty(this.orderId) && this.orderId.equals(otherTrade.orderId);
      } else {
         return false;
      }
   }

   public final void update(Trade3 otherTrade) {
      // A null trade or one with different ids is ignored.
      if (otherTrade != null && otherTrade.equals(this)) {
         if (otherTrade.description.hasText()) {
            LocalizedText newDesc = otherTrade.description;
            if (newDesc != null) {
               this.description.copyFrom(newDesc);
            } else {
               this.description.clear();
            }

            this.dispatch(AppSettingKey.Description);
         }

         String newRejectCode;
         String oldText;
         if (!StringUtils.isEmpty(otherTrade.rejectCode)) {
            newRejectCode = otherTrade.rejectCode;
            oldText = this.rejectCode;
            if (oldText == null || newRejectCode == null || !oldText.equals(newRejectCode)) {
               this.rejectCode = newRejectCode;
               this.dispatch(AppSettingKey.RejectCode);
            }
         }

         if (!StringUtils.isEmpty(otherTrade.voidUser)) {
            newRejectCode = otherTrade.voidUser;
            oldText = this.voidUser;
            if (oldText == null || newRejectCode == null || !oldText.equals(newRejectCode)) {
               this.voidUser = newRejectCode;
               this.dispatch(AppSettingKey.VoidTradeUser);
            }
         }

         // The multiplier is merged before rawPrice, so a price derived from a new raw price
         // already uses the new multiplier; non-positive values become 1.0.
         double newMultiplier = otherTrade.multiplier > 0.0 ? otherTrade.multiplier : 1.0;
         if (this.multiplier != newMultiplier) {
            this.multiplier = newMultiplier;
            this.updatePrice();
         }

         BigDecimal newPrice = otherTrade.rawPrice;
         if (newPrice != null) {
            this.setRawPrice(newPrice);
         }

         BigDecimal newExecQty = otherTrade.execQty;
         if (newExecQty != null) {
            this.setExecQty(newExecQty);
         }

         if (!DateUtils.isEmpty(otherTrade.execTime)) {
            this.setExecTime(otherTrade.execTime);
         }

         if (!StringUtils.isEmpty(otherTrade.brokerId)) {
            this.setBrokerId(otherTrade.brokerId);
         }

         int newInstrType = otherTrade.instrType;
         if (newInstrType != 1 && this.instrType != newInstrType) {
            this.instrType = newInstrType;
            this.dispatch(AppSettingKey.InstrType);
         }

      }
   }

   public final void setBrokerId(String newBrokerId) {
      String oldText = this.brokerId;
      if (oldText == null || newBrokerId == null || !oldText.equals(newBrokerId)) {
         this.brokerId = newBrokerId;
         this.dispatch(AppSettingKey.BrokerID);
      }
   }

   public final void updateExecAmount() {
      BigDecimal newExecAmount = null;
      // The amount uses rawPrice, not the adjusted price, and only when both values are strictly
      // positive, e.g. 2.5 × 400 = 1000.0; otherwise it becomes null.
      if (this.rawPrice != null && this.execQty != null && this.rawPrice.compareTo(BigDecimal.ZERO) > 0 && this.execQty.compareTo(BigDecimal.ZERO) > 0) {
         newExecAmount = this.rawPrice.multiply(this.execQty);
      }

      // The reference test catches changes to or from null, but it also treats any newly computed
      // BigDecimal as changed, so ExecAmt is dispatched whenever an amount is computed.
      if (this.execAmount != newExecAmount || this.execAmount != null && newExecAmount != null && this.execAmount.compareTo(newExecAmount) != 0) {
         this.execAmount = newExecAmount;
         this.dispatch(AppSettingKey.ExecAmt);
      }

   }

   public final void setExecQty(BigDecimal newExecQty) {
      // The same reference-or-compareTo change test is used here; on a change ExecQty is
      // dispatched and then the amount is recomputed.
      if (this.execQty != newExecQty || this.execQty != null && newExecQty != null && this.execQty.compareTo(newExecQty) != 0) {
         this.execQty = newExecQty;
         this.dispatch(AppSettingKey.ExecQty);
         this.updateExecAmount();
      }

   }

   public final void setExecTime(Date newExecTime) {
      // A null time means the current time; the held Date is updated in place.
      if (newExecTime == null) {
         newExecTime = DateUtils.now();
      }

      if (!this.execTime.equals(newExecTime)) {
         this.execTime.setTime(newExecTime.getTime());
         this.dispatch(AppSettingKey.ExecTime);
      }

   }

   public final void setRawPrice(BigDecimal newRawPrice) {
      // A raw price change refreshes price first, then execAmount.
      if (this.rawPrice != newRawPrice || this.rawPrice != null && newRawPrice != null && this.rawPrice.compareTo(newRawPrice) != 0) {
         this.rawPrice = newRawPrice;
         this.updatePrice();
         this.updateExecAmount();
      }

   }

   public final void updatePrice() {
      BigDecimal newPrice = null;
      if (this.rawPrice != null) {
         // DECIMAL128 keeps 34 significant digits, so a quotient like 1/3 does not throw. For
         // example, rawPrice 10 with multiplier 4 gives 2.5, and a non-positive multiplier leaves
         // price equal to rawPrice.
         newPrice = this.multiplier > 0.0 ? this.rawPrice.divide(BigDecimal.valueOf(this.multiplier), MathContext.DECIMAL128) : this.rawPrice;
      }

      if (this.price != newPrice || this.price != null && newPrice != null && this.price.compareTo(newPrice) != 0) {
         this.price = newPrice;
         this.dispatch(AppSettingKey.Price);
      }

   }
}
