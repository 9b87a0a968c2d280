/*
 * Routes clicks from the one-time-code screen to one of several behaviours, chosen by the action
 * number fixed at construction, all acting on the owning OtpFragment's fields. Submit hands off to
 * the fragment. Two reset paths clear the entered code, write it back through an OtpViewUpdateTask
 * and report to the fragment's ResultCallback. The other actions open an external app by URL,
 * toggle an icon's activated state, or load a terms page into a web view shown through a deferred
 * popup task. UI changes are handed to MarketUtils.runOnActivity with the owner's activity rather
 * than applied here.
 */
package app.changepwd;

import app.base.BasePageFragment;
import app.base.ViewUpdate;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;

import app.common.WebUrlBuilder;
import app.popover.PopupAlignment;
import app.res.AppBaseDelegate;
import app.table.DeferredCellAction;
import app.calendar.WebPageView;
import app.text.StringUtils;
import app.util.MarketUtils;

import app.lang.Language;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 submits, 1 and 2 clear the code, 3 opens an app, 4 toggles
     * the icon, and any other value opens the web page popup.
     */
    public final int action;
    public final OtpFragment owner;

    public ButtonClickListener(OtpFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.owner.submitCode();
                return;
            // Case 1 reports null to the callback, while case 2 also locks the form and reports an
            // empty string, so a listener can tell the two apart by null versus empty.
            case 1: {
                // The field is cleared before the update task is created, so the task writes the
                // empty string into the code input.
                this.owner.enteredCode = "";
                MarketUtils.runOnActivity(new OtpViewUpdateTask(this.owner, 0), this.owner.activity);
                ResultCallback listener = this.owner.codeCallback;
                if (listener != null) {
                    listener.onResult(null);
                }
                return;
            }
            case 2: {
                this.owner.enteredCode = "";
                MarketUtils.runOnActivity(new OtpViewUpdateTask(this.owner, 0), this.owner.activity);
                this.owner.setLockedState(true);
                ResultCallback listener = this.owner.codeCallback;
                if (listener != null) {
                    listener.onResult("");
                }
                return;
            }
            case 3: {
                AppBaseDelegate appDelegate = this.owner.appDelegate;
                if (appDelegate != null) {
                    // A null method is treated as an empty string and so takes the alert app URL.
                    String otpMethod = this.owner.session.otpMethod;
                    // OTP method "Z" opens the token app, anything else the alert app
                    appDelegate.openUrl((otpMethod != null ? otpMethod.toUpperCase() : "").equals("Z")
                            ? "authenticatorapp://" : "notifierapp://");
                }
                return;
            }
            case 4: {
                View checkIcon = (ImageView) this.owner.views.checkIcon;
                if (checkIcon != null) {
                    // The new state is the inverse of the check icon's current state, and the
                    // clicked view v is what ViewUpdate receives together with that state.
                    boolean activatedState = !checkIcon.isActivated();
                    ImageView icon = (ImageView) v;
                    MarketUtils.runOnActivity(new ViewUpdate(this.owner, icon, activatedState, 4), this.owner.activity);
                }
                return;
            }
            default: {
                WebUrlBuilder webUrlBuilder = this.owner.infoData;
                Language language = WebUrlBuilder.screenSettings.language;
                Language fallback = Language.English;
                // The terms text is looked up in the current screen language with English as
                // fallback, and an empty result skips the popup entirely.
                String websiteUrl = webUrlBuilder.termsText.getText(language, fallback);
                if (!StringUtils.isEmpty(websiteUrl)) {
                    boolean isTablet = false;
                    if (this.owner.settings.deviceClass == 3) {
                        isTablet = true;
                    }
                    PopupAlignment alignment = PopupAlignment.None;
                    // When deviceClass is 3 the popup size is 80% of minWidthPx and minHeightPx,
                    // e.g. minWidthPx 1000 gives 800, and there is no anchor view; otherwise it is
                    // fixed at 840 by 560 and anchored to the clicked view.
                    int widthPct = isTablet ? (int) (this.owner.settings.minWidthPx * 0.8d) : 840;
                    int heightPct = isTablet ? (int) (this.owner.settings.minHeightPx * 0.8d) : 560;
                    View alignView = isTablet ? null : v;
                    if (this.owner.activity != null) {
                        WebPageView webPageView = new WebPageView(this.owner.activity);
                        // The web page view is stored on the owner, so the fragment keeps a
                        // reference to it after this click returns.
                        this.owner.activityHelper = webPageView;
                        View web = (WebView) webPageView.content;
                        if (web != null) {
                            // The web view starts invisible, and the URL is loaded only when
                            // URLUtil accepts it, yet the popup task is scheduled either way.
                            web.setVisibility(View.INVISIBLE);
                            if (URLUtil.isValidUrl(websiteUrl)) {
                                ((WebView) webPageView.content).loadUrl(websiteUrl);
                            }
                        }
                        MarketUtils.runOnActivity(new DeferredCellAction(this.owner, alignView, widthPct, heightPct, alignment), this.owner.activity);
                    }
                }
                return;
            }
        }
    }
}
