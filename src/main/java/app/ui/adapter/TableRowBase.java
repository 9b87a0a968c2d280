/*
 * Builds and sizes one row of a two-part table, either a header or a data row, whose cells are
 * split between a fixed locked strip and a horizontally scrolling strip. A subclass supplies the
 * column definitions through getLayoutInfo. buildRow, refreshWidths and layoutColumns cast this to
 * SummaryTable, so the subclass must be one. buildRow must run first: it inflates the row, creates
 * one child view per column and fills rowHolder, which the other methods then read by column
 * position. setScreenSize supplies the width that layoutColumns scales columns against, and scroll
 * events pass from the scroll view through onScrollChanged to the adapter and to onScrollState.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.ScrollListener;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;

import app.res.AppBaseDelegate;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.ItemRegistry;
import app.config.TradeDataStore;

import app.base2.AppStrings;

import app.quote.ProgressViews;

import app.binding.TouchHandler;

import app.flags.BitFlags;

import app.ui.update.UiUpdateTask;

import app.util.MarketUtils;

import app.fundamental.SummaryTable;
import app.fundamental.RowHolder;

import actions.ColorBarAction;

public abstract class TableRowBase implements AppStrings, View.OnClickListener, ScrollListener {

	public static final int DEFAULT_SIZE = 60;

	static {
		BitFlags.values(2);
	}

	/**
	 * Adapter that is told about this row's horizontal scrolling and is asked to collapse other
	 * rows. Every use checks it for null, so a row also works without one.
	 */
	public ScrollableListAdapter listener;
	public final Handler mainHandler;
	public Activity activity;
	public UiUpdateTask updateTask;
	/**
	 * Holds the inflated row view and its parts. It stays empty until buildRow fills it, so any
	 * method that reads its views needs buildRow to have run.
	 */
	public final ProgressViews rowHolder;
	public boolean headerMode;
	/**
	 * Position of the row in the list, with -1 meaning unset. Its parity picks the background in
	 * applyRowBackground, and refreshWidths rebinds headers only when it is 0 or more.
	 */
	public int rowIndex;
	public final boolean alternateRows;
	/**
	 * Header height in dp; buildRow and layoutColumns convert it with dpToPx.
	 */
	public int headerHeight;
	/**
	 * Pixel widths that layoutColumns recomputes from zero on each call: lockedWidth covers the
	 * first extraCount + lockedColumnCount columns, totalWidth covers all columns, and
	 * viewportWidth is a copy of screenWidth.
	 */
	public int lockedWidth;
	public int totalWidth;
	public int viewportWidth;
	/**
	 * Screen width in px, set by setScreenSize. It stays 0 until then, and a 0 here makes every
	 * scaled column width in layoutColumns 0.
	 */
	public int screenWidth;
	public final TouchHandler touchListener;
	public final ScreenSettings screenSettings;
	public final SessionState sessionState;
	public final ItemRegistry itemRegistry;
	public final TradeDataStore tradeDataStore;

	public abstract void bindData();

	public abstract RowLayoutInfo getLayoutInfo();

	/**
	 * Fetches the four shared singletons once per row. The handler is bound to the main looper
	 * whichever thread constructs the row.
	 */
	public TableRowBase() {
		rowHolder = new ProgressViews(0);
		headerMode = false;
		rowIndex = -1;
		headerHeight = 35;
		lockedWidth = 0;
		totalWidth = 0;
		viewportWidth = 0;
		screenWidth = 0;
		alternateRows = true;
		mainHandler = new Handler(Looper.getMainLooper());
		touchListener = new TouchHandler(5, this);

		AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
		screenSettings = ScreenSettings.getInstance();
		sessionState = SessionState.getInstance();
		itemRegistry = ItemRegistry.getInstance();
		tradeDataStore = TradeDataStore.getInstance();
	}

	@Override
	public final void onScrollChanged(CustHorizontalScrollView view, int state) {
		ScrollableListAdapter adapter = listener;
		if (adapter != null) {
			adapter.onScrollChanged(view);
		}
		onScrollStateChanged(view, state);
	}

	@Override
	public final void onScrollFinished(CustHorizontalScrollView view) {
		onScrollStateChanged(view, CustHorizontalScrollView.SCROLL_STATE_IDLE);
	}

	/**
	 * Inflates the row without attaching it to parent and creates one cell per column. Column i
	 * goes into the locked strip when i < lockedColumnCount, otherwise into the scrolling strip at
	 * index i - lockedColumnCount, and the other methods find cells by that same rule. Header mode
	 * creates plain TextViews; data mode picks the widget from the column type.
	 */
	public final void buildRow(final Activity activity, ViewGroup parent,
			boolean headerMode) {
		int i;
		TextView cust;

		this.headerMode = headerMode;
		this.activity = activity;

		LayoutInflater inflater = activity.getLayoutInflater();
		int layoutId = LayoutIds.table_row_ctrl;
		ProgressViews holder = rowHolder;
		holder.parent = parent;
		holder.rowView = (ViewGroup) inflater.inflate(layoutId, parent, false);
		holder.rootLayout = (RelativeLayout) holder.rowView;
		holder.lockedCols = (LinearLayout) holder.rowView
				.findViewById(ViewIds.view_LockCols);
		holder.dynamicCols = (LinearLayout) holder.rowView
				.findViewById(ViewIds.view_DynamicCols);
		holder.scrollView = (CustHorizontalScrollView) holder.rowView
				.findViewById(ViewIds.scrollView_H);
		((CustHorizontalScrollView) holder.scrollView).scrollListener = this;
		holder.indicator = holder.rowView.findViewById(ViewIds.view_Indicator);
		holder.hLineSep = holder.rowView.findViewById(ViewIds.view_HLineSep);
		holder.vLineSep = holder.rowView.findViewById(ViewIds.view_VLineSep);

		if (this.headerMode) {
			this.headerMode = true;
			int totalCols = getLayoutInfo().columnCount;
			int lockedCols = getLayoutInfo().lockedColumnCount;
			int[] titleIds = getLayoutInfo().titleIds;
			int[] widths = getLayoutInfo().columnWidths;
			int[] gravities = getLayoutInfo().columnGravities;
			Boolean[] flags = getLayoutInfo().columnFlags;

			View vLineSep = holder.vLineSep;
			int visibility;
			// 0 and 4 are View.VISIBLE and View.INVISIBLE. The vertical separator shows only when
			// some columns scroll, and INVISIBLE keeps its space in the layout.
			if (totalCols != lockedCols) {
				visibility = 0;
			} else
				visibility = 4;
			vLineSep.setVisibility(visibility);

			for (i = 0; i < totalCols; ++i) {
				int titleId = titleIds[i];
				int columnWidth = widths[i];
				int gravity = gravities[i];
				boolean flag = flags[i].booleanValue();
				int textResId = titleId;
				int textWidth = columnWidth;
				int headerGravity = gravity;
				Resources resources = this.activity.getResources();
				SummaryTable mobcore = (SummaryTable) this;
				int hPad = mobcore.leftColumnCount;
				ScreenSettings settings = mobcore.screenSettings;
				int hPadPx = settings.dpToPx(hPad);
				settings.dpToPx(mobcore.rightColumnCount);
				int wPx = textWidth;
				// Text width leaves out the horizontal padding on both sides: if dpToPx yields 200
				// px for the column and 10 px for the padding, the cell is 180 px wide.
				int paddedWidth = settings.dpToPx(wPx) - (hPadPx * 2);
				int hPx = settings.dpToPx(mobcore.headerHeight);
				cust = new TextView(mobcore.activity);

				// Header cells use their column index as id, whereas data cells use the title id.
				cust.setId(i);
				// header cells are tagged with their 1-based column number
				cust.setTag(Integer.valueOf(i + 1));
				cust.setGravity(headerGravity | Gravity.CENTER_VERTICAL);
				cust.setIncludeFontPadding(false);
				cust.setPadding(hPadPx, 0, hPadPx, 0);
				cust.setWidth(paddedWidth);
				cust.setHeight(hPx);
				float pixelSize = resources.getDimension(mobcore.fontSize);

				cust.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
				String headerText;
				// Only positive ids are looked up as string resources; a zero or negative id gives
				// an empty title.
				if (textResId > 0)
					headerText = mobcore.activity.getString(textResId);
				else
					headerText = "";
				cust.setText(headerText);
				cust.setMaxLines(1);
				cust.setEllipsize(TextUtils.TruncateAt.END);
				cust.setSingleLine(true);

				RowHolder colHolder = mobcore.cellBinding;
				// Ids -1001 to -1010 also store the cell in the matching cellBinding slot, cell1
				// to cell10. Any other id leaves cellBinding untouched.
				switch (textResId) {
				case -1001:
					colHolder.cell1 = cust;
					break;
				case -1002:
					colHolder.cell2 = cust;
					break;
				case -1003:
					colHolder.cell3 = cust;
					break;
				case -1004:
					colHolder.cell4 = cust;
					break;
				case -1005:
					colHolder.cell5 = cust;
					break;
				case -1006:
					colHolder.cell6 = cust;
					break;
				case -1007:
					colHolder.cell7 = cust;
					break;
				case -1008:
					colHolder.cell8 = cust;
					break;
				case -1009:
					colHolder.cell9 = cust;
					break;
				case -1010:
					colHolder.cell10 = cust;
					break;
				default:
					break;
				}
				int summaryOrdinal = mobcore.summaryType.ordinal();
				// For two summary types, chosen by ordinal, the header title may wrap onto a
				// second line.
				switch (summaryOrdinal) {
				case 1:
					cust.setMaxLines(2);
					cust.setSingleLine(false);
					cust.setLineSpacing(4F, 1.0F);
					break;

				case 6:
					cust.setMaxLines(2);
					cust.setSingleLine(false);
					cust.setEllipsize(TextUtils.TruncateAt.END);
					break;

				default:
					break;
				}

				View container;
				if (i < lockedCols)
					container = (View) holder.lockedCols;
				else
					container = (View) holder.dynamicCols;

				((LinearLayout) container).addView(cust);
			}

			((CustHorizontalScrollView) holder.scrollView)
					.setHorizontalFadingEdgeEnabled(false);
			// The row view's tag points back to this object, so code that holds only the view can
			// reach the row.
			holder.rowView.setTag(this);
			// Colors are applied after all cells are added, because applyHeaderColors walks the
			// strips' children.
			applyHeaderColors();
		} else {
			this.headerMode = false;
			int totalCols = getLayoutInfo().columnCount;
			int lockedCols = getLayoutInfo().lockedColumnCount;

			View vLineSep = holder.vLineSep;
			int visibility;
			if (totalCols != lockedCols)
				visibility = 0;
			else
				visibility = 4;
			vLineSep.setVisibility(visibility);

			// Only data rows get the touch handler.
			holder.rowView.setOnTouchListener(touchListener);
			int col[] = getLayoutInfo().titleIds;

			for (i = 0; i < totalCols; i++) {
				View cellView = null;
				SummaryTable child = (SummaryTable) this;
				int[] types = child.getLayoutInfo().columnTypes;
				int[] ids = child.getLayoutInfo().titleIds;
				int[] widths = child.getLayoutInfo().columnWidths;
				int[] gravities = child.getLayoutInfo().columnGravities;
				int colIdx = types[i];
				// BitFlags.ordinal reduces the column's type value to the case number that picks
				// the cell widget.
				int typeBits = BitFlags.ordinal(colIdx);
				int rightcounts = child.rightColumnCount;
				int leftcounts = child.leftColumnCount;
				int fontResId = child.fontSize;
				ScreenSettings settings = child.screenSettings;
				switch (typeBits) {
				default:
					break;

				case 6:
					int width = widths[i];
					int gravity = gravities[i];
					int textId = ids[i];
					// Image buttons are padded left and right by leftColumnCount and top and
					// bottom by rightColumnCount, both converted from dp.
					int leftmargin = settings.dpToPx(leftcounts);
					int topMargin = settings.dpToPx(rightcounts);
					int imgWidth = settings.dpToPx(width);
					int imgHeight = settings.dpToPx(child.rowHeight);
					ImageButton imgButton = new ImageButton(child.activity);
					imgButton.setId(textId);
					imgButton.setPadding(leftmargin, topMargin, leftmargin,
							topMargin);
					imgButton.setFocusable(false);
					// Every interactive cell in this switch sends its clicks to this row's
					// onClick.
					imgButton.setOnClickListener(child);
					imgButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imgButton.setBackgroundColor(Color.TRANSPARENT);
					cellView = imgButton;
					break;

				case 7:
					int boolwidth = widths[i];
					int boolGravity = gravities[i];
					int boolTextId = ids[i];
					CheckBox boolCheckBox = new CheckBox(child.activity);
					boolCheckBox.setId(boolTextId);
					boolCheckBox.setGravity(boolGravity | Gravity.CENTER_VERTICAL);
					// Removing the button drawable drops the check mark, leaving only text and
					// background.
					boolCheckBox.setButtonDrawable(null);
					boolCheckBox.setFocusable(false);
					boolCheckBox.setOnClickListener(child);
					cellView = boolCheckBox;
					break;

				case 5:
					int btnwidth = widths[i];
					int btnGravity = gravities[i];
					int btnTextId = ids[i];
					CustButton custButton = new CustButton(child.activity);
					custButton.setId(btnTextId);
					custButton.setGravity(btnGravity | Gravity.CENTER_VERTICAL);
					custButton.setIncludeFontPadding(false);
					custButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.activity.getResources().getDimension(fontResId));
					custButton.setFocusable(false);
					custButton.setOnClickListener(child);
					cellView = custButton;
					break;

				case 3:
					int btnWidth = widths[i];
					int btnGrav = gravities[i];
					int btnID = ids[i];
					Button btn = new Button(child.activity);
					btn.setId(btnID);
					btn.setGravity(btnGrav | Gravity.CENTER_VERTICAL);
					btn.setIncludeFontPadding(false);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.activity
							.getResources().getDimension(fontResId));
					btn.setFocusable(false);
					btn.setOnClickListener(child);
					cellView = btn;
					break;

				case 0:
				case 1:
				case 2:
					int custTextWidth = widths[i];
					int custTextGravity = gravities[i];
					int custTextId = ids[i];
					int hPad = settings.dpToPx(leftcounts);
					int vPad = settings.dpToPx(rightcounts);
					int totalWidth = settings.dpToPx(custTextWidth);
					// Width loses the leftColumnCount padding on both sides, and rightColumnCount
					// becomes the margin above and below; layoutColumns later replaces both width
					// and height.
					int wPx = totalWidth - (hPad * 2);
					int hPx = settings.dpToPx(child.rowHeight);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wPx, hPx);
					params.setMargins(0, vPad, 0, vPad);
					CustTextView custTextView = new CustTextView(child.activity);
					custTextView.setId(custTextId);
					custTextView.setGravity(custTextGravity | Gravity.CENTER_VERTICAL);
					custTextView.setIncludeFontPadding(false);
					custTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.activity.getResources().getDimension(fontResId));
					custTextView.setMaxLines(1);
					custTextView.setEllipsize(TextUtils.TruncateAt.END);
					custTextView.setSingleLine(true);
					custTextView.setLayoutParams(params);
					cellView = custTextView;
					break;
				}
				RowHolder colHolder = child.cellBinding;
				int typeId = col[i];
				// Same slot binding as in header mode, but keyed by the title id, with the cell
				// cast to TextView.
				switch (typeId) {
				case -1001:
					colHolder.cell1 = (TextView) cellView;
					break;
				case -1002:
					colHolder.cell2 = (TextView) cellView;
					break;
				case -1003:
					colHolder.cell3 = (TextView) cellView;
					break;
				case -1004:
					colHolder.cell4 = (TextView) cellView;
					break;
				case -1005:
					colHolder.cell5 = (TextView) cellView;
					break;
				case -1006:
					colHolder.cell6 = (TextView) cellView;
					break;
				case -1007:
					colHolder.cell7 = (TextView) cellView;
					break;
				case -1008:
					colHolder.cell8 = (TextView) cellView;
					break;
				case -1009:
					colHolder.cell9 = (TextView) cellView;
					break;
				case -1010:
					colHolder.cell10 = (TextView) cellView;
					break;
				default:
					break;
				}
				// For summary ordinals 2 to 7, data cells may wrap onto two lines.
				switch (child.summaryType.ordinal()) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					TextView textView = (TextView) cellView;
					textView.setMaxLines(2);
					textView.setSingleLine(false);
					textView.setEllipsize(TextUtils.TruncateAt.END);
					break;
				}
				View parentView;
				if (i < lockedCols) {
					parentView = (View) holder.lockedCols;
				} else {
					parentView = (View) holder.dynamicCols;
				}
				((LinearLayout) parentView).addView(cellView);
			}
			holder.rowView.setTag(this);
		}

	}

	/**
	 * Acts only while requestCode and the list's pointerCount are both below 2. State 0 does
	 * nothing, state 1 passes rowIndex to the adapter's collapseOthers, and any other state
	 * repaints the background of a data row.
	 */
	public final void onScrollState(int newState) {
		if (AppBaseDelegate.requestCode < 2 && CustListView.pointerCount < 2)
			if (newState == 0) {
			} else if (newState == 1) {
				ScrollableListAdapter onScrollAdapter = listener;
				if (onScrollAdapter != null)
					onScrollAdapter.collapseOthers(rowIndex);
			} else if (!this.headerMode)
				applyRowBackground();
	}

	/**
	 * With rowIndex 0, (0 + 1) % 2 == 1 holds and the odd color is used; rowIndex 1 and the unset
	 * -1 both give the even color. alternateRows is final and set true, so parity always decides.
	 */
	public final void applyRowBackground() {
		int val;
		if (alternateRows && (rowIndex + 1) % 2 == 1)
			val = ResourceIds.BGCOLOR_ROW_NORMAL_ODD;
		else
			val = ResourceIds.BGCOLOR_ROW_NORMAL_EVEN;

		rowHolder.rootLayout.setBackgroundColor(MarketUtils
				.getThemeColor(val));
	}

	/**
	 * Only the width is kept. If either dimension is 0 or negative, the width becomes 1280.
	 */
	public final void setScreenSize(int width, int height) {
		if (width <= 0 || height <= 0) {
			width = 1280;
		}
		screenWidth = width;
		int portlen = screenSettings.widthPx / 2;
	}

	@Override
	public void finalize() throws Throwable {
		if (rowHolder.scrollView != null) {
			((CustHorizontalScrollView) (rowHolder.scrollView)).scrollListener = null;
		}
		super.finalize();
	}

	/**
	 * Applies the offset both as the scroll view's initial position and as its current scrollX.
	 * rowHolder.scrollView must exist, so buildRow has to run first.
	 */
	public final void setScrollPosition(int scrollPos) {
		CustHorizontalScrollView hScrollview = (CustHorizontalScrollView) rowHolder.scrollView;
		hScrollview.setInitScrollPos(scrollPos);
		hScrollview.setScrollX(scrollPos);
	}

	/**
	 * Header rows reload every title and call bindHeaders. Data rows call bindHeaders only once
	 * rowIndex is set, then grow rowHeight for multi-line cells and lay the row out again.
	 */
	public final void refreshWidths() {
		if (headerMode) {
			SummaryTable mobcore = (SummaryTable) this;
			int totalCols = mobcore.getLayoutInfo().columnCount;
			int lockedCols = mobcore.getLayoutInfo().lockedColumnCount;
			int[] titleIds = mobcore.getLayoutInfo().titleIds;
			for (int col = 0; col < totalCols; col++) {
				ProgressViews holder = mobcore.rowHolder;
				View colView;
				if (col < lockedCols) {
					colView = holder.lockedCols
							.getChildAt(col);
				} else {
					colView = holder.dynamicCols
							.getChildAt(col - lockedCols);
				}

				// Views that are not TextViews are skipped. So are indexes past a strip's
				// children, where getChildAt returns null.
				if ((colView instanceof TextView)) {
					TextView textCol = (TextView) colView;

					String title;
					int titleId = titleIds[col];
					if (titleId > 0)
						title = mobcore.activity.getString(titleId);
					else
						title = "";
					textCol.setText(title);
				}
			}

			mobcore.bindHeaders();
			return;
		} else {
			// maxHeight ends as the largest lastLineIndex over the bound cells cell1 to cell10.
			// Unbound slots are skipped, and with none bound it stays 0.
			int maxHeight = 0;
			SummaryTable mobcore = (SummaryTable) this;

			if (mobcore.rowIndex >= 0)
				mobcore.bindHeaders();
			TextView cell = mobcore.cellBinding.cell1;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell2;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell3;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell4;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell5;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell6;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell7;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell8;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell9;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			cell = mobcore.cellBinding.cell10;
			if (cell != null) {
				maxHeight = Math.max(SummaryTable.lastLineIndex(cell), maxHeight);
			}
			mobcore.computeRowHeight();

			// scale is the font dimension in px divided by density and truncated, which is the
			// font size in dp. For example, 28 px at density 2 gives 14, and a maxHeight of 2 then
			// adds 28 to rowHeight.
			int scale = (int) (mobcore.activity.getResources().getDimension(mobcore.fontSize) / mobcore.screenSettings.metrics.density);
			// Added after computeRowHeight and before layoutColumns, which converts the enlarged
			// rowHeight to pixels.
			mobcore.rowHeight += maxHeight * scale;
			mobcore.layoutColumns();
		}
	}

	/**
	 * Paints the header background and both separators from the theme. It then sets the header
	 * text color on each column's TextView, skipping other views and missing children.
	 */
	public final void applyHeaderColors() {
		ProgressViews holder = rowHolder;
		holder.rootLayout
				.setBackgroundResource(MarketUtils
						.getThemeResId(ResourceIds.DRAW_TABLE_HEAD));
		holder.vLineSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_V_SEPERATOR));
		holder.hLineSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR));

		int totalCols = getLayoutInfo().columnCount;
		int lockedCols = getLayoutInfo().lockedColumnCount;
		Boolean flags[] = getLayoutInfo().columnFlags;
		for (int col = 0; col < totalCols; col++) {
			View textView;
			if (col < lockedCols) {
				textView = holder.lockedCols
						.getChildAt(col);
			} else {
				textView = holder.dynamicCols
						.getChildAt(col - lockedCols);
			}
			int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TABLE_HEAD);
			if (textView instanceof TextView) {
				((TextView) textView).setTextColor(textColor);
			}
		}
	}

	/**
	 * Header rows never react to scroll states; data rows go through onScrollState.
	 */
	public final void onScrollStateChanged(CustHorizontalScrollView v, int state) {
		if (!headerMode)
			onScrollState(state);
	}

	/**
	 * Scales all column widths so the visible content fits screenWidth, then writes widths and
	 * heights into the cells, strips, separators and indicator. The reference width is the whole
	 * table when it fits, otherwise only the locked part, plus 10 dp. The scale factor divides
	 * screenWidth by that reference plus another 10 dp.
	 */
	public final void layoutColumns() {
		RowLayoutInfo rowInfo = getLayoutInfo();
		viewportWidth = screenWidth;
		totalWidth = 0;
		lockedWidth = 0;

		// Here the first extraCount + lockedColumnCount columns count as locked, while the
		// per-cell loops below use lockedColumnCount alone.
		for (int col = 0; col < rowInfo.columnCount; col++) {
			int colWidth = screenSettings.dpToPx(rowInfo.columnWidths[col]);
			totalWidth += colWidth;
			if (col < rowInfo.extraCount + rowInfo.lockedColumnCount) {
				lockedWidth += colWidth;
			}
		}

		getLayoutInfo().getClass();

		int displayWidth;
		if (totalWidth - viewportWidth > 0) {
			// Content is wider than the screen: only the locked part is counted
			displayWidth = lockedWidth;
		} else {
			// Total content fits on screen
			displayWidth = totalWidth;
		}
		ScreenSettings scaleSettings = MarketUtils.settings;
		int scrollableWidth = displayWidth;
		scrollableWidth += scaleSettings.dpToPx(10);

		ProgressViews progressViews = rowHolder;
		CustHorizontalScrollView scrollView = (CustHorizontalScrollView) progressViews.scrollView;
		getLayoutInfo().getClass();
		scrollView.scrollEnabled = false;

		if (headerMode) {
			// For example, take screenWidth 1080 and columns summing to 800 px that fit. If
			// dpToPx(10) is 20, the scale is 1080 / (800 + 20 + 20) ≈ 1.286, so a 200 px column
			// becomes 257 px after truncation.
			float widthScale = ((float) viewportWidth) /
					(scrollableWidth + scaleSettings.dpToPx(10));
			SummaryTable summaryTable = (SummaryTable) this;
			MarketUtils.scaledInt(summaryTable.leftColumnCount);
			int hPx = scaleSettings.dpToPx(headerHeight);
			int numCols = getLayoutInfo().columnCount;
			int lockedHeaderCols = getLayoutInfo().lockedColumnCount;
			int[] colWidthsDpi = getLayoutInfo().columnWidths;

			int totalHeaderWidth = 0;
			int lockedScaledWidth = 0;
			int dynamicColWidth = 0;
			for (int col = 0; col < numCols; col++) {
				int colWidth = MarketUtils.settings.dpToPx(colWidthsDpi[col]);
				int adjustedColWidth = (int) ((float) colWidth * widthScale);
				totalHeaderWidth += adjustedColWidth;
				if (col < lockedHeaderCols) {
					lockedScaledWidth += adjustedColWidth;
				} else {
					dynamicColWidth += adjustedColWidth;
				}

				View headerCell;
				if (col < lockedHeaderCols) {
					headerCell = progressViews.lockedCols.getChildAt(col);
				} else {
					headerCell = progressViews.dynamicCols.getChildAt(col - lockedHeaderCols);
				}

				// Missing cells are skipped. Each cell that is present gets its scaled width, the
				// header height and zero margins.
				if (headerCell != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerCell.getLayoutParams();
					lp.width = adjustedColWidth;
					lp.height = hPx;
					lp.setMargins(0, 0, 0, 0);
					headerCell.setLayoutParams(lp);
				}
			}

			ViewGroup.LayoutParams scrollParams = ((CustHorizontalScrollView) progressViews.scrollView).getLayoutParams();
			if (scrollParams != null) {
				// The scroll view is as wide as the scrolling columns only: the total scaled width
				// minus the locked part.
				scrollParams.width = totalHeaderWidth - lockedScaledWidth;
				scrollParams.height = hPx;
				((CustHorizontalScrollView) progressViews.scrollView).setLayoutParams(scrollParams);
			}

			ViewGroup.LayoutParams rowParams = progressViews.rowView.getLayoutParams();
			if (rowParams != null) {
				rowParams.height = hPx;
			}

			ViewGroup.LayoutParams vLineParams = progressViews.vLineSep.getLayoutParams();
			if (vLineParams != null) {
				vLineParams.height = hPx;
			}

			ViewGroup.LayoutParams indicatorParams = progressViews.indicator.getLayoutParams();
			if (indicatorParams != null) {
				indicatorParams.height = hPx;
			}

			ViewGroup.LayoutParams lockedColParams = progressViews.lockedCols.getLayoutParams();
			if (lockedColParams != null) {
				lockedColParams.width = lockedScaledWidth;
				lockedColParams.height = hPx;
			}

			ViewGroup.LayoutParams dynamicColParams = progressViews.dynamicCols.getLayoutParams();
			if (dynamicColParams != null) {
				dynamicColParams.width = dynamicColWidth;
				dynamicColParams.height = hPx;
			}

		} else {
			// Same scaling as in the header branch, with heights taken from rowHeight instead of
			// headerHeight.
			float widthScale = (float) viewportWidth / (scrollableWidth + scaleSettings.dpToPx(10));
			SummaryTable mobcore = (SummaryTable) this;
			screenSettings.dpToPx(mobcore.leftColumnCount);
			int vPad = mobcore.rightColumnCount;
			int vPadPx = screenSettings.dpToPx(vPad);
			int rowPx = screenSettings.dpToPx(mobcore.rowHeight);
			int numCols = getLayoutInfo().columnCount;
			int lockedCols = getLayoutInfo().lockedColumnCount;
			int[] colWidthsDp = getLayoutInfo().columnWidths;
			int[] colTypes = getLayoutInfo().columnTypes;
			int dynamicWidth = 0;
			int lockedColWidth = 0;
			for (int col = 0; col < numCols; col++) {
				// Each width is truncated after scaling, so the strip sums can fall a few px short
				// of the scaled total.
				int colWidth = (int) (screenSettings.dpToPx(colWidthsDp[col]) * widthScale);
				if (col < lockedCols)
					lockedColWidth += colWidth;
				else
					dynamicWidth += colWidth;

				View cell;
				if (col < lockedCols) {
					cell = progressViews.lockedCols.getChildAt(col);
				} else {
					cell = progressViews.dynamicCols.getChildAt(col - lockedCols);
				}

				if (cell != null) {
					int margin = screenSettings.dpToPx(vPad);
					LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
					cellParams.width = colWidth;

					// text-type cells keep a vertical margin inside the row
					if (!BitFlags.matches(colTypes[col], 3) && !BitFlags.matches(colTypes[col], 1) && !BitFlags.matches(colTypes[col], 2)) {
						cellParams.height = rowPx;
					} else {
						// If rowHeight converts to 80 px and the vertical pad to 8 px, the cell is
						// 64 px tall with 8 px margins above and below, filling all 80 px.
						cellParams.height = rowPx - 2 * vPadPx;
						cellParams.setMargins(0, margin, 0, margin);
					}
					cell.setLayoutParams(cellParams);
				}
			}

			// For data rows only the scroll view's height is set; its width is left as it was.
			ViewGroup.LayoutParams scrollParams = ((CustHorizontalScrollView) progressViews.scrollView).getLayoutParams();
			if (scrollParams != null) {
				scrollParams.height = rowPx;
				((CustHorizontalScrollView) progressViews.scrollView).setLayoutParams(scrollParams);
			}

			ViewGroup.LayoutParams rowParams = progressViews.rowView.getLayoutParams();
			if (rowParams != null) {
				rowParams.height = rowPx;
				progressViews.rowView.setLayoutParams(rowParams);
			}

			ViewGroup.LayoutParams vLineParams = progressViews.vLineSep.getLayoutParams();
			if (vLineParams != null) {
				vLineParams.height = rowPx;
				progressViews.vLineSep.setLayoutParams(vLineParams);
			}

			ViewGroup.LayoutParams indicatorParams = progressViews.indicator.getLayoutParams();
			if (indicatorParams != null) {
				indicatorParams.height = rowPx;
				progressViews.indicator.setLayoutParams(indicatorParams);
			}

			// Each strip's width is the sum of the scaled cell widths from the loop above.
			ViewGroup.LayoutParams lockedColParams = progressViews.lockedCols.getLayoutParams();
			if (lockedColParams != null) {
				lockedColParams.width = lockedColWidth;
				lockedColParams.height = rowPx;
				progressViews.lockedCols.setLayoutParams(lockedColParams);
			}

			ViewGroup.LayoutParams dynamicColParams = progressViews.dynamicCols.getLayoutParams();
			if (dynamicColParams != null) {
				dynamicColParams.width = dynamicWidth;
				dynamicColParams.height = rowPx;
				progressViews.dynamicCols.setLayoutParams(dynamicColParams);
			}
		}
	}

	/**
	 * Hands the view and text to a ColorBarAction, which runs through MarketUtils.runOnActivity
	 * with this row's activity. buildRow sets that activity.
	 */
	public final void setTextAsync(TextView view, String text) {
		MarketUtils.runOnActivity(new ColorBarAction(this, view, text, 10), activity);
	}

	@Override
	public final void onClick(View v) {
		ScrollableListAdapter adapter = listener;
		if (adapter != null) {
			v.getId();
		}
	}
}
