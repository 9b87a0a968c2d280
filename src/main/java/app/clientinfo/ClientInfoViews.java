package app.clientinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

/**
 * Holder for the views of the client information page (ClientInfoFragment): panels, captions,
 * labels and values. Every field starts null and is filled by ClientInfoFragment.onCreateView;
 * the "Front" fields hold the views whose ids end in _F.
 */
public final class ClientInfoViews {
	public VScrollView stockScrollView;
	public VScrollView futureScrollView;
	public Button queryButton;
	public View clientInfoPanel;
	public View authPersonPanel;
	public View contactPanel;
	public TextView clientInfoCaption;
	public TextView authPersonCaption;
	public TextView contactCaption;
	public View clientInfoPanelFront;
	public View contactPanelFront;
	public TextView clientInfoCaptionFront;
	public TextView contactCaptionFront;
	/**
	 * Captions of the personal panel; the value fields further down match them by name.
	 */
	public TextView nameLabel;
	public TextView birthdayLabel;
	public TextView emptyLabel;
	public TextView passportIdLabel;
	public TextView issuedDateLabel;
	public TextView issuedPlaceLabel;
	public TextView addressLabel;
	public TextView mobileNumLabel;
	public TextView homeNumLabel;
	public TextView faxNumLabel;
	/**
	 * The front panel's labels add customer id, custody and gender and have no issued date or
	 * issued place.
	 */
	public TextView nameLabelFront;
	public TextView customerIdLabelFront;
	public TextView custodyLabelFront;
	public TextView genderLabelFront;
	public TextView birthdayLabelFront;
	public TextView passportIdLabelFront;
	public TextView addressLabelFront;
	public TextView mobileNumLabelFront;
	public TextView homeNumLabelFront;
	public TextView faxNumLabelFront;
	public TextView apNameLabel;
	public TextView apATypeLabel;
	public TextView apEmptyLabel;
	public TextView apPassportIdLabel;
	public TextView apIssuedDateLabel;
	public TextView apIssuedPlaceLabel;
	public TextView apAddressLabel;
	public TextView apMobileNumLabel;
	public TextView ciAddressLabel;
	public TextView ciSmsNumLabel;
	public TextView ciFaxNumLabel;
	public TextView ciEmailLabel;
	public TextView ciAddressLabelFront;
	public TextView ciSmsNumLabelFront;
	public TextView ciFaxNumLabelFront;
	public TextView ciEmailLabelFront;
	public TextView valueNameLabel;
	public TextView valueBirthdayLabel;
	public TextView valuePassportIdLabel;
	public TextView valueIssuedDateLabel;
	public TextView valueIssuedPlaceLabel;
	/**
	 * An address value spans two labels, Address1 and Address2, under one address caption.
	 */
	public TextView valueAddress1Label;
	public TextView valueAddress2Label;
	public TextView valueMobileNumLabel;
	public TextView valueHomeNumLabel;
	public TextView valueFaxNumLabel;
	public TextView valueNameLabelFront;
	public TextView valueCustomerIdLabelFront;
	public TextView valueCustodyLabelFront;
	public TextView valueGenderLabelFront;
	public TextView valueBirthdayLabelFront;
	public TextView valuePassportIdLabelFront;
	public TextView valueAddress1LabelFront;
	public TextView valueAddress2LabelFront;
	public TextView valueMobileNumLabelFront;
	public TextView valueHomeNumLabelFront;
	public TextView valueFaxNumLabelFront;
	public TextView apValueNameLabel;
	public TextView apValueATypeLabel;
	public TextView apValuePassportIdLabel;
	public TextView apValueIssuedDateLabel;
	public TextView apValueIssuedPlaceLabel;
	public TextView apValueAddress1Label;
	public TextView apValueAddress2Label;
	public TextView apValueMobileNumLabel;
	public TextView ciValueAddress1Label;
	public TextView ciValueAddress2Label;
	public TextView ciValueSmsNumLabel;
	public TextView ciValueFaxNumLabel;
	public TextView ciValueEmailLabel;
	public TextView ciValueAddress1LabelFront;
	public TextView ciValueAddress2LabelFront;
	public TextView ciValueSmsNumLabelFront;
	public TextView ciValueFaxNumLabelFront;
	public TextView ciValueEmailLabelFront;
	/**
	 * Leaves every field null; ClientInfoFragment.onCreateView has to run before any field is
	 * read.
	 */
	public ClientInfoViews() {
	}
}
