/*
 * Hosts the stock transfer page. It tracks the selected quote and client position and keeps the
 * header symbol label, index-type image and action buttons in step with them. It also owns a
 * detail child (StockTransferFragment2) and a confirmation child (TransferConfirmFragment), both
 * created in onAttach. onStart runs onBeforeStart, which registers for quote-list and setting
 * changes and rebinds the current client; when a stock code is pending, it sends a holdings query
 * and stays locked until the reply arrives through onLocalData. onStop runs onAfterStop, which
 * unregisters and clears the same state, and onChange routes change notifications by the kind of
 * registry that sent them.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.melbelio.VisibilityUpdater;
import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.common.MessageHelper;
import app.data.Entity;
import app.data.Group;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.lang.Language;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.TimedItem;
import app.order.AccountKeyRecord;
import app.order.StockPosition;
import app.portfolio.ui.UiUpdateTask;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import java.util.ArrayList;

public class StockTransferFragment extends BasePageFragment {
    public static final int NO_MODE = 0;


	/**
	 * Holds the controls looked up in onCreateView; its members stay null until then, which is why
	 * onViewCreated and the UI tasks check them.
	 */
	public final AlertViews views = new AlertViews(0);
    /**
     * Keys this fragment listens for on the selected quote: registerAll and unregisterEach use
     * this list, and refreshFields replays each key.
     */
    public final ArrayList<AppSettingKey> watchedFields = new ArrayList<AppSettingKey>();
    /**
     * Copy of the records from the last matching holdings reply; searched by findHoldingItem.
     */
    public final ArrayList<AccountKeyRecord> holdingItems = new ArrayList<AccountKeyRecord>();
    @Nullable
	public StockTransferFragment2 detailFragment = null;
    @Nullable
    public TransferConfirmFragment orderFragment = null;

	public String clientCode;
	public SymbolListModel queryRequest;
	public Quote2 selectedSymbol = null;
    @Nullable
	public StockPosition selectedClient = null;
	public AccountKeyRecord selectedHolding = null;
	public long lastRefreshTime = Long.MIN_VALUE;
	public String pendingSymbol = null;
	/**
	 * True while the header is in its loading layout; refreshView clears it, and
	 * updateActionButtons and StockTransferUiTask read it.
	 */
	public boolean loading = false;


	public StockTransferFragment() {
		super();
		this.clientCode = "";
		this.queryRequest = null;
		this.selectedSymbol = null;
		this.selectedClient = null;
		this.selectedHolding = null;
		this.lastRefreshTime = Long.MIN_VALUE;
		this.pendingSymbol = null;
		this.loading = false;
		this.mainType = PageType.StockTransfer;
		// Symbol and IndexType are the two header fields driven by the selected quote.
		synchronized (this.watchedFields) {
		this.watchedFields.clear();
		this.watchedFields.add(AppSettingKey.Symbol);
		this.watchedFields.add(AppSettingKey.IndexType);
		}
	}

	/**
	 * Posts a VisibilityUpdater to the activity thread with two flags. enabled is true only when
	 * the selected symbol, once normalized, is already in the quote list. lockedMode is true only
	 * while loading with a settings.deviceClass of 3. With no selected symbol, null is passed to
	 * containsSymbol.
	 */
	public final void updateActionButtons() {

		final Quote2 symbol = this.selectedSymbol;
		final String code = symbol != null ? MarketUtils.normalizeCode(symbol.code, Exchange.None, 4) : null;
		boolean enabled = this.queryRequest != null && this.queryRequest.containsSymbol(code);
		boolean lockedMode = this.loading && this.settings.deviceClass == 3;


		Runnable task = new VisibilityUpdater(this, enabled, lockedMode, 5);
		MarketUtils.runOnActivity(task, this.hostActivity);
		
	}

	@Override
	public final void onBeforeStart() {
		this.isPaused = true;
		this.refreshView(true);
		MarketConfig.getInstance().register(this, AppSettingKey.NeedOTPList);
		// The quote list is fetched once per start; onAfterStop nulls it, so the next start
		// fetches it again.
		if (this.queryRequest == null) {
			this.queryRequest = gatewayStatus.getDefaultProfile();
		}
		if (this.queryRequest != null) {
			this.queryRequest.register(this, AppSettingKey.SymbolList);
		}
		this.updateActionButtons();

		this.refreshFields();
		if (this.detailFragment != null) {
			this.detailFragment.isPaused = true;
		}
		if (this.orderFragment != null) {
			this.orderFragment.onBeforeStart();
		}
		// Re-applying the current client clears selectedHolding and reloads pendingCode from the
		// client's stockCode before the query below reads it.
		this.applyClient(this.selectedSymbol, this.selectedClient);
		// The page stays locked if a query is dispatched, and onLocalData then unlocks it when the
		// reply arrives; otherwise the call at the end unlocks it.
		this.setLockedState(true);

		// Ask the server for the holdings of the selected client and stock
		if (!StringUtils.isEmpty(this.pendingCode)) {
			final StockPosition client = this.selectedClient;
			if (client != null) {
				final String clientId = this.pendingCode;
				final String symbol = client.stockCode;
				TradeMessage query = null;
				// No query is built in the session's strict mode or when either code is empty, and
				// control then falls through to unlocking.
				if (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(symbol) && !RequestFactory.session.strictMode) {
					FieldMap fields = new FieldMap();
					fields.putString(TradeFieldTag.CLIENT_ID, clientId);
					String marketId = client.marketCode;
					fields.putString(TradeFieldTag.MARKET_ID, marketId == null ? "" : marketId);
					fields.putString(TradeFieldTag.STOCK_CODE, symbol);
					MessageGroup group = new MessageGroup(MessageType.DEFAULT);
					group.addRecord(fields, false);
					query = new TradeMessage(ActionType.QueryHoldingStockTransfer);
					query.addGroup(group);
				}
				if (query != null) {
					// onLocalData accepts only replies whose title equals pendingCode.
					BaseItem item = new BaseItem(this.pendingCode);
					item.setItem(symbol);
					dispatchCommand(query, item);
					return;
				}
			}
		}
		this.setLockedState(false);
	}

	@Override
	public final void onShown() {
	}

	@Override
	public final void onAfterStop() {
		super.onAfterStop();
		if (this.queryRequest != null) {
			this.queryRequest.unregisterAll(this);
			this.queryRequest = null;
		}
		MarketConfig.getInstance().unregister(this, AppSettingKey.NeedOTPList);
		this.clientCode = "";
		this.lastRefreshTime = Long.MIN_VALUE;
		this.pendingSymbol = null;
		// Passing nulls also unbinds the detail child from the old client and unregisters from the
		// old quote.
		this.applyClient(null, null);
		if (this.detailFragment != null) {
			this.detailFragment.resetForm();
		}
		this.isNetworkReady();

		if (this.detailFragment != null) {
			this.detailFragment.onAfterStop();
		}
		if (this.orderFragment != null) {
			this.orderFragment.onAfterStop();
		}
	}

	@Override
	public final void onPageDataWithOptions(Entity data, Quote2 related) {
		if (this.selectedSymbol != null) {
			this.selectedSymbol.unregisterEach(this, this.watchedFields);
			this.selectedSymbol = null;
		}
		if (related != null) {
			this.selectedSymbol = related;
			this.selectedSymbol.registerAll(this, this.watchedFields);
		}
		this.refreshFields();
	}

	@Override
	public final void onLocalData(Entity data) {
		final Resource resource = (Resource) data;
		// Replies with an empty title, or a title different from pendingCode, are dropped before
		// the switch, so they leave the lock untouched.
		if (StringUtils.isEmpty(resource.title) || !resource.title.equals(this.pendingCode)) {
			return;
		}
		// Branches on the action type's ordinal. The unlock after the switch runs for every reply
		// that gets this far, including unhandled ordinals.
		switch (resource.actionType.ordinal()) {
			case 61: {
                // A non-Group reply is shown as a message built from its label and summary, and no
                // holdings are applied.
                if (!(resource instanceof Group)) {
                    MessageHelper.showMessageWithDetail(
                            MarketUtils.getStringRes(StringResIds.TT_STOCK_TRANSFER),
                            resource.label,
                            resource.summary,
                            true);
                    break;
                }
                Group group = (Group) resource;
                ArrayList<AccountKeyRecord> records = group.members;

                // holdingItems is replaced only when the group is flagged deleted and its title
                // matches; otherwise it keeps its previous contents, though the records still go
                // to the detail child below.
                if (group.deleted && group.title.equals(this.pendingCode)) {
                    holdingItems.clear();
                    if (records != null && records.size() > 0) {
                        for (AccountKeyRecord item : records) {
                            holdingItems.add(item);
                        }
                    }
                }

                this.detailFragment.applyHoldings(records);

                final StockTransferFragment2 detail = this.detailFragment;
                final StockPosition client = this.selectedClient;
                final ListenerRegistry selected = detail.selectedSender;
                final ArrayList<AppSettingKey> fields = detail.clientFields;
                // Same listener swap as in applyClient: the detail child is moved from its
                // previous sender to the current client, then reloaded.
                if (selected != null) {
                    selected.unregisterEach(detail, fields);
                    detail.selectedSender = null;
                }
                if (client != null) {
                    detail.selectedSender = client;
                    client.registerAll(detail, fields);
                }
                detail.reloadData();
			} break;
            case 20: {
                // A reply flagged deleted is forwarded to the confirmation child; otherwise its
                // label and summary are shown as a message.
                if (resource.deleted) {
                    if (this.orderFragment != null) {
                        this.orderFragment.onLocalData(data);
                    }
                } else {
                    MessageHelper.showMessageWithDetail(
                            MarketUtils.getStringRes(StringResIds.TT_STOCK_TRANSFER),
                            resource.label,
                            resource.summary,
                            true);
                }
            } break;
            case 62: {
                this.refreshView(resource.deleted);
            } break;
        }

		this.setLockedState(false);
	}

	@Override
	public final void onSettingsChanged(Language language) {
		this.updateTitleLabel();
		setTextFromRes((Button) this.views.backButton, StringResIds.BTN_BACK);
	}

	@Override
	public final void onAttach(Context activity) {
		super.onAttach(activity);
		// Each child is created once and survives re-attachment, and each gets a back reference to
		// this fragment.
		if (this.detailFragment == null) {
			this.detailFragment = new StockTransferFragment2();
			this.detailFragment.presenter = this;
		}
		if (this.orderFragment == null) {
			this.orderFragment = new TransferConfirmFragment();
			this.orderFragment.confirmPanel = this;
		}
	}

	@Override
	public final void onPageReady() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor bg) {
		super.onMainEvent(bg);
        applyBackgroundResource((Button) this.views.backButton, ResourceIds.DRAW_BTN_UDRLY);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle s) {
		// Inflates the page and caches its controls in views; findViewById returns null for an id
		// missing from the layout, which leaves that member null.
		final View orderView = inflater.inflate(LayoutIds.stocktransfer_root_view_ctrl, container, false);
		this.views.addButton =

		(ImageButton) orderView.findViewById(ViewIds.btn_AddToMyQuote);
		this.views.myQuoteImage = (ImageView) orderView.findViewById(ViewIds.img_myquote);
		this.views.indexTypeImage = (ImageView) orderView.findViewById(ViewIds.img_IndexType);
		this.views.symbolLabel = (TextView) orderView.findViewById(ViewIds.lblVal_Symbol);
		this.views.backButton = (Button) orderView.findViewById(ViewIds.btn_Back);
		this.views.frameContainer = (FrameLayout) orderView.findViewById(ViewIds.frame_container);


		return orderView;
	}

	@Override
	public final void onDestroy() {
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

	public final void refreshView(boolean withData) {
		// Clears loading before the visibility task is posted, so that task and
		// updateActionButtons read it as false unless it is set again before the task runs.
		this.loading = false;

		MarketUtils.runOnActivity(new StockTransferUiTask(this, StockTransferUiTask.UPDATE_VISIBILITY), this.hostActivity);

		this.updateActionButtons();
		MarketUtils.runOnActivity(new UiUpdateTask(this, withData, 15), this.hostActivity);
	}


	@Override
	public final void onPause() {
		super.onPause();

	}

	/**
	 * Sends the query built by RequestFactory.buildOtpQuery for pendingCode and returns true only
	 * when it was dispatched. It returns false without sending when pendingCode is empty, no
	 * holding is selected, or no query could be built.
	 */
	public final boolean sendHoldingQuery() {
		if (StringUtils.isEmpty(this.pendingCode) || this.selectedHolding == null) {
			return false;
		}
		TradeMessage query = RequestFactory.buildOtpQuery(this.pendingCode, 1, 1);
		if (query != null) {
			final String id = this.pendingCode;
			TimedItem item = new TimedItem(id, 0);
			dispatchCommand(query, item);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Returns the first non-null holding whose non-empty reference equals code. It returns null
	 * when no client is selected, no holdings are loaded, or nothing matches; a null code never
	 * matches, because equals is called on the record's reference.
	 */
	public final AccountKeyRecord findHoldingItem(String code) {
		if (this.selectedClient == null) {
			return null;
		}
		AccountKeyRecord result = null;
		if (this.holdingItems != null && this.holdingItems.size() != 0) {
			for (AccountKeyRecord record : this.holdingItems) {
				if (record != null && !StringUtils.isEmpty(record.reference) && record.reference.equals(code)) {
					result = record;
					break;
				}
			}
			return result;
		} else {
			return null;
		}
	}

	public final boolean hasPermission() {
		return MarketConfig.isKeyAllowed(mainType, subType);
	}

	@Override
	public final void onChange(ListenerRegistry reg, AppSettingKey key) {
		super.onChange(reg, key);
		if (reg instanceof Quote2) {
			final Quote2 symbol = (Quote2) reg;
			if (symbol.equals(this.selectedSymbol)) {
				this.updateSymbolDisplay(key, symbol);
			}
		} else if (reg instanceof SymbolListModel) {
			if (((SymbolListModel) reg).equals(this.queryRequest)) {
				this.updateActionButtons();
			} 
		} else if (reg instanceof MarketConfig) {
			boolean keyEnabled = MarketConfig.isKeyAllowed(this.mainType, this.subType);
			switch (key) {
			case NeedOTPList: {
				if (this.orderFragment == null) {
					return;
				}
				this.orderFragment.setRequired(keyEnabled);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void onStart() {
		// super.onStart runs first, so the fragment is already started when onBeforeStart
		// registers and queries.
		super.onStart();
		this.onBeforeStart();
	}

	public final void updateSymbolDisplay(AppSettingKey key, Quote2 symbol) {
		// A null quote or AppSettingKey.None does nothing, and keys other than Symbol and
		// IndexType are ignored.
		if (symbol == null || key == AppSettingKey.None) {
			return;
		}
		switch (key) {
		case Symbol: {
			setTextNoStyle((TextView) this.views.symbolLabel, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, symbol.code));
			// A new symbol code can change whether it is already in the quote list, so the buttons
			// are re-evaluated.
			this.updateActionButtons();
			break;
		}
		case IndexType: {
			applyViewStyle((ImageView) this.views.indexTypeImage, CellStyle.IndexType, symbol.indexType, false);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onStop() {
		// Cleanup runs before super.onStop, the reverse of onStart's order.
		this.onAfterStop();
		super.onStop();
	}

	/**
	 * Replaces the selected client position. Any previous client is dropped along with its
	 * pendingCode and selectedHolding, and a non-null pos becomes the client, with pendingCode set
	 * to its stockCode. The detail child is then moved to listen to the new client and reloaded,
	 * and the quote is switched through onPageDataWithOptions. Example: applyClient(q, null) with
	 * a client selected leaves no client, an empty pendingCode and q as the selected quote.
	 */
	public final void applyClient(Quote2 symbol, StockPosition pos) {


		if (this.selectedClient != null) {
			this.pendingCode = "";
			this.selectedHolding = null;
			this.selectedClient = null;
		}
		if (pos != null) {
			this.selectedClient = pos;
			this.pendingCode = pos.stockCode;
		}

		if (this.detailFragment != null) {
			final StockPosition client = this.selectedClient;
			final ListenerRegistry selected = this.detailFragment.selectedSender;
			final ArrayList<AppSettingKey> fields = this.detailFragment.clientFields;

			if (selected != null) {
				selected.unregisterEach(this.detailFragment, fields);
				this.detailFragment.selectedSender = null;
			}
			if (client != null) {
				this.detailFragment.selectedSender = client;
				client.registerAll(this.detailFragment, fields);
			}
			this.detailFragment.reloadData();
		}

		this.onPageDataWithOptions(null, symbol);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Listeners are attached only to buttons the layout actually provided.
		if ((ImageButton) this.views.addButton != null) {
			((ImageButton) this.views.addButton).setOnClickListener(new StockTransferClickListener(this, StockTransferClickListener.ADD_TO_MY_QUOTE));
		}

		if ((Button) this.views.backButton != null) {
			((Button) this.views.backButton).setOnClickListener(new StockTransferClickListener(this, StockTransferClickListener.BACK));
		}
	}

    public final void refreshFields() {
        Quote2 symbol = this.selectedSymbol;
        if (symbol == null) {
            // Without a selected quote, a Quote2 with an empty code is used, so each header field
            // is still rewritten.
            symbol = new Quote2("");
        }
        // animateEnabled is cleared for the loop and set again after it, so the view updates made
        // by updateSymbolDisplay here run with it off.
        animateEnabled = false;

        synchronized (watchedFields) {
            for (AppSettingKey key : watchedFields) {
                updateSymbolDisplay(key, symbol);
            }
        }
        animateEnabled = true;
    }
}
