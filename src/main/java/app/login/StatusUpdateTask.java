/*
 * Carries a view update to run later, for one of four kinds that share three slots. Each
 * constructor fixes the kind and stores its arguments in first, second and code, in its own order.
 * run casts target and the slots back by kind and writes text, colours, visibility or progress
 * onto the target's child views, skipping any child that is null. Any kind other than 0 to 2 takes
 * the information-bar path.
 */
package app.login;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.ui.AccountPanel;
import app.base2.ChangeListener;
import app.chart.ui.StockNameView;
import app.fund.ui.LabelGroup;
import app.list.QuoteDetailView;
import app.portfolio.derivatives.CaldaLioViews;
import app.res.ResourceIds;
import app.ui.refresh.BrowserViews;
import app.util.MarketUtils;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Runnable that applies status and label updates to a view, selected by kind.
 */
public final class StatusUpdateTask implements Runnable {

    public final int kind;
    public final ChangeListener target;
    /**
     * Holds, by kind: the spinning flag, the splash message, the OTP button label, or the display
     * name.
     */
    public final Object first;
    /**
     * Holds, by kind: the offline flag, the hex colour, the send-enabled flag, or the change
     * percent.
     */
    public final Object second;
    /**
     * Holds, by kind: the background colour, the progress value, the countdown, or a View
     * visibility constant.
     */
    public final int code;

    // Kinds
    public static final int UPDATE_LOADING_STATUS = 0;
    public static final int UPDATE_SPLASH_PROGRESS = 1;
    public static final int UPDATE_OTP_INTERFACE = 2;
    public static final int UPDATE_INFORMATION_BAR = 3;

    public StatusUpdateTask(UCStatusView view, int color, Boolean offline, Boolean spinning) {
        this.kind = UPDATE_LOADING_STATUS;
        this.target = view;
        this.first = spinning;
        this.second = offline;
        this.code = color;
    }

    public StatusUpdateTask(SplashBaseActivity activity, String colorHex, String message, int progress) {
        this.kind = UPDATE_SPLASH_PROGRESS;
        this.target = activity;
        this.first = message;
        this.second = colorHex;
        this.code = progress;
    }

    public StatusUpdateTask(AccountPanel fragment, String label, int countdown, Boolean enableSend) {
        this.kind = UPDATE_OTP_INTERFACE;
        this.target = fragment;
        this.first = label;
        this.second = enableSend;
        this.code = countdown;
    }

    public StatusUpdateTask(QuoteDetailView detailView, String changePercent, int changeVis, String displayName) {
        this.kind = UPDATE_INFORMATION_BAR;
        this.target = detailView;
        this.first = displayName;
        this.second = changePercent;
        this.code = changeVis;
    }

    @Override
    public void run() {
        switch (kind) {
        case UPDATE_LOADING_STATUS: {
            UCStatusView view = (UCStatusView) target;
            // Both flags are unboxed in the visibility tests below, so passing null for either
            // throws a NullPointerException.
            Boolean isSpinning = (Boolean) first;
            Boolean isOffline = (Boolean) second;
            BrowserViews vh = view.views;

            View spinningIcon = vh.backgroundView;
            if (spinningIcon != null) {
                spinningIcon.setBackgroundColor(code);
                // The background view hides only when offline and not spinning; the connect label
                // shows only when online and the snap view only when offline, so exactly one of
                // those two is visible.
                spinningIcon.setVisibility(isOffline && !isSpinning ? View.INVISIBLE : View.VISIBLE);
            }

            View loadingText = vh.connectLabel;
            if (loadingText != null) {
                loadingText.setVisibility(isOffline ? View.INVISIBLE : View.VISIBLE);
            }

            View progressBar = vh.snapView;
            if (progressBar != null) {
                progressBar.setVisibility(!isOffline ? View.INVISIBLE : View.VISIBLE);
            }
            break;
        }
        case UPDATE_SPLASH_PROGRESS: {
            SplashBaseActivity activity = (SplashBaseActivity) target;
            String colorHex = (String) second;
            String message = (String) first;

            androidx.fragment.app.FiveViewSlots views = activity.splashViews;
            TextView tvMessage = (TextView) views.g;
            if (tvMessage != null) {
                // Color.parseColor throws IllegalArgumentException for text that is not #RRGGBB,
                // not #AARRGGBB and not a known colour name.
                tvMessage.setTextColor(Color.parseColor(colorHex));
                tvMessage.setText(message);
            }

            ProgressBar progressBar = (ProgressBar) views.h;
            if (progressBar != null) {
                // code is the progress value here; ProgressBar keeps it inside its own range.
                progressBar.setProgress(code);
            }
            break;
        }
        case UPDATE_OTP_INTERFACE: {
            AccountPanel fragment = (AccountPanel) target;
            String label = (String) first;
            Boolean enableSend = (Boolean) second;

            NumPadViews vh = fragment.views;
            Button btnSend = (Button) vh.qtyLabel;
            if (btnSend != null) {
                btnSend.setText(label);
                // Sending needs a user without a soft token, a finished countdown and the caller's
                // flag: countdown 30 keeps the button disabled, while countdown 0 with enableSend
                // true enables it; enableSend is unboxed, so it must not be null.
                btnSend.setEnabled(!fragment.isSoftToken() && code <= 0 && enableSend);
                // Users with a soft token see the token button in place of the send button.
                btnSend.setVisibility(fragment.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
            }

            View btnToken = (Button) vh.confirmButton;
            if (btnToken != null) {
                btnToken.setVisibility(fragment.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
            }
            break;
        }
        default: {
            QuoteDetailView detailView = (QuoteDetailView) target;
            String changePercent = (String) second;
            String displayName = (String) first;

            CaldaLioViews views = detailView.views;
            TextView tvChangePercent = views.changeLabel;
            if (tvChangePercent != null) {
                tvChangePercent.setText(changePercent);
                // code goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE
                // or View.GONE.
                tvChangePercent.setVisibility(code);
            }

            TextView tvDisplayName = views.nameLabel;
            if (tvDisplayName != null) {
                tvDisplayName.setText(displayName);
            }

            // The nested name view repeats the display name and shows the change percent in its
            // category label, with the same visibility.
            StockNameView nameView = (StockNameView) views.stockNameView;
            if (nameView != null) {
                LabelGroup srv = nameView.stockNameViews;
                if (srv != null) {
                    TextView tvName = srv.nameLabel;
                    if (tvName != null) {
                        tvName.setText(displayName);
                    }
                    TextView tvCategory = nameView.stockNameViews.categoryLabel;
                    if (tvCategory != null) {
                        tvCategory.setText(changePercent);
                        tvCategory.setVisibility(code);
                    }
                }
            }

            ImageView starBtn = (ImageButton) views.starButton;
            if (starBtn != null) {
                // The star icon follows the view's checked flag, through the theme's checked or
                // unchecked drawable.
                starBtn.setImageResource(MarketUtils.getThemeResId(
                        detailView.checked ? ResourceIds.DRAW_BTN_CHECKED : ResourceIds.DRAW_BTN_UNCHECKED));
            }
            break;
        }
        }
    }
}
