/*
 * A Person for a corporate client, identified by its string key kept as corporateId; a null key
 * becomes an empty id, and equals compares only that id.
 */
package app.order;

public final class Corporate extends Person {
	public final String corporateId;
	public String registrationNumber = null;

	public Corporate(String str) {
		super(str);
		this.corporateId = this.key != null ? (String) this.key : "";
	}

	public final Object clone() {
		return (Corporate) super.clone();
	}

	public final boolean equals(Object obj) {
		return (obj instanceof Corporate) && ((Corporate) obj).corporateId.equals(this.corporateId);
	}

	public String phoneCode = null;

	public String remark = null;
}
