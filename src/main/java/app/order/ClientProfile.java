/*
 * Caches a client's profile on top of Person, keyed by a PairKey built from the two constructor
 * strings, and adds a client id, an account type and a document type. mergeFrom takes values only
 * from a profile with an equal key. Most text fields are copied when non-null and different, and
 * each change calls the inherited dispatch with an AppSettingKey, some through Person's setters
 * and some inline. Office address parts also rebuild the combined office address through
 * updateOfficeAddress.
 */
package app.order;

import app.cache.keys.PairKey;
import app.enums.AppSettingKey;
import app.flags.BitFlags;
import app.layout.DateUtils;

/** 持有人資料緩存, 不實作 Serializable */
public final class ClientProfile extends Person {

	/**
	 * First string of the pair key, or an empty string when key3 is null.
	 */
	public final String keyCode;
	/**
	 * Runs after the super constructor has stored key and before the constructor body, so keyCode
	 * can already read it.
	 */
	public final PairKey key3 = (PairKey)key;
	public String apClientId = null;
	/**
	 * Starts at 1; mergeFrom skips a source accountType for which BitFlags.matches against 1 is
	 * true.
	 */
	public int accountType = 1;

	public ClientProfile(final String aFirst, final String aSecond) {
		super(new PairKey(aFirst, aSecond));
		this.keyCode = key3 != null ? key3.first : "";
	}

	public final void mergeFrom(final ClientProfile anotherClientProfile) {
		// Equality is by key3 alone, so a profile for another key changes nothing.
		if(!anotherClientProfile.equals(this)) return; // if the keys are different object

		// When the source name has any text it is copied and ClientName dispatched, even if the
		// text is unchanged.
		if(anotherClientProfile.localizedName.hasText()) {
			if(anotherClientProfile.localizedName != null) localizedName.copyFrom(anotherClientProfile.localizedName);
			else localizedName.clear();
			dispatch(AppSettingKey.ClientName);
		}

		// Gender and nationality use the same BitFlags.matches test against 1 to decide whether
		// the source carries a value.
		if(!BitFlags.matches(anotherClientProfile.gender, 1)) setGender(anotherClientProfile.gender);

		// Inline fields follow one rule: a non-null source value that differs from the current one
		// is assigned and dispatched under the key written in its branch.
		if(anotherClientProfile.nameTitle != null && (nameTitle == null ||
			   !nameTitle.equals(anotherClientProfile.nameTitle))) {
			   nameTitle = anotherClientProfile.nameTitle;
			   dispatch(AppSettingKey.Nationality);
		}

		if(anotherClientProfile.firstName != null && (firstName == null ||
			   !firstName.equals(anotherClientProfile.firstName))) {
			   firstName = anotherClientProfile.firstName;
			   dispatch(AppSettingKey.Occupation);
		}

		if(anotherClientProfile.lastName != null && (lastName == null ||
			   !lastName.equals(anotherClientProfile.lastName))) {
			   lastName = anotherClientProfile.lastName;
			   dispatch(AppSettingKey.Remark);
		}

		if(!BitFlags.matches(anotherClientProfile.nationality, 1))
			if(nationality != anotherClientProfile.nationality) {
				nationality = anotherClientProfile.nationality;
				dispatch(AppSettingKey.DocType);
			}

		if(anotherClientProfile.documentId != null) setDocumentId(anotherClientProfile.documentId);
		if(anotherClientProfile.officeAddressPart1 != null &&
				( officeAddressPart1 == null || !officeAddressPart1.equals(anotherClientProfile.officeAddressPart1)))
			{
				// updateOfficeAddress runs before dispatch, so the combined office address is
				// already rebuilt when the part's key is dispatched.
				officeAddressPart1 = anotherClientProfile.officeAddressPart1;
				updateOfficeAddress();
				dispatch(AppSettingKey.OfficeAddress1);
			}
		if(anotherClientProfile.officeAddressPart2 != null &&
				( officeAddressPart2 == null || !officeAddressPart2.equals(anotherClientProfile.officeAddressPart2)))
			{
				officeAddressPart2 = anotherClientProfile.officeAddressPart2;
				updateOfficeAddress();
				dispatch(AppSettingKey.OfficeAddress2);
			}
		if(anotherClientProfile.officeAddressPart3 != null &&
						( officeAddressPart3 == null || !officeAddressPart3.equals(anotherClientProfile.officeAddressPart3)))
		{
			officeAddressPart3 = anotherClientProfile.officeAddressPart3;
			updateOfficeAddress();
			dispatch(AppSettingKey.OfficeAddress3);
		}
		if(anotherClientProfile.officeAddressPart4 != null &&
						( officeAddressPart4 == null || !officeAddressPart4.equals(anotherClientProfile.officeAddressPart4)))
		{
			officeAddressPart4 = anotherClientProfile.officeAddressPart4;
			updateOfficeAddress();
			dispatch(AppSettingKey.OfficeAddress4);
		}
		// Dates pass only when DateUtils.isEmpty reports them non-empty; they then go through the
		// setters like the other fields here.
		if(!DateUtils.isEmpty(anotherClientProfile.issueDate)) setIssueDate(anotherClientProfile.issueDate);
		if(!DateUtils.isEmpty(anotherClientProfile.birthDate)) setBirthDate(anotherClientProfile.birthDate);
		if(anotherClientProfile.issuePlace != null) setIssuePlace(anotherClientProfile.issuePlace);


		if(anotherClientProfile.address1 != null) setAddress1(anotherClientProfile.address1);
		if(anotherClientProfile.address2 != null) setAddress2(anotherClientProfile.address2);
		if(anotherClientProfile.address3 != null) setAddress3(anotherClientProfile.address3);
		if(anotherClientProfile.address4 != null) setAddress4(anotherClientProfile.address4);

		if(anotherClientProfile.mobileNum != null) setMobileNum(anotherClientProfile.mobileNum);
		if(anotherClientProfile.smsNum != null) setSmsNum(anotherClientProfile.smsNum);
		if(anotherClientProfile.homeNum != null) setHomeNum(anotherClientProfile.homeNum);
		if(anotherClientProfile.faxNum != null) setFaxNum(anotherClientProfile.faxNum);

		if(anotherClientProfile.workNum != null && (workNum == null ||
			   !workNum.equals(anotherClientProfile.workNum))) {
			   workNum = anotherClientProfile.workNum;
			   dispatch(AppSettingKey.OfficeNum);
		}

		if(anotherClientProfile.pagerNum != null && (pagerNum == null ||
			   !pagerNum.equals(anotherClientProfile.pagerNum))) {
			   pagerNum = anotherClientProfile.pagerNum;
			   dispatch(AppSettingKey.OfficeFaxNum);
		}

		if(anotherClientProfile.email != null) setEmail(anotherClientProfile.email);

		if(anotherClientProfile.website != null && (website == null ||
			   !website.equals(anotherClientProfile.website))) {
			   website = anotherClientProfile.website;
			   dispatch(AppSettingKey.TradePhone1);
		}

		if(anotherClientProfile.occupation != null && (occupation == null ||
			   !occupation.equals(anotherClientProfile.occupation))) {
			   occupation = anotherClientProfile.occupation;
			   dispatch(AppSettingKey.TradePhone2);
		}

		if(anotherClientProfile.apClientId != null && (apClientId == null ||
			   !apClientId.equals(anotherClientProfile.apClientId))) {
			   apClientId = anotherClientProfile.apClientId;
			   dispatch(AppSettingKey.APClientID);
		}

		// Both tests must fail, against 1 and against the current accountType, before the source
		// value replaces it and AType is dispatched.
		if(!BitFlags.matches(anotherClientProfile.accountType, 1)
			&& !BitFlags.matches(anotherClientProfile.accountType, accountType)) {
			accountType = anotherClientProfile.accountType;
			dispatch(AppSettingKey.AType);
		}
	}

	@Override public final Object clone() {
		return (ClientProfile)super.clone();
	}

	@Override public final boolean equals(final Object anObject) {
		return anObject instanceof ClientProfile ?
			((ClientProfile)anObject).key3.equals(key3) : false;
	}

	public int docType = 1;
}
