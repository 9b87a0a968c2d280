/*
 * Tracks a usage quota: maxCount is the limit (-1 for none), usedCount is how much has been used,
 * and rawCount is the free share. Changing maxCount or usedCount recomputes the derived totals,
 * used counts, remaining counts and flags. Each derived field calls dispatch with its own key only
 * when its value actually changes. Free figures must be settled before charged ones, because
 * chargeTotal and chargeUsed are computed from freeTotal.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

public final class Allowance extends ListenerRegistry  {

  public int maxCount = 0;
  public int usedCount = 0;
  public int freeLimit = 0;
  public int freeBudget = 0;
  public int chargeLimit = 0;
  public int chargeBudget = 0;
  public int totalLeft = 0;
  public int freeTotal = 0;
  public int freeUsed = 0;
  public int freeLeft = 0;
  public int chargeTotal = 0;
  public int chargeUsed = 0;
  public int chargeLeft = 0;
  public boolean isFree = false;
  public boolean isUnlimited = false;
  public boolean isExceedLimit = false;
  public int rawCount = 0;
  public int freeRemind1 = 0;
  public int freeRemind2 = 0;
  /** Quotes requested against the quota; MessageWorker lowers it by the symbols it releases. */
  public int count = 0;

  public Allowance() {
  }

  // the argument is not used
  public Allowance(int unused) {
  }

  /**
   * A count below 1 is checked as 1. With freeLeft 2 and chargeLeft 3, a count of 5 passes and 6
   * fails, unless the quota is free or unlimited. An exceeded limit always fails.
   */
  public final boolean canUse(int count) {
    if (count < 1) {
      count = 1;
    }
    return  !this.isExceedLimit && (this.isFree || this.isUnlimited || count <= this.freeLeft + this.chargeLeft);
  }

  public final int getStatus() {
    // 4 means the limit is exceeded. 2 means the quota is free or free units remain. 3 means it is
    // unlimited or charged units remain. 1 means nothing is left.
    return this.isExceedLimit ? 4 : !this.isFree && this.freeLeft <= 0 ? !this.isUnlimited && this.chargeLeft <= 0 ? 1 : 3 : 2;
  }

  public final boolean isFreeOnly() {
    if (!this.isFree) {
      // True when freeLeft still equals a positive freeLimit or freeBudget. For example, freeLimit
      // 5 and freeLeft 5 gives true. A free quota always gives false.
      return this.freeLimit > 0 && this.freeLimit == this.freeLeft || this.freeBudget > 0 && this.freeBudget == this.freeLeft;
    }
    return false;
  }

  public final void setUsedCount(int value) {
    if (value != this.usedCount) {
      // Every figure that depends on usedCount is recomputed before Accumulate is dispatched, so
      // listeners of Accumulate see consistent values.
      this.usedCount = value;
      updateTotalLeft();
      updateFreeLeft();
      updateFreeUsed();
      updateChargeUsed();
      updateChargeLeft();
      updateExceedLimit();
      dispatch(AppSettingKey.Accumulate);
    }
  }

  public final void updateChargeLeft() {
    // The value is capped by both the charged total and the remaining limit. With chargeTotal 7,
    // maxCount 10 and usedCount 5, the result is min(7, 5) = 5.
    int left = this.chargeTotal > 0 ? Math.min(this.chargeTotal, this.maxCount - this.usedCount) : 0;
    if (left <= 0) {
      left = 0;
    }
    if (left != this.chargeLeft) {
      this.chargeLeft = left;
      dispatch(AppSettingKey.ChargeLeft);
    }
  }

  public final void updateChargeTotal() {
    int total = 0;
    // With maxCount 10 and freeTotal 3, the charged total is 7. It stays 0 when there is no
    // positive limit or when rawCount is -1.
    if (this.maxCount > 0 && this.rawCount != -1) {
      total = this.freeTotal;
      if (total < 0) {
        total = 0;
      }
      total = this.maxCount - total;
    }
    if (total != this.chargeTotal) {
      this.chargeTotal = total;
      dispatch(AppSettingKey.ChargeTotal);
    }
    // The charged used and left counts depend on chargeTotal, so they are refreshed after it
    // changes.
    updateChargeUsed();
    updateChargeLeft();
  }

  public final void updateChargeUsed() {
    int used = 0;
    // Only usage beyond the free share is charged. With usedCount 5 and freeTotal 3, chargeUsed is
    // 2; with usedCount 2 it is clamped to 0.
    if (this.usedCount > 0 && this.rawCount != -1) {
      used = this.freeTotal;
      if (used < 0) {
        used = 0;
      }
      used = this.usedCount - used;
      if (used < 0) {
        used = 0;
      }
    }
    if (used != this.chargeUsed) {
      this.chargeUsed = used;
      dispatch(AppSettingKey.ChargeUsed);
    }
  }

  public final void updateFreeLeft() {
    int left;
    int total = this.freeTotal;
    // With freeTotal 3 and usedCount 1, freeLeft is 2. A non-positive free total or a negative
    // usedCount leaves 0.
    left = total < 0 || this.usedCount < 0 || total <= 0 ? 0 : total - this.usedCount;
    if (left <= 0) {
      left = 0;
    }
    if (left != this.freeLeft) {
      this.freeLeft = left;
      dispatch(AppSettingKey.FreeLeft);
    }
  }

  public final void updateFreeTotal() {
    int total = this.rawCount;
    // rawCount is clamped to the limit. With rawCount 15 and maxCount 10 the result is 10, and
    // rawCount -1 under a non-negative limit also becomes maxCount. A maxCount below -1 forces 0,
    // and maxCount -1 keeps rawCount as it is.
    if (this.maxCount < -1) {
      total = 0;
    } else if (this.maxCount >= 0 && (total > this.maxCount || total == -1)) {
      total = this.maxCount;
    }
    if (total != this.freeTotal) {
      this.freeTotal = total;
      dispatch(AppSettingKey.FreeTotal);
    }
    // These calls follow the total because freeLeft, freeUsed and chargeTotal are all derived from
    // freeTotal.
    updateFreeLeft();
    updateFreeUsed();
    updateChargeTotal();
  }

  public final void updateFreeUsed() {
    int used = this.usedCount;
    if (used < 0) {
      used = 0;
    } else if (this.freeTotal >= 0 && used >= this.freeTotal) {
      used = this.freeTotal;
    }
    if (used != this.freeUsed) {
      this.freeUsed = used;
      dispatch(AppSettingKey.FreeUsed);
    }
  }

  public final void updateExceedLimit() {
    // The limit counts as exceeded when maxCount is below -1, when it is 0, or when usedCount
    // equals a positive maxCount. A maxCount of -1 never counts as exceeded.
    boolean isExceedLimit = this.maxCount >= -1 && this.maxCount != 0 && (this.maxCount <= 0 || this.maxCount != this.usedCount) ? false : true;
    if (isExceedLimit != this.isExceedLimit) {
      this.isExceedLimit = isExceedLimit;
      dispatch(AppSettingKey.IsExceedLimit);
    }
  }

  public final void setMaxCount(int maxCount) {
    if (maxCount != this.maxCount) {
      this.maxCount = maxCount;
      updateTotalLeft();
      updateFreeTotal();
      updateChargeTotal();
      // The quota is free when both rawCount and maxCount are -1. It is unlimited when only
      // maxCount is -1.
      boolean isFree = this.rawCount == -1 && this.maxCount == -1;
      if (isFree != this.isFree) {
        this.isFree = isFree;
        dispatch(AppSettingKey.IsFree);
      }
      boolean isUnlimited = this.rawCount != -1 && this.maxCount == -1;
      if (isUnlimited != this.isUnlimited) {
        this.isUnlimited = isUnlimited;
        dispatch(AppSettingKey.IsUnlimited);
      }
      updateExceedLimit();
      dispatch(AppSettingKey.MaxCount);
    }
  }

  // -1 stands for no limit
  public final void updateTotalLeft() {
    int left = -1;
    if (this.maxCount != -1) {
      left = 0;
      // With maxCount 10 and usedCount 4, the result is 6. A limit of 0, a negative limit other
      // than -1, or a negative usedCount gives 0.
      if (this.maxCount > 0 && this.usedCount >= 0) {
        left = Math.max(0, this.maxCount - this.usedCount);
      }
    }
    if (left != this.totalLeft) {
      this.totalLeft = left;
      dispatch(AppSettingKey.TotalLeft);
    }
  }
}
