/*
 * Welcome screen view that inflates its layout, keeps the background image, title and content
 * views in a DetailViewHolder, and exposes setters for them. Each setter only builds a task and
 * hands it to MarketUtils.runOnUiThread. WelcomeTextTask writes the title (mode 0) or the content
 * (mode 1), and DelayedAction (mode 2) receives the background resource id.
 */
package app.ui.refresh;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.holder.DetailViewHolder;
import app.login.BaseView;
import app.tasks.DelayedAction;
import app.util.MarketUtils;

public final class WelcomeView extends BaseView {
    public final DetailViewHolder views = new DetailViewHolder();

    public WelcomeView(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so the findViewById lookups
        // below search inside it.
        View view = inflater.inflate(LayoutIds.uc_welcome_view, this, true);

        this.views.backgroundImage = (ImageView) view.findViewById(ViewIds.imgBG);
        this.views.titleLabel = (TextView) view.findViewById(ViewIds.lblTitle);
        this.views.contentLabel = (TextView) view.findViewById(ViewIds.lblContent);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setBGImage(int resId) {
        // The resource id is not applied here; it is handed to a DelayedAction with mode 2 for
        // MarketUtils.runOnUiThread to run.
        MarketUtils.runOnUiThread(new DelayedAction(resId, 2, this));
    }

    public void setContent(String text) {
        // Uses mode 1, which makes WelcomeTextTask write the content label; null text becomes an
        // empty string there.
        MarketUtils.runOnUiThread(new WelcomeTextTask(this, text, 1));
    }

    public void setTitle(String text) {
        MarketUtils.runOnUiThread(new WelcomeTextTask(this, text, 0));
    }
}
