/*
 * Shows one client's details on a page with two alternative layouts: a stock layout and a
 * forward-contract layout whose views carry a Front suffix. The client code comes from the
 * session; onBeforeStart, onChange and onShown keep it in pendingCode, pick the layout and either
 * read cached records from tradeData or send a query. Query replies arrive in onLocalData, which
 * binds the client and contact records and then queries and binds the authorized person. Each bind
 * method registers this fragment on a record for a fixed list of keys, so later onChange calls
 * refresh single labels through the matching set*Field method.
 */
package app.clientinfo;

import app.base.BasePageFragment;
import app.base2.DividerDrawable;
import app.base2.ListenerRegistry;
import app.common.MessageHelper;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.model4.BaseItem;
import app.order.ClientProfile;
import app.order.Corporate;
import app.order.Individual;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import listener.ClickListener;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the bound records, the key lists used to register on them, and the flag that picks which
 * layout's labels the setters write to.
 */
public class ClientInfoFragment extends BasePageFragment {
	public static final int DEFAULT_ID = 0;
	/**
	 * View holder filled in onCreateView; every styling and text method reads its views from here,
	 * so those methods assume onCreateView has already run.
	 */
	public final ClientInfoViews views = new ClientInfoViews();
	/**
	 * Recomputed from pendingCode in onShown and in the session branch of onChange; the setters
	 * read it to choose between a Front label and a stock label.
	 */
	public boolean isFutureMode;
	/**
	 * Key lists, built once in the constructor, that the bind methods pass to registerAll and then
	 * walk to fill every label of a section.
	 */
	public final ArrayList clientFields, authPersonFields, addressFields;
	/**
	 * Currently bound records; each is unregistered before it is replaced, so the fragment listens
	 * to at most one record of each kind.
	 */
	public Corporate clientInfo;
	public ClientProfile authPersonInfo;
	public Individual contactInfo;
	
    public ClientInfoFragment() {
    	this.mainType = PageType.ClientInfo;
		this.isFutureMode = false;
		this.clientFields = new ArrayList();
		this.authPersonFields = new ArrayList();
		this.addressFields = new ArrayList();
		this.clientInfo = null;
		this.authPersonInfo = null;
		this.contactInfo = null;
		
		addressFields.clear();
		// The list order is the order in which bindContact fills the contact labels; Address1 to
		// Address4 appear separately, although setContactField maps each pair onto one label.
		addressFields.add(AppSettingKey.Address1);
		addressFields.add(AppSettingKey.Address2);
		addressFields.add(AppSettingKey.Address3);
		addressFields.add(AppSettingKey.Address4);
		addressFields.add(AppSettingKey.SmsNum);
		addressFields.add(AppSettingKey.FaxNum);
		addressFields.add(AppSettingKey.Email);
		addressFields.add(AppSettingKey.CustodyID);
		
		clientFields.clear();
		// Walked by bindClient; keys that setClientField does not handle fall to its default
		// branch and leave nothing changed.
		clientFields.add(AppSettingKey.ClientName);
		clientFields.add(AppSettingKey.Gender);
		clientFields.add(AppSettingKey.BirthDate);
		clientFields.add(AppSettingKey.DocumentID);
		clientFields.add(AppSettingKey.IssueDate);
		clientFields.add(AppSettingKey.IssuePlace);
		clientFields.add(AppSettingKey.Address1);
		clientFields.add(AppSettingKey.Address2);
		clientFields.add(AppSettingKey.Address3);
		clientFields.add(AppSettingKey.Address4);
		clientFields.add(AppSettingKey.MobileNum);
		clientFields.add(AppSettingKey.HomeNum);
		clientFields.add(AppSettingKey.FaxNum);
		clientFields.add(AppSettingKey.CustomerID);
		
		authPersonFields.clear();
		// Walked by bindAuthPerson; AType is the only key here that goes through a string resource
		// rather than a raw field.
		authPersonFields.add(AppSettingKey.ClientName);
		authPersonFields.add(AppSettingKey.AType);
		authPersonFields.add(AppSettingKey.DocumentID);
		authPersonFields.add(AppSettingKey.IssueDate);
		authPersonFields.add(AppSettingKey.IssuePlace);
		authPersonFields.add(AppSettingKey.Address1);
		authPersonFields.add(AppSettingKey.Address2);
		authPersonFields.add(AppSettingKey.Address3);
		authPersonFields.add(AppSettingKey.Address4);
		authPersonFields.add(AppSettingKey.MobileNum);
    }
	
    /**
     * Lifecycle overrides here and below only delegate to BasePageFragment; they are final, so
     * subclasses cannot hook these steps.
     */
    @Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onMainEvent(CardColor color) {
		super.onMainEvent(color);
		
		ClientInfoViews v = this.views;
		
		// The query button gets a drawable and a text color from theme resources rather than the
		// caption color used below.
		applyBackgroundResource(v.queryButton, ResourceIds.DRAW_BTN_UDRLY);
		applyTextColorRes(v.queryButton, ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR);
		
		// Caption labels of both layouts share a single theme color read once here.
		int textCap = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
		applyTextColor(v.clientInfoCaption, textCap);
		applyTextColor(v.authPersonCaption, textCap);
		applyTextColor(v.contactCaption, textCap);
		applyTextColor(v.nameLabel, textCap);
		applyTextColor(v.birthdayLabel, textCap);
		applyTextColor(v.passportIdLabel, textCap);
		applyTextColor(v.issuedDateLabel, textCap);
		applyTextColor(v.issuedPlaceLabel, textCap);
		applyTextColor(v.addressLabel, textCap);
		applyTextColor(v.mobileNumLabel, textCap);
		applyTextColor(v.homeNumLabel, textCap);
		applyTextColor(v.faxNumLabel, textCap);
		
		applyTextColor(v.clientInfoCaptionFront, textCap);
		applyTextColor(v.contactCaptionFront, textCap);
		applyTextColor(v.nameLabelFront, textCap);
		applyTextColor(v.customerIdLabelFront, textCap);
		applyTextColor(v.custodyLabelFront, textCap);
		applyTextColor(v.genderLabelFront, textCap);
		applyTextColor(v.birthdayLabelFront, textCap);
		applyTextColor(v.passportIdLabelFront, textCap);
		applyTextColor(v.addressLabelFront, textCap);
		applyTextColor(v.mobileNumLabelFront, textCap);
		applyTextColor(v.homeNumLabelFront, textCap);
		applyTextColor(v.faxNumLabelFront, textCap);
		
		applyTextColor(v.apNameLabel, textCap);
		applyTextColor(v.apATypeLabel, textCap);
		applyTextColor(v.apPassportIdLabel, textCap);
		applyTextColor(v.apIssuedDateLabel, textCap);
		applyTextColor(v.apIssuedPlaceLabel, textCap);
		applyTextColor(v.apAddressLabel, textCap);
		applyTextColor(v.apMobileNumLabel, textCap);
		applyTextColor(v.ciAddressLabel, textCap);
		applyTextColor(v.ciSmsNumLabel, textCap);
		applyTextColor(v.ciFaxNumLabel, textCap);
		applyTextColor(v.ciEmailLabel, textCap);
		
		applyTextColor(v.ciAddressLabelFront, textCap);
		applyTextColor(v.ciSmsNumLabelFront, textCap);
		applyTextColor(v.ciFaxNumLabelFront, textCap);
		applyTextColor(v.ciEmailLabelFront, textCap);
		
		// Value labels get a separate theme color so values stand apart from their captions.
		int textVal = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		applyTextColor(v.valueNameLabel, textVal);
		applyTextColor(v.valueBirthdayLabel, textVal);
		applyTextColor(v.valuePassportIdLabel, textVal);
		applyTextColor(v.valueIssuedDateLabel, textVal);
		applyTextColor(v.valueIssuedPlaceLabel, textVal);
		applyTextColor(v.valueAddress1Label, textVal);
		applyTextColor(v.valueAddress2Label, textVal);
		applyTextColor(v.valueMobileNumLabel, textVal);
		applyTextColor(v.valueHomeNumLabel, textVal);
		applyTextColor(v.valueFaxNumLabel, textVal);
		
		applyTextColor(v.valueNameLabelFront, textVal);
		applyTextColor(v.valueCustomerIdLabelFront, textVal);
		applyTextColor(v.valueCustodyLabelFront, textVal);
		applyTextColor(v.valueGenderLabelFront, textVal);
		applyTextColor(v.valueBirthdayLabelFront, textVal);
		applyTextColor(v.valuePassportIdLabelFront, textVal);
		applyTextColor(v.valueAddress1LabelFront, textVal);
		applyTextColor(v.valueAddress2LabelFront, textVal);
		applyTextColor(v.valueMobileNumLabelFront, textVal);
		applyTextColor(v.valueHomeNumLabelFront, textVal);
		applyTextColor(v.valueFaxNumLabelFront, textVal);
		
		applyTextColor(v.apValueNameLabel, textVal);
		applyTextColor(v.apValueATypeLabel, textVal);
		applyTextColor(v.apValuePassportIdLabel, textVal);
		applyTextColor(v.apValueIssuedDateLabel, textVal);
		applyTextColor(v.apValueIssuedPlaceLabel, textVal);
		applyTextColor(v.apValueAddress1Label, textVal);
		applyTextColor(v.apValueAddress2Label, textVal);
		applyTextColor(v.apValueMobileNumLabel, textVal);
		applyTextColor(v.ciValueAddress1Label, textVal);
		applyTextColor(v.ciValueAddress2Label, textVal);
		applyTextColor(v.ciValueSmsNumLabel, textVal);
		applyTextColor(v.ciValueFaxNumLabel, textVal);
		applyTextColor(v.ciValueEmailLabel, textVal);
		
		applyTextColor(v.ciValueAddress1LabelFront, textVal);
		applyTextColor(v.ciValueAddress2LabelFront, textVal);
		applyTextColor(v.ciValueSmsNumLabelFront, textVal);
		applyTextColor(v.ciValueFaxNumLabelFront, textVal);
		applyTextColor(v.ciValueEmailLabelFront, textVal);
		
		// All five panels share one background color; the auth person panel exists only in the
		// stock layout.
		int panelBgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL);
		applyBackgroundColor(v.clientInfoPanel, panelBgColor);
		applyBackgroundColor(v.authPersonPanel, panelBgColor);
		applyBackgroundColor(v.contactPanel, panelBgColor);
		applyBackgroundColor(v.clientInfoPanelFront, panelBgColor);
		applyBackgroundColor(v.contactPanelFront, panelBgColor);
		
		int panelSepColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP);
		// The six drawables differ only in their first argument and are shared among many labels;
		// upperDivider and bottomDivider2 are built with the same argument.
		DividerDrawable upperDivider = new DividerDrawable(1, panelSepColor, panelSepColor, this.settings.metrics);
		DividerDrawable bottomDivider = new DividerDrawable(2, panelSepColor, panelSepColor, this.settings.metrics);
		DividerDrawable bottomDivider2 = new DividerDrawable(1, panelSepColor, panelSepColor, this.settings.metrics);
		DividerDrawable rightDivider = new DividerDrawable(3, panelSepColor, panelSepColor, this.settings.metrics);
		DividerDrawable lrDivider = new DividerDrawable(4, panelSepColor, panelSepColor, this.settings.metrics);
		DividerDrawable emptyDivider = new DividerDrawable(5, panelSepColor, panelSepColor, this.settings.metrics);
		
		// Each caption row gets a divider drawable chosen by its position in the grid; the same
		// pattern repeats for the Front, auth person and contact sections.
		applyBackground(v.nameLabel, upperDivider);
		applyBackground(v.birthdayLabel, bottomDivider);
		applyBackground(v.emptyLabel, emptyDivider);
		applyBackground(v.passportIdLabel, upperDivider);
		applyBackground(v.issuedDateLabel, bottomDivider);
		applyBackground(v.issuedPlaceLabel, bottomDivider);
		applyBackground(v.addressLabel, bottomDivider2);
		applyBackground(v.mobileNumLabel, rightDivider);
		applyBackground(v.homeNumLabel, lrDivider);
		applyBackground(v.faxNumLabel, lrDivider);
		
		applyBackground(v.nameLabelFront, upperDivider);
		applyBackground(v.customerIdLabelFront, bottomDivider);
		applyBackground(v.custodyLabelFront, bottomDivider);
		applyBackground(v.genderLabelFront, upperDivider);
		applyBackground(v.birthdayLabelFront, bottomDivider);
		applyBackground(v.passportIdLabelFront, bottomDivider);
		applyBackground(v.addressLabelFront, bottomDivider2);
		applyBackground(v.mobileNumLabelFront, rightDivider);
		applyBackground(v.homeNumLabelFront, lrDivider);
		applyBackground(v.faxNumLabelFront, lrDivider);
		
		applyBackground(v.apNameLabel, upperDivider);
		applyBackground(v.apATypeLabel, bottomDivider);
		applyBackground(v.apEmptyLabel, emptyDivider);
		applyBackground(v.apPassportIdLabel, upperDivider);
		applyBackground(v.apIssuedDateLabel, bottomDivider);
		applyBackground(v.apIssuedPlaceLabel, bottomDivider);
		applyBackground(v.apAddressLabel, bottomDivider2);
		applyBackground(v.apMobileNumLabel, rightDivider);
		applyBackground(v.ciAddressLabel, bottomDivider2);
		applyBackground(v.ciSmsNumLabel, rightDivider);
		applyBackground(v.ciFaxNumLabel, lrDivider);
		applyBackground(v.ciEmailLabel, lrDivider);
		
		applyBackground(v.ciAddressLabelFront, bottomDivider2);
		applyBackground(v.ciSmsNumLabelFront, rightDivider);
		applyBackground(v.ciFaxNumLabelFront, lrDivider);
		applyBackground(v.ciEmailLabelFront, lrDivider);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflates without attaching to the container, as the fragment framework attaches the
    	// returned view itself.
    	View view = inflater.inflate(LayoutIds.clientinfo_view_ctrl, container, false);
    	
    	ClientInfoViews v = this.views;
    	// Both scroll views are looked up here; updateVisibility shows exactly one of them and
    	// checks each for null first.
    	v.stockScrollView = (VScrollView)view.findViewById(ViewIds.StockSV);
    	v.futureScrollView = (VScrollView)view.findViewById(ViewIds.FutureSV);
    	v.queryButton = (Button)view.findViewById(ViewIds.btn_Query);
    	
    	// Panels are kept as plain View since they only receive a background color.
    	v.clientInfoPanel = view.findViewById(ViewIds.view_clientinfo);
    	v.authPersonPanel = view.findViewById(ViewIds.view_authperson);
    	v.contactPanel = view.findViewById(ViewIds.view_contact);
    	v.clientInfoCaption = (TextView)view.findViewById(ViewIds.lblCap_clientinfo);
    	v.authPersonCaption = (TextView)view.findViewById(ViewIds.lblCap_authperson);
    	v.contactCaption = (TextView)view.findViewById(ViewIds.lblCap_contact);
    	
    	// The Front views hold the forward-contract layout's copies; the setters write to them
    	// when isFutureMode is true.
    	v.clientInfoPanelFront = view.findViewById(ViewIds.view_clientinfo_F);
    	v.contactPanelFront = view.findViewById(ViewIds.view_contact_F);
    	v.clientInfoCaptionFront = (TextView)view.findViewById(ViewIds.lblCap_clientinfo_F);
    	v.contactCaptionFront = (TextView)view.findViewById(ViewIds.lblCap_contact_F);
    	
    	v.nameLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_Name);
    	v.birthdayLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_Birthday);
    	v.emptyLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_Empty);
    	v.passportIdLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_PassportID);
    	v.issuedDateLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_IssuedDate);
    	v.issuedPlaceLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_IssuedPlace);
    	v.addressLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_Address);
    	v.mobileNumLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_MobileNum);
    	v.homeNumLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_HomeNum);
    	v.faxNumLabel = (TextView)view.findViewById(ViewIds.lblCapCTI_FaxNum);
    	
    	v.nameLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_Name_F);
    	v.customerIdLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_CustomerID_F);
    	v.custodyLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_Custody_F);
    	v.genderLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_Gender_F);
    	v.birthdayLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_Birthday_F);
    	v.passportIdLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_PassportID_F);
    	v.addressLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_Address_F);
    	v.mobileNumLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_MobileNum_F);
    	v.homeNumLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_HomeNum_F);
    	v.faxNumLabelFront = (TextView)view.findViewById(ViewIds.lblCapCTI_FaxNum_F);
    	
    	v.apNameLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_Name);
    	v.apATypeLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_AType);
    	v.apEmptyLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_Empty);
    	v.apPassportIdLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_PassportID);
    	v.apIssuedDateLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_IssuedDate);
    	v.apIssuedPlaceLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_IssuedPlace);
    	v.apAddressLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_Address);
    	v.apMobileNumLabel = (TextView)view.findViewById(ViewIds.lblCapAPI_MobileNum);
    	
    	v.ciAddressLabel = (TextView)view.findViewById(ViewIds.lblCapCI_Address);
    	v.ciSmsNumLabel = (TextView)view.findViewById(ViewIds.lblCapCI_SMSNum);
    	v.ciFaxNumLabel = (TextView)view.findViewById(ViewIds.lblCapCI_FaxNum);
    	v.ciEmailLabel = (TextView)view.findViewById(ViewIds.lblCapCI_Email);
    	
    	v.ciAddressLabelFront = (TextView)view.findViewById(ViewIds.lblCapCI_Address_F);
    	v.ciSmsNumLabelFront = (TextView)view.findViewById(ViewIds.lblCapCI_SMSNum_F);
    	v.ciFaxNumLabelFront = (TextView)view.findViewById(ViewIds.lblCapCI_FaxNum_F);
    	v.ciEmailLabelFront = (TextView)view.findViewById(ViewIds.lblCapCI_Email_F);
    	
    	// Value labels are the ones the set*Field methods write to; the caption labels above only
    	// get localized text in onSettingsChanged.
    	v.valueNameLabel = (TextView)view.findViewById(ViewIds.lblValCTI_Name);
    	v.valueBirthdayLabel = (TextView)view.findViewById(ViewIds.lblValCTI_Birthday);
    	// The empty value cell is looked up into a local, so it is not kept in the views holder
    	// and no method styles or fills it.
    	TextView tempLabel = (TextView)view.findViewById(ViewIds.lblValCTI_Empty);
    	v.valuePassportIdLabel = (TextView)view.findViewById(ViewIds.lblValCTI_PassportID);
    	v.valueIssuedDateLabel = (TextView)view.findViewById(ViewIds.lblValCTI_IssuedDate);
    	v.valueIssuedPlaceLabel = (TextView)view.findViewById(ViewIds.lblValCTI_IssuedPlace);
    	v.valueAddress1Label = (TextView)view.findViewById(ViewIds.lblValCTI_Address1);
    	v.valueAddress2Label = (TextView)view.findViewById(ViewIds.lblValCTI_Address2);
    	v.valueMobileNumLabel = (TextView)view.findViewById(ViewIds.lblValCTI_MobileNum);
    	v.valueHomeNumLabel = (TextView)view.findViewById(ViewIds.lblValCTI_HomeNum);
    	v.valueFaxNumLabel = (TextView)view.findViewById(ViewIds.lblValCTI_FaxNum);
    	
    	v.valueNameLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Name_F);
    	v.valueCustomerIdLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_CustomerID_F);
    	v.valueCustodyLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Custody_F);
    	v.valueGenderLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Gender_F);
    	v.valueBirthdayLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Birthday_F);
    	v.valuePassportIdLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_PassportID_F);
    	v.valueAddress1LabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Address1_F);
    	v.valueAddress2LabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_Address2_F);
    	v.valueMobileNumLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_MobileNum_F);
    	v.valueHomeNumLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_HomeNum_F);
    	v.valueFaxNumLabelFront = (TextView)view.findViewById(ViewIds.lblValCTI_FaxNum_F);
    	
    	// The auth person section exists only in the stock layout, so no Front copies are looked
    	// up for it.
    	v.apValueNameLabel = (TextView)view.findViewById(ViewIds.lblValAPI_Name);
    	v.apValueATypeLabel = (TextView)view.findViewById(ViewIds.lblValAPI_Atype);
    	tempLabel = (TextView)view.findViewById(ViewIds.lblValAPI_Empty);
    	v.apValuePassportIdLabel = (TextView)view.findViewById(ViewIds.lblValAPI_PassportID);
    	v.apValueIssuedDateLabel = (TextView)view.findViewById(ViewIds.lblValAPI_IssuedDate);
    	v.apValueIssuedPlaceLabel = (TextView)view.findViewById(ViewIds.lblValAPI_IssuedPlace);
    	v.apValueAddress1Label = (TextView)view.findViewById(ViewIds.lblValAPI_Address1);
    	v.apValueAddress2Label = (TextView)view.findViewById(ViewIds.lblValAPI_Address2);
    	v.apValueMobileNumLabel = (TextView)view.findViewById(ViewIds.lblValAPI_MobileNum);

    	v.ciValueAddress1Label = (TextView)view.findViewById(ViewIds.lblValCI_Address1);
    	v.ciValueAddress2Label = (TextView)view.findViewById(ViewIds.lblValCI_Address2);
    	v.ciValueSmsNumLabel = (TextView)view.findViewById(ViewIds.lblValCI_SMSNum);
    	v.ciValueFaxNumLabel = (TextView)view.findViewById(ViewIds.lblValCI_FaxNum);
    	v.ciValueEmailLabel = (TextView)view.findViewById(ViewIds.lblValCI_Email);
    	
    	v.ciValueAddress1LabelFront = (TextView)view.findViewById(ViewIds.lblValCI_Address1_F);
    	v.ciValueAddress2LabelFront = (TextView)view.findViewById(ViewIds.lblValCI_Address2_F);
    	v.ciValueSmsNumLabelFront = (TextView)view.findViewById(ViewIds.lblValCI_SMSNum_F);
    	v.ciValueFaxNumLabelFront = (TextView)view.findViewById(ViewIds.lblValCI_FaxNum_F);
    	v.ciValueEmailLabelFront = (TextView)view.findViewById(ViewIds.lblValCI_Email_F);
    	
    	// The returned view is later passed to onViewCreated, which wires the query button.
    	return view;
    }
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
	}
	
	// Forward-contract clients are shown in the future layout, all others in the stock layout
	public final void updateVisibility() {
		// The mode is read from the session's current client code, not from pendingCode, so it can
		// differ from isFutureMode during a client switch.
		boolean isFutureMode = MarketUtils.isForwardContract(this.session.currClientId);
		ClientInfoViews v = this.views;
		
		// The two scroll views are toggled as a pair; View.GONE also removes the hidden layout
		// from measurement.
		if (isFutureMode) {
			if (v.stockScrollView != null)
				v.stockScrollView.setVisibility(View.GONE);
			if (v.futureScrollView != null)
				v.futureScrollView.setVisibility(View.VISIBLE);
		} else {
			if (v.stockScrollView != null)
				v.stockScrollView.setVisibility(View.VISIBLE);
			if (v.futureScrollView != null)
				v.futureScrollView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	public final void setAuthPersonField(AppSettingKey field, ClientProfile authInfo) {
		// AppSettingKey.None and a null record are ignored, so callers may pass either without
		// checks.
		if ((field == AppSettingKey.None) || (authInfo == null))
			return;
		
		TextView update;
		ClientInfoViews v = this.views;
		String text;
		
		switch (field) {
		case ClientName:
			update = v.apValueNameLabel;
			// The name is looked up for the current language with English also passed to getText.
			text = authInfo.localizedName.getText(this.settings.language, Language.English);
			break;
		case AType:
			update = v.apValueATypeLabel;
			
			// formatAuthType returns a string resource id, with Integer.MIN_VALUE meaning no text;
			// for example an unknown account type leaves the label blank instead of showing a
			// resource lookup failure.
			int resId = ValueFormatter.formatAuthType(authInfo.accountType);
			text = (resId == Integer.MIN_VALUE) ? "" : MarketUtils.getStringRes(resId);
			break;
		case DocumentID:
			update = v.apValuePassportIdLabel;
			text = authInfo.documentId;
			break;
		case IssueDate:
			update = v.apValueIssuedDateLabel;
			// Dates are formatted through the shared formatter with the QuoteField.Date style, the
			// same one used for the client's dates.
			text = ValueFormatter.formatDate(QuoteField.Date, authInfo.issueDate);
			break;
		case IssuePlace:
			update = v.apValueIssuedPlaceLabel;
			text = authInfo.issuePlace;
			break;
		case Address1:
		case Address2:{
			StringBuilder sb = new StringBuilder();
			update = v.apValueAddress1Label;
			
			if (!StringUtils.isNullOrEmpty(authInfo.address1))
				sb.append(String.format(Locale.US, "%s ", authInfo.address1));
			if (!StringUtils.isNullOrEmpty(authInfo.address2))
				sb.append(String.format(Locale.US, "%s ", authInfo.address2));
			
			text = sb.toString();
		}	break;
		case Address3:
		case Address4:{
			StringBuilder sb = new StringBuilder();
			update = v.apValueAddress2Label;
			
			if (!StringUtils.isNullOrEmpty(authInfo.address3))
				sb.append(String.format(Locale.US, "%s ", authInfo.address3));
			if (!StringUtils.isNullOrEmpty(authInfo.address4))
				sb.append(String.format(Locale.US, "%s ", authInfo.address4));
			
			text = sb.toString();
		}	break;
		case MobileNum:
			update = v.apValueMobileNumLabel;
			text = authInfo.mobileNum;
			break;
		// Keys outside this list, such as Gender, return without touching any label.
		default:
			return;
		}
		
		// setTextNoStyle is reached only when a branch picked both a label and a text.
		setTextNoStyle(update, text);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	public final void setContactField(AppSettingKey field, Individual contactInfo) {
		// Same guard as the other setters: None and null records do nothing.
		if ((field == AppSettingKey.None) || (contactInfo == null))
			return;
		
		TextView update;
		ClientInfoViews v = this.views;
		String text;
		
		switch (field) {
		// Address lines 1 and 2 share the first label, lines 3 and 4 the second
		case Address1:
		case Address2:{
			StringBuilder sb = new StringBuilder();
			
			if (!StringUtils.isNullOrEmpty(contactInfo.address1))
				sb.append(String.format(Locale.US, "%s ", contactInfo.address1));
			if (!StringUtils.isNullOrEmpty(contactInfo.address2))
				sb.append(String.format(Locale.US, "%s ", contactInfo.address2));
			
			// The first address label is taken from the Front layout when isFutureMode is true;
			// the text is the same for both layouts.
			update = this.isFutureMode ? 
					v.ciValueAddress1LabelFront : v.ciValueAddress1Label;
			
			text = sb.toString();
		}	break;
		case Address3:
		case Address4:{
			StringBuilder sb = new StringBuilder();
			
			if (!StringUtils.isNullOrEmpty(contactInfo.address3))
				sb.append(String.format(Locale.US, "%s ", contactInfo.address3));
			if (!StringUtils.isNullOrEmpty(contactInfo.address4))
				sb.append(String.format(Locale.US, "%s ", contactInfo.address4));
			
			update = this.isFutureMode ? 
					v.ciValueAddress2LabelFront : v.ciValueAddress2Label;
			
			text = sb.toString();
		}	break;
		case SmsNum:
			update = this.isFutureMode ? 
					v.ciValueSmsNumLabelFront : v.ciValueSmsNumLabel;
			text = contactInfo.smsNum;
			break;
		case FaxNum:
			update = this.isFutureMode ? 
					v.ciValueFaxNumLabelFront : v.ciValueFaxNumLabel;
			text = contactInfo.faxNum;
			break;
		case Email:
			update = this.isFutureMode ? 
					v.ciValueEmailLabelFront : v.ciValueEmailLabel;
			text = contactInfo.email;
			break;
		// Only a Front label exists for the custody id, so it is written even in stock mode, where
		// that layout is hidden.
		case CustodyID:
			update = v.valueCustodyLabelFront;
			text = contactInfo.custodyId;
			break;
		// ClientName is not handled here, so a call with that key returns without any change.
		default:
			return;
		}
		
		setTextNoStyle(update, text);
	}
	
	public final void setClientField(AppSettingKey field, Corporate clientInfo) {
		// Guard against None and a null record, matching the other setters.
		if ((field == AppSettingKey.None) || (clientInfo == null))
			return;
		
		TextView update;
		ClientInfoViews v = this.views;
		String text;
		
		switch (field) {
		case ClientName:
			// Each ternary picks the Front or stock copy of the label by isFutureMode, so a mode
			// change needs a rebind for the other layout to be filled.
			update = this.isFutureMode ? v.valueNameLabelFront : v.valueNameLabel;
			text = clientInfo.localizedName.getText(this.settings.language, Language.English);
			break;
		case DocumentID:
			update = this.isFutureMode ? v.valuePassportIdLabelFront : v.valuePassportIdLabel;
			text = clientInfo.documentId;
			break;
		// Customer id and gender have only Front labels, so they are written whatever the mode.
		case CustomerID:
			update = v.valueCustomerIdLabelFront;
			text = clientInfo.customerId;
			break;
		case HomeNum:
			update = this.isFutureMode ? v.valueHomeNumLabelFront : v.valueHomeNumLabel;
			text = clientInfo.homeNum;
			break;
		case FaxNum:
			update = this.isFutureMode ? v.valueFaxNumLabelFront : v.valueFaxNumLabel;
			text = clientInfo.faxNum;
			break;
		case Address1:
		case Address2:{
			StringBuilder sb = new StringBuilder();
			if (!StringUtils.isNullOrEmpty(clientInfo.address1))
				sb.append(String.format(Locale.US, "%s ", clientInfo.address1));
			if (!StringUtils.isNullOrEmpty(clientInfo.address2))
				sb.append(String.format(Locale.US, "%s ", clientInfo.address2));
			
			update = this.isFutureMode ? 
					v.valueAddress1LabelFront : v.valueAddress1Label;
			text = sb.toString();
		}	break;
		case Address3:
		case Address4:{
			StringBuilder sb = new StringBuilder();
			if (!StringUtils.isNullOrEmpty(clientInfo.address3))
				sb.append(String.format(Locale.US, "%s ", clientInfo.address3));
			if (!StringUtils.isNullOrEmpty(clientInfo.address4))
				sb.append(String.format(Locale.US, "%s ", clientInfo.address4));
			
			update = this.isFutureMode ? 
					v.valueAddress2LabelFront : v.valueAddress2Label;
			text = sb.toString();
		}	break;
		case Gender:
			update = v.valueGenderLabelFront;
			
			// Same resource id convention as the auth type: Integer.MIN_VALUE gives an empty
			// label.
			int resId = ValueFormatter.formatGender(clientInfo.gender);
			text = (resId == Integer.MIN_VALUE) ? "" : MarketUtils.getStringRes(resId);
			break;
		case IssueDate:
			// Issue date and place are written only to stock labels, since no Front labels are
			// looked up for them.
			update = v.valueIssuedDateLabel;
			text = ValueFormatter.formatDate(QuoteField.Date, clientInfo.issueDate);
			break;
		case BirthDate:
			update = this.isFutureMode ? v.valueBirthdayLabelFront : v.valueBirthdayLabel;
			text = ValueFormatter.formatDate(QuoteField.Date, clientInfo.birthDate);
			break;
		case IssuePlace:
			update = v.valueIssuedPlaceLabel;
			text = clientInfo.issuePlace;
			break;
		case MobileNum:
			update = this.isFutureMode ? v.valueMobileNumLabelFront : v.valueMobileNumLabel;
			text = clientInfo.mobileNum;
			break;
		default:
			return;
		}
		
		setTextNoStyle(update, text);
	}
	
	@Override
	public final void onChange(ListenerRegistry events, AppSettingKey field) {
		super.onChange(events, field);
		
		if (events instanceof Individual)
			setContactField(field, (Individual)events);
		else if (events instanceof ClientProfile)
			setAuthPersonField(field, (ClientProfile)events);
		else if (events instanceof Corporate)
			setClientField(field, (Corporate)events);
		else if (events instanceof SessionState) {
			// The session branch handles client switches: it recomputes the mode from the code
			// still held, refreshes visibility if the new session code is in the other mode, then
			// reloads.
			SessionState session = (SessionState)events;
			this.isFutureMode = MarketUtils.isForwardContract(this.pendingCode);
			
			if (this.isFutureMode != MarketUtils.isForwardContract(this.session.currClientId)) {
				updateVisibility();
			}
			
			// Only a CurrClientID change stores the new code and reruns onShown, which rebinds or
			// re-queries for that client.
			if (field == AppSettingKey.CurrClientID) {
				this.pendingCode = session.currClientId;
				this.onShown();
			}
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onAfterStop() {
		this.session.unregister(this, AppSettingKey.CurrClientID);
		this.pendingCode = null;
		
		bindContact(null);
		bindClient(null);
		bindAuthPerson(null);
		
		// The base class runs last, after this fragment has stopped listening to every record.
		super.onAfterStop();
	}
	
	@Override
	public final void onShown() {
		setLockedState(true);
		// Mode comes from pendingCode, so onBeforeStart or onChange must have set it before this
		// runs.
		this.isFutureMode = MarketUtils.isForwardContract(this.pendingCode);
		
		if (this.isFutureMode) {
			// Forward-contract clients are read from local trade data: the client record, then a
			// symbol record looked up by its lastNameAlt, with no query sent.
			Individual contactInfo = this.tradeData.getOrAddClient(this.pendingCode, true);
			Corporate clientInfo = this.tradeData.getOrAddSymbol(contactInfo.lastNameAlt);
			
			bindContact(contactInfo);
			bindClient(clientInfo);
		} else if (!StringUtils.isNullOrEmpty(this.pendingCode)) {
			Object command = RequestFactory.buildClientInfoQuery(this.pendingCode);
			if (command != null) {
				BaseItem requestExtra = new BaseItem(this.pendingCode);
				// The code travels with the request so the reply can be matched; returning here
				// keeps the page locked until onLocalData handles the reply.
				dispatchCommand(command, requestExtra);
				
				return;
			}
		}
		
		// Reached in future mode, with an empty code, or when no query command was built.
		setLockedState(false);
	}
	
	@Override
	public final void onBeforeStart() {
		this.isPaused = true;
		
		String prevCode = this.pendingCode;
		this.pendingCode = this.session.currClientId;
		// Visibility is only refreshed when the layout must change or on first use; for example a
		// previous stock code followed by a forward-contract code flips the layouts, while two
		// stock codes in a row leave them alone.
		if ((MarketUtils.isForwardContract(prevCode) != MarketUtils.isForwardContract(this.session.currClientId)) ||
				(prevCode == null) || (prevCode.length() == 0)) {
			updateVisibility();
		}
		// This registration is undone in onAfterStop; without it client switches would not reach
		// onChange.
		this.session.register(this, AppSettingKey.CurrClientID);
		
		Button btnQuery = this.views.queryButton;
		// Hide is only dispatched while the page is unlocked.
		if (!this.isLocked)
			dispatchHide(true);
	}
	
	@Override
	public final void onLocalData(Entity dependency) {
		Resource resource = (dependency instanceof Resource) ? (Resource)dependency : null;
		if ((resource == null) || StringUtils.isNullOrEmpty(resource.clientId) || !resource.clientId.equals(this.pendingCode))
			return;
		
		// Starts true and is cleared only when a follow-up query goes out, which keeps the page
		// locked across the two-step load.
		boolean done = true;
		switch (resource.actionType) {
		case ClientBasicInfo: {
			Corporate clientInfo = null;
			Individual contactInfo = null;
			// When the resource's deleted flag is set, the records are read from tradeData as in
			// onShown; otherwise the reply's label and summary are shown in a message and both
			// sections are blanked.
			if (resource.deleted) {
				contactInfo = this.tradeData.getOrAddClient(this.pendingCode, true);
				clientInfo = this.tradeData.getOrAddSymbol(contactInfo.lastNameAlt);
			} else {
				MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CLIENT_INFO), resource.label,
						resource.summary, true);
			}
			
			// Binding null clears the sections through placeholder records.
			bindContact(contactInfo);
			bindClient(clientInfo);
			
			// Client info loaded: the authorized persons are queried next
			if (resource.deleted && !StringUtils.isNullOrEmpty(this.pendingCode)) {
				// The auth person query is only sent after a client info reply with the deleted
				// flag set, and only for a non-empty code.
				Object command = RequestFactory.buildAuthPersonQuery(this.pendingCode);
				if (command != null) {
					BaseItem requestExtra = new BaseItem(this.pendingCode);
					dispatchCommand(command, requestExtra);
					
					done = false;
				}
			}
		}	break;
		// The auth person is looked up by the client code and the bound contact's firstNameAlt;
		// with no contact bound, the section is blanked.
		case AuthPersonInfo: {
			ClientProfile authInfo = null;
			
			if (this.contactInfo != null) {
				authInfo = this.tradeData.getAuthPerson(this.pendingCode, this.contactInfo.firstNameAlt);
			}
			
			bindAuthPerson(authInfo);
		}	break;
		default:
			// Other action types return before unlocking, so they leave the lock as it was.
			return;
		}
		
		// Unlocks only when no follow-up query is outstanding.
		if (done)
			setLockedState(false);
	}
	
	public final void bindAuthPerson(ClientProfile authInfo) {
		// The old record is unregistered first so it stops calling onChange once it is no longer
		// shown.
		if (this.authPersonInfo != null) {
			this.authPersonInfo.unregisterAll(this);
			this.authPersonInfo = null;
		}
		
		ArrayList fields = this.authPersonFields;
		if (authInfo != null) {
			this.authPersonInfo = authInfo;
			// Registers for exactly the keys that will be filled below, so live updates and the
			// initial fill cover the same labels.
			this.authPersonInfo.registerAll(this, fields);
		}
		
		// With nothing bound, a fresh unregistered placeholder record is used so every label is
		// overwritten instead of keeping the previous client's values.
		authInfo = (this.authPersonInfo == null) ? 
				new ClientProfile(null, null) : authInfo;
		// The list holds raw AppSettingKey values, hence the cast per element.
		for (Object field : fields) {
			setAuthPersonField((AppSettingKey)field, authInfo);
		}
	}
	
	public final void bindContact(Individual contactInfo) {
		// Same swap as bindAuthPerson: unregister the old record, register the new one for the
		// contact keys, then fill.
		if (this.contactInfo != null) {
			this.contactInfo.unregisterAll(this);
			this.contactInfo = null;
		}
		
		ArrayList fields = this.addressFields;
		if (contactInfo != null) {
			this.contactInfo = contactInfo;
			this.contactInfo.registerAll(this, fields);
		}
		
		// The placeholder is never registered, so it cannot call back into onChange.
		contactInfo = (this.contactInfo == null) ? 
				new Individual(null) : contactInfo;
		for (Object field : fields) {
			setContactField((AppSettingKey)field, contactInfo);
		}
	}
	
	public final void bindClient(Corporate clientInfo) {
		// Same swap and fill pattern, using the client key list.
		if (this.clientInfo != null) {
			this.clientInfo.unregisterAll(this);
			this.clientInfo = null;
		}
		
		ArrayList fields = this.clientFields;
		if (clientInfo != null) {
			this.clientInfo = clientInfo;
			this.clientInfo.registerAll(this, fields);
		}
		
		// Placeholder for the unbound case, so each client label is overwritten.
		clientInfo = (this.clientInfo == null) ? 
				new Corporate(null) : clientInfo;
		for (Object field : fields) {
			setClientField((AppSettingKey)field, clientInfo);
		}
	}
	
	@Override
	public final void onSettingsChanged(Language language) {
		updateTitleLabel();
		ClientInfoViews v = this.views;
		
		setTextFromRes(v.queryButton, StringResIds.LBL_QUERY);
		setTextFromRes(v.clientInfoCaption, StringResIds.LBL_CLIENT_INFO);
		setTextFromRes(v.authPersonCaption, StringResIds.LBL_AUTH_PERSON_INFO);
		setTextFromRes(v.contactCaption, StringResIds.LBL_CONTACT_INFO);
		setTextFromRes(v.clientInfoCaptionFront, StringResIds.LBL_CLIENT_INFO);
		setTextFromRes(v.contactCaptionFront, StringResIds.LBL_CONTACT_INFO);
		setTextFromRes(v.nameLabel, StringResIds.LBL_NAME);
		setTextFromRes(v.birthdayLabel, StringResIds.LBL_BIRTHDAY);
		setTextFromRes(v.passportIdLabel, StringResIds.LBL_PASSPORT_ID);
		setTextFromRes(v.issuedDateLabel, StringResIds.LBL_ISSUE_DATE);
		setTextFromRes(v.issuedPlaceLabel, StringResIds.LBL_ISSUE_PLACE);
		setTextFromRes(v.addressLabel, StringResIds.LBL_ADDRESS);
		setTextFromRes(v.mobileNumLabel, StringResIds.LBL_MOBILE_NUM);
		setTextFromRes(v.homeNumLabel, StringResIds.LBL_HOME_NUM);
		setTextFromRes(v.faxNumLabel, StringResIds.LBL_FAX_NUM);
		setTextFromRes(v.nameLabelFront, StringResIds.LBL_NAME);
		setTextFromRes(v.customerIdLabelFront, StringResIds.LBL_CUSTOMER_ID);
		setTextFromRes(v.custodyLabelFront, StringResIds.LBL_CUSTODY_ID);
		setTextFromRes(v.genderLabelFront, StringResIds.LBL_GENDER);
		setTextFromRes(v.birthdayLabelFront, StringResIds.LBL_BIRTHDAY);
		setTextFromRes(v.passportIdLabelFront, StringResIds.LBL_PASSPORT_ID);
		setTextFromRes(v.addressLabelFront, StringResIds.LBL_ADDRESS);
		setTextFromRes(v.mobileNumLabelFront, StringResIds.LBL_MOBILE_NUM);
		setTextFromRes(v.homeNumLabelFront, StringResIds.LBL_HOME_NUM);
		setTextFromRes(v.faxNumLabelFront, StringResIds.LBL_FAX_NUM);
		
		setTextFromRes(v.apNameLabel, StringResIds.LBL_NAME);
		setTextFromRes(v.apATypeLabel, StringResIds.LBL_AUTH_TYPE);
		setTextFromRes(v.apPassportIdLabel, StringResIds.LBL_PASSPORT_ID);
		setTextFromRes(v.apIssuedDateLabel, StringResIds.LBL_ISSUE_DATE);
		setTextFromRes(v.apIssuedPlaceLabel, StringResIds.LBL_ISSUE_PLACE);
		setTextFromRes(v.apAddressLabel, StringResIds.LBL_ADDRESS);
		setTextFromRes(v.apMobileNumLabel, StringResIds.LBL_MOBILE_NUM);
		setTextFromRes(v.ciAddressLabel, StringResIds.LBL_ADDRESS);
		setTextFromRes(v.ciSmsNumLabel, StringResIds.LBL_SMS_NUM);
		setTextFromRes(v.ciFaxNumLabel, StringResIds.LBL_FAX_NUM);
		setTextFromRes(v.ciEmailLabel, StringResIds.LBL_EMAIL);
		
		setTextFromRes(v.ciAddressLabelFront, StringResIds.LBL_ADDRESS);
		setTextFromRes(v.ciSmsNumLabelFront, StringResIds.LBL_SMS_NUM);
		setTextFromRes(v.ciFaxNumLabelFront, StringResIds.LBL_FAX_NUM);
		setTextFromRes(v.ciEmailLabelFront, StringResIds.LBL_EMAIL);
		
		// After the captions, one setter per section is called with the bound record or a
		// placeholder; setContactField has no ClientName branch, so that call returns without a
		// change.
		Individual contactInfo = (this.contactInfo == null) ? 
				new Individual(null) : this.contactInfo;
		setContactField(AppSettingKey.ClientName, contactInfo);
		
		// The auth person name is refreshed because its text depends on settings.language.
		ClientProfile authPersonInfo = (this.authPersonInfo == null) ? 
				new ClientProfile(null, null) : this.authPersonInfo;
		setAuthPersonField(AppSettingKey.ClientName, authPersonInfo);
		
		// Gender is refreshed because its text comes from a string resource.
		Corporate clientInfo = (this.clientInfo == null) ? 
				new Corporate(null) : this.clientInfo;
		setClientField(AppSettingKey.Gender, clientInfo);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// The view holder is filled by onCreateView before this runs, so the button can be wired
		// here.
		super.onViewCreated(view, savedInstanceState);
		
		View btnQuery = this.views.queryButton;
		if (btnQuery != null) {
			// The listener is built with the number 14 and this fragment; the button exists in the
			// stock layout lookup only.
			btnQuery.setOnClickListener(new ClickListener(14, this));
		}
	}
}
