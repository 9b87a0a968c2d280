/*
 * Runs one of many small deferred tasks on a background or UI thread, choosing the work by the
 * integer kind fixed at construction. Kinds 5, 6 and 9 run loops that block on queues: kind 5
 * parses trading responses, settles pending requests and reports login-state changes to a
 * listener; kind 6 and kind 9 hand each queued message to a session or quote handler. Most of the
 * other kinds make one UI change, such as refreshing an adapter, re-enabling a view or turning on
 * its animation. Kind 28 rebuilds a paged button menu, and kinds 0 to 4 and any kind above 28 go
 * to the default price-box case.
 */
package androidx.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import android.support.v4.media.EightViewSlots;

import app.base2.ClickForwarder;
import chart.settings.ChartSettingItem;
import app.ui.refresh.ClickListener;
import app.config.ScreenSettings;
import app.cryptobox.CryptoBoxCell;
import app.cryptobox.CryptoBoxFragment;
import app.cryptobox.FuturesBoxCell;
import app.cryptobox.FuturesInfoFragment;
import app.cryptobox.OptionsInfoFragment;
import handles.Handle;
import app.layout.DateUtils;
import app.log.LogLevel;
import app.util2.Logger;
import app.util.MarketUtils;
import app.model.ResponseData;
import common.Global;
import app.quote.PollTask;
import app.protocol.Message;
import app.protocol.MessageType;
import app.common.ProcessQueues;
import app.quote3.QuoteHandler;
import app.res.ResourceIds;
import app.ui.holder.TradeRowHolder;
import app.session2.TaskRunner;
import app.enums.Screen;
import app.session.ClientSession;
import app.trading.TradingClient;
import app.text.StringUtils;
import app.login.BaseView;
import app.watchlist.edit.EditCellHolder;
import app.watchlist.edit.WatchlistFragment;
import app.watchlist.edit.WatchlistView;
import app.ui.WelcomeFragment;
import app.list.ui.CollectionAdapter;

import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxuicomponent.UCMTCMiniView;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of many small deferred tasks chosen by kind. Each case casts target to a different type,
 * so the object passed with a given kind must match that case or the cast fails at run time.
 */
public final class k_2 implements Runnable {
    /**
     * Selects the switch case in run; it is final, so one instance always performs the same task.
     */
    public final int kind;
    /**
     * Cast to a different type in each case; for kind 8 and kind 12 it is itself a wrapper whose
     * own target field holds the view that is acted on.
     */
    public final Object target;

    /**
     * Stores both values without checks; a mismatch between taskType and the type of target is
     * found only when run casts it.
     */
    public k_2(int taskType, Object target) {
        this.kind = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        // No case has kinds 0 to 4, so they and any kind above 28 reach the default case and need
        // a UCPriceBoxView target.
        switch (kind) {
            case 5: {
                TradingClient client = (TradingClient) target;
                // getClass() has no use here except to throw a NullPointerException at once if
                // target is null.
                client.getClass();
                // The loop has no exit, so the thread that runs kind 5 stays in it and waits on
                // receiveQueue forever.
                while (true) {
                    String data;
                    try {
                        // take() blocks until a string arrives; an interrupt while waiting leaves
                        // data null, and the check below makes the loop wait again.
                        data = (String) client.receiveQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        data = null;
                    }
                    if (StringUtils.isNullOrEmpty(data)) continue;

                    try {
                        // Each queued string must be a JSON array of response objects, such as
                        // [{...},{...}]; an empty array does nothing.
                        JSONArray arr = new JSONArray(data);
                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                Object item = arr.get(i);
                                // Elements that are not JSON objects, or that
                                // Global.parseJsonResponse turns into null, are skipped without
                                // stopping the rest of the batch.
                                if (!(item instanceof JSONObject)) continue;
                                Message resp = Global.parseJsonResponse((JSONObject) item);
                                if (resp == null) continue;

                                int code = resp.code;
                                Handle reqHandle = null;
                                // Responses are matched to requests by resp.code; a response with
                                // no pending entry still goes through the type switch below, but
                                // it does not get an index and reqHandle stays null.
                                if (client.pendingRequests.containsKey(code)) {
                                    reqHandle = (Handle) client.pendingRequests.get(code);
                                }
                                if (reqHandle != null) {
                                    Logger.logInfoVerbose(client.logTag, "RespReq: {0} >>> {1}", reqHandle.owner.toString(), resp.isFinished() ? "OK" : "FAIL");
                                    // Copies the request's refCount into resp.index so that later
                                    // handlers can tell which request this answers.
                                    resp.index = reqHandle.refCount;
                                    int respId = resp.code;
                                    // Integer.MIN_VALUE is never removed from pendingRequests; for
                                    // any other code the entry is removed under the map's lock, so
                                    // one request is settled only once.
                                    if (respId != Integer.MIN_VALUE) {
                                        synchronized (client.pendingRequests) {
                                            if (client.pendingRequests.containsKey(respId)) {
                                                client.pendingRequests.remove(Integer.valueOf(respId));
                                            }
                                        }
                                    }
                                }

                                // Only states 4 and 5 update lastActivityTime, so responses that
                                // arrive in any other state do not count as activity.
                                if (client.state == 4 || client.state == 5) {
                                    client.lastActivityTime = DateUtils.now();
                                }

                                // A stateAfter of 1 means the listener is not told; every other
                                // value is passed to onLoginResult as the new result code.
                                int stateAfter = 0;
                                // The switch uses the enum's ordinal, so its cases depend on the
                                // declaration order of the response type enum; reordering that
                                // enum would send responses to the wrong branch.
                                switch (resp.type.ordinal()) {
                                    case 1: {
                                        // Ordinal 1 counts as login success (4) when it answers a
                                        // Login request or the client is in state 2; otherwise it
                                        // reports 10.
                                        if ((reqHandle != null && reqHandle.owner == MessageType.Login) || client.state == 2) {
                                            stateAfter = 4;
                                        } else {
                                            stateAfter = 10;
                                        }
                                        break;
                                    }
                                    // Ordinal 2 goes to onLoginResponse, and ordinals 2 and 3 do
                                    // not notify the listener.
                                    case 2: {
                                        client.onLoginResponse(resp);
                                        stateAfter = 1;
                                        break;
                                    }
                                    case 3: {
                                        stateAfter = 1;
                                        break;
                                    }
                                    case 4: {
                                        Logger.logInfoVerbose(client.logTag, "Response: %s", resp.json != null ? resp.json : "Extract Fail");
                                        stateAfter = 12;
                                        break;
                                    }
                                    // Ordinal 39 sets the client to state 3 and then reports 2 to
                                    // the listener.
                                    case 39: {
                                        client.state = 3;
                                        stateAfter = 2;
                                        break;
                                    }
                                    // Ordinal 40 with resp.state 0 puts the client in state 2
                                    // without notifying; any other resp.state reports 5.
                                    case 40: {
                                        if (resp.state == 0) {
                                            client.state = 2;
                                            stateAfter = 1;
                                        } else {
                                            stateAfter = 5;
                                        }
                                        break;
                                    }
                                    // All other response types go to the client's general
                                    // onResponse and do not notify the listener.
                                    default: {
                                        client.onResponse(resp);
                                        stateAfter = 1;
                                    }
                                }

                                if (stateAfter != 1 && client.listener != null) {
                                    client.listener.onLoginResult(client, stateAfter, resp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure drops the rest of that batch but does not end the loop,
                        // and the next queued string is still processed.
                        Logger.dispatchLog(LogLevel.Error, 2, client.logTag, "Extract JSON Exception: ", new Object[0]);
                    }
                }
            }
            case 6: {
                ClientSession session = (ClientSession) target;
                session.getClass();
                // Unlike kind 5, this loop stops once the thread's interrupt flag is set.
                while (!Thread.currentThread().isInterrupted()) {
                    String raw;
                    try {
                        raw = (String) session.receivedMessages.take();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before returning, so code that called this
                        // thread can still see that it was interrupted.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        raw = null;
                    }
                    try {
                        // Empty or null input is passed to handleIncoming as null instead of being
                        // skipped, so handleIncoming must accept null; a string that is not valid
                        // JSON is logged and dropped.
                        JSONObject incoming = StringUtils.isNullOrEmpty(raw) ? null : new JSONObject(raw);
                        session.handleIncoming(incoming);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 7: {
                CustImageView image = (CustImageView) target;
                // Visibility 0 is View.VISIBLE; the badge is only changed when it exists and is
                // hidden.
                if (image.badgeView != null && image.badgeView.getVisibility() != 0) {
                    image.badgeView.setVisibility(0);
                }
                return;
            }
            case 8: {
                ClickForwarder forwarder = (ClickForwarder) target;
                CustTableBaseView tableView = (CustTableBaseView) forwarder.target;
                // Scrolls to the first row only when the list has rows; smoothScroll picks an
                // animated scroll over a jump with setSelection.
                if (tableView.views.listView.getCount() > 0) {
                    if (tableView.smoothScroll) {
                        tableView.views.listView.smoothScrollToPosition(0);
                    } else {
                        tableView.views.listView.setSelection(0);
                    }
                }
                return;
            }
            case 9: {
                QuoteHandler handler = (QuoteHandler) target;
                handler.getClass();
                try {
                    // Runs until the thread is interrupted; any exception from handleMessage
                    // reaches the outer catch and ends the task.
                    while (!Thread.currentThread().isInterrupted()) {
                        ProcessQueues q = handler.feed;
                        q.getClass();
                        ResponseData msg;
                        try {
                            // Messages come from the feed's retryQueue, and take() blocks until
                            // one is present.
                            msg = (ResponseData) q.retryQueue.take();
                        } catch (InterruptedException e) {
                            // Setting the flag again makes the while condition fail on the next
                            // check, so an interrupt ends the loop after this pass.
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                            msg = null;
                        }
                        // A null message happens only after an interrupt and is not passed to the
                        // handler.
                        if (msg != null) {
                            handler.handleMessage(msg);
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 10: {
                UITableView tableView = (UITableView) target;
                // Ends the pull-to-refresh state of the table.
                tableView.setRefreshing(false);
                return;
            }
            case 11: {
                UCMilaVanView holdingView = (UCMilaVanView) target;
                // Kinds 11, 15, 18, 20, 26 and 27 and the default case only set one flag on the
                // target, turning on animation or enabling the row or cell.
                holdingView.animationEnabled = true;
                return;
            }
            case 12: {
                TaskRunner runner = (TaskRunner) target;
                int taskMode = TaskRunner.TYPE_NONE;
                // Dispatches again on the wrapped runner's own taskType: 6 redraws a mini view,
                // and any other value treats runner.target as a UCTLogTableView.
                switch (runner.taskType) {
                    case 6: {
                        UCMTCMiniView view = (UCMTCMiniView) runner.target;
                        // setWillNotDraw(false) lets the view's onDraw run, and invalidate then
                        // schedules the redraw.
                        view.setWillNotDraw(false);
                        view.invalidate();
                        return;
                    }
                    default: {
                        UCTLogTableView tableView = (UCTLogTableView) runner.target;
                        UITableView table = tableView.tableHolder.table;
                        if (table != null) {
                            table.reloadData();
                        }
                        // The highlight flag is cleared after the reload so that the rebuilt rows
                        // are not drawn highlighted.
                        tableView.highlightEnabled = false;
                        return;
                    }
                }
            }
            case 13: {
                UCMxWntView wntView = (UCMxWntView) target;
                // The adapter is refreshed only if the collection view exists, but animation is
                // turned on in either case.
                UICollectionView collectionView = wntView.listHolder.collectionView;
                if (collectionView != null) {
                    collectionView.refreshAdapter();
                }
                wntView.animationEnabled = true;
                return;
            }
            case 14: {
                ChartSettingItem chartSettingItem = (ChartSettingItem) target;
                // The cast fails at run time if views.second holds a view that is not a Button; a
                // null slot skips the color change.
                Button button = (Button) chartSettingItem.views.second;
                if (button != null) {
                    int colorRes = 0;
                    // Indices 4 and 5 share one color. Any other index keeps colorRes at 0 and gets the
                    // fixed fallback color below.
                    switch (chartSettingItem.index) {
                        case 0:
                            colorRes = ResourceIds.BDCOLOR_CHART_SMA1;
                            break;
                        case 1:
                            colorRes = ResourceIds.BDCOLOR_CHART_SMA2;
                            break;
                        case 2:
                            colorRes = ResourceIds.BDCOLOR_CHART_SMA3;
                            break;
                        case 3:
                            colorRes = ResourceIds.BDCOLOR_CHART_SMA4;
                            break;
                        case 5:
                        case 4:
                            colorRes = ResourceIds.BDCOLOR_CHART_SMA5;
                            break;
                    }
                    // A known index uses its theme color, for example index 2 gives
                    // BDCOLOR_CHART_SMA3; index 6 leaves colorRes at 0 and paints the button
                    // Color.GRAY.
                    DateUtils.setFillColor(button, colorRes != 0 ? MarketUtils.getThemeColor(colorRes) : Color.GRAY, 1);
                }
                return;
            }
            case 15: {
                TradeRowHolder row = (TradeRowHolder) target;
                row.enabled = true;
                return;
            }
            case 16: {
                PollTask pt = (PollTask) target;
                // The getClass() call throws at once if the PollTask is null; the refresh itself
                // is done by the task's own target.
                pt.getClass();
                pt.target.refresh();
                return;
            }
            case 17: {
                UCQuotePairView pairView = (UCQuotePairView) target;
                UICollectionView container = pairView.dataView.container;
                if (container != null) {
                    container.refreshAdapter();
                }
                return;
            }
            case 18: {
                CryptoBoxCell box = (CryptoBoxCell) target;
                box.enabled = true;
                return;
            }
            case 19: {
                CryptoBoxFragment boxFragment = (CryptoBoxFragment) target;
                UICollectionView container = boxFragment.listHolder.container;
                if (container != null) {
                    container.refreshAdapter();
                }
                return;
            }
            case 20: {
                FuturesBoxCell fbox = (FuturesBoxCell) target;
                fbox.enabled = true;
                return;
            }
            case 21: {
                FuturesInfoFragment frag = (FuturesInfoFragment) target;
                UICollectionView listView = frag.views.listView;
                if (listView != null) {
                    listView.refreshAdapter();
                }
                return;
            }
            case 22: {
                OptionsInfoFragment oframe = (OptionsInfoFragment) target;
                UICollectionView listView = oframe.views.listView;
                if (listView != null) {
                    listView.refreshAdapter();
                }
                return;
            }
            case 23: {
                WelcomeFragment wfrag = (WelcomeFragment) target;
                // The indicator is moved to currentPage only if the view reference is present.
                CustPageIndicator ind = (CustPageIndicator) wfrag.viewRefs.j;
                if (ind != null) {
                    ind.setItemSelected(wfrag.currentPage);
                }
                return;
            }
            case 24: {
                WatchlistFragment wf = (WatchlistFragment) target;
                wf.getClass();

                // The add and edit labels get the same theme text color and the same drawable
                // sizes, so both always look alike.
                int tc = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                ScreenSettings ss = MarketUtils.settings;
                // Both size values are 35 dp converted by the shared screen settings into pixels
                // for the current display.
                int drawablePx = ss.dpToPx(35);
                int extraPx = ss.dpToPx(35);
                WatchlistView quoteViews = wf.views;

                // Each label is styled only if it exists; a missing label is skipped without
                // error.
                if (quoteViews.lblAdd != null) {
                    quoteViews.lblAdd.setTextColor(tc);
                    DateUtils.setCompoundDrawables(quoteViews.lblAdd, drawablePx, extraPx, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_ADD), 0);
                }
                if (quoteViews.lblEdit != null) {
                    quoteViews.lblEdit.setTextColor(tc);
                    DateUtils.setCompoundDrawables(quoteViews.lblEdit, drawablePx, extraPx, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_EDIT), 0);
                }
                return;
            }
            case 25: {
                UCWatchlistSelectView sv = (UCWatchlistSelectView) target;
                EightViewSlots mv = sv.modeViews;
                RelativeLayout r0 = (RelativeLayout) mv.a;
                if (r0 != null) {
                    // Each mode layout is disabled only when it is the selected mode; with
                    // selectedMode 1, r1 is disabled while r0 and r2 stay enabled.
                    r0.setEnabled(sv.selectedMode != 0);
                }
                RelativeLayout r1 = (RelativeLayout) mv.b;
                if (r1 != null) {
                    r1.setEnabled(sv.selectedMode != 1);
                }
                RelativeLayout r2 = (RelativeLayout) mv.c;
                if (r2 != null) {
                    r2.setEnabled(sv.selectedMode != 2);
                }
                return;
            }
            case 26: {
                EditCellHolder wfcellView = (EditCellHolder) target;
                wfcellView.enabled = true;
                return;
            }
            case 27: {
                UCBalanceBoxView boxView = (UCBalanceBoxView) target;
                boxView.animationEnabled = true;
                return;
            }
            case 28: {
                UCMenuView menuView = (UCMenuView) target;
                // Removing all buttons from every page first lets the loop below add each button
                // again without it still having a parent.
                for (RelativeLayout l : menuView.layouts) {
                    l.removeAllViews();
                }

                boolean needLayout = false;
                synchronized (menuView.items) {
                    // Holds the items lock for the whole rebuild, so no other thread can change
                    // the item list while buttons are placed.
                    int lastBtnId = -1;
                    int i = 0;
                    while (i < menuView.items.size()) {
                        // Page index comes from integer division; with columnCount 4 and 10 items,
                        // items 0 to 3 go on page 0, 4 to 7 on page 1 and 8 and 9 on page 2.
                        int row = i / menuView.columnCount;
                        RelativeLayout currentLayout = null;
                        if (row < menuView.layouts.size()) {
                            currentLayout = menuView.layouts.get(row);
                        }
                        // A page that does not exist yet is created at full size and appended, and
                        // needLayout makes the pager adapter be rebuilt below.
                        if (currentLayout == null) {
                            currentLayout = new RelativeLayout(menuView.getContext());
                            currentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            menuView.layouts.add(currentLayout);
                            needLayout = true;
                        }

                        Screen btnItem = (Screen) menuView.items.get(i);
                        Button bv;
                        // Buttons are cached per Screen item in the buttons map, so a rebuild
                        // reuses each existing button with its id and click listener.
                        if (menuView.buttons.contains(btnItem)) {
                            bv = menuView.buttons.get(btnItem);
                        } else {
                            bv = new Button(menuView.context);
                            bv.setId(View.generateViewId());
                            // New buttons get a generated view id so that a later button can be
                            // positioned relative to it, and one ellipsized line keeps long labels
                            // in place.
                            bv.setPadding(0, 10, 0, BaseView.useSmallLayout ? 5 : 0);
                            bv.setEllipsize(TextUtils.TruncateAt.END);
                            bv.setLines(1);
                            bv.setIncludeFontPadding(false);
                            // All buttons share one ClickListener of kind 7 bound to the menu
                            // view.
                            bv.setOnClickListener(new ClickListener(7, menuView));
                            menuView.buttons.put(btnItem, bv);
                        }
                        // The tag is set on every pass, so a reused button always carries the item
                        // that now occupies its position.
                        bv.setTag(btnItem);
                        // The selected item's button is disabled, and every other button is
                        // enabled.
                        bv.setEnabled(btnItem != menuView.selectedItem);
                        currentLayout.addView(bv);

                        // -1 is MATCH_PARENT, and rule 1 is RelativeLayout.RIGHT_OF, which places
                        // each button to the right of the button placed before it in this loop.
                        RelativeLayout.LayoutParams capped = new RelativeLayout.LayoutParams(-1, -1);
                        // Only the first button placed has no RIGHT_OF rule, because lastBtnId is
                        // -1 just before the first pass.
                        if (lastBtnId == -1) {
                            capped.removeRule(1);
                        } else {
                            capped.addRule(1, lastBtnId);
                        }
                        bv.setLayoutParams(capped);
                        // The id is kept so that the next button in the loop can use it for its
                        // RIGHT_OF rule.
                        lastBtnId = bv.getId();

                        i++;
                    }
                }

                // The adapter is rebuilt only when a page was added; when pages are only reused,
                // the existing adapter is kept.
                if (needLayout) {
                    // The page count is used as the offscreen limit, so all pages stay loaded; it
                    // is clamped to at least 1 because ViewPager2 rejects 0.
                    int pageWidth = menuView.layouts.size();
                    menuView.adapter = new CollectionAdapter(menuView.getContext());
                    for (RelativeLayout l2 : menuView.layouts) {
                        menuView.adapter.addLayout(l2);
                    }
                    ViewPager2 vp = (ViewPager2) menuView.pagerViews.pager;
                    if (vp != null) {
                        // Holding the pager's monitor is required for notifyAll, which wakes any
                        // thread waiting on the pager once the new adapter is set.
                        synchronized (vp) {
                            ((ViewPager2) menuView.pagerViews.pager).setAdapter(menuView.adapter);
                            ((ViewPager2) menuView.pagerViews.pager).setOffscreenPageLimit(pageWidth < 1 ? 1 : pageWidth);
                            ((ViewPager2) menuView.pagerViews.pager).notifyAll();
                        }
                    }
                    // updatePager runs after the adapter change so that paging state matches the
                    // new page count.
                    menuView.updatePager();
                }

                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden indicator takes no
                // layout space.
                View suggest = menuView.pagerViews.indicator;
                if (suggest != null) {
                    suggest.setVisibility(menuView.indicatorVisible ? 0 : 8);
                }

                // The selected index, colors and padding are applied again from config after the
                // rebuild, because buttons may be new or moved to other pages.
                menuView.refreshLayout();
                menuView.setSelectedIndex(menuView.config.selectedIndex);
                menuView.applyColors(menuView.config.colors);
                menuView.applyPadding(menuView.config.padding);
                return;
            }
            // Kinds 0 to 4 and any kind above 28 end here, so their target must be a
            // UCPriceBoxView.
            default: {
                UCPriceBoxView priceBox = (UCPriceBoxView) target;
                priceBox.animationEnabled = true;
            }
        }
    }
}
