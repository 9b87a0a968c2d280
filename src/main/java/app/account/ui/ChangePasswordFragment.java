/*
 * Fragment page for changing the login password, with an optional one-time password step.
 * onCreateView inflates a popup or full-screen layout and collects its views, and onViewCreated
 * wires click and text listeners and creates the OTP helper. Theme, scale and language callbacks
 * restyle and relabel those views. submitPassword turns the stored passwords into a request,
 * either at once or when an OTP arrives through onTextChanged, and onLocalData opens or closes the
 * OTP step as responses come in. otpPending, changed only by showOtp, decides whether onPause
 * keeps the passwords and whether onResume reopens the OTP step.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.PageListener;
import app.base2.ViewUpdateTask;
import app.text.StringUtils;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.lang.Language;
import app.model4.ModelBase;
import app.model4.NoteItem;
import app.protocol.MessageType;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.flags.BitFlags;
import app.trade.message.ActionType;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.RequestFactory;

public class ChangePasswordFragment extends BasePageFragment implements LoginViewListener, DialogListener, PageListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds every view found in onCreateView. A field stays null when the inflated layout lacks
     * that id, which is why most uses below check for null first.
     */
    public final PasswordFormViews views = new PasswordFormViews(0);
    /**
     * Receives forwarded local data, settings and theme events. It exists from onViewCreated until
     * onDestroyView sets it to null, so every forward checks it first.
     */
    public AccountPanel otpHelper;
    /**
     * True while the OTP step is open. It keeps the passwords through onPause and makes onResume
     * reopen the OTP step outside popup mode.
     */
    public boolean otpPending;
    /**
     * The three entered passwords, read by submitPassword and validateFields. onPause sets all
     * three to null unless an OTP is pending, so a pause during the OTP step keeps what the
     * request still needs.
     */
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;
    /**
     * Passed to setPasswordVisible, where true selects the masked password input type, so all
     * three fields start masked.
     */
    public boolean oldPasswordVisible;
    public boolean newPasswordVisible;
    public boolean confirmPasswordVisible;

    public ChangePasswordFragment() {
        mainType = PageType.ChangePassword;
        otpHelper = null;
        otpPending = false;
        oldPassword = null;
        newPassword = null;
        confirmPassword = null;
        oldPasswordVisible = true;
        newPasswordVisible = true;
        confirmPasswordVisible = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onDestroy2() {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void onPause3() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!otpPending) {
            oldPassword = null;
            newPassword = null;
            confirmPassword = null;
        }
    }

    public final void onDetach2() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // popupMode picks the mx_ layout; the same flag later decides corner rounding, colors and
        // whether onResume reopens the OTP step.
        int layoutId = popupMode ? LayoutIds.mx_chg_pwd_view_ctrl : LayoutIds.chg_pwd_view_ctrl;
        View root = inflater.inflate(layoutId, container, false);
        // titleBar.c holds the inflated root; later code casts it back to ViewGroup to attach the
        // background click listener, post delayed tasks and set the page background.
        titleBar.c = (ViewGroup) root;
        views.actionButton = root.findViewById(ViewIds.btn_Back);
        views.titleLabel = root.findViewById(ViewIds.lbl_Title);
        views.divider = root.findViewById(ViewIds.imgTitleTop);
        views.rootLayout = root.findViewById(ViewIds.viewTitle);
        views.background = root.findViewById(ViewIds.viewSep);
        views.spacer = root.findViewById(ViewIds.imgView_imgSep);
        views.subtitleLabel = root.findViewById(ViewIds.lbl_LoginID);
        views.captionLabel = root.findViewById(ViewIds.lbl_Remark);
        views.oldPasswordInput = root.findViewById(ViewIds.editPwdCurr);
        views.newPasswordInput = root.findViewById(ViewIds.editPwdNew);
        views.confirmInput = root.findViewById(ViewIds.editPwdConfirm);
        views.submitButton = root.findViewById(ViewIds.btn_Confirm);
        views.leftPanel = root.findViewById(ViewIds.imgPwdNew);
        views.rightPanel = root.findViewById(ViewIds.imgPwdConfirm);
        views.panel = root.findViewById(ViewIds.viewCapID);
        views.frame = root.findViewById(ViewIds.viewPwdOld);
        views.border = root.findViewById(ViewIds.viewPwdNew);
        views.overlay = root.findViewById(ViewIds.viewPwdConfirm);
        views.statusLabel = root.findViewById(ViewIds.lblCapID);
        views.errorLabel = root.findViewById(ViewIds.lblPwdOld);
        views.hintLabel = root.findViewById(ViewIds.lblPwdNew);
        views.footerLabel = root.findViewById(ViewIds.lblPwdConfirm);
        views.separator = root.findViewById(ViewIds.imgIcon);
        views.bottomBar = root.findViewById(ViewIds.imgCapID);
        views.topBar = root.findViewById(ViewIds.imgPwdOld);
        views.eyeButtonLeft = root.findViewById(ViewIds.btnPwdOld);
        views.eyeButtonMiddle = root.findViewById(ViewIds.btnPwdNew);
        views.eyeButtonRight = root.findViewById(ViewIds.btnPwdConfirm);
        return root;
    }

    @Override
    public final void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);

        ((ViewGroup) titleBar.c).setOnClickListener(new PasswordFormClickListener(this, 0));

        // Like the root listener above with index 0, each control's listener gets this fragment
        // and its own index: 1 for the back button, 2 for confirm, and 3 to 5 for the old, new and
        // confirm eye buttons.
        if (views.actionButton != null) {
            views.actionButton.setOnClickListener(new PasswordFormClickListener(this, 1));
        }

        if (views.submitButton != null) {
            views.submitButton.setOnClickListener(new PasswordFormClickListener(this, 2));
        }

        if (views.eyeButtonLeft != null) {
            views.eyeButtonLeft.setOnClickListener(new PasswordFormClickListener(this, 3));
        }

        if (views.eyeButtonMiddle != null) {
            views.eyeButtonMiddle.setOnClickListener(new PasswordFormClickListener(this, 4));
        }

        if (views.eyeButtonRight != null) {
            views.eyeButtonRight.setOnClickListener(new PasswordFormClickListener(this, 5));
        }

        // The three text watchers take indexes 0, 1 and 2 for the old, new and confirm fields.
        if (views.oldPasswordInput != null) {
            views.oldPasswordInput.addTextChangedListener(new NumPadTextWatcher(this, 0));
        }

        if (views.newPasswordInput != null) {
            views.newPasswordInput.addTextChangedListener(new NumPadTextWatcher(this, 1));
        }

        if (views.confirmInput != null) {
            views.confirmInput.addTextChangedListener(new NumPadTextWatcher(this, 2));
        }

        if (popupMode) {
            // In popup mode the four field containers get 8 dp rounded corners; onMainEvent later
            // draws their 2 dp borders.
            float radius = MarketUtils.settings.dpToPx(8);

            DateUtils.setCornerRadius((RelativeLayout) views.panel, radius);
            DateUtils.setCornerRadius((RelativeLayout) views.frame, radius);
            DateUtils.setCornerRadius((RelativeLayout) views.border, radius);
            DateUtils.setCornerRadius((RelativeLayout) views.overlay, radius);
        }

        // The OTP helper is created once and kept across view recreation. onDestroyView drops it.
        if (otpHelper == null) {
            otpHelper = new AccountPanel();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Dropping the helper here means the next onViewCreated builds a fresh one.
        if (otpHelper != null) {
            otpHelper = null;
        }
    }

    @Override
    public final void onPageData(Entity item) {
        // Only entities whose priority ordinal is 23 are handled. For those, a deleted flag posts
        // PasswordFormTask 1 to the UI thread, and the form is unlocked in every case, deleted or
        // not.
        if (BitFlags.ordinal(item.priority) == 23) {
            if (item.deleted) {
                MarketUtils.runOnUiThread(new PasswordFormTask(this, 1));
            }

            setLockedState(false);
        }
    }

    @Override
    public final void onLocalData(Entity item) {
        Resource resource = (Resource) item;
        MessageType type = MessageType.ChangePsw;
        // A ChangePsw message is treated as ChangeLoginPW whatever its own actionType; any other
        // message keeps its actionType.
        ActionType action = resource.messageType == type ? ActionType.ChangeLoginPW : resource.actionType;

        // branches on the ActionType ordinal; other actions are ignored
        switch (action.ordinal()) {
            // A deleted resource labelled OTP, in any letter case, opens the OTP step; otherwise,
            // unless suppressed outside popup mode, PasswordFormTask 3 is posted on the root after
            // 100 ms. The helper gets the resource whether deleted or not, and the switch then
            // falls through to the unlock.
            case 14:
                if (resource.deleted) {
                    if (resource.label.equalsIgnoreCase("OTP")) {
                        showOtp(true);
                    } else if (!suppressed || popupMode) {
                        ViewGroup v = (ViewGroup) titleBar.c;
                        v.postDelayed(new PasswordFormTask(this, 3), 100L);
                    }
                }

                if (otpHelper != null) {
                    otpHelper.onLocalData(item);
                }
                break;

            // A deleted resource closes the OTP step and resubmits with no OTP. If a request was
            // built this returns and the form stays locked; if not, control breaks out to the
            // unlock below. A resource that is not deleted only goes to the helper.
            case 21:
                if (resource.deleted) {
                    showOtp(false);
                    setLockedState(true);

                    if (submitPassword(null)) {
                        return;
                    }
                } else if (otpHelper != null) {
                    otpHelper.onLocalData(item);
                }
                break;

            // Any other action returns without touching the lock state.
            default:
                return;
        }

        setLockedState(false);
    }

    /**
     * Sets the Android input type to TYPE_CLASS_TEXT with the no-suggestions flag (524289 = 1 |
     * 524288) plus a variation. true gives 128, the masked password variation, so 524417; false
     * gives 144, the visible-password variation, so 524433. A null field is ignored.
     */
    public static void setPasswordVisible(EditText field, boolean visible) {
        int mask = 128;

        if (!visible) {
            mask = 144;
        }

        mask = 524289 | mask;

        if (field != null) {
            field.setInputType(mask);
        }
    }

    /**
     * Builds the change request from the stored old and new passwords and the given OTP, null when
     * none is used. If RequestFactory returns null, nothing is sent and false is returned, which
     * callers use to unlock the form. Otherwise the request is dispatched with a NoteItem carrying
     * the session's mail address and the new password, and true is returned.
     */
    public final boolean submitPassword(String otp) {
        NoteItem item;
        Object data =
             RequestFactory.buildChangePasswordRequest(
                  oldPassword, newPassword, otp);

        if (data != null) {
            item = new NoteItem();
            item.code2 = session.mailAddress;
            item.name = newPassword;
            dispatchCommand(data, item);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reapplies every label and hint in the current language and forwards the change to the OTP
     * helper; the caption is emptied rather than given a string.
     */
    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitleLabel();

        if (views.titleLabel != null) {
            views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_CHG_PW));
        }

        if (views.captionLabel != null) {
            views.captionLabel.setText("");
        }

        if (views.statusLabel != null) {
            views.statusLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
        }

        if (views.errorLabel != null) {
            views.errorLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
        }

        if (views.hintLabel != null) {
            views.hintLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_NEW_PW));
        }

        if (views.footerLabel != null) {
            views.footerLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_CONFIRM_PW));
        }

        if (views.subtitleLabel != null) {
            views.subtitleLabel.setHint(MarketUtils.getStringRes(StringResIds.LBL_USER_ID));
        }

        if (views.oldPasswordInput != null) {
            views.oldPasswordInput.setHint(MarketUtils.getStringRes(StringResIds.LBL_PASSWORD));
        }

        if (views.newPasswordInput != null) {
            views.newPasswordInput.setHint(MarketUtils.getStringRes(StringResIds.LBL_NEW_PW));
        }

        if (views.confirmInput != null) {
            views.confirmInput.setHint(MarketUtils.getStringRes(StringResIds.LBL_CONFIRM_PW));
        }

        if (otpHelper != null) {
            otpHelper.onSettingsChanged(lang);
        }
    }

    @Override
    public final void onScaleChanged(float scale) {
        // Sizes come from dimension resources and the scale argument is not used: extra large for
        // title and confirm button, medium for the four field captions, large for the ID and
        // password inputs, small for the caption.
        float medium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float large = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float xlarge = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        boolean notify = true;

        if (views.titleLabel != null) {
            ColorUtil.setTextSizeCompat(views.titleLabel, xlarge, notify);
        }

        if (views.submitButton != null) {
            ColorUtil.setTextSizeCompat(views.submitButton, xlarge, notify);
        }

        if (views.statusLabel != null) {
            ColorUtil.setTextSizeCompat(views.statusLabel, medium, notify);
        }

        if (views.errorLabel != null) {
            ColorUtil.setTextSizeCompat(views.errorLabel, medium, notify);
        }

        if (views.hintLabel != null) {
            ColorUtil.setTextSizeCompat(views.hintLabel, medium, notify);
        }

        if (views.footerLabel != null) {
            ColorUtil.setTextSizeCompat(views.footerLabel, medium, notify);
        }

        if (views.subtitleLabel != null) {
            ColorUtil.setTextSizeCompat(views.subtitleLabel, large, notify);
        }

        if (views.oldPasswordInput != null) {
            ColorUtil.setTextSizeCompat(views.oldPasswordInput, large, notify);
        }

        if (views.newPasswordInput != null) {
            ColorUtil.setTextSizeCompat(views.newPasswordInput, large, notify);
        }

        if (views.confirmInput != null) {
            ColorUtil.setTextSizeCompat(views.confirmInput, large, notify);
        }

        if (views.captionLabel != null) {
            ColorUtil.setTextSizeCompat(views.captionLabel, MarketUtils.getFontSize(DimenIds.fontsize_small), notify);
        }
    }

    @Override
    public final void replaceTopPage(BasePageFragment child) {
        showOtp(false);
    }

    @Override
    public final void onMainEvent(CardColor term) {
        // Restyles the page for the current theme after the base class has handled the event.
        super.onMainEvent(term);

        ScreenSettings settings = MarketUtils.settings;
        ViewGroup root = (ViewGroup) titleBar.c;

        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        if (views.divider != null) {
            ((ImageView) views.divider).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }

        if (views.titleLabel != null) {
            views.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }

        if (views.spacer != null) {
            ((ImageView) views.spacer).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
        }

        if (views.background != null) {
            views.background.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }

        if (views.rootLayout != null) {
            // Popup mode uses a flat top color; full-screen mode uses the themed title image.
            if (popupMode) {
                views.rootLayout.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                views.rootLayout.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }

        int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_EDIT_TITLE);

        if (views.statusLabel != null) {
            views.statusLabel.setTextColor(fg);
        }

        if (views.errorLabel != null) {
            views.errorLabel.setTextColor(fg);
        }

        if (views.hintLabel != null) {
            views.hintLabel.setTextColor(fg);
        }

        if (views.footerLabel != null) {
            views.footerLabel.setTextColor(fg);
        }

        if (views.bottomBar != null) {
            ((ImageView) views.bottomBar).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_PERSON));
        }

        if (views.topBar != null) {
            ((ImageView) views.topBar).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_LOCK));
        }

        if (views.leftPanel != null) {
            ((ImageView) views.leftPanel).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_LOCK));
        }

        if (views.rightPanel != null) {
            ((ImageView) views.rightPanel).setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_IC_LOCK));
        }

        // fg is reused here for the edit border color, and each of the four containers gets a 2 dp
        // border in it.
        fg = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_EDIT_DEF);
        int borderWidth = settings.dpToPx(2);

        DateUtils.setBorder((RelativeLayout) views.panel, borderWidth, fg);
        DateUtils.setBorder((RelativeLayout) views.frame, borderWidth, fg);
        DateUtils.setBorder((RelativeLayout) views.border, borderWidth, fg);
        DateUtils.setBorder((RelativeLayout) views.overlay, borderWidth, fg);

        if (popupMode) {
            int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
            int hintColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);

            if (views.subtitleLabel != null) {
                views.subtitleLabel.setTextColor(textColor);
                views.subtitleLabel.setHintTextColor(hintColor);
            }

            if (views.oldPasswordInput != null) {
                views.oldPasswordInput.setTextColor(textColor);
                views.oldPasswordInput.setHintTextColor(hintColor);
            }

            if (views.newPasswordInput != null) {
                views.newPasswordInput.setTextColor(textColor);
                views.newPasswordInput.setHintTextColor(hintColor);
            }

            if (views.confirmInput != null) {
                views.confirmInput.setTextColor(textColor);
                views.confirmInput.setHintTextColor(hintColor);
            }

            // The confirm button gets a 100 dp corner radius and two theme fills, passed with
            // indexes 1 and 2.
            float radius = settings.dpToPx(100);

            if (views.submitButton != null) {
                views.submitButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_DEF));
                DateUtils.setCornerRadius(views.submitButton, radius);
                DateUtils.setFillColor(views.submitButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_LOGIN), 1);
                DateUtils.setFillColor(views.submitButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
            }
        }

        // Input types are reapplied from the stored flags after restyling, so each field keeps its
        // masked or shown state.
        setPasswordVisible((EditText) views.oldPasswordInput, oldPasswordVisible);
        setPasswordVisible((EditText) views.newPasswordInput, newPasswordVisible);
        setPasswordVisible((EditText) views.confirmInput, confirmPasswordVisible);

        Runnable task = new PasswordFormTask(this, 5);
        MarketUtils.runOnUiThread(task);

        // force false marks no field invalid, so every hint gets its plain label rather than the
        // required text.
        validateFields(false);

        if (otpHelper != null) {
            otpHelper.onMainEvent(term);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SessionState state = session;
        // pendingCode is refreshed from the session's current client id each time the page
        // resumes.
        pendingCode = state.currClientId;

        // An OTP step left open by a pause is reopened, but only outside popup mode.
        if (otpPending && !popupMode) {
            showOtp(true);
        }

        // The account shown is cardType while a transition runs, ftpHost for Futures, ftpPath for
        // StockOpts and the mail address otherwise; for example, subType Futures with no
        // transition shows ftpHost.
        String acctId = state.mailAddress;

        if (transitionRunning) {
            acctId = state.cardType;
        } else if (subType.equals(ScreenMode.Futures)) {
            acctId = state.ftpHost;
        } else if (subType.equals(ScreenMode.StockOpts)) {
            acctId = state.ftpPath;
        }

        setTextAsync(views.subtitleLabel, acctId);

        Runnable task = new PasswordFormTask(this, 0);
        MarketUtils.runOnUiThread(task);
    }

    /**
     * Opening sets otpPending before posting ViewUpdateTask 25; closing posts PasswordFormTask 2
     * and then clears it. Both only post work, so the views change later on the UI thread.
     */
    public final void showOtp(boolean visible) {
        Runnable task;

        if (visible) {
            otpPending = true;
            task = new ViewUpdateTask(this, true, 25);
            MarketUtils.runOnUiThread(task);
        } else {
            task = new PasswordFormTask(this, 2);
            MarketUtils.runOnUiThread(task);
            otpPending = false;
        }

        // OR-ing makes session.sentOtp sticky: showOtp(true) sets it, and a later showOtp(false)
        // leaves it true.
        session.sentOtp |= otpPending;
    }

    @Override
    public final void onTextChanged(String text) {
        // Non-null text is taken as the OTP: the form locks and submits it, and unlocks at once if
        // no request could be built. Null closes the OTP step.
        if (text != null) {
            setLockedState(true);

            if (!submitPassword(text)) {
                setLockedState(false);
            }
        } else {
            showOtp(false);
        }
    }

    /**
     * With force false no field is flagged; with force true each empty password is flagged and its
     * hint becomes the required label. For example, force true with oldPassword "abc" and
     * newPassword "" gives oldInvalid false and newInvalid true, so only the new field reads as
     * required. Results go to HintUpdateTask mode 0 on the UI thread, with both drawables and
     * hasBorder, which is true outside popup mode.
     */
    public final void validateFields(boolean force) {
        boolean oldInvalid;
        boolean newInvalid;
        boolean confirmInvalid;
        boolean hasBorder = !popupMode;
        int key = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
        int hintColor = MarketUtils.getThemeColor(key);
        int errorBg = DrawableIds.bg_edit_round_red;
        int normalBg = DrawableIds.bg_edit_round;

        oldInvalid = force && StringUtils.isEmpty(oldPassword);
        newInvalid = force && StringUtils.isEmpty(newPassword);
        confirmInvalid = force && StringUtils.isEmpty(confirmPassword);

        String oldHint = MarketUtils.getStringRes(oldInvalid ? StringResIds.LBL_REQUIRED : StringResIds.LBL_OLD_PW);
        String newHint = MarketUtils.getStringRes(newInvalid ? StringResIds.LBL_REQUIRED : StringResIds.LBL_NEW_PW);
        String confirmHint = MarketUtils.getStringRes(confirmInvalid ? StringResIds.LBL_REQUIRED : StringResIds.LBL_CONFIRM_PW);

        Runnable task = new HintUpdateTask(
                this, oldInvalid, hintColor, oldHint,
                hasBorder, errorBg, normalBg,
                newInvalid, newHint, confirmInvalid, confirmHint, 0
        );
        MarketUtils.runOnUiThread(task);
    }

    @Override
    public final void onReload() {}

    public final void onResume2() {}

    @Override
    public final void handleRequest(Screen page, ModelBase model) {}

    @Override
    public final void onCloseRequested() {}

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
