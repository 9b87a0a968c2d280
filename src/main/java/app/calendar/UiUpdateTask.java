/*
 * Applies one queued change to a screen object when run. The constructor stores a target, an
 * integer action code and a value, and run() switches on the code. Each branch casts target and
 * value to the types that code expects and updates the matching widget, adapter or fragment. Codes
 * 0 to 27 each have a branch, and any other code falls to the default, which treats the target as
 * an OrderTicketFragment. A mismatch between the code and the object types fails with
 * ClassCastException only when the task runs.
 */
package app.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import app.base.MxBaseFragment;
import app.milavan.MilaVanFragment;
import app.caldalio.SectionListAdapter;
import app.caldalio.StockPositionRow;
import app.chart.ui.ChartMode;
import app.changepwd.ChangePasswordFragment;
import app.data.Place;
import app.data.Session;
import app.enums.Exchange;
import app.enums.Screen;
import app.historyorder.OrderRowView;
import app.index.IndexFragment;
import app.index.IndexListAdapter;
import app.list.ListAdapter;
import app.list.WatchlistFragment;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model4.ModelBase;
import app.order.AccountSummary;
import app.order.ticket.RightSubTicketFragment2;
import app.quote.CellViews2;
import app.quote4.ChartStyleSet;
import app.quote5.QuoteHolder;
import app.quote.list.FuturesFragment;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.select.ButtonClickListener;
import app.select.ItemClickListener;
import app.select.ItemSelectListener;
import app.select.Mode;
import app.select.SelectorView;
import app.stocktransfer.StockTransferFragment2;
import app.stocktransfer.TicketRowHolder;
import app.text.StringUtils;
import app.tlog.TLogFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.TicketFragment;
import app.ui.login.LoginFragment;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;

/** Deferred UI update; the action code selects what is applied to the target. */
public final class UiUpdateTask implements Runnable
{
	/**
	 * Selects the branch in run(); 0 to 27 are handled explicitly and every other value goes to
	 * the default branch.
	 */
	public final int action;
	/**
	 * Payload for the branch, whose expected type depends on action, e.g. a Button for 0, a Mode
	 * for 4, a Date for 16.
	 */
	public final Object value;
	/**
	 * Object the branch updates; it is cast to the type tied to action.
	 */
	public final Object target;

	/**
	 * Only stores its arguments; nothing is checked until run() casts them.
	 */
	public UiUpdateTask(Object target, int action, Object value)
	{
		this.action = action;
		this.target = target;
		this.value = value;
	}

	@Override
    public final void run()
    {
        // No branch catches anything, so an exception from a cast or a null field propagates to
        // whatever runs the task.
        switch (action)
        {
			case 0 :
            {
                // The target is a CalendarView and the value is the Button to place into its date
                // container; nothing is added when the views holder or the container is missing.
                CalendarView view = ((CalendarView) target);

                if (view.views != null && view.views.dateContainer != null)
                {
                    // The cast requires the container to be a RelativeLayout; any other ViewGroup
                    // type fails here with ClassCastException.
                    ViewGroup viewGroup = ((RelativeLayout) view.views.dateContainer);
                    if (viewGroup != null)
                        viewGroup.addView(((Button) value));
                }

                break;
            }

			case 1 :
            {
                // The target is a QuoteHolder and the value is a QuoteItem whose side string
                // drives both the text and the colour.
                QuoteHolder tag = ((QuoteHolder) target);
                QuoteItem item = ((QuoteItem) value);

                // lblFlag (value) shows the side; lblPrice, lblVolume and lblTime take its colour.
                CellViews2 views = tag.fieldLabels;

                // A null side is shown as an empty string.
                if (views.value != null)
                    views.value.setText((item.side == null ? "" : item.side));

                // All four labels are styled with StyleTLogBuySell from the same side value, so
                // they always end up with one shared colour.
                ColorUtil.setColorByStyle(views.sepRight, CellStyle.StyleTLogBuySell, item.side, false);
                ColorUtil.setColorByStyle(views.value, CellStyle.StyleTLogBuySell, item.side, false);
                ColorUtil.setColorByStyle(views.caption, CellStyle.StyleTLogBuySell, item.side, false);
                ColorUtil.setColorByStyle(views.sepLeft, CellStyle.StyleTLogBuySell, item.side, false);

                break;
            }

			// The target is a UCChartTLogView and the value is the LayoutParams applied to it
			// directly.
			case 2 :
            {
                ((UCChartTLogView) target).setLayoutParams(((ViewGroup.LayoutParams) value));
                break;
            }

			case 3 :
            {
                MxBaseFragment view = ((MxBaseFragment) target);
                Fragment fragment = ((Fragment) value);
                {
                    // The fragment to show travels as the tag of a fresh ModelBase, which
                    // handleNavigation receives together with Screen.Popup.
                    ModelBase model = new ModelBase();
                    model.tag = fragment;
                    view.handleNavigation(Screen.Popup, model);
                }
                break;
            }

			case 4 :
            {
                // Rebuilds a SelectorView for the given Mode: old children are dropped, a layout
                // is inflated into the view, every widget field is looked up again, and the two
                // lists get adapters and listeners.
                SelectorView view = ((SelectorView) target);
                Mode mode = ((Mode) value);
                {
                    {
                        // The inflation below attaches to the view itself, so without clearing
                        // first a second call would stack another copy of the layout, and the
                        // findViewById calls could return the old widgets.
                        view.removeAllViews();
                    }

                    int resource = 0;

                    LayoutInflater inflater = ((LayoutInflater) view.activity.getSystemService("layout_inflater"));
                    {
                        // Single and Double each have three layout variants, picked by testing
                        // SelectorView.useTc first, then useMx, else the base layout; any other
                        // mode leaves resource at 0.
                        resource =
                                mode == Mode.Single ? (SelectorView.useTc ? LayoutIds.mx_select_base_single_view : SelectorView.useMx ? LayoutIds.tc_select_base_single_view :
                                        LayoutIds.select_base_single_view) : mode == Mode.Double ?
                                        (SelectorView.useTc ? LayoutIds.mx_select_base_double_view : SelectorView.useMx ? LayoutIds.tc_select_base_double_view :
                                                LayoutIds.select_base_double_view) :
                                                0;
                    }

                    {
                        inflater.inflate(resource, view, true);
                    }

                    // Each widget is fetched from the newly inflated layout, and a layout lacking
                    // an id leaves that field null, which the checks below tolerate for the
                    // buttons and lists.
                    view.widgets.cardBack = (RelativeLayout) view.findViewById(ViewIds.view_SelectBaseView);

                    {
                        view.widgets.container = (ViewGroup) view.findViewById(ViewIds.view_SelectViewContainer);
                        view.widgets.rightShadow = view.findViewById(ViewIds.view_Shadow);
                    }

                    {
                        view.widgets.leftSeparator = view.findViewById(ViewIds.view_SeperatorH);
                        view.widgets.rightSeparator = view.findViewById(ViewIds.view_SeperatorV);

                        view.widgets.buttonCancel = (ImageButton) view.findViewById(ViewIds.btn_cancel);
                        view.widgets.buttonApply = (ImageButton) view.findViewById(ViewIds.btn_confirm);
                    }

                    {
                        view.widgets.leftView = (ListView) view.findViewById(ViewIds.listView_selectL);
                        view.widgets.rightView = (ListView) view.findViewById(ViewIds.listView_selectR);
                    }

                    {
                        // Cancel and apply share ButtonClickListener and are told apart by the
                        // code, 0 for cancel and 1 for apply.
                        if ((view.widgets.buttonCancel) != null)
                            ((ImageButton) view.widgets.buttonCancel).setOnClickListener(new ButtonClickListener(view, 0));

                        if ((view.widgets.buttonApply) != null)
                            ((ImageButton) view.widgets.buttonApply).setOnClickListener(new ButtonClickListener(view, 1));

                    }

                    {
                        // The left list gets weight widthLeft and the right one 1 - widthLeft,
                        // both with zero width, so LinearLayout splits the row by weight; with
                        // SelectPanel's 0.40 the left takes 40% and the right 60%.
                        float widthLeft = view.getLeftWidthRatio();

                        if ((view.widgets.leftView) != null)
                        {
                            // When useMx is set the layout's own params are kept and no weights
                            // are applied; left taps go to ItemClickListener with the mode, right
                            // taps to ItemSelectListener.
                            if (!SelectorView.useMx)
                                ((ListView) view.widgets.leftView).setLayoutParams(new LinearLayout.LayoutParams(0, -1, widthLeft));

                            ((ListView) view.widgets.leftView).setAdapter(view.leftAdapter);
                            ((ListView) view.widgets.leftView).setOnItemClickListener(new ItemClickListener(view, mode));
                        }

                        if ((view.widgets.rightView) != null)
                        {
                            float widthRight = (1.0f - widthLeft);

                            if (!SelectorView.useMx)
                                ((ListView) view.widgets.rightView).setLayoutParams(new LinearLayout.LayoutParams(0, -1, widthRight));

                            ((ListView) view.widgets.rightView).setAdapter(view.rightAdapter);
                            ((ListView) view.widgets.rightView).setOnItemClickListener(new ItemSelectListener(view));
                        }

                    }
                }

                break;
            }

			case 5 :
            {
                FuturesFragment fragment = ((FuturesFragment) target);
                // the selected item's name on the futures option selector (textView_FuturesOption)
                TextView text = (TextView) fragment.alertViews.optionView;
                if (text != null)
                    text.setText(((String) value));
                break;
            }

			case 6 :
            {
                // Replaces the adapter's items with the value and redraws; the value must be a
                // non-null list here, unlike codes 22 and 23.
                IndexListAdapter view = ((IndexListAdapter) target);
                ArrayList items = ((ArrayList) value);
                {
                    view.items.clear();

                    view.items.addAll(items);

                    view.notifyDataSetChanged();
                }

                break;
            }

			case 7 :
            {
                IndexFragment view = ((IndexFragment) target);
                {
                    // GONE is only applied when the type text view exists, and the view turns
                    // VISIBLE only for a non-empty string value.
                    int visibility = View.GONE;

                    if ((view.viewHolder.worldIndexTypeText) != null)
                    {
                        visibility = (!StringUtils.isEmpty(((String) value)) ? View.VISIBLE : View.GONE);
                        (view.viewHolder.worldIndexTypeText).setVisibility(visibility);
                    }
                }

                break;
            }

			case 8 :
            {
                IndexFragment view = ((IndexFragment) target);
                // The value must be RelativeLayout.LayoutParams; nothing happens when remarkText
                // is absent.
                if (view.viewHolder.remarkText != null)
                    view.viewHolder.remarkText.setLayoutParams(((RelativeLayout.LayoutParams) value));
                break;
            }

			case 9 :
            {
                IndexFragment view = ((IndexFragment) target);
                // The footer takes AbsListView.LayoutParams, the params type for children of a
                // list view.
                View list = view.viewHolder.footerView;
                if (list != null)
                    list.setLayoutParams(((AbsListView.LayoutParams) value));
                break;
            }

			case 10 :
            {
                TLogFragment fragment = ((TLogFragment) target);
                // Binds the Quote2 value as the data context of the active chart; nothing happens
                // if no chart is active.
                UCChartTLogView chart = fragment.views.activeChartView;
                if (chart != null)
                    chart.setDataContext(((Quote2) value));
                break;
            }

			case 11 :
            {
                TLogFragment fragment = ((TLogFragment) target);
                ChartMode mode = ((ChartMode) value);

                // Once a chart mode arrives, the loading indicator is hidden and the chart
                // background is set to colour 0, which Android reads as fully transparent, before
                // the mode is applied.
                if (fragment.views.loadingView != null)
                    fragment.views.loadingView.setVisibility(View.GONE);

                if (fragment.views.activeChartView != null)
                {
                    fragment.views.activeChartView.setBackgroundColor(0);
                    fragment.views.activeChartView.setChartMode(mode);
                }
                break;
            }

			case 12 :
            {
                // Clears first and refills only when the value holds at least one item, so a null
                // or empty list leaves the adapter empty.
                ListAdapter view = ((ListAdapter) target);
                ArrayList items = ((ArrayList) value);
                {
                    view.items.clear();
                    if (items != null && items.size() > 0)
                        view.items.addAll(items);
                    view.notifyDataSetChanged();
                }
                break;
            }
			// Selects the symbol in the value on the watchlist, passing Exchange.None for the
			// exchange.
			case 13 :
                ((WatchlistFragment) target).onSelect(((String) value), Exchange.None);
                break;
			case 14 :
            {
                // Records the value as the focused field before highlighting it and raising the
                // keyboard; a null value leaves the previous focus untouched.
                ChangePasswordFragment view = ((ChangePasswordFragment) target);
                CustEditText value = ((CustEditText) this.value);
                {
                    if (value != null)
                    {
                        view.focusedField = value;
                        (view.focusedField).setHighlight(true);
                        (view.focusedField).focusAndShowKeyboard();
                    }
                }

                break;
            }

			case 15 :
                ((LoginFragment) target).secKeyLabel.setText(((String) value));
                break;
			// The Date is formatted by the InfoServerTime field rules for the clock label.
			case 16 :
                ((LoginFragment) target).clockLabel.setText(ValueFormatter.formatDate(QuoteField.InfoServerTime, ((Date) value)));
                break;
			// The Double is unboxed here, so the value must not be null; it is formatted by
			// InfoPrice rules.
			case 17 :
                ((LoginFragment) target).nominalLabel.setText(ValueFormatter.formatByType(QuoteField.InfoPrice, ((Double) value), Integer.MIN_VALUE));
                break;
			case 18 :
            {
                SectionListAdapter view = ((SectionListAdapter) target);
                {
                    // Swapping the account summary and notifying makes the list redraw against the
                    // new source.
                    view.sectionSource = ((AccountSummary) value);
                    view.notifyDataSetChanged();
                }
                break;
            }
			case 19 :
            {
                // Colours the row's title icon by the quote's index type, using the IndexType
                // style.
                StockPositionRow view = ((StockPositionRow) target);
                Quote2 quote = ((Quote2) value);
                {
                    ColorUtil.setColorByStyle((ImageView) view.viewHolder.titleView, CellStyle.IndexType, quote.indexType, false);
                }
                break;
            }

			case 20 :
            {
                MilaVanFragment fragment = ((MilaVanFragment) target);
                String value = ((String) this.value);
                {
                    {
                        ChartStyleSet set = fragment.styleSet;

                        if (set.arrowIcon != null)
                            ((ImageView) set.arrowIcon).setVisibility((fragment.items.size() >= 2 ? View.VISIBLE : View.GONE));

                        if (set.titleText != null)
                            ((TextView) set.titleText).setText(value);
                    }
                }

                break;
            }
			case 21 :
            {
                OrderRowView view = ((OrderRowView) target);
                {
                    // Uses the same IndexType colouring as code 19, applied to the order row's
                    // index icon.
                    ColorUtil.setColorByStyle(view.fieldViews.indexIcon, CellStyle.IndexType, ((Quote2) value).indexType, false);
                }
                break;
            }

			case 22 :
            {
                IndexListAdapter view = ((IndexListAdapter) target);
                ArrayList items = (ArrayList) this.value;
                {
                    // A null list is replaced by an empty one, so the adapter is simply cleared.
                    if (items == null)
                        items = new ArrayList();

                    // Clearing and refilling happen under the lock on items, so other code locking
                    // that list never sees it half filled; notification follows outside the lock.
                    synchronized (view.items)
                    {
                        (view.items).clear();
                        (view.items).addAll(items);
                    }

                    view.notifyDataSetChanged();
                }

                break;
            }

			case 23 :
            {
                // Same steps as code 22: null becomes empty, the swap runs under the items lock,
                // then the adapter is notified.
                IndexListAdapter view = ((IndexListAdapter) target);
                ArrayList items = (ArrayList) value;
                {
                    if (items == null)
                        items = new ArrayList();

                    synchronized (view.items)
                    {
                        (view.items).clear();
                        (view.items).addAll(items);
                    }

                    view.notifyDataSetChanged();
                }

                break;
            }

			case 24 :
            {
                RightSubTicketFragment2 view = ((RightSubTicketFragment2) target);
                Place place = ((Place) value);
                {
                    // The place data is delivered before the fragment is unlocked, so it stays
                    // locked until the new data is in.
                    view.onLocalData(place);
                    view.setLockedState(false);
                }

                break;
            }

			case 25 :
            {
                TicketRowHolder view = ((TicketRowHolder) target);
                String text = ((String) value);
                {
                    if (view.views.value != null)
                        view.views.value.setText(text);
                }

                break;
            }

			case 26 :
            {
                StockTransferFragment2 fragment = (StockTransferFragment2) target;
                // Same pattern as code 14: the field is recorded as active, then highlighted and
                // focused with the keyboard, and null is ignored.
                CustEditText field = (CustEditText) this.value;
                {
                    if (field != null)
                    {
                        fragment.activeField = field;
                        (fragment.activeField).setHighlight(true);
                        (fragment.activeField).focusAndShowKeyboard();
                    }
                }

                break;
            }

			case 27 :
            {
            	TicketFragment fragment = (TicketFragment) target;
                Session data = (Session) value;
                {
                    // The session goes to the confirm dialog only if one exists, but the busy
                    // state is cleared either way.
                    if (fragment.confirmDialog != null)
                        fragment.confirmDialog.onLocalData(data);
                    fragment.setBusy(false);
                }
                break;
            }

			default:
            {
                // Any code outside 0 to 27 lands here and sets the order ticket's title text to
                // the string value.
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                TextView text = fragment.views.titleText;
                if (text != null)
                    text.setText(((String) value));
                break;
            }
		}
    }
}
