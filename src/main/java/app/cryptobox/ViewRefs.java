/*
 * Holds the view references of a page layout (login mini view, collection list, menu, composite
 * control, title label and header layout) as plain public fields with no behaviour.
 */
package app.cryptobox;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

/**
 * Holder for the view references of a page layout.
 */
public final class ViewRefs
{
	public UCLoginMiniView loginView;
	public UICollectionView listView;
	public UCMenuView menuView;
	public CompositeCtrl compositeView;
	public TextView titleView;
	public RelativeLayout headerLayout;
}
