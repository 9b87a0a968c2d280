/*
 * Caches one bank account, identified by a ValidPairKey built from the bank and branch codes, with
 * name, number and address fields that mergeFrom and the setters update. Every change calls the
 * inherited dispatch with the field's AppSettingKey. Any address change also rebuilds addressAll,
 * which joins the four address lines. mergeFrom ignores accounts whose key differs.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.ValidPairKey;
import app.enums.AppSettingKey;
import app.text.StringUtils;

public final class BankAccount extends ListenerRegistry {

	/**
	 * Null or empty input is stored as an empty string, so the key is never built from a null
	 * part.
	 */
	public final String bankCode, branchCode;

	public final ValidPairKey key;

	public String bankNameRaw  = null; // source bank name

	public String bankName     = null;
	public String accountNo    = null;
	public String accountName  = null;

	public String address1     = null;
	public String address2     = null;
	public String address3     = null;
	public String address4     = null;
	public String addressAll   = null;

	public boolean tempRecord  = false; // 临时的

	public BankAccount(final String aBankCode, final String aBranchCode) {
		super();
		this.bankCode		= 	StringUtils.isEmpty(aBankCode) ? "" : aBankCode;
		this.branchCode		= 	StringUtils.isEmpty(aBranchCode) ? "" : aBranchCode;
		this.key			= new ValidPairKey(this.bankCode, this.branchCode);
	}

	@Override public final Object clone() {
		return ((BankAccount)super.clone());
	}

	@Override public final boolean equals(final Object anObject) {
		return anObject instanceof BankAccount ?
				((BankAccount)anObject).key.equals(key) : false;
	}

	/** 檢查key是否合法 */
	public final boolean isValid() {
		// Validity is left entirely to ValidPairKey.isValid on the two codes.
		return this.key == null ? false : this.key.isValid();
	}

	/**
	 * Merges fields from an account with an equal key and ignores any other.
	 * tempRecord has no unset state and always takes the source value.
	 */
	public final void mergeFrom(final BankAccount anotherBankAccount) {
		// Goes through equals, so only the keys decide whether the merge runs.
		if(!anotherBankAccount.equals(this)) return; // if the keys are different object

		if(anotherBankAccount.bankName != null) setBankName(anotherBankAccount.bankName);
		// A null source value means not supplied and never clears the field; the same rule holds
		// for every text field below.
		if(anotherBankAccount.bankNameRaw != null && (bankNameRaw == null ||
				!bankNameRaw.equals(anotherBankAccount.bankNameRaw))) {
			bankNameRaw = anotherBankAccount.bankNameRaw;
			dispatch(AppSettingKey.BankNameRaw);
		}
		
		if(anotherBankAccount.accountNo != null) setAccountNo(anotherBankAccount.accountNo);
		if(anotherBankAccount.accountName != null) setAccountName(anotherBankAccount.accountName);

		if(anotherBankAccount.address1 != null) setAddress1(anotherBankAccount.address1);
		// Set directly rather than through a setter, then addressAll is rebuilt so it includes the
		// new line.
		if(anotherBankAccount.address2 != null && (address2 == null ||
				!address2.equals(anotherBankAccount.address2))) {
			address2 = anotherBankAccount.address2;
			dispatch(AppSettingKey.Address2);
			updateAddressAll();
		}
		if(anotherBankAccount.address3 != null && (address3 == null ||
				!address3.equals(anotherBankAccount.address3))) {
			address3 = anotherBankAccount.address3;
			dispatch(AppSettingKey.Address3);
			updateAddressAll();
		}
		if(anotherBankAccount.address4 != null && (address4 == null ||
				!address4.equals(anotherBankAccount.address4))) {
			address4 = anotherBankAccount.address4;
			dispatch(AppSettingKey.Address4);
			updateAddressAll();
		}

		if(tempRecord != anotherBankAccount.tempRecord) {
			tempRecord = anotherBankAccount.tempRecord;
			dispatch(AppSettingKey.IsTempRecord);
		}
	}

	/**
	 * A null on either side counts as a change, so passing null, or setting a value into a null
	 * field, always assigns and dispatches.
	 */
	public final void setAccountName(String accountName) {
		if(this.accountName == null || accountName == null || !this.accountName.equals(accountName)) {
			this.accountName = accountName;
			dispatch(AppSettingKey.AccountName);
		}
	}

	public final void setAccountNo(String accountNo) {
		if(this.accountNo == null || accountNo == null || !this.accountNo.equals(accountNo)) {
			this.accountNo = accountNo;
			dispatch(AppSettingKey.AccountNo);
		}
	}

	public final void setAddress1(String address1) {
		if(this.address1 == null || address1 == null || !this.address1.equals(address1)) {
			this.address1 = address1;
			dispatch(AppSettingKey.Address1);
			updateAddressAll();
		}
	}

	/**
	 * Joins the non-empty lines with one space and trims; e.g. address1 "12 Main St", address2
	 * null, address3 "Block B" gives "12 Main St Block B", and four empty lines give an empty
	 * string.
	 */
	public final void updateAddressAll() {
		final StringBuilder sb = new StringBuilder();
		if(!StringUtils.isEmpty(address1)) sb.append(address1).append(" ");
		if(!StringUtils.isEmpty(address2)) sb.append(address2).append(" ");
		if(!StringUtils.isEmpty(address3)) sb.append(address3).append(" ");
		if(!StringUtils.isEmpty(address4)) sb.append(address4).append(" ");
		final String newAddressAll = sb.toString().trim();

		// addressAll starts null, so the first rebuild dispatches even when the result is empty;
		// later rebuilds dispatch only when the joined text changes.
		if(addressAll == null || newAddressAll == null || !addressAll.equals(newAddressAll)) {
			addressAll = newAddressAll;
			dispatch(AppSettingKey.AddressAll);
		}
	}

	public final void setBankName(String bankName) {
		if(this.bankName == null || bankName == null || !this.bankName.equals(bankName)) {
			this.bankName = bankName;
			dispatch(AppSettingKey.BankName);
		}
	}

	/** The account came from the trade server's list (not a local temporary record). */
	public boolean synced = false;
}
