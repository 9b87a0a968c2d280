/*
 * Relative layout that inflates its layout into itself and keeps three of its TextViews in a
 * LabelGroup. nameLabel comes from lblCap_Code, statusLabel from lblVal_Name and categoryLabel
 * from lblVal_Market.
 */
package app.chart.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fund.ui.LabelGroup;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class StockNameView extends RelativeLayout {

	public final LabelGroup stockNameViews;

	public StockNameView(Activity activity) {
		super(activity);
		this.stockNameViews = new LabelGroup();
		// attachToRoot is true, so the inflated views are added to this layout and the lookups
		// search it.
		View view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(LayoutIds.uc_stock_name_view, this, true);
		this.stockNameViews.nameLabel = (TextView)view.findViewById(ViewIds.lblCap_Code);
		this.stockNameViews.statusLabel = (TextView)view.findViewById(ViewIds.lblVal_Name);
		this.stockNameViews.categoryLabel = (TextView)view.findViewById(ViewIds.lblVal_Market);
	}
}
