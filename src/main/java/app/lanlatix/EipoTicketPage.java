/*
 * A fragment page for the EIPO ticket. onCreateView inflates the root layout and fills the shared
 * views holder, and onViewCreated wires that holder up: it moves the availability, order book and
 * menu views into the composite control, sets the button listeners and makes this page the
 * presenter of both embedded views. Ticket data is requested on resume, when the page becomes
 * visible and on session changes, but only while the trade connection is up; the page stays locked
 * until onLocalData releases it. Language, scale and theme events reapply text, font sizes and
 * colors to the same views, including the order book's detail panel. onResume and onStop register
 * and unregister the session listeners, and onDestroyView drops every back-reference.
 */
package app.lanlatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.Region;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.login.BaseView;
import app.model.ResponseData;
import app.model4.BaseItem;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.settings.EipoViews;
import app.ui.refresh.ViewRefreshTask;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoAvailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoOrderBookView;

import org.json.JSONObject;

/**
 * Implements StateCallback, and onViewCreated passes this page to the composite control as its
 * scrollListener and to both embedded views as their presenter.
 */
public class EipoTicketPage extends BasePageFragment implements StateCallback {
	
	public static final int INITIAL_VALUE;
	
	/**
	 * Holds each view looked up in onCreateView. A field is null when the layout has no view with
	 * that id, since findViewById returns null, so most uses check for null first.
	 */
	public final EipoViews views = new EipoViews();
	
	/**
	 * The view that attachCtrl last added to the composite control, or null. attachCtrl removes
	 * group 1 before adding a new view, and onDestroyView clears this field.
	 */
	public ViewGroup attachedView = null;
	
	static {
		INITIAL_VALUE = 0;
	}
	
	public EipoTicketPage() {
		mainType = PageType.Eipo;
	}
	
	@Override
	public final void notifyEnabled(Boolean enabled) {
		EipoViews views = this.views;
		UCEipoAvailView availTarget = (UCEipoAvailView) views.pageAvailView;
		if (availTarget != null) {
			availTarget.onVisibilityChanged(enabled);
		}
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			orderTarget.onVisibilityChanged(enabled);
		}
	}
	
	@Override
	public final void notifyVisible(Boolean visible) {
		if (visible) {
			requestTicketData();
		}
	}
	
	@Override
	public final void onLocalData(Entity entity) {
		if (!(entity instanceof Resource)) {
			return;
		}
		Resource resource = (Resource) entity;
		
		// message types are matched by their ordinal
		switch (resource.messageType.ordinal()) {
			// Ordinal 75 unlocks the page.
			case 75: {
				setLockedState(false);
				break;
			}
			// For ordinal 74, a deleted resource in strict mode sends an order book query tagged
			// with pendingCode and returns early, so the page stays locked. Every other ordinal-74
			// case unlocks the page.
			case 74: {
				if (resource.deleted) {
					Region region = settings.screenType;
					ResponseData command;
					if (session.strictMode) {
						JSONObject payload = new JSONObject();
						command = new ResponseData("EIPO_ORDER_BOOK_QUERY_REQUEST");
						command.json = payload;
					} else {
						// Outside strict mode no command is built, so control falls through to the
						// unlock below.
						command = null;
					}
					if (command != null) {
						dispatchCommand(command, new BaseItem(pendingCode));
						return;
					}
				}
				setLockedState(false);
				break;
			}
		}
	}
	
	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final void onSettingsChanged(Language selection) {
		updateTitleLabel();
		
		ScreenSettings settings = MarketUtils.settings;
		int imageWidth = settings.dpToPx(30);
		int imageHeight = settings.dpToPx(30);
		// The refresh task gets a width and height from dpToPx(30) and the value 10, the same
		// arguments attachCtrl uses.
		MarketUtils.runOnUiThread(new ViewRefreshTask(this, imageWidth, imageHeight, 10));
		
		EipoViews views = this.views;
		
		TextView titleView = views.pageTitleLabel;
		if (titleView != null) {
			titleView.setText(MarketUtils.getStringRes(StringResIds.TT_EIPO_TICKET));
		}
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			// The detail panel can be absent, and each of its labels is checked for null on its
			// own.
			EipoOrderDialog detailPanel = orderTarget.bookPresenter;
			if (detailPanel != null) {
				AlertViews panelViews = detailPanel.views;
				TextView orderIdLabel = (TextView) panelViews.title;
				if (orderIdLabel != null) {
					orderIdLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID));
				}
				TextView detailsButton = (TextView) panelViews.detailLabel;
				if (detailsButton != null) {
					detailsButton.setText(MarketUtils.getStringRes(StringResIds.TT_ORDER_DETAILS));
				}
				TextView backButton = (TextView) panelViews.backLabel;
				if (backButton != null) {
					backButton.setText(MarketUtils.getStringRes(StringResIds.BTN_BACK));
				}
				// Posted only after the panel's labels hold their new text.
				MarketUtils.runOnUiThread(new DelayedAction(detailPanel, 1));
			}
		}
	}
	
	@Override
	public final void onScaleChanged(float scale) {
		// Read once here and reused for the two buttons and their labels.
		final float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
		
		EipoViews views = this.views;
		
		TextView titleView = views.pageTitleLabel;
		if (titleView != null) {
			ColorUtil.setTextSizeCompat(titleView, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
		}
		RelativeLayout availView = views.pageAvailButton;
		if (availView != null) {
			ColorUtil.setTextSizeCompat(availView, fontSize, true);
		}
		TextView availLabel = views.pageAvailLabel;
		if (availLabel != null) {
			ColorUtil.setTextSizeCompat(availLabel, fontSize, true);
		}
		RelativeLayout orderView = views.pageOrderButton;
		if (orderView != null) {
			ColorUtil.setTextSizeCompat(orderView, fontSize, true);
		}
		TextView orderLabel = views.pageOrderLabel;
		if (orderLabel != null) {
			ColorUtil.setTextSizeCompat(orderLabel, fontSize, true);
		}
		
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			EipoOrderDialog detailPanel = orderTarget.bookPresenter;
			if (detailPanel != null) {
				float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
				float xLargeSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
				AlertViews panelViews = detailPanel.views;
				TextView orderIdLabel = (TextView) panelViews.title;
				if (orderIdLabel != null) {
					ColorUtil.setTextSizeCompat(orderIdLabel, xLargeSize, true);
				}
				TextView orderIdValue = (TextView) panelViews.subtitle;
				if (orderIdValue != null) {
					ColorUtil.setTextSizeCompat(orderIdValue, xLargeSize, true);
				}
				TextView detailsButton = (TextView) panelViews.detailLabel;
				if (detailsButton != null) {
					ColorUtil.setTextSizeCompat(detailsButton, largeSize, true);
				}
				TextView backButton = (TextView) panelViews.backLabel;
				if (backButton != null) {
					ColorUtil.setTextSizeCompat(backButton, largeSize, true);
				}
			}
		}
	}
	
	@Override
	public final void onPageReady() {
	}
	
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
	}
	
	@Override
	public final void onMainEvent(CardColor cardColor) {
		super.onMainEvent(cardColor);
		
		// titleBar.c holds the root view that onCreateView stored.
		View rootView = (ViewGroup) titleBar.c;
		if (rootView != null) {
			rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		}
		
		EipoViews views = this.views;
		
		View topView = views.pageTopView;
		if (topView != null) {
			topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
		}
		TextView titleView = views.pageTitleLabel;
		if (titleView != null) {
			titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
		}
		
		DateUtils.setButtonImages((CustImageButton) views.pageBackButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
				MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
		
		// One default fill color, shared by both buttons.
		int btnDefColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
		
		RelativeLayout availView = views.pageAvailButton;
		if (availView != null) {
			DateUtils.setFillColor(availView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_POSITION_D), 3);
			DateUtils.setFillColor(views.pageAvailButton, btnDefColor, 2);
		}
		RelativeLayout orderView = views.pageOrderButton;
		if (orderView != null) {
			DateUtils.setFillColor(orderView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_ORDERBOOK_D), 3);
			DateUtils.setFillColor(views.pageOrderButton, btnDefColor, 2);
		}
		
		CompositeCtrl compCtrl = (CompositeCtrl) views.pageCompositeCtrl;
		if (compCtrl != null) {
			compCtrl.applyBackground();
		}
		
		UCEipoAvailView availTarget = (UCEipoAvailView) views.pageAvailView;
		if (availTarget != null) {
			availTarget.onUpdate();
		}
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			EipoOrderDialog detailPanel = orderTarget.bookPresenter;
			if (detailPanel != null) {
				ScreenSettings settings = MarketUtils.settings;
				// Gives the detail panel a border of dpToPx(2) width in the dialog border color,
				// then its dialog fill.
				DateUtils.setBorder(detailPanel, settings.dpToPx(2), MarketUtils.getThemeColor(ResourceIds.BDCOLOR_DIALOG_DEF));
				DateUtils.setFillColor(detailPanel, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_DIALOG_DEF), 4);
				int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
				AlertViews panelViews = detailPanel.views;
				TextView orderIdLabel = (TextView) panelViews.title;
				if (orderIdLabel != null) {
					orderIdLabel.setTextColor(textColor);
				}
				TextView orderIdValue = (TextView) panelViews.subtitle;
				if (orderIdValue != null) {
					orderIdValue.setTextColor(textColor);
				}
				TextView detailsButton = (TextView) panelViews.detailLabel;
				if (detailsButton != null) {
					detailsButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF));
				}
				TextView backButton = (TextView) panelViews.backLabel;
				if (backButton != null) {
					backButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_DIALOG_BTN_DEF));
				}
				int imageWidth = settings.dpToPx(30);
				int imageHeight = settings.dpToPx(30);
				// The detail label gets a themed icon sized from dpToPx(30) on each side.
				DateUtils.setCompoundDrawables((TextView) panelViews.detailLabel, imageWidth, imageHeight,
						MarketUtils.getThemeResId(ResourceIds.IMG_DIALOG_DETAIL_N), 0);
				// Posted after all panel styling has been applied, as in onSettingsChanged.
				MarketUtils.runOnUiThread(new DelayedAction(detailPanel, 1));
			}
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// The layout is not attached to container, because the fragment system attaches the
		// returned view itself.
		View rootView = inflater.inflate(LayoutIds.eipo_root_view_ctrl, container, false);
		titleBar.c = (ViewGroup) rootView;
	
		EipoViews views = this.views;
		views.pageTopView = (RelativeLayout) rootView.findViewById(ViewIds.viewTop);
		views.pageIcon = (ImageView) rootView.findViewById(ViewIds.imgIcon);
		views.pageTitleLabel = (TextView) rootView.findViewById(ViewIds.lblTitle);
		views.pageCompositeCtrl = (CompositeCtrl) rootView.findViewById(ViewIds.compCtrl);
		views.pageMenuView = (RelativeLayout) rootView.findViewById(ViewIds.viewMenu);
		views.pageAvailView = (UCEipoAvailView) rootView.findViewById(ViewIds.viewAvail);
		views.pageOrderBookView = (UCEipoOrderBookView) rootView.findViewById(ViewIds.viewOrderBook);
		views.pageBackButton = (CustImageButton) rootView.findViewById(ViewIds.btnBack);
		views.pageAvailButton = (RelativeLayout) rootView.findViewById(ViewIds.btnAvail);
		views.pageOrderButton = (RelativeLayout) rootView.findViewById(ViewIds.btnOrder);
		views.pageAvailLabel = (TextView) rootView.findViewById(ViewIds.lblAvail);
		views.pageOrderLabel = (TextView) rootView.findViewById(ViewIds.lblOrder);
		views.pageRefreshLayout =  (SwipeRefreshLayout) rootView.findViewById(ViewIds.dragToRefresh);
		
		return rootView;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDestroyView() {
		EipoViews views = this.views;
		
		CompositeCtrl compCtrl = (CompositeCtrl) views.pageCompositeCtrl;
		if (compCtrl != null) {
			compCtrl.removeAllFragments();
			CompositeCtrl compCtrl2 = (CompositeCtrl) views.pageCompositeCtrl;
			compCtrl2.scrollListener = null;
			compCtrl2.unlockAll();
		}
		
		UCEipoAvailView availTarget = (UCEipoAvailView) views.pageAvailView;
		if (availTarget != null) {
			availTarget.presenter = null;
		}
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			orderTarget.presenter = null;
		}
		// Reset so that a later attachCtrl on a new control does not remove group 1 for a view
		// that no longer exists.
		attachedView = null;
		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Swaps the view shown in the composite control. The new view is added as a group, then the
	 * control syncs its fragments, lays out its groups again, and a refresh task is posted.
	 */
	public final void attachCtrl(BaseView view) {
		EipoViews views = this.views;
		
		CompositeCtrl compCtrl = (CompositeCtrl) views.pageCompositeCtrl;
		// Without a composite control the call does nothing and attachedView keeps its value.
		if (compCtrl == null) {
			return;
		}
		// A null argument falls back to the availability view.
		if (view == null) {
			view = (UCEipoAvailView) views.pageAvailView;
		}
		if (attachedView != null) {
			// onViewCreated adds the menu view, when present, as the first group, so a view from
			// attachCtrl sits at index 1.
			compCtrl.removeGroupAt(1);
			attachedView = null;
		}
		if (view != null) {
			attachedView = view;
			CompositeCtrl compCtrl2 = (CompositeCtrl) views.pageCompositeCtrl;
			compCtrl2.addGroup(view);
		}
		CompositeCtrl compCtrl3 = (CompositeCtrl) views.pageCompositeCtrl;
		compCtrl3.syncFragments();
		CompositeCtrl compCtrl4 = (CompositeCtrl) views.pageCompositeCtrl;
		compCtrl4.relayoutGroups();
		
		ScreenSettings settings = MarketUtils.settings;
		int imageWidth = settings.dpToPx(30);
		int imageHeight = settings.dpToPx(30);
		MarketUtils.runOnUiThread(new ViewRefreshTask(this, imageWidth, imageHeight, 10));
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	/**
	 * Acts only while the trade request status is Connected, and locks the page first. In strict
	 * mode it sends a ticket data request tagged with pendingCode. Otherwise it unlocks at once,
	 * so the page is not left locked with no request pending. onLocalData releases the lock when a
	 * matching resource comes in.
	 */
	public final void requestTicketData() {
		if (session.tradeReqStatus == ConnectionState.Connected) {
			setLockedState(true);
			
			Region region = settings.screenType;
			ResponseData command;
			if (session.strictMode) {
				JSONObject payload = new JSONObject();
				command = new ResponseData("EIPO_TICKET_DATA_REQUEST");
				command.json = payload;
			} else {
				command = null;
			}
			if (command != null) {
				dispatchCommand(command, new BaseItem(pendingCode));
			} else {
				setLockedState(false);
			}
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Listens for trade status and client id changes until onStop unregisters both.
		SessionState connection = this.session;
		connection.register(this, AppSettingKey.TradeReqStatus);
		connection.register(this, AppSettingKey.CurrClientID);
		
		// Read before the request below, so that the request carries the current client id.
		pendingCode = connection.currClientId;
		
		((ViewGroup) titleBar.c).postDelayed(new UiTask(11, this), 100L);
		
		// Requests data on every resume, and the request is skipped while the connection is down.
		requestTicketData();
	}
	
	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey key) {
		super.onChange(sender, key);
		
		if (sender instanceof SessionState) {
			SessionState sessionState = (SessionState) sender;
			// setting keys are matched by their ordinal
			switch (key.ordinal()) {
				// Ordinal 28 runs requestTicketData again, which still does nothing unless the
				// trade connection is up.
				case 28: {
					requestTicketData();
					break;
				}
				// Ordinal 10 copies the session's current client id into pendingCode, so later
				// requests are tagged with it.
				case 10: {
					pendingCode = sessionState.currClientId;
					break;
				}
			}
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		
		// Undoes both registrations made in onResume.
		ListenerRegistry connection = this.session;
		connection.unregister(this, AppSettingKey.TradeReqStatus);
		connection.unregister(this, AppSettingKey.CurrClientID);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle state) {
		super.onViewCreated(view, state);
		
		EipoViews views = this.views;
		
		android.support.v4.media.EightViewSlots rootHolder = this.titleBar;
		
		// The availability, order book and menu views are taken out of the root layout because an
		// Android view can have only one parent. Only the menu is added to the composite control
		// in this method.
		UCEipoAvailView availTarget = (UCEipoAvailView) views.pageAvailView;
		if (availTarget != null) {
			((ViewGroup) rootHolder.c).removeView(availTarget);
		}
		UCEipoOrderBookView orderTarget = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget != null) {
			((ViewGroup) rootHolder.c).removeView(orderTarget);
		}
		RelativeLayout menuView = views.pageMenuView;
		if (menuView != null) {
			((ViewGroup) rootHolder.c).removeView(menuView);
		}
		
		View backButton = (CustImageButton) views.pageBackButton;
		if (backButton != null) {
			// The back, availability and order buttons get listener modes 0, 1 and 2.
			backButton.setOnClickListener(new ActionClickListener(this, 0));
		}
		View availButton = views.pageAvailButton;
		if (availButton != null) {
			availButton.setOnClickListener(new ActionClickListener(this, 1));
		}
		View orderButton = views.pageOrderButton;
		if (orderButton != null) {
			orderButton.setOnClickListener(new ActionClickListener(this, 2));
		}
		
		CompositeCtrl compCtrl = (CompositeCtrl) views.pageCompositeCtrl;
		if (compCtrl != null) {
			// Child fragments of the composite control are managed by this page's child fragment
			// manager.
			compCtrl.setFragmentManager(getChildFragmentManager());
			
			CompositeCtrl compCtrl2 = (CompositeCtrl) views.pageCompositeCtrl;
			// The control is given one fixed group, the swipe refresh layout, a scroll request and
			// this page as scroll listener, and each step is applied to the same control.
			compCtrl2.fixedCount = 1;
			compCtrl2.setRefreshLayout(views.pageRefreshLayout, true);
			CompositeCtrl compCtrl4 = (CompositeCtrl) views.pageCompositeCtrl;
			compCtrl4.postScrollTo(true);
			CompositeCtrl compCtrl5 = (CompositeCtrl) views.pageCompositeCtrl;
			compCtrl5.scrollListener = this;
		}
		
		// The menu becomes the control's first group, ahead of any view that attachCtrl adds
		// later.
		RelativeLayout menuView2 = views.pageMenuView;
		if (menuView2 != null) {
			CompositeCtrl compCtrl6 = (CompositeCtrl) views.pageCompositeCtrl;
			compCtrl6.addGroup(menuView2);
		}
		
		UCEipoAvailView availTarget2 = (UCEipoAvailView) views.pageAvailView;
		if (availTarget2 != null) {
			// Both embedded views report to this page as presenter and are locked in the control,
			// and onDestroyView undoes both.
			availTarget2.presenter = this;
			CompositeCtrl compCtrl7 = (CompositeCtrl) views.pageCompositeCtrl;
			if (compCtrl7 != null) {
				compCtrl7.lockView(availTarget2);
			}
		}
		UCEipoOrderBookView orderTarget2 = (UCEipoOrderBookView) views.pageOrderBookView;
		if (orderTarget2 != null) {
			orderTarget2.presenter = this;
			CompositeCtrl compCtrl8 = (CompositeCtrl) views.pageCompositeCtrl;
			if (compCtrl8 != null) {
				compCtrl8.lockView(orderTarget2);
			}
		}
		
		// Both buttons get the same corner radius of dpToPx(10).
		int cornerRadius = MarketUtils.settings.dpToPx(10);
		DateUtils.setCornerRadius(views.pageAvailButton, (float) cornerRadius);
		DateUtils.setCornerRadius(views.pageOrderButton, (float) cornerRadius);
		
		CompositeCtrl compCtrl9 = (CompositeCtrl) views.pageCompositeCtrl;
		// Fragments are synced last, after the control holds every group added above.
		if (compCtrl9 != null) {
			compCtrl9.syncFragments();
		}
	}
	
}
