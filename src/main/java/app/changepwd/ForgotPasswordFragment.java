/*
 * Collects a login id and an SSID for a password reset and sends them as one request once both are
 * filled in. Text callbacks from the two custom edit texts keep the loginId and ssid fields
 * current, and focus callbacks restyle both fields plainly before highlighting the focused one;
 * the enter key moves from login id to SSID and then submits. submitForm marks each empty field
 * with the error style, locks the form and hands the request to sendTextMessage. onLocalData
 * unlocks it when a Resource with ordinal 39 or 40 arrives, first clearing both fields if that
 * Resource is flagged deleted. onViewCreated relies on onCreateView having looked up the views it
 * wires listeners onto.
 */
package app.changepwd;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.StringResIds;

import app.quote.ProgressViews;

import java.util.Locale;

import app.data.Resource;
import app.data.Entity;

import app.portfolio.ui.UiUpdateTask;

import app.enums.CardColor;
import app.enums.AppSettingKey;
import app.enums.PageType;

import app.text.StringUtils;

import app.flags.BitFlags;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.util.MarketUtils;
import app.util.RequestFactory;

import app.model4.ModelBase;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;

import app.calendar.ViewUpdater;

import listener.ClickListener;

import app.lang.Language;

public class ForgotPasswordFragment extends BasePageFragment implements EditTextListener {
    public static final int NONE = 0;
    /**
     * Latest text of the login id field, set on every change and emptied on clear or reset; null
     * until the first change.
     */
    public String loginId;
    public String ssid;
    /**
     * Holds the views found in onCreateView; findViewById may give null for any of them, which is
     * why the other methods check before use.
     */
    public final ProgressViews views = new ProgressViews();
    /**
     * The edit text that last gained focus, reset in onFocusLost only when that same control loses
     * focus.
     */
    public CustEditText focusedEditText = null;

    public ForgotPasswordFragment() {
        this.loginId = null;
        this.ssid = null;
        this.mainType = PageType.ForgotPassword;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, but listeners are attached only in onViewCreated.
        View rootView = inflater.inflate(LayoutIds.forgotpassword_view_ctrl, container, false);
        this.views.titleLabel = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        this.views.remarkLabel = (TextView) rootView.findViewById(ViewIds.lbl_Remark);
        this.views.ssidInput = (CustEditText) rootView.findViewById(ViewIds.edit_SSID);
        this.views.loginIdInput = (CustEditText) rootView.findViewById(ViewIds.edit_LoginID);
        this.views.loadingIcon = (ProgressBar) rootView.findViewById(ViewIds.iconLoading);
        this.views.okButton = (CustButton) rootView.findViewById(ViewIds.btn_OK);
        return rootView;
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

    @Override
    public final void onSettingsChanged(Language language) {
        // A language change only refreshes the title label.
        updateTitleLabel();
    }

    @Override
    public final void onEditAction(CustEditText control) {
        if (control != null) {
            if (control != this.views.loginIdInput && control == this.views.ssidInput) {
                focusInput(control, false);
            }
            control.setHighlight(false);
            control.deactivate();
            // Enter on the login id moves on to the SSID; enter on the SSID submits the form
            if (control == this.views.loginIdInput) {
                // Calling onFocusGained directly moves the highlight to the SSID field without
                // waiting for a real focus event.
                onFocusGained((CustEditText) this.views.ssidInput);
            } else if (control == this.views.ssidInput) {
                // The OK button is passed so the CustButton check in submitForm holds; a null
                // button fails instanceof and the submit does nothing.
                submitForm((CustButton) this.views.okButton);
            }
        }
    }

    @Override
    public final void onFocusGained(CustEditText control) {
        // Both fields are first reset to the normal flat white style with their own placeholders,
        // then only the given control is highlighted, so at most one field looks active.
        BasePageFragment.captureEditText(control);
        int placeholderId = StringResIds.LBL_LOGIN_ID;
        CustEditText loginIdInput = (CustEditText) this.views.loginIdInput;
        int background = DrawableIds.bg_edit_text_white_flatten;
        int highlightBackground = DrawableIds.bg_edit_text_white_flatten_highlight;
        int errorBackground = DrawableIds.bg_edit_text_white_flatten_red;
        MarketUtils.runOnActivity(new HighlightFieldTask(loginIdInput, false, background, errorBackground,
                highlightBackground, placeholderId, 1), this.hostActivity);
        int ssidPlaceholderId = StringResIds.LBL_SSID;
        CustEditText ssidInput = (CustEditText) this.views.ssidInput;
        MarketUtils.runOnActivity(new HighlightFieldTask(ssidInput, false, background, errorBackground,
                highlightBackground, ssidPlaceholderId, 1), this.hostActivity);
        if (control != null) {
            this.focusedEditText = control;
            control.setHighlight(true);
            this.focusedEditText.updateClearButton();
        }
    }

    @Override
    public final void onFocusLost(CustEditText control) {
        if (control != null) {
            // Only the tracked control resets focusedEditText; another field losing focus is still
            // unhighlighted but leaves the tracked one alone.
            if (this.focusedEditText == control) {
                focusInput(control, false);
                this.focusedEditText = null;
            }
            control.setHighlight(false);
            control.deactivate();
        }
    }

    @Override
    public final void onTextChanged(CustEditText control, String text) {
        if (control == this.views.loginIdInput) {
            this.loginId = text;
        } else if (control == this.views.ssidInput) {
            this.ssid = text;
        }
    }

    @Override
    public final void onTextCleared(CustEditText control) {
        // Clearing stores an empty string, which submitForm treats as missing.
        if (control == this.views.loginIdInput) {
            this.loginId = "";
        } else if (control == this.views.ssidInput) {
            this.ssid = "";
        }
    }

    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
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
    public final void resetLoadFlag() {
        // Both stored values are emptied before ViewUpdater action 14 runs on the activity, so a
        // later submit sees them as missing.
        this.ssid = "";
        this.loginId = "";
        MarketUtils.runOnActivity(new ViewUpdater(14, this), this.hostActivity);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
    }

    @Override
    public final void setLockedState(boolean isLocked) {
        // Locking and unlocking both go through UiUpdateTask action 12 on the activity.
        MarketUtils.runOnActivity(new UiUpdateTask(this, isLocked, 12), this.hostActivity);
    }

    @Override
    public final void onLocalData(Entity base) {
        Resource wait = null;
        // Entities that are not a Resource are ignored.
        if (base instanceof Resource) {
            wait = (Resource) base;
        }
        if (wait != null) {
            // Only ordinals 39 and 40 unlock the form; e.g. ordinal 40 with deleted false just
            // unlocks, while with deleted true the fields are reset first.
            int resultCode = BitFlags.ordinal(wait.priority);
            switch (resultCode) {
                case 39:
                case 40:
                    if (wait.deleted) {
                        resetLoadFlag();
                    }
                    setLockedState(false);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onMainEvent(CardColor mainEvent) {
        super.onMainEvent(mainEvent);
    }

    @Override
    public final void onChange(ListenerRegistry s, AppSettingKey key) {
        super.onChange(s, key);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The OK button gets ClickListener action 13, and both inputs report to this fragment,
        // which is how the text, focus and edit callbacks above receive events.
        if (this.views.okButton != null) {
            ((CustButton) this.views.okButton).setOnClickListener(new ClickListener(13, this));
        }
        if (this.views.ssidInput != null) {
            ((CustEditText) this.views.ssidInput).listener = this;
        }
        if (this.views.loginIdInput != null) {
            ((CustEditText) this.views.loginIdInput).listener = this;
        }
    }

    public final void submitForm(View view) {
        // Non-button views are ignored, so only a button starts a submit.
        if (view instanceof CustButton) {
            // Each field is checked and restyled on its own, so both missing fields turn red at
            // once rather than only the first.
            boolean isSsidMissing = StringUtils.isEmpty(this.ssid);
            int ssidPlaceholderId = StringResIds.LBL_SSID;
            CustEditText ssidInput = (CustEditText) this.views.ssidInput;
            int background = DrawableIds.bg_edit_text_white_flatten;
            int highlightBackground = DrawableIds.bg_edit_text_white_flatten_highlight;
            int errorBackground = DrawableIds.bg_edit_text_white_flatten_red;
            MarketUtils.runOnActivity(new HighlightFieldTask(ssidInput, isSsidMissing, background, errorBackground,
                    highlightBackground, ssidPlaceholderId, 1), this.hostActivity);
            boolean isLoginIdMissing = StringUtils.isEmpty(this.loginId);
            int loginIdPlaceholderId = StringResIds.LBL_LOGIN_ID;
            CustEditText loginIdInput = (CustEditText) this.views.loginIdInput;
            MarketUtils.runOnActivity(new HighlightFieldTask(loginIdInput, isLoginIdMissing, background,
                    errorBackground, highlightBackground, loginIdPlaceholderId, 1), this.hostActivity);
            // The request is built only when both fields are non-empty; otherwise the form stays
            // unlocked with the error styling applied above.
            if (!isSsidMissing && !isLoginIdMissing) {
                setLockedState(true);
                // The message is built once, then either appended to the URL or kept as the body,
                // depending on strictMode.
                String loginMessage = RequestFactory.buildLoginMessage(this.loginId, this.ssid, null);
                String postData = null;
                String requestUrl = this.infoData.getResetPasswordUrl();
                // A GET request carries the query in the URL, a POST request sends it as the body
                if (!this.session.strictMode) {
                    // For example, a reset URL u and a message m give u?m; Locale.US keeps the
                    // formatting independent of the device locale.
                    requestUrl = String.format(Locale.US, "%s?%s", requestUrl, loginMessage);
                } else {
                    postData = loginMessage;
                }
                if (!StringUtils.isEmpty(requestUrl)) {
                    ModelBase modelData = new ModelBase();
                    modelData.key = requestUrl;
                    // Priority is 41 for the body form and 40 for the query form; value and
                    // enabled are set only when there is a body.
                    modelData.priority = this.session.strictMode ? 41 : 40;
                    if (postData != null) {
                        modelData.value = postData;
                        modelData.enabled = true;
                    }
                    // Returning here leaves the form locked until onLocalData unlocks it.
                    sendTextMessage(requestUrl, modelData);
                    return;
                }
                // An empty reset URL means no request is sent, so the lock taken above is undone.
                setLockedState(false);
            }
        }
    }
}
