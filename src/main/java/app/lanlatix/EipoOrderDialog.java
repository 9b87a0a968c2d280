/*
 * Inflates a dialog layout with a title, a subtitle and two buttons, and binds them into an
 * AlertViews holder. The detail button is wired to DialogButtonListener action 0 and the back
 * button to action 1. onLayoutChanged keeps the detail button placed above the back button. Each
 * onUpdate writes selectedValue into the subtitle, or "-" when it is null. The class is registered
 * as a ChangeListener, but its onChange does nothing, so registry changes never reach the
 * subtitle.
 */
package app.lanlatix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.login.BaseView;
import app.order.Notification;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.layout.DateUtils;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class EipoOrderDialog extends BaseView implements ChangeListener {

    /**
     * This is a static reference, so the singleton is looked up once and shared by every dialog
     * instance.
     */
    public static final TradeDataStore tradeData = TradeDataStore.getInstance();

    /**
     * The constructor fills this holder before any click or layout callback reads from it.
     */
    public final AlertViews views = new AlertViews(0, 0);

    public Runnable pendingUpdate = null;

    public Runnable pendingDismiss = null;

    public final ArrayList<String> options = new ArrayList<>();

    public String selectedValue = null;

    public Notification order = null;

    /** Order fields the dialog listens to on the shown order (registered by UCEipoOrderBookView). */
    public final ArrayList<AppSettingKey> fields = new ArrayList<>();

    public EipoOrderDialog(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutIds.uc_eipo_order_dialog, this, true);

        views.title = (TextView) rootView.findViewById(ViewIds.lblTitle);
        views.subtitle = (TextView) rootView.findViewById(ViewIds.lblSub);
        views.detailButton = (RelativeLayout) rootView.findViewById(ViewIds.btnDetail);
        views.backButton = (RelativeLayout) rootView.findViewById(ViewIds.btnBack);
        views.detailLabel = (TextView) rootView.findViewById(ViewIds.lblDetail);
        views.backLabel = (TextView) rootView.findViewById(ViewIds.lblBack);

        // A button is null when the inflated layout lacks its id, and a listener is attached only
        // to a button that was found.
        if (views.detailButton != null) {
            ((RelativeLayout) views.detailButton).setOnClickListener(new DialogButtonListener(this, 0));
        }
        if (views.backButton != null) {
            ((RelativeLayout) views.backButton).setOnClickListener(new DialogButtonListener(this, 1));
        }

        setBackgroundResource(DrawableIds.bg_dummy);
        // The 10 dp corner radius is converted to pixels through the shared settings.
        DateUtils.setCornerRadius(this, MarketUtils.settings.dpToPx(10));
    }

    @Override
    public final void onLayoutChanged() {
        // When there is no back button, the anchor id falls back to 0.
        int backId = views.backButton != null ? ((RelativeLayout) views.backButton).getId() : 0;
        if (views.detailButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) views.detailButton).getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, backId);
            ((RelativeLayout) views.detailButton).setLayoutParams(params);
        }
    }

    @Override
    public final void onUpdate() {
        // A null selection is shown as a dash, so the subtitle is never blank.
        setLabelText((TextView) views.subtitle, selectedValue != null ? selectedValue : "-");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {

    }
}
