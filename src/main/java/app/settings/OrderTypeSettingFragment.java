/*
 * Shows the user's supported order types as a selectable list and stores the tapped one as the
 * current order type. The constructor copies userState.supportOrderTypes into orderTypeNames, and
 * that list backs the table callbacks: getRowCount returns its size, bindRow fills each row with a
 * localized name and a selected mark, and onRowClicked writes the chosen code back and saves
 * preferences. onCreateView must run before onViewCreated, because the latter wires the back
 * button and the table callbacks onto views found there. While the page is resumed, it is
 * registered on userState for CurrOrderType changes.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import actions.ClickAction;
import app.base.BaseSettingsFragment;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import app.common.UserPrefs;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.base2.ListenerRegistry;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.login.ViewUpdateTask;
import app.util.MarketUtils;

import java.util.ArrayList;

public class OrderTypeSettingFragment extends BaseSettingsFragment implements TableCallbacks {
	
	public static final int DEFAULT_ID = 0;
	
	public final SettingsViewHolder titleViews = new SettingsViewHolder();	// 顯示資料的顯示元件
	/**
	 * Raw list of order type codes, filled in the constructor. Entries are cast to String when
	 * read, so only strings belong here, and row offsets index straight into it.
	 */
	public final ArrayList orderTypeNames = new ArrayList();
	
	
	public OrderTypeSettingFragment() {
		// Clearing before copying makes the list mirror supportOrderTypes exactly. An empty source
		// leaves it empty, and the table then shows no rows.
		synchronized (orderTypeNames) {
			if (orderTypeNames.size() > 0) {
				orderTypeNames.clear();
			}
			if (this.userState.supportOrderTypes.size() > 0) {
				orderTypeNames.addAll(this.userState.supportOrderTypes);
			}
		}
	}
	
	@Override
	public final void onAccountInfo(Language accountInfo) {
		// view.table is used without a null check, so this relies on onCreateView having bound it.
		// The reload runs bindRow again, so row names pick up the new language.
		final SettingsViewHolder view = this.titleViews;
		if (view.titleLabel != null)
			view.titleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE_DEF));

		view.table.reloadData();
	}

	/**
	 * 顯示顏色主題調整
	 */
	@Override
	public final void onThemeUpdate(CardColor cardColor) {
		final int bgColorApp = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
		final int fgColorTextTop = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP);
		
		if (this.holder.container != null) {
			this.holder.container.setBackgroundColor(bgColorApp);
		}

		{
			final SettingsViewHolder view = this.titleViews;
			if (view.titleBar != null) {
				final int titleImageId = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE);
				view.titleBar.setBackgroundResource(titleImageId);
			}
			if (view.titleImage != null) {
				final int titleImageId = MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP);
				view.titleImage.setImageResource(titleImageId);
			}
			if (view.titleLabel != null) {
				view.titleLabel.setTextColor(fgColorTextTop);
			}
			if (view.backButton != null) {
				final int backImageId = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK);
				view.backButton.setImageResource(backImageId);
			}

			// Rebinds every visible row under the new theme.
			view.table.reloadData();
		}
	}
	
	/**
	 * 建立清單
	 */
	@Override
	public final int getSectionCount() {
		return 0;
	}

	@Override
	public final int getRowCount(final int section) {
		// The section argument is ignored, so any section reports the full list size.
		return this.orderTypeNames.size();
	}
	
	@Override
	public final RowHolder createSectionHolder(final UITableView table, final ViewGroup parent) {
		return null;
	}

	@Override
	public final RowHolder createRowHolder(final UITableView table, final RecyclerView parent) {
		final Context context = parent.getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		// 載入顯示樣版
		final int rowLayoutId = BaseSettingsFragment.isInitialized ?
				LayoutIds.mx_setting_select_row_ctrl : LayoutIds.tc_setting_select_row_ctrl;
		// The row layout follows the static BaseSettingsFragment.isInitialized flag: the mx_
		// layout when it is set, the tc_ layout otherwise. attachToRoot is false, so the
		// RecyclerView adds the row itself.
		final View rowView = inflater.inflate(rowLayoutId, parent, false);
		
		return new SelectRowViewHolder(rowView);
	}

	@Override
	public final void bindSectionHeader(final UITableView table, final RowHolder sectionHolder, final int section) {
		// nothing
	}
	
	@Override
	public final void unbindSectionHeader(final RowHolder sectionHolder) {
		// nothing
	}
	
	/**
	 * 顯示資料
	 */
	@Override
	public final void bindRow(final UITableView table, final RowHolder rowHolder, final int section, final int offset) {
		// A holder of any other type is skipped rather than cast, so binding never throws a
		// ClassCastException.
		final SelectRowViewHolder rowView = rowHolder instanceof SelectRowViewHolder ? (SelectRowViewHolder) rowHolder : null;
		
		String orderTypeCode = null;
		// Only the upper bound is checked. An offset past the list leaves the code null, so
		// getTextByKey receives null and the row is marked unselected.
		if (offset < this.orderTypeNames.size()) {
			orderTypeCode = (String) this.orderTypeNames.get(offset);
		}
		
		if (rowView != null) {
			final Language language = this.settings.language;
			final String orderTypeName = this.userState.getTextByKey(language, orderTypeCode);
			rowView.setText((TextView) rowView.rowViews.h, orderTypeName);
			
			// Selection is a plain string match against userState.currOrderType. For example, with
			// the list [A, B] and currOrderType B, only offset 1 is ticked.
			final boolean orderTypeSelected = (orderTypeCode != null && orderTypeCode.equals(this.userState.currOrderType));
			rowView.setSelectedState(orderTypeSelected);
		}
	}

	@Override
	public final void unbindRow(RowHolder rowHolder) {
		// nothing
	}
	
	@Override
	public final void onRowClicked(final UITableView table, final int section, final int offset) {
		// user selected!!
		String orderTypeCode = null;
		// An out-of-range offset yields null, and the click then changes nothing.
		if (offset < this.orderTypeNames.size()) {
			orderTypeCode = (String) this.orderTypeNames.get(offset);
		}
		
		// save user selected order type
		if (orderTypeCode != null) {
			// The value is set before saveAllPrefs so that the saved preferences include it. The
			// table is not reloaded in this method.
			this.userState.setCurrOrderType(orderTypeCode);
			UserPrefs.saveAllPrefs();
		}
	}

	@Override
	public final void onRowsMoved(final int fromSection, final int fromOffset) {
		// nothing
	}
	
	@Override
	public final void onScrolledBy(final UITableView table, final int scrollY) {
	}
	
	@Override
	public final void refreshAfterDelay() {
	}
	
	/**
	 * 建立畫面
	 * 
	 * Views:
	 * 	- tc_setting_theme_view_ctrl
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The root view becomes holder.container, which onThemeUpdate paints with the application
		// background color.
		final View rootView = inflater.inflate(LayoutIds.tc_setting_theme_view_ctrl, container, false);
		this.holder.container = (ViewGroup) rootView;
		
		final SettingsViewHolder view = this.titleViews;
		{
			// set title view
			view.titleLabel = (TextView) rootView.findViewById(ViewIds.lblTitle);
			view.titleImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
			view.titleBar = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
			// Views missing from the layout come back null. table is the only one that later
			// methods use without a null check.
			view.table = (UITableView) rootView.findViewById(ViewIds.viewTable);
			view.backButton = (CustImageButton) rootView.findViewById(ViewIds.btnBack);
		}

		return rootView;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		final SettingsViewHolder titleView = this.titleViews;

		// back button
		if (titleView.backButton != null) {
			// The back tap is routed through ClickAction with code 23 and this fragment.
			titleView.backButton.setOnClickListener(new ClickAction(23, this));
		}
		
		if (titleView.table != null) {
			// Hooks this fragment's TableCallbacks methods into the table, which then asks it for
			// counts, holders and bindings.
			titleView.table.callbacks = this;
		}
	}

	@Override
	public final void onDestroy() {
		// marks the lifecycle call as handled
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
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// unsubscribe listener
		final AppSettingKey appSettingKey = AppSettingKey.CurrOrderType;
		// Pairs with the register call in onResume, so change notices arrive only between onResume
		// and onPause.
		this.userState.unregister(OrderTypeSettingFragment.this, appSettingKey);
	}
	
	@Override
	public final void onChange(final ListenerRegistry listenerRegistry, final AppSettingKey appSettingKey) {
		super.onChange(listenerRegistry, appSettingKey);

		// setting with ordinal 15 changed: refresh the view
		if (listenerRegistry instanceof SessionState && appSettingKey.ordinal() == 15) {
			// Refreshes only when the notifier is a SessionState and the key matches. The update
			// task is posted through runOnUiThread whatever thread delivered the notice.
			final Runnable runnable = new ViewUpdateTask(21, this);
			MarketUtils.runOnUiThread(runnable);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();

		// subscribe listener
		final AppSettingKey appSettingKey = AppSettingKey.CurrOrderType;
		this.userState.register(OrderTypeSettingFragment.this, appSettingKey);
		
		// sync listener
		final Runnable runnable = new ViewUpdateTask(21, this);
		// Runs the same refresh once right after registering, so the page reflects any change made
		// while it was paused.
		MarketUtils.runOnUiThread(runnable);
	}
}
