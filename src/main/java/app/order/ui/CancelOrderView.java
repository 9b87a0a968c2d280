/*
 * Runs the cancel-order page: it shows the order's reference number, an optional PIN field backed
 * by a popover number pad, and OK and Cancel buttons wired to CancelOrderClickListener and
 * TouchColorListener. The PIN lives in pin and is mirrored into session.apiSecret, restored from
 * it on start and cleared on stop. Changes to button state and PIN visibility go through
 * UiStateUpdater posted to the host activity. Setup order matters: onCreate builds the pad,
 * onCreateView fills the views holder, and onViewCreated attaches listeners to those views.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.calendar.InputField;
import app.calendar.NumPadListener;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.order.Order2;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.MarketUtils;
import app.watchlist.edit.ButtonStyleHolder;

import java.util.ArrayList;

public class CancelOrderView extends BasePageFragment implements NumPadListener, EditTextListener {
    /**
     * Action code shared by the OK button's click and touch listeners; the Cancel button uses 1.
     */
    public static final int DEFAULT_ACTION;
    public OrderBookFragment callback = null;
    public NumPadView numPad;
    public final Order2 order;
    /**
     * Starts empty and is reset to empty on stop; onBeforeStart and onTextChanged2 overwrite it.
     */
    public String pin;
    /**
     * Holds the inflated child views; each field starts null and is set in onCreateView, so
     * listener wiring and UiStateUpdater null-check them.
     */
    public final ButtonStyleHolder views;

    static {
        DEFAULT_ACTION = 0;
    }

    public CancelOrderView() {
        ButtonStyleHolder buttonStyleHolder = new ButtonStyleHolder();
        buttonStyleHolder.owner = this;
        buttonStyleHolder.titleLabel = null;
        buttonStyleHolder.ornLabel = null;
        buttonStyleHolder.ornValueLabel = null;
        buttonStyleHolder.pinLabel = null;
        buttonStyleHolder.pinInput = null;
        buttonStyleHolder.okButton = null;
        buttonStyleHolder.cancelButton = null;
        buttonStyleHolder.topSeparator = null;
        buttonStyleHolder.bottomSeparator = null;
        buttonStyleHolder.loadingIcon = null;
        this.views = buttonStyleHolder;
        ArrayList arrayList = new ArrayList();
        this.order = null;
        this.numPad = null;
        this.pin = "";
        this.mainType = PageType.CancelOrder;
        arrayList.clear();
        arrayList.add(AppSettingKey.ORN);
    }

    @Override
    public final void onEditAction(CustEditText custEditText) {
    }

    @Override
    public final void onPopoverAttached(PopoverFragment popoverFragment) {
        // When the number pad popover attaches, the PIN field loses its highlight and active
        // state, then shows the stored PIN again.
        ButtonStyleHolder buttonStyleHolder = this.views;
        CustEditText custEditText = (CustEditText) buttonStyleHolder.pinInput;
        if (custEditText != null) {
            custEditText.setHighlight(false);
            ((CustEditText) buttonStyleHolder.pinInput).deactivate();
        }
        setPinText(this.pin);
    }

    @Override
    public final void onFocusGained(CustEditText custEditText) {
        int i;
        int i2;
        ButtonStyleHolder buttonStyleHolder = this.views;
        // Only the PIN field opens the pad; the field is cleared on screen and the pad gets an
        // empty string and the stored PIN.
        if (buttonStyleHolder != null && custEditText == ((CustEditText) buttonStyleHolder.pinInput)) {
            setPinText("");
            this.numPad.setInput("", this.pin);
            // Both size arguments end up equal through the flag i and its reuse: device class 3
            // gives 350 and 350, any other class 410 and 410.
            if (this.settings.deviceClass == 3) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                i2 = 350;
            } else {
                i2 = 410;
            }
            if (i == 0) {
                i = 410;
            } else {
                i = 350;
            }
            showPopupView(this.numPad, (CustEditText) buttonStyleHolder.pinInput, i2, i, PopupAlignment.Left, false);
        }
    }

    @Override
    public final void onTextChanged(CustEditText custEditText, String str) {
    }

    @Override
    public final void onBeforeStart() {
        // Marks the page paused, then restores the PIN from session.apiSecret, using an empty
        // string when that is null or empty.
        this.isPaused = true;
        SessionState sessionState = this.session;
        String str = "";
        if (!StringUtils.isNullOrEmpty(sessionState.apiSecret)) {
            str = sessionState.apiSecret;
        }
        this.pin = str;
        TextView textView = this.views.ornValueLabel;
        Order2 order2 = this.order;
        setTextNoStyle(textView, order2 != null ? order2.originalRefNo : "");
        // Shows the PIN label and field when isPinRequired() is true and hides them otherwise,
        // through UiStateUpdater mode 1 on the activity's thread.
        MarketUtils.runOnActivity(new UiStateUpdater(this, isPinRequired(), 1), this.hostActivity);
        setPinText(this.pin);
    }

    @Override
    public final void onBackspace(String str) {
        setPinText(str);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // Forgets the PIN when the page stops; session.apiSecret keeps its value, so onBeforeStart
        // can restore it.
        this.pin = "";
    }

    @Override
    public final void setLockedState(boolean locked) {
        // Mode 0 of UiStateUpdater: true disables the buttons and PIN field and shows the loading
        // icon, false reverses both.
        MarketUtils.runOnActivity(new UiStateUpdater(this, locked, 0), this.hostActivity);
    }

    @Override
    public final void onLocalData(Entity entity) {
        if (!(entity instanceof Resource)) {
            return;
        }
        // Only a Resource whose action type has ordinal 5 unlocks the page; every other entity is
        // ignored.
        if (((Resource) entity).actionType.ordinal() == 5) {
            setLockedState(false);
        }
    }

    @Override
    public final void onSubmit(NumPadView numPadView, String str) {
        // Submitting redisplays the stored PIN rather than the pad's string argument, then reloads
        // the page.
        setPinText(this.pin);
        reloadPage();
    }

    @Override
    public final void onFocusLost(CustEditText custEditText) {
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        ButtonStyleHolder buttonStyleHolder = this.views;
        setTextFromRes(buttonStyleHolder.titleLabel, StringResIds.TT_CANCEL_ORDER);
        setTextFromRes(buttonStyleHolder.ornLabel, StringResIds.LBL_ORN);
        setTextFromRes((TextView) buttonStyleHolder.pinLabel, StringResIds.LBL_PIN);
        setTextFromRes((Button) buttonStyleHolder.okButton, StringResIds.BTN_OK);
        setTextFromRes((Button) buttonStyleHolder.cancelButton, StringResIds.BTN_CANCEL);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Builds the pad once per instance, in PIN mode with a six-character limit, and registers
        // this page as its listener.
        if (this.numPad == null) {
            NumPadView numPadView = new NumPadView(this.hostActivity);
            this.numPad = numPadView;
            numPadView.listener = this;
            numPadView.setMode(InputField.PIN);
            this.numPad.setMaxChar(6);
        }
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        NumPadView numPadView = this.numPad;
        // The pad may not exist yet if this event arrives before onCreate, hence the null check.
        if (numPadView != null) {
            numPadView.postUpdate();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout without attaching it to the parent and stores the looked-up child
        // views in the holder.
        View inflate = layoutInflater.inflate(LayoutIds.cancelorder_view_ctrl, viewGroup, false);
        this.views.titleLabel = (TextView) inflate.findViewById(ViewIds.lbl_Title);
        ButtonStyleHolder buttonStyleHolder = this.views;
        buttonStyleHolder.ornLabel = (TextView) inflate.findViewById(ViewIds.lbl_ORN);
        buttonStyleHolder.ornValueLabel = (TextView) inflate.findViewById(ViewIds.lblVal_ORN);
        buttonStyleHolder.pinInput = (CustEditText) inflate.findViewById(ViewIds.edit_PIN);
        buttonStyleHolder.okButton = (Button) inflate.findViewById(ViewIds.btn_OK);
        buttonStyleHolder.cancelButton = (Button) inflate.findViewById(ViewIds.btn_Cancel);
        buttonStyleHolder.topSeparator = inflate.findViewById(ViewIds.view_sep1);
        buttonStyleHolder.bottomSeparator = inflate.findViewById(ViewIds.view_sep2);
        buttonStyleHolder.loadingIcon = (ProgressBar) inflate.findViewById(ViewIds.iconLoading);
        return inflate;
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

    public final boolean isPinRequired() {
        // With no order no PIN is asked for; a FUTURES exchange uses session.otpRequired and every
        // other exchange session.pinLocked.
        if (this.order == null) {
            return false;
        }
        // futures orders use their own PIN setting
        if (!StringUtils.isNullOrEmpty(this.order.exchange) && this.order.exchange.equals("FUTURES")) {
            return this.order.exchange.equals("FUTURES") && this.session.otpRequired;
        }
        return this.session.pinLocked;
    }

    @Override
    public final void onTextChanged2(String str) {
        // Only a new value updates pin, session.apiSecret and the field, but the page reloads on
        // every call.
        if (!this.pin.equals(str)) {
            this.pin = str;
            this.session.apiSecret = str;
            setPinText(str);
        }
        reloadPage();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void setPinText(String str) {
        // Null is shown as an empty field.
        if (str == null) {
            str = "";
        }
        setTextNoStyle((CustEditText) this.views.pinInput, str);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
        if (listenerRegistry instanceof SessionState) {
            appSettingKey.ordinal();
        } else {
            boolean z = listenerRegistry instanceof Order2;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Restores state right after the base start, while onStop clears it before the base stop,
        // so the two hooks bracket the visible period.
        onBeforeStart();
    }

    @Override
    public final void onTextCleared(CustEditText custEditText) {
    }

    @Override
    public final void onStop() {
        onAfterStop();
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButtonStyleHolder buttonStyleHolder = this.views;
        // OK gets action 0 (confirm) and Cancel action 1 (dismiss), each with a matching
        // touch-color listener; the PIN field then reports its events to this page.
        Button button = (Button) buttonStyleHolder.okButton;
        if (button != null) {
            button.setOnClickListener(new CancelOrderClickListener(this, DEFAULT_ACTION));
            ((Button) buttonStyleHolder.okButton).setOnTouchListener(new TouchColorListener(DEFAULT_ACTION));
        }
        Button button2 = (Button) buttonStyleHolder.cancelButton;
        if (button2 != null) {
            button2.setOnClickListener(new CancelOrderClickListener(this, 1));
            ((Button) buttonStyleHolder.cancelButton).setOnTouchListener(new TouchColorListener(1));
        }
        CustEditText custEditText = (CustEditText) buttonStyleHolder.pinInput;
        if (custEditText != null) {
            custEditText.listener = this;
        }
    }
}
