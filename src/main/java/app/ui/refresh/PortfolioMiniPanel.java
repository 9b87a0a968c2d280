/*
 * Compact account summary panel that shows an account/currency label, total asset value and
 * profit/loss for one AccountBalance. setDataContext moves the panel's change registration from
 * any previous balance to the new one, rebuilds the watched keys, and redraws through onUpdate.
 * onUpdate and onChange both go through updateField, which formats one key and writes it to its
 * label. onAttachedToWindow applies captions, theme colors and font sizes, then binds the data.
 * The login mini view calls back through onLoginRequested, which forwards the current balance to
 * the hosting page fragment.
 */
package app.ui.refresh;

import refresh.LoginListener;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.login.BaseView;
import app.binding.AlertViews;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.base.BasePageFragment;
import app.forms.OrderSelectListener;
import app.lang.Language;
import app.order.AccountBalance;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ProductType;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.config.ScreenSettings;

import java.util.ArrayList;
import java.util.Locale;

public final class PortfolioMiniPanel extends BaseView implements ChangeListener, LoginListener {
    
    /**
     * Gives access to the page fragment that onLoginRequested notifies; while it is null, login
     * requests are ignored.
     */
    public PortfolioMiniView miniView = null;
    public final AlertViews views = new AlertViews(0, 0);
    /**
     * Keys the panel registers for on the data context and redraws in onUpdate. The list stays
     * empty until setDataContext receives a non-null account.
     */
    public final ArrayList dataFields = new ArrayList<>();
    public AccountBalance dataContext = null;
    /**
     * Format types passed to ValueFormatter for the asset total and the profit value respectively.
     */
    public QuoteField cashFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;

    // Constructors
    public PortfolioMiniPanel(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.uc_portfolio_mini_view, this, true);

        // Bind UI elements
        this.views.currencyLabel = (TextView) view.findViewById(ViewIds.lblCurrency);
        this.views.loginView = (UCLoginMiniView) view.findViewById(ViewIds.viewLoginMini);
        this.views.assetCaption = (TextView) view.findViewById(ViewIds.lblCapAsset);
        this.views.pnlCaption = (TextView) view.findViewById(ViewIds.lblCapProfit);
        this.views.assetValue = (TextView) view.findViewById(ViewIds.lblValAsset);
        this.views.pnlValue = (TextView) view.findViewById(ViewIds.lblValProfit);

        // Set click listeners
        view.setOnClickListener(new ClickListener(2, this));
        
        // Initialize children
        UCLoginMiniView loginView = (UCLoginMiniView) this.views.loginView;
        if (loginView != null) {
            // Makes this panel the login view's listener so its requests reach onLoginRequested.
            loginView.listener = this;
        }
    }

    // --- Methods ---
    @Override
    public final void onLoginRequested() {
        // Does nothing unless miniView, dataContext and the page fragment are all non-null. The
        // fragment is cast to OrderSelectListener, so a fragment that does not implement it throws
        // ClassCastException.
        PortfolioMiniView view = this.miniView;
        if (view != null) {
            AccountBalance context = this.dataContext;
            if (context != null) {
                BasePageFragment fragment = view.pageFragment;
                if (fragment != null) {
                    ((OrderSelectListener) fragment).onItemSelected(context);
                }
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        // Notifications from any source that is not an AccountBalance are ignored.
        if (source instanceof AccountBalance) {
            this.updateField(key, (AccountBalance) source);
        }
    }

    @Override
    public final void onUpdate() {
        AccountBalance context = this.dataContext;
        if (context == null) {
            // updateField returns early on a null context, so an empty placeholder balance is used
            // instead; this makes each watched label still get written when no account is set.
            context = new AccountBalance(null, null, ProductType.None);
        }

        for (AppSettingKey field : (ArrayList<AppSettingKey>) this.dataFields) {
            this.updateField(field, context);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Styling below runs on every attach: the PnL caption text, theme colors for two labels,
        // fixed font sizes, and the login view's colors and font scale.
        super.onAttachedToWindow();
        
        Language lang = this.preferences.language;

        final AlertViews favViews = this.views;

        // Labels
        setLabelText((TextView) favViews.pnlCaption, 
                MarketUtils.getStringRes(StringResIds.LBL_PNL));

        final ScreenSettings settings = MarketUtils.settings;
        int defaultWeight = settings.dpToPx(24);
        int rightGravity = settings.dpToPx(24);
        // Posts a ViewRefreshTask in mode 0 with two pixel values, both converted from 24dp, to
        // MarketUtils.runOnUiThread.
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, defaultWeight, rightGravity, 0));

        UCLoginMiniView loginMiniView = (UCLoginMiniView) favViews.loginView;
        if (loginMiniView != null) {
            loginMiniView.updateSubscribeText();
        }
        

        CardColor themeColor = this.preferences.theme;

        // Only the currency label and PnL caption get this color; the asset and value labels keep
        // their existing colors.
        final int themedColor = MarketUtils
                .getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        // Text Views
        TextView lblText = (TextView) favViews.currencyLabel;
        if (lblText != null) {
            lblText.setTextColor(themedColor);
        }
        lblText = (TextView) favViews.pnlCaption;
        if (lblText != null) {
            lblText.setTextColor(themedColor);
        }
        
        // Child Views
        UCLoginMiniView loginMiniView2 = (UCLoginMiniView) favViews.loginView;
        if (loginMiniView2 != null) {
            loginMiniView2.applyColors(themeColor);
        }

        defaultWeight = settings.dpToPx(24);
        rightGravity = settings.dpToPx(24);
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, defaultWeight, rightGravity, 0));

        // The user's font scale goes only to the login view; the panel's own labels use the fixed
        // small and medium sizes below.
        float fontSize = this.preferences.fontScale;

        // Define specific font sizes
        final float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        final float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        // Apply FIXED sizes to Text Views
        TextView sizedText = (TextView) favViews.currencyLabel;
        if (sizedText != null) {
            ColorUtil.setTextSizeCompat(sizedText, smallSize,
                    true);
        }
        sizedText = (TextView) favViews.assetCaption;
        if (sizedText != null) {
            ColorUtil.setTextSizeCompat(sizedText, smallSize,
                    true);
        }
        sizedText = (TextView) favViews.assetValue;
        if (sizedText != null) {
            ColorUtil.setTextSizeCompat(sizedText, mediumSize,
                    true);
        }
        sizedText = (TextView) favViews.pnlCaption;
        if (sizedText != null) {
            ColorUtil.setTextSizeCompat(sizedText, smallSize,
                    true);
        }
        sizedText = (TextView) favViews.pnlValue;
        if (sizedText != null) {
            ColorUtil.setTextSizeCompat(sizedText, mediumSize,
                    true);
        }

        // Apply the scaled size to the login view
        UCLoginMiniView loginMiniView3 = (UCLoginMiniView) favViews.loginView;
        if (loginMiniView3 != null) {
            loginMiniView3.applyFontSize(fontSize);
        }

        // Initial Data bind
        onUpdate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns without output for AppSettingKey.None or a null context. The switch uses
     * key.ordinal(), so adding or reordering AppSettingKey constants changes which key reaches
     * each case. Keys without a case are ignored.
     */
    public final void updateField(AppSettingKey key, AccountBalance context) {
        if (key != AppSettingKey.None && context != null) {
            String text = "";
            final AlertViews favViews = this.views;
            switch (key.ordinal()) {
                case 565:
                    // A NaN profit leaves the text empty, but the raw value is still passed on for
                    // the up/down style.
                    if (!Double.isNaN(context.totalPL)) {
                        text = ValueFormatter.formatByType(this.profitFormat,
                                Double.valueOf(context.totalPL),
                                Integer.MIN_VALUE);
                    }

                    this.setTextWithObject((TextView) favViews.pnlValue, text,
                            CellStyle.StyleUpDown, context.totalPL);
                    return;
                case 717:
                    // Missing (NaN) parts count as 0. For example, totalValue 1000 with
                    // cashPending NaN formats 1000. After this step, only infinities of opposite
                    // sign can make the sum NaN.
                    double asset = !Double.isNaN(context.totalValue) ? context.totalValue : 0.0;
                    double cash = !Double.isNaN(context.cashPending) ? context.cashPending : 0.0;
                    if (!Double.isNaN(asset + cash)) {
                        text = ValueFormatter.formatByType(this.cashFormat, Double.valueOf(asset + cash), 
                            Integer.MIN_VALUE);
                    }
                    this.setTextWithObject((TextView) favViews.assetValue, text,
                            CellStyle.StyleDownOnly, asset + cash);
                    return;
                case 751: {
                    boolean hide = true;
                    // With a null currency, accountText stays null and the label is set with null.
                    String balanceTypeValue = context.currency;
                    String accountText = null;

                    if (balanceTypeValue != null) {
                        int resId = 0;
                        // Balance type ordinals 1, 2 and 3 choose the equity, derivatives and
                        // stock options captions; any other ordinal gives "-". For example,
                        // ordinal 2 with currency "USD" produces "<derivatives caption> (USD)".
                        // Locale.US keeps the format independent of the device locale.
                        switch (context.balanceType.ordinal()) {
                            case 1:
                                resId = StringResIds.LBL_ACCOUNT_EQUITY;
                                break;
                            case 2:
                                resId = StringResIds.LBL_ACCOUNT_DERIVATIVES;
                                break;
                            case 3:
                                resId = StringResIds.LBL_ACCOUNT_STOCKOPTS;
                                break;
                        }
                        String balanceText =  resId != 0
                                ? MarketUtils.getStringRes(resId)
                                : "-";

                        accountText = String.format(Locale.US, "%s (%s)", balanceText, balanceTypeValue);
                    }

                    this.setLabelText((TextView) favViews.currencyLabel, accountText);
                    // The hide flag comes from the panel's own dataContext, not from the context
                    // argument, so updating from the placeholder balance always posts hide = true.
                    if(this.dataContext != null && !StringUtils.isNullOrEmpty(this.dataContext.currency))
                    {
                        hide = false;
                    }
                    MarketUtils.runOnUiThread(new ViewUpdateTask(this, hide, 2));
                    return;
                }

                case 891:
                    // This key is rendered the same way as AppSettingKey.Currency, using the same
                    // balance.
                    this.updateField(AppSettingKey.Currency, context);
                    return;
            }
        }
    }

    /**
     * The previous balance is unregistered first so it stops calling onChange on this panel. A
     * null account leaves dataContext null and keeps the old key list, and onUpdate then redraws
     * every label from an empty placeholder.
     */
    public void setDataContext(AccountBalance account) {
        ListenerRegistry previous = this.dataContext;
        if (previous != null) {
            previous.unregisterAll(this);
            this.dataContext = null;
        }

        if (account != null) {
            this.dataContext = account;
            // The list is cleared and refilled with four keys while holding its lock, and
            // registration happens only after the list is complete.
            synchronized (this.dataFields) {
                if (this.dataFields.size() > 0) {
                    this.dataFields.clear();
                }

                this.dataFields.add(AppSettingKey.AcctType);
                this.dataFields.add(AppSettingKey.Currency);
                this.dataFields.add(AppSettingKey.AssetValue);
                this.dataFields.add(AppSettingKey.TotalPL);
            }

            this.dataContext.registerAll(this, this.dataFields);
        }

        // Runs for both null and non-null accounts, so the display always matches the new context
        // right away.
        this.onUpdate();
    }
}
