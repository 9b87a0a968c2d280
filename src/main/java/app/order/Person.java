/*
 * Base for client records, holding contact details, address lines, a localized name, two dates and
 * a key fixed at construction. Each setter compares the new value with the stored one and calls
 * dispatch with its own AppSettingKey on a change. The address-line setters also rebuild
 * addressAll through updateAddressAll, and that method's dispatch comes before the line's own.
 * birthDate and issueDate start as DateUtils.newDate() values, and their setters change those
 * instances in place, which is why clone copies them along with the localized name.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import java.util.Date;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;

public abstract class Person extends ListenerRegistry {
	public String address1 = null;
	public String address2 = null;
	public String address3 = null;
	public String address4 = null;
	public String addressAll = null;
	public Date birthDate = DateUtils.newDate();
	public String documentId = null;
	public String customerId = null;
	public String email = null;
	public String faxNum = null;
	public String firstName = null;
	public int gender = 1;
	public String homeNum = null;
	public Date issueDate = DateUtils.newDate();
	public String issuePlace = null;
	public String lastName = null;
	public String mobileNum = null;
	public int nationality = 1;
	public String nameTitle = null;
	public final Object key;
	public LocalizedText localizedName = new LocalizedText();
	public String occupation = null;
	public String officeAddressAll = null;
	public String officeAddressPart1 = null;
	public String officeAddressPart2 = null;
	public String officeAddressPart3 = null;
	public String officeAddressPart4 = null;
	public String pagerNum = null;
	public String smsNum = null;
	public String website = null;
	public String workNum = null;

	public Person(Object obj) {
		this.key = obj;
	}

	public final void setMobileNum(String str) {
		// When either the stored or the new value is null, the call counts as a change, so setting
		// null over null still dispatches; the other string setters follow the same rule.
		if (this.mobileNum == null || str == null || !this.mobileNum.equals(str)) {
			this.mobileNum = str;
			dispatch(AppSettingKey.MobileNum);
		}
	}

	/* Joins the non-empty office address parts, each followed by a space. */
	public final void updateOfficeAddress() {
		// The office parts are plain fields with no setters, so they reach officeAddressAll only
		// when this method is called.
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(this.officeAddressPart1)) {
			sb.append(this.officeAddressPart1);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.officeAddressPart2)) {
			sb.append(this.officeAddressPart2);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.officeAddressPart3)) {
			sb.append(this.officeAddressPart3);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.officeAddressPart4)) {
			sb.append(this.officeAddressPart4);
			sb.append(" ");
		}
		String sb2 = sb.toString();
		// Example: parts Unit 5, empty, Tower, null give "Unit 5 Tower " with a trailing space.
		// The first call always dispatches, because officeAddressAll starts null, even when the
		// joined text is empty.
		if (this.officeAddressAll == null || sb2 == null || !this.officeAddressAll.equals(sb2)) {
			this.officeAddressAll = sb2;
			dispatch(AppSettingKey.OfficeAddressAll);
		}
	}

	public final void setSmsNum(String str) {
		if (this.smsNum == null || str == null || !this.smsNum.equals(str)) {
			this.smsNum = str;
			dispatch(AppSettingKey.SmsNum);
		}
	}

	public Object clone() {
		Person person = (Person) super.clone();
		// The dates and the localized name are copied because the setters mutate them in place; if
		// they were shared, a change on one person would show on the clone.
		person.localizedName = (LocalizedText) this.localizedName.clone();
		person.issueDate = (Date) this.issueDate.clone();
		person.birthDate = (Date) this.birthDate.clone();
		return person;
	}

	public final void setClientName(Language language, String str) {
		// A None language or null text is ignored; any accepted call dispatches ClientName, even
		// if the same text was already stored.
		if (language != Language.None && str != null) {
			this.localizedName.put(language, str);
			dispatch(AppSettingKey.ClientName);
		}
	}

	public final void setAddress1(String str) {
		if (this.address1 == null || str == null || !this.address1.equals(str)) {
			this.address1 = str;
			// addressAll is rebuilt before Address1 is dispatched, so Address1 listeners already
			// see the new combined address; the other three line setters keep this same order.
			updateAddressAll();
			dispatch(AppSettingKey.Address1);
		}
	}

	public final void setAddress2(String str) {
		if (this.address2 == null || str == null || !this.address2.equals(str)) {
			this.address2 = str;
			updateAddressAll();
			dispatch(AppSettingKey.Address2);
		}
	}

	public final void setAddress3(String str) {
		if (this.address3 == null || str == null || !this.address3.equals(str)) {
			this.address3 = str;
			updateAddressAll();
			dispatch(AppSettingKey.Address3);
		}
	}

	public final void setAddress4(String str) {
		if (this.address4 == null || str == null || !this.address4.equals(str)) {
			this.address4 = str;
			updateAddressAll();
			dispatch(AppSettingKey.Address4);
		}
	}

	/* Joins the non-empty address lines, each followed by a space. */
	public final void updateAddressAll() {
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(this.address1)) {
			sb.append(this.address1);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.address2)) {
			sb.append(this.address2);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.address3)) {
			sb.append(this.address3);
			sb.append(" ");
		}
		if (!StringUtils.isEmpty(this.address4)) {
			sb.append(this.address4);
			sb.append(" ");
		}
		String sb2 = sb.toString();
		if (this.addressAll == null || sb2 == null || !this.addressAll.equals(sb2)) {
			this.addressAll = sb2;
			dispatch(AppSettingKey.AddressAll);
		}
	}

	public final void setBirthDate(Date date) {
		// A null date is replaced by a fresh DateUtils.newDate() value before the comparison.
		if (date == null) {
			date = DateUtils.newDate();
		}
		if (!this.birthDate.equals(date)) {
			// The held instance is updated rather than replaced, so any code holding birthDate
			// sees the new time.
			this.birthDate.setTime(date.getTime());
			dispatch(AppSettingKey.BirthDate);
		}
	}

	public final void setDocumentId(String str) {
		if (this.documentId == null || str == null || !this.documentId.equals(str)) {
			this.documentId = str;
			dispatch(AppSettingKey.DocumentID);
		}
	}

	public final void setEmail(String str) {
		if (this.email == null || str == null || !this.email.equals(str)) {
			this.email = str;
			dispatch(AppSettingKey.Email);
		}
	}

	public final void setFaxNum(String str) {
		if (this.faxNum == null || str == null || !this.faxNum.equals(str)) {
			this.faxNum = str;
			dispatch(AppSettingKey.FaxNum);
		}
	}

	public final void setGender(int i) {
		if (this.gender != i) {
			this.gender = i;
			dispatch(AppSettingKey.Gender);
		}
	}

	public final void setHomeNum(String str) {
		if (this.homeNum == null || str == null || !this.homeNum.equals(str)) {
			this.homeNum = str;
			dispatch(AppSettingKey.HomeNum);
		}
	}

	public final void setIssueDate(Date date) {
		if (date == null) {
			date = DateUtils.newDate();
		}
		if (!this.issueDate.equals(date)) {
			this.issueDate.setTime(date.getTime());
			dispatch(AppSettingKey.IssueDate);
		}
	}

	public final void setIssuePlace(String str) {
		if (this.issuePlace == null || str == null || !this.issuePlace.equals(str)) {
			this.issuePlace = str;
			dispatch(AppSettingKey.IssuePlace);
		}
	}

	public final void setWorkNum(String str) {
		if (this.workNum == null || str == null || !this.workNum.equals(str)) {
			this.workNum = str;
			// Work number changes are reported under the OfficeNum key.
			dispatch(AppSettingKey.OfficeNum);
		}
	}
}
