/*
 * A Person for an individual client, identified by its string key kept as clientId. setAType
 * records the account type and keeps isMarginApproved in step with it, dispatching each key that
 * changes. clone gives the copy its own relatedAccounts list, and equals compares only clientId.
 */
package app.order;

import app.enums.AppSettingKey;
import java.util.ArrayList;

public final class Individual extends Person {
	public int accountTypeCode = 1;
	public double creditLimit = Double.NaN;
	public int employmentStatus = 1;
	public String firstNameAlt = null;
	public String lastNameAlt = null;
	public boolean isAdminAcct = false;
	public boolean isCitizen = false;
	public boolean isEmployed = false;
	public boolean isLRAcct = false;
	public boolean isMarginApproved = false;
	public boolean isMinor = false;
	public boolean isOPAcct = false;
	public boolean isPEP = false;
	public final String clientId;
	public String middleName = null;
	public Corporate primaryAddress = null;
	public ArrayList relatedAccounts = new ArrayList();
	public int riskLevel = 1;
	public String taxId = null;

	public Individual(String str) {
		super(str);
		// The key must be a String or null; any other type makes this cast throw
		// ClassCastException.
		this.clientId = this.key != null ? (String) this.key : "";
	}

	/* Account types 3, 6 and 9 are margin accounts. */
	public final void setAType(int i) {
		if (this.accountTypeCode != i) {
			this.accountTypeCode = i;
			dispatch(AppSettingKey.AType);
			// Example: changing from 1 to 6 dispatches AType, then flips isMarginApproved to true
			// and dispatches IsMarginAcct; changing from 6 to 9 dispatches only AType, since the
			// flag stays true.
			boolean z = this.accountTypeCode == 3 || this.accountTypeCode == 6 || this.accountTypeCode == 9;
			if (this.isMarginApproved != z) {
				this.isMarginApproved = z;
				dispatch(AppSettingKey.IsMarginAcct);
			}
		}
	}

	public final Object clone() {
		Individual individual = (Individual) super.clone();
		individual.relatedAccounts = new ArrayList(this.relatedAccounts);
		return individual;
	}

	public final boolean equals(Object obj) {
		return (obj instanceof Individual) && ((Individual) obj).clientId.equals(this.clientId);
	}

	public boolean isVerified = false;

	public boolean isTaxExempt = false;

	public boolean isPrimary = false;

	public double netWorth = Double.NaN;

	public int bankGatewayType = 1;

	/** Futures account details (G2ffPushProcessor.handleAccountInfo). */
	public String tradePhone1 = null;

	public String tradePhone2 = null;

	public String aeCode = null;

	public String custodyId = null;
}
