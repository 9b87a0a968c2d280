/*
 * Holds a trade order whose identity is a string key, normalized to "" when empty, on which equals
 * and hashCode depend. Most fields start at an unset marker: null, NaN, a MIN_VALUE, 1 for status
 * and transMode, or a fresh DateUtils.newDate() for dates. merge accepts only an order with an
 * equal key. It copies each set field that differs and passes that field's AppSettingKey to the
 * inherited dispatch. Some fields go through public setters that compare and dispatch themselves.
 * clone gives the copy its own remarks and Date objects.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.lang.Language;
import app.locale.LocalizedText;
import app.text.StringUtils;
import java.util.Date;

/**
 * 交易指令基础数据。
 *
 */
@SuppressWarnings("serial")
public final class TradeOrder extends ListenerRegistry {
    // ========================================
    /**
     * 客户编号。
     */
    public String clientId = null;

    /**
     * 交易反馈号。
     */
    public String transferId = null;

    /**
     * 机构编号。
     */
    public String entId = null;

    /**
     * 单据序号。
     */
    public String seqNum = null;

    /**
     * 交易日期。
     */
    public Date transDate = DateUtils.newDate();

    /**
     * 起息日。
     */
    public Date valueDate = DateUtils.newDate();

    /**
     * 银行编号。
     */
    public int bankId = Integer.MIN_VALUE;

    /**
     * 银行名称。
     */
    public String bankName = null;

    /**
     * 银行账号。
     */
    public String accountNo = null;

    /**
     * 交易代码。
     */
    public String transCode = null;

    // ========================================
    /**
     * 交易状态。
     */
    public int status = 1;

    /**
     * 交易金额。
     */
    public double amount = Double.NaN;

    /**
     * 认购金额。
     */
    public double subscriptionAmt = Double.NaN;

    /**
     * 交易数量。
     */
    public long qty = Long.MIN_VALUE;

    /**
     * 行权数量。
     */
    public long exerciseQty = Long.MIN_VALUE;

    /**
     * 证券代码。
     */
    public String stockCode = null;

    // ========================================
    /**
     * 创建人。
     */
    public String createdBy = null;

    /**
     * 创建时间。
     */
    public Date createdOn = DateUtils.newDate();

    /**
     * 最后修改人。
     */
    public String updatedBy = null;

    /**
     * 最后修改时间。
     */
    public Date updatedOn = DateUtils.newDate();

    /**
     * 明细创建时间。
     */
    public Date detailCreatedOn = DateUtils.newDate();

    /**
     * 明细最后修改时间。
     */
    public Date detailUpdatedOn = DateUtils.newDate();

    // ========================================
    /**
     * 备注说明。
     */
    public LocalizedText remarks = new LocalizedText();

    /**
     * 币种。
     */
    public String currency = null;

    /**
     * 结算机构编号。
     */
    public String settleLocateId = null;

    /**
     * 事务处理机构编号。
     */
    public String transLocateId = null;

    /**
     * 收款人。
     */
    public String payee = null;

    /**
     * 交易市场。
     */
    public short exchange = Short.MIN_VALUE;

    /**
     * 交易市场原始编码。
     */
    public String exchangeRaw = null;

    /**
     * 类型原始编码。
     */
    public String lkTypeRaw = null;

    /**
     * 关联编号。
     */
    public String linkupId = null;

    /**
     * 交易方式。
     */
    public int transMode = 1;

    // ========================================
    /**
     * 唯一索引。
     */
    public final String key;


    /**
     * 构造函数。
     */
    public TradeOrder(String key) {
        // key is final, so normalizing it here fixes, for the object's whole life, the identity
        // that equals, hashCode and merge rely on.
        this.key = (StringUtils.isEmpty(key) ? "" : key);
    }


    /**
     * 构造函数。
     */
    public TradeOrder(String key, String clientId) {
        this.key = (StringUtils.isEmpty(key) ? "" : key);
        // clientId is normalized to "" only in this constructor, while the one-argument form
        // leaves it null. hasIdentity is false in both cases.
        this.clientId = (StringUtils.isEmpty(clientId) ? "" : clientId);
    }


    /**
     * 复制对象。
     */
    @Override
    public final Object clone() {
        TradeOrder obj = (TradeOrder) super.clone();

        // remarks and all six Date fields are replaced with their own clones, because merge and
        // setTransDate change Dates in place with setTime. Shared Dates would let a change on one
        // order show on the other.
        obj.remarks = (LocalizedText) this.remarks.clone();

        obj.transDate = (Date) this.transDate.clone();
        obj.valueDate = (Date) this.valueDate.clone();
        obj.createdOn = (Date) this.createdOn.clone();
        obj.updatedOn = (Date) this.updatedOn.clone();
        obj.detailCreatedOn = (Date) this.detailCreatedOn.clone();
        obj.detailUpdatedOn = (Date) this.detailUpdatedOn.clone();

        return obj;
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof TradeOrder) == false) {
            return false;
        } else {
            // Only key is compared, so two orders with the same key but different field values are
            // equal.
            return ((TradeOrder) obj).key.equals(this.key);
        }
    }


    /**
     * 重写 Object.hashCode
     */
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }


    /**
     * 添加备注。
     */
    public final void addRemark(Language lang, String remark) {
        // Language.None or a null remark is ignored without any dispatch. Otherwise Remark is
        // dispatched even if the same text was already stored.
        if ((lang == Language.None) || (remark == null)) {
            return;
        }

        this.remarks.put(lang, remark);

        super.dispatch(AppSettingKey.Remark);
    }


    /**
     * 检查数据是否是完整。
     */
    public final boolean hasIdentity() {

        // Example: key "K1" with a null clientId gives false, and with clientId "C1" it gives
        // true.
        return (StringUtils.isEmpty(this.key) == false) && (StringUtils.isEmpty(this.clientId) == false);
    }


    /**
     * 合并交易指令基本信息。
     */
    public final void merge(TradeOrder obj) {
        // An order with a different key is ignored without notice. Since equals looks only at key,
        // merging from a separate object with the same key is allowed.
        if (obj.equals(this) == false) {
            return;
        }

        // As in PriceRecord, remarks are copied and Remark is dispatched whenever obj has any
        // text.
        if (obj.remarks.hasText()) {
            if (obj.remarks != null) {
                this.remarks.copyFrom(obj.remarks);
            } else {
                this.remarks.clear();
            }

            super.dispatch(AppSettingKey.Remark);
        }

        // Unlike the other strings, clientId is skipped when empty as well as when null, so an
        // empty client id never overwrites a set one.
        if (StringUtils.isEmpty(obj.clientId) == false) {
            if ((this.clientId == null) || (this.clientId.equals(obj.clientId) == false)) {
                this.clientId = obj.clientId;

                super.dispatch(AppSettingKey.ClientID);
            }
        }

        if (obj.transferId != null) {
            if ((this.transferId == null) || (this.transferId.equals(obj.transferId) == false)) {
                this.transferId = obj.transferId;

                super.dispatch(AppSettingKey.TransferID);
            }
        }

        if (obj.entId != null) {
            if ((this.entId == null) || (this.entId.equals(obj.entId) == false)) {
                this.entId = obj.entId;

                super.dispatch(AppSettingKey.EntID);
            }
        }

        if (obj.seqNum != null) {
            // seqNum, bankName, accountNo, transCode and payee go through their setters, which do
            // the comparison and the dispatch themselves.
            this.setSeqNum(obj.seqNum);
        }

        if (DateUtils.isEmpty(obj.transDate) == false) {
            // setTransDate also maps null to a fresh DateUtils.newDate() before comparing.
            this.setTransDate(obj.transDate);
        }

        if (DateUtils.isEmpty(obj.valueDate) == false) {
            // The null branch falls back to a fresh DateUtils.newDate() as the comparison value.
            // Otherwise obj's time is copied into this order's own Date instance.
            Date value = (obj.valueDate == null ? DateUtils.newDate() : obj.valueDate);

            if (this.valueDate.equals(value) == false) {
                this.valueDate.setTime(value.getTime());

                super.dispatch(AppSettingKey.ValueDate);
            }
        }

        // bankId uses Integer.MIN_VALUE as its unset marker, and only a set, different value
        // replaces it and dispatches BankID.
        if ((obj.bankId != Integer.MIN_VALUE) && (this.bankId != obj.bankId)) {
            this.bankId = obj.bankId;

            super.dispatch(AppSettingKey.BankID);
        }

        if (obj.bankName != null) {
            this.setBankName(obj.bankName);
        }

        if (obj.accountNo != null) {
            this.setAccountNo(obj.accountNo);
        }

        if (obj.transCode != null) {
            this.setTransCode(obj.transCode);
        }

        // status treats its initial value 1 as unset, so merge can never bring a changed status
        // back to 1. Example: this.status 3 and obj.status 1 leave the status at 3.
        if ((obj.status != 1) && (this.status != obj.status)) {
            this.status = obj.status;

            super.dispatch(AppSettingKey.Status);
        }

        // NaN means unset. A current NaN amount is always replaced by a set incoming amount,
        // because NaN is unequal to every value.
        if (Double.isNaN(obj.amount) == false) {
            if (this.amount != obj.amount) {
                this.amount = obj.amount;

                super.dispatch(AppSettingKey.Amount);
            }
        }

        if (Double.isNaN(obj.subscriptionAmt) == false) {
            if (this.subscriptionAmt != obj.subscriptionAmt) {
                this.subscriptionAmt = obj.subscriptionAmt;

                super.dispatch(AppSettingKey.SubscriptionAmt);
            }
        }

        // qty and exerciseQty both use Long.MIN_VALUE as unset, and a change dispatches their own
        // keys.
        if ((obj.qty != Long.MIN_VALUE) && (this.qty != obj.qty)) {
            this.qty = obj.qty;

            super.dispatch(AppSettingKey.Qty);
        }

        if ((obj.exerciseQty != Long.MIN_VALUE) && (this.exerciseQty != obj.exerciseQty)) {
            this.exerciseQty = obj.exerciseQty;

            super.dispatch(AppSettingKey.ExerciseQty);
        }

        if (obj.stockCode != null) {
            if ((this.stockCode == null) || (this.stockCode.equals(obj.stockCode) == false)) {
                this.stockCode = obj.stockCode;

                super.dispatch(AppSettingKey.StockCode);
            }
        }

        if (obj.createdBy != null) {
            if ((this.createdBy == null) || (this.createdBy.equals(obj.createdBy) == false)) {
                this.createdBy = obj.createdBy;

                super.dispatch(AppSettingKey.CreatedBy);
            }
        }

        // The creation, update and detail timestamps follow the same pattern as valueDate, each
        // with its own AppSettingKey.
        if (DateUtils.isEmpty(obj.createdOn) == false) {
            Date value = (obj.createdOn == null ? DateUtils.newDate() : obj.createdOn);

            if (this.createdOn.equals(value) == false) {
                this.createdOn.setTime(value.getTime());

                super.dispatch(AppSettingKey.CreatedOn);
            }
        }

        if (obj.updatedBy != null) {
            if ((this.updatedBy == null) || (this.updatedBy.equals(obj.updatedBy) == false)) {
                this.updatedBy = obj.updatedBy;

                super.dispatch(AppSettingKey.UpdatedBy);
            }
        }

        if (DateUtils.isEmpty(obj.updatedOn) == false) {
            Date value = (obj.updatedOn == null ? DateUtils.newDate() : obj.updatedOn);

            if (this.updatedOn.equals(value) == false) {
                this.updatedOn.setTime(value.getTime());

                super.dispatch(AppSettingKey.UpdatedOn);
            }
        }

        if (DateUtils.isEmpty(obj.detailCreatedOn) == false) {
            Date value = (obj.detailCreatedOn == null ? DateUtils.newDate() : obj.detailCreatedOn);

            if (this.detailCreatedOn.equals(value) == false) {
                this.detailCreatedOn.setTime(value.getTime());

                super.dispatch(AppSettingKey.DetailCreatedOn);
            }
        }

        if (DateUtils.isEmpty(obj.detailUpdatedOn) == false) {
            Date value = (obj.detailUpdatedOn == null ? DateUtils.newDate() : obj.detailUpdatedOn);

            if (this.detailUpdatedOn.equals(value) == false) {
                this.detailUpdatedOn.setTime(value.getTime());

                super.dispatch(AppSettingKey.DetailUpdatedOn);
            }
        }

        if (obj.currency != null) {
            if ((this.currency == null) || (this.currency.equals(obj.currency) == false)) {
                this.currency = obj.currency;

                super.dispatch(AppSettingKey.Currency);
            }
        }

        if (obj.settleLocateId != null) {
            if ((this.settleLocateId == null) || (this.settleLocateId.equals(obj.settleLocateId) == false)) {
                this.settleLocateId = obj.settleLocateId;

                super.dispatch(AppSettingKey.SettleLocateID);
            }
        }

        if (obj.transLocateId != null) {
            if ((this.transLocateId == null) || (this.transLocateId.equals(obj.transLocateId) == false)) {
                this.transLocateId = obj.transLocateId;

                super.dispatch(AppSettingKey.TransLocateID);
            }
        }

        if (obj.payee != null) {
            this.setPayee(obj.payee);
        }

        // exchange treats Short.MIN_VALUE as unset, like PriceRecord.
        if (obj.exchange != Short.MIN_VALUE) {
            if (this.exchange != obj.exchange) {
                this.exchange = obj.exchange;

                super.dispatch(AppSettingKey.Exchange);
            }
        }

        if (obj.exchangeRaw != null) {
            if ((this.exchangeRaw == null) || (this.exchangeRaw.equals(obj.exchangeRaw) == false)) {
                this.exchangeRaw = obj.exchangeRaw;

                super.dispatch(AppSettingKey.Exchange);
            }
        }

        if (obj.lkTypeRaw != null) {
            if ((this.lkTypeRaw == null) || (this.lkTypeRaw.equals(obj.lkTypeRaw) == false)) {
                this.lkTypeRaw = obj.lkTypeRaw;

                // A null current value counts as different, so the first non-null lkTypeRaw is
                // always taken and dispatched.
                super.dispatch(AppSettingKey.LkTypeRaw);
            }
        }

        if (obj.linkupId != null) {
            if ((this.linkupId == null) || (this.linkupId.equals(obj.linkupId) == false)) {
                this.linkupId = obj.linkupId;

                super.dispatch(AppSettingKey.LinkupID);
            }
        }

        // transMode, like status, treats its initial value 1 as unset, so an incoming 1 leaves the
        // current mode unchanged.
        if ((obj.transMode != 1) && (this.transMode != obj.transMode)) {
            this.transMode = obj.transMode;

            super.dispatch(AppSettingKey.TransMode);
        }
    }


    /**
     * 设置银行账号。
     */
    public final void setAccountNo(String value) {
        // A null on either side counts as a change, so setAccountNo(null) stores null and
        // dispatches AccountNo, even when the field is already null. Equal non-null values do
        // nothing.
        if ((this.accountNo == null) || (value == null) || (this.accountNo.equals(value) == false)) {
            this.accountNo = value;

            super.dispatch(AppSettingKey.AccountNo);
        }
    }


    /**
     * 设置银行名称。
     */
    public final void setBankName(String value) {
        // Uses the same null-counts-as-change rule as setAccountNo, dispatching BankName.
        if ((this.bankName == null) || (value == null) || (this.bankName.equals(value) == false)) {
            this.bankName = value;

            super.dispatch(AppSettingKey.BankName);
        }
    }


    /**
     * 设置收款人。
     */
    public final void setPayee(String value) {
        if ((this.payee == null) || (value == null) || (this.payee.equals(value) == false)) {
            this.payee = value;

            super.dispatch(AppSettingKey.Payee);
        }
    }


    /**
     * 设置单据序号。
     */
    public final void setSeqNum(String value) {
        // Follows the same rule for seqNum. merge calls this only with non-null values, so merge
        // never clears seqNum.
        if ((this.seqNum == null) || (value == null) || (this.seqNum.equals(value) == false)) {
            this.seqNum = value;

            super.dispatch(AppSettingKey.SeqNum);
        }
    }


    /**
     * 设置交易代码。
     */
    public final void setTransCode(String value) {
        if ((this.transCode == null) || (value == null) || (this.transCode.equals(value) == false)) {
            this.transCode = value;

            super.dispatch(AppSettingKey.TransCode);
        }
    }


    /**
     * 设置交易日期。
     */
    public final void setTransDate(Date value) {
        // A null value maps to a fresh DateUtils.newDate(), so setTransDate(null) resets transDate
        // to the unset marker. Only the time is copied, so the caller's Date object is never kept.
        value = (value == null ? DateUtils.newDate() : value);

        if (this.transDate.equals(value) == false) {
            this.transDate.setTime(value.getTime());

            super.dispatch(AppSettingKey.TransDate);
        }
    }


}
