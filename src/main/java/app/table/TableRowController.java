/*
 * Base class for one table row. It inflates a row layout with a locked left column group and a
 * horizontally scrolling right group. bindModel builds one child view per model cell,
 * layoutColumns sizes the cells, and applyRowColors paints them. Touches on the whole row go
 * through onRowTouch and handlePressState and end in the table's row listener. Touches on
 * highlighted cells go through TableTouchListener and handleCellAction and end in the adapter.
 * Both paths act only when AppBaseDelegate.requestCode is below 2, a single pointer is down, and
 * the row is attached. Subclasses supply updateContent and may change the layout id.
 */
package app.table;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.j1_2;

import app.base2.TableRowListener;
import app.binding.TouchHandler;
import app.chart.ui.TextUpdater;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.flags.BitFlags;
import app.lang.Language;
import app.res.AppBaseDelegate;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.ui.update.UiUpdateTask;
import app.util.CellStyle;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TableRowController implements View.OnClickListener {
  public final Activity activity;
  public final ScreenSettings imageHelper;

  /**
   * Holds the highlighted text cells. When the whole row shows pressed, these cells are unpressed
   * so only the row background reacts.
   */
  public final ArrayList pressedCells;
  public final RowViews rowViews;
  public TableRow model;
  public boolean attached;
  public TableAdapter adapter;

  public final SessionState settings;

  /**
   * mainHandler runs row press tasks and delayHandler runs cell press tasks. Both post to the main
   * looper.
   */
  public final Handler mainHandler;
  public final Handler delayHandler;

  /**
   * A dimension resource id, not a size. createCell and createTextCell turn it into pixels with
   * getDimension.
   */
  public int fontSize;   // Dimen.fontsize_medium
  /**
   * Measured in dp and converted in layoutColumns, unless computedHeight holds a positive pixel
   * height.
   */
  public int rowHeight;  // 50;
  public final int cellPadding;  // 1
  public int paddingDp;    // 4

  public TableRowController(Activity activity, ViewGroup container) {
    rowViews = new RowViews();
    attached = false;
    settings = SessionState.getInstance();
    fontSize = DimenIds.fontsize_medium;
    rowHeight = 50;
    cellPadding = 1;
    paddingDp = 4;
    // Integer.MIN_VALUE until bindModel records the row's position.
    touchedCol = Integer.MIN_VALUE;
    touchedRow = Integer.MIN_VALUE;
    zebraStripes = true;
    rowsPainted = false;
    updating = true;
    leftCells = new ArrayList();
    rightCells = new ArrayList();
    leftWidth = 0;
    rightWidth = 0;
    scrollWidth = 0;
    tableWidth = 0;
    tableHeight = 0;
    // MIN_VALUE means no pixel height was set, so rowHeight in dp is used instead.
    computedHeight = Integer.MIN_VALUE;
    // A sentinel meaning no touch is in progress. TableTouchListener compares against the same
    // constant.
    scrollX = -2.14748365E9f;
    // Horizontal movement in pixels (2 dp) beyond which a cell touch is handed to the scroll view.
    touchSlop = (float) MarketUtils.settings.dpToPx(2);
    indicatorHidden = false;
    pressedCells = new ArrayList();
    mainHandler = new Handler(Looper.getMainLooper());
    delayHandler = new Handler(Looper.getMainLooper());
    imageHelper = ScreenSettings.getInstance();

    this.activity = activity;
    LayoutInflater inflater = activity.getLayoutInflater();
    int layoutId = this.getRowLayoutId();
    RowViews views = this.rowViews;
    // The inflated root doubles as headLayout, so the row layout's root must be a RelativeLayout
    // or the cast fails.
    views.rowContainer = (ViewGroup) inflater.inflate(layoutId, container, false);
    views.headLayout = (android.widget.RelativeLayout) views.rowContainer;
    ViewGroup rowGroup = views.rowContainer;
    views.lockedColumns = (android.widget.RelativeLayout) rowGroup.findViewById(ViewIds.view_LockCols);
    views = this.rowViews;
    ViewGroup rowGrp = views.rowContainer;
    views.dynamicColumns = (android.widget.RelativeLayout) rowGrp.findViewById(ViewIds.view_DynamicCols);
    views = this.rowViews;
    rowGroup = views.rowContainer;
    views.scrollView = (CustHorizontalScrollView) rowGroup.findViewById(ViewIds.scrollView_H);
    views = this.rowViews;
    CustHorizontalScrollView scrollView = views.scrollView;
    // The scroll view's listener is built around this controller. finalize detaches it again.
    scrollView.scrollListener = new j1_2(11, this);
    views = this.rowViews;
    rowGrp = views.rowContainer;
    views.indicator = rowGrp.findViewById(ViewIds.view_Indicator);
    views = this.rowViews;
    rowGrp = views.rowContainer;
    views.hLine = rowGrp.findViewById(ViewIds.view_HLineSep);
    views = this.rowViews;
    rowGrp = views.rowContainer;
    views.vLine = rowGrp.findViewById(ViewIds.view_VLineSep);
  }

  // Press handling for the whole row; returns whether the event was consumed.
  public static boolean onRowTouch(TableRowController controller, int action) {
    // On down (0), a UiUpdateTask is posted to fire after 60 ms. On up (1) it becomes a row click
    // only if that task already reports value one. A cancel (3), or an up that comes earlier,
    // marks the task -1, removes it and clears the press. The event counts as consumed whenever
    // the pointer and request gate passes.
    boolean consumed = false;
    if (AppBaseDelegate.requestCode < 2 && CustListView.pointerCount < 2) {
      if (action == 0) {
        controller.clickTask = new UiUpdateTask(0, 10, controller);
        controller.mainHandler.postDelayed(controller.clickTask, 60);
      } else if (action == 1 || action == 3) {
        if (controller.clickTask != null && controller.clickTask.isValueOne() && action == 1) {
          controller.handlePressState(1);
        } else {
          if (controller.clickTask != null) {
            controller.clickTask.value = -1;
            controller.mainHandler.removeCallbacks(controller.clickTask);
          }
          controller.handlePressState(3);
        }
      }
      consumed = true;
    }
    return consumed;
  }

  public int getRowLayoutId() {
    int id = LayoutIds.table_base_row;
    return id;
  }

  public View getRootView() {
    View root = this.rowViews.rowContainer;
    return root;
  }

  /**
   * Does nothing if the value is unchanged. The indicator is only touched when the views exist.
   */
  public final void setIndicatorHidden(boolean hidden) {
    View indicator;
    // true hides the indicator (GONE) and false shows it.
    if (this.indicatorHidden != hidden) {
      this.indicatorHidden = hidden;
      RowViews views = this.rowViews;
      if (views != null) {
        indicator = views.indicator;
        if (indicator != null) {
          int visibility = hidden ? View.GONE : View.VISIBLE;
          indicator.setVisibility(visibility);
        }
      }
    }
  }

  /**
   * Removes the scroll listener that the constructor set.
   */
  @Override
  public void finalize() throws Throwable {
    CustHorizontalScrollView scrollView = this.rowViews.scrollView;
    if (scrollView != null) {
      scrollView.scrollListener = null;
    }
    super.finalize();
  }

  /**
   * Called by refresh while `updating` is false.
   */
  public abstract void updateContent();
  /**
   * A hook with an empty body here.
   */
  public void onDataBound(Language language) {
  }
  public int touchedCol;
  public int touchedRow;
  public boolean zebraStripes;
  public boolean rowsPainted;
  /**
   * Set to false while bindModel, layoutColumns, applyRowColors or refresh change the row, and
   * back to true afterwards.
   */
  public boolean updating;

  /**
   * leftCells holds the views of columns before model.rowIndex, which are locked. rightCells holds
   * the rest, starting at index 0 for the first scrolling column. A column without a view gets a
   * null entry, so positions stay aligned. The leftCells monitor guards all three cell lists.
   */
  public final ArrayList leftCells;
  public final ArrayList rightCells;
  public int leftWidth;
  public int rightWidth;
  public int scrollWidth;
  public int tableWidth;
  public int tableHeight;
  /**
   * The pending row press task. It is created in onRowTouch and cleared by handlePressState.
   */
  public volatile UiUpdateTask clickTask;
  /**
   * The pending cell press task. It is set by TableTouchListener and cleared by handleCellAction.
   */
  public DeferredCellAction touchTask;
  public int computedHeight;
  public float scrollX;
  public final float touchSlop;
  public boolean indicatorHidden;

  /**
   * Picks the view from BitFlags.ordinal(column.weight). 1 to 3 give plain text, and 4 to 6 give
   * touchable highlighted text. 8 gives a Button, 9 an ImageView, 10 a CustButton, 11 an
   * ImageButton and 12 a CheckBox. 0, 7 and every other value return null.
   */
  public View createCell(int columnIndex, app.table.TableCell column) {
    View view = null;
    int type = BitFlags.ordinal(column.weight);

    int padding = this.cellPadding;
    Activity context = this.activity;

    switch (type) {
      case 0:
        break;
      case 1:
      case 2:
      case 3:
      {
        boolean highlight = false;
        view = this.createTextCell(column, columnIndex, highlight);
        break;
      }
      case 4:
      case 5:
      case 6:
      {
        boolean highlight = true;
        view = this.createTextCell(column, columnIndex, highlight);
        break;
      }
      case 7:
        break;
      case 8:
      {
        int gravity = column.gravity;
        Button btnView = new Button(context);
        view = btnView;
        int id = view.generateViewId();
        view.setId(id);
        btnView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        boolean includePad = false;
        btnView.setIncludeFontPadding(includePad);
        boolean left = false;
        boolean top = false;
        boolean right = false;
        boolean bottom = false;
        // Every flag is false, so the button gets zero padding on all sides.
        view.setPadding(left ? 1 : 0, top ? 1 : 0, right ? 1 : 0, bottom ? 1 : 0);
        Resources res = context.getResources();
        // getDimension already returns pixels, so the size is set with unit 0 (pixels) and is not
        // scaled a second time.
        float ts = res.getDimension(fontSize);
        btnView.setTextSize(0, ts);
        view.setFocusable(false);
        view.setOnClickListener(this);
        break;
      }
      case 9:
      {
        ScreenSettings settings = this.imageHelper;
        // Horizontal padding comes from cellPadding (1 dp) and vertical padding from paddingDp (4
        // dp).
        int padPx = settings.dpToPx(padding);
        settings = this.imageHelper;
        int padVert = settings.dpToPx(this.paddingDp);
        ImageView imageView = new ImageView(context);
        view = imageView;
        int id = view.generateViewId();
        view.setId(id);
        view.setPadding(padPx, padVert, padPx, padVert);
        view.setFocusable(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(0x0);
        break;
      }
      case 10:
      {
        int gravity = column.gravity;
        CustButton button = new CustButton(context);
        view = button;
        view.setId(columnIndex + 1);
        int id2 = view.generateViewId();
        view.setId(id2);
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        boolean includePad = false;
        button.setIncludeFontPadding(includePad);
        Resources res = context.getResources();
        float ts = res.getDimension(fontSize);
        button.setTextSize(0, ts);
        view.setFocusable(false);
        view.setOnClickListener(this);
        break;
      }
      case 11:
      {
        int padPx = this.imageHelper.dpToPx(padding);
        int padVert = this.imageHelper.dpToPx(this.paddingDp);
        ImageButton imgBtn = new ImageButton(context);
        view = imgBtn;
        int id = view.generateViewId();
        view.setId(id);
        view.setPadding(padPx, padVert, padPx, padVert);
        view.setFocusable(false);
        view.setOnClickListener(this);
        imgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(0x0);
        break;
      }
      case 12:
      {
        android.widget.CheckBox checkBox = new android.widget.CheckBox(context);
        view = checkBox;
        int id = view.generateViewId();
        view.setId(id);
        int gravity = column.gravity;
        checkBox.setGravity(gravity | Gravity.CENTER_VERTICAL);
        Object object = null;
        // A null button drawable removes the standard check mark image.
        checkBox.setButtonDrawable((Drawable) object);
        checkBox.setFocusable(false);
        checkBox.setOnClickListener(this);
        break;
      }
    }
    return view;
  }

  /**
   * Builds a single-line text cell that is cut with an ellipsis at the end and has 2 dp side
   * padding. On API 26 and up, ViewHelper adds auto-sizing. Highlighted cells also get a
   * TableTouchListener and the theme's touch background, and are added to pressedCells.
   */
  public final CustTextView createTextCell(app.table.TableCell column, int columnIndex, boolean highlight) {
    ScreenSettings settings = MarketUtils.settings;
    int txtPad = settings.dpToPx(2);
    TableRowController controller = this;
    CustTextView txtView = new CustTextView(controller.activity);
    View view = (View) txtView;
    int id = view.generateViewId();
    view.setId(id);
    txtView.setGravity(column.gravity | Gravity.CENTER_VERTICAL);
    boolean includePad = false;
    txtView.setIncludeFontPadding(includePad);
    Resources res = activity.getResources();
    float ts = res.getDimension(fontSize);
    txtView.setTextSize(0, ts);
    txtView.setMaxLines(1);
    txtView.setEllipsize(TextUtils.TruncateAt.END);
    txtView.setSingleLine(true);
    txtView.setPadding(txtPad, 0, txtPad, 0);
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 26) {
      ViewHelper.setAutoSizeDefault((TextView) txtView);
      ViewHelper.setAutoSizeRange((TextView) txtView);
    }

    if (highlight) {
      TableTouchListener touchListener = new TableTouchListener(controller, column, columnIndex);
      txtView.setOnTouchListener(touchListener);
    }

    if (highlight) {

      if (controller.zebraStripes) {
        int alt = (controller.touchedRow + 1) % 2;
      }

      int touchRes = MarketUtils.getThemeResId(ResourceIds.DRAW_LBL_TOUCH);
      view.setBackgroundResource(touchRes);
      ArrayList pressedCells = controller.pressedCells;
      pressedCells.add(view);
    }

    return txtView;
  }

  /**
   * Stage 0 comes from DeferredCellAction and presses the view only while touchTask is still set.
   * Stage 1 reports a click to the adapter with the row position, the column's align value and the
   * column index. Stage 3 is a cancel. Stages 1 and 3 then clear touchTask and the press, and any
   * other stage returns first.
   */
  public final void handleCellAction(final View view, final int stage, final app.table.TableCell column, final int columnIndex) {
    if (AppBaseDelegate.requestCode < 2 && CustListView.pointerCount < 2) {
      if (!this.attached) {
        return;
      }
      switch (stage) {
        default:
          return;
        case 0:
          if (this.touchTask != null) {
            view.setPressed(true);
          }
          return;
        case 1:
          AppSettingKey align = column.align;
          app.table.TableAdapter adapter = this.adapter;
          if (adapter != null) {
            adapter.onCellClick(view, this.touchedCol, this.touchedRow, align, columnIndex);
          }
          break;
        case 3:
          break;
      }
      this.touchTask = null;
      view.setPressed(false);
    }
  }

  /**
   * Op 0 presses the whole row and unpresses the highlighted cells, but only while clickTask is
   * still set. Op 1 sends a row click to the table's row listener. Op 1 and op 3 then clear
   * clickTask and the row press. Other ops return without any change.
   */
  public final void handlePressState(int op) {
    if (AppBaseDelegate.requestCode < 2 && CustListView.pointerCount < 2) {
      if (!this.attached) {
        return;
      }
      switch (op) {
        default:
          return;
        case 0:
          if (this.clickTask == null) {
            return;
          }
          this.rowViews.headLayout.setPressed(true);
          Iterator cells = this.pressedCells.iterator();
          while (cells.hasNext()) {
            Object obj = cells.next();
            ((View) obj).setPressed(false);
          }
          return;
        case 1:
          app.table.TableAdapter tableAdapter = this.adapter;
          if (tableAdapter != null) {
            View view = this.getRootView();
            int col = this.touchedCol;
            int row = this.touchedRow;
            TableBaseView tableView = tableAdapter.tableView;
            if (tableView != null) {
              TableRowListener listener = tableView.rowListener;
              // The listener has to be a TableRowClickHandler, or the cast throws.
              if (listener != null) {
                ((TableRowClickHandler) listener).onRowClick(view, col, row);
              }
            }
          }
          break;
        case 3:
          break;
      }
      this.clickTask = null;
      this.rowViews.headLayout.setPressed(false);
    }
  }

  /**
   * Always stores the row's column and row position. Views are rebuilt only when the model
   * reference changes, so binding the same model again keeps the existing cells and only updates
   * the position that clicks report.
   */
  public void bindModel(int col, int row, TableRow newModel) {
    touchedCol = col;
    touchedRow = row;

    TableRow oldModel = this.model;
    if (oldModel != newModel) {
      this.model = newModel;
      int width = this.tableWidth;
      int height = this.tableHeight;
      boolean needsLayoutMessage = false;
      this.updating = needsLayoutMessage;
      // On a first bind, width and height are still 0, so setSize falls back to 1280 x 50.
      this.setSize(width, height);
      synchronized (this.leftCells) {
        this.leftCells.clear();
        this.rightCells.clear();
        this.pressedCells.clear();
      }
      this.rowViews.lockedColumns.removeAllViews();
      this.rowViews.dynamicColumns.removeAllViews();

      int separatorColor;
      TableRow model = this.model;
      if (model != null) {
        // The value is a visibility code: 4 is INVISIBLE and 0 is VISIBLE. The vertical separator
        // is hidden when every column is locked, that is when spanCount equals rowIndex.
        if (model.spanCount == model.rowIndex) {
          separatorColor = 4;
        } else {
          separatorColor = 0;
        }
        this.rowViews.vLine.setVisibility(separatorColor);
        this.rowViews.rowContainer.setOnTouchListener(new TouchHandler(6, this));

        // 跑圈造就個別欄位cell
        int columnCount = model.spanCount;
        synchronized (this.leftCells) {
          View lastView = null;
          int cIndx = 0;
          int anchorId;
          // Each cell is placed with RelativeLayout rule 1 (right of) against the id of the last
          // view created. The first cell's anchor is 0, so it has no anchor, and later cells line
          // up left to right.
          for (anchorId = 0; cIndx < columnCount; cIndx += 1) {
            TableCell column = model.getCell(cIndx);

            // 真正開始建立
            View cellView = this.createCell(cIndx, column);
            if (cellView != null) {
              cellView.setId(View.generateViewId());
            }

            ViewGroup parent;
            ArrayList list;
            int tarY = model.rowIndex;
            if (cIndx < tarY) {
              parent = this.rowViews.lockedColumns;
              list = this.leftCells;
            } else {
              parent = this.rowViews.dynamicColumns;
              list = this.rightCells;
            }
            // A null entry keeps the list index matched to the column position.
            if (cellView == null) {
              list.add(null);
              continue;
            }
            if (lastView != null) {
              anchorId = lastView.getId();
            }
            int rule = anchorId;
            // Starts at 0 x 0. layoutColumns sets the real width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            params.addRule(1, rule);
            cellView.setLayoutParams(params);
            list.add(cellView);
            parent.addView(cellView);
            lastView = cellView;
          }
        }
        // 真正與容器掛勾
        ViewGroup group = this.rowViews.rowContainer;
        // Lets code that only holds the row view get back to this controller.
        group.setTag(this);
      }
      this.updating = true;
    }
  }

  public final void scrollToX(int x) {
    RowViews views = this.rowViews;
    views.scrollView.setInitScrollPos(x);
    views.scrollView.setScrollX(x);
  }

  /**
   * A width or height that is not positive replaces both with 1280 x 50.
   */
  public final void setSize(int width, int height) {
    if (width > 0 && height > 0) {
      this.tableWidth = width;
      this.tableHeight = height;
    } else {
      this.tableWidth = 1280;
      this.tableHeight = 50;
    }
  }

  public void refresh() {
    this.updating = false;
    this.updateContent();
    this.updating = true;
  }

  /**
   * Scales the cells so that the first columnIndex columns fill the table width. Example: 5 cells
   * of 100 px each, columnIndex 3, width 600, and an indicator of 20 px. leftWidth is 300, plus 20
   * gives 320, so scale is 1.875. Each cell becomes 187 px, the first three fill about 561 px, and
   * the other two are reached by scrolling.
   */
  public final void layoutColumns(int width, int height) {
    if (this.model == null) {
      return;
    }

    setSize(width, height);

    TableRow model = this.model;
    if (model != null) {
      this.scrollWidth = this.tableWidth;
      this.rightWidth = 0;
      this.leftWidth = 0;
      int count = model.spanCount;
      int tarY = model.rowIndex;
      int colWidth = model.columnIndex;
      colWidth -= tarY;
      int i = 0;
      while (i < count) {
        TableCell cell = this.model.getCell(i);
        int cellPad = cell.padding;
        int cellWidth = imageHelper.dpToPx(cellPad);
        this.rightWidth += cellWidth;
        tarY = this.model.rowIndex;
        // rowIndex + (columnIndex - rowIndex) equals columnIndex, so leftWidth sums the first
        // columnIndex cells.
        if (i < tarY + colWidth) {
          this.leftWidth += cellWidth;
        }
        i += 1;
      }
    }
    int columnCount = this.model.spanCount;
    int tarY = this.model.columnIndex;
    int colWidth = columnCount - tarY;
    // If some columns lie beyond columnIndex, or all the cells together are wider than the table,
    // the base is leftWidth. Otherwise all the cells are stretched to fill the width.
    if (colWidth > 0 || this.rightWidth - this.scrollWidth > 0) {
      colWidth = this.leftWidth;
    } else {
      colWidth = this.rightWidth;
    }

    boolean hidden = this.indicatorHidden;
    int w = 0;
    if (hidden) {
      colWidth += w;
    } else {
      ScreenSettings mc = MarketUtils.settings;
      w = mc.dpToPx(10);
      colWidth += w;
    }
    RowViews views = this.rowViews;
    TableRow tableRow = this.model;
    CustHorizontalScrollView horizontal = views.scrollView;

    w = tableRow.spanCount;
    tarY = tableRow.columnIndex;
    horizontal.scrollEnabled = w != tarY;

    this.updating = false;

    // The cell widths below are truncated to int, so their sum can fall a few pixels short of
    // scrollWidth.
    float scale = (float) this.scrollWidth / colWidth;
    imageHelper.dpToPx(cellPadding);
    int paddingPx = imageHelper.dpToPx(paddingDp);

    w = this.computedHeight;
    int rowHeight = this.rowHeight;
    // A positive computedHeight is taken as pixels. Otherwise rowHeight in dp is converted.
    if (w != Integer.MIN_VALUE) {
      tarY = Integer.signum(w);
      if (tarY > 0) {
        rowHeight = w;
      } else {
        rowHeight = imageHelper.dpToPx(rowHeight);
      }
    } else {
      rowHeight = imageHelper.dpToPx(rowHeight);
    }

    int dynWidth = 0;
    int lockWidth = 0;
    int cIndx = 0;
    while (true) {
      tarY = this.model.spanCount;
      if (cIndx >= tarY) {
        break;
      }
      TableCell cell = this.model.getCell(cIndx);
      int padPx = imageHelper.dpToPx(cell.padding);
      int cellWidth = (int) (padPx * scale);
      tarY = this.model.rowIndex;
      if (cIndx < tarY) {
        lockWidth += cellWidth;
      } else {
        dynWidth += cellWidth;
      }

      View view;
      synchronized (this.leftCells) {
        tarY = this.model.rowIndex;
        // The column position is turned into an index in the left list or the right list, matching
        // how bindModel filled them.
        view = (View) (cIndx < tarY ? this.leftCells.get(cIndx) : this.rightCells.get(cIndx - tarY));
      }

      if (view != null && view.getParent() instanceof RelativeLayout) {
        padPx = imageHelper.dpToPx(paddingDp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = cellWidth;
        // Cells whose weight matches flag 2, 3, 4, 5 or 6 are inset vertically. Example: a 100 px
        // row with 8 px padding gives a height of 84 px and 8 px margins at top and bottom. All
        // other cells take the full row height.
        boolean bool = BitFlags.matches(cell.weight, 4);
        if (!bool) {
          bool = BitFlags.matches(cell.weight, 3);
        }
        if (!bool) {
          bool = BitFlags.matches(cell.weight, 2);
        }
        if (!bool) {
          bool = BitFlags.matches(cell.weight, 6);
        }
        if (!bool) {
          bool = BitFlags.matches(cell.weight, 5);
        }
        if (!bool) {
          params.height = rowHeight;
        } else {
          params.height = rowHeight - 2 * paddingPx;
          params.setMargins(0, padPx, 0, padPx);
        }
        view.setLayoutParams((ViewGroup.LayoutParams) params);
      }

      cIndx += 1;
    }

    // The scroll view, container, separator and indicator all take the row height. The locked and
    // dynamic groups also take the summed cell widths. Views without layout params are skipped.
    CustHorizontalScrollView scrollView = this.rowViews.scrollView;
    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
    if (params != null) {
      params.height = rowHeight;
      scrollView.setLayoutParams(params);
    }

    ViewGroup container = this.rowViews.rowContainer;
    params = container.getLayoutParams();
    if (params != null) {
      params.height = rowHeight;
      container.setLayoutParams(params);
    }

    View vLine = this.rowViews.vLine;
    params = vLine.getLayoutParams();
    if (params != null) {
      params.height = rowHeight;
      vLine.setLayoutParams(params);
    }

    View indicator = this.rowViews.indicator;
    params = indicator.getLayoutParams();
    if (params != null) {
      params.height = rowHeight;
      indicator.setLayoutParams(params);
    }

    RelativeLayout lockedColumns = this.rowViews.lockedColumns;
    params = lockedColumns.getLayoutParams();
    if (params != null) {
      params.width = lockWidth;
      params.height = rowHeight;
      lockedColumns.setLayoutParams(params);
    }
    RelativeLayout dynamicColumns = this.rowViews.dynamicColumns;
    params = dynamicColumns.getLayoutParams();
    if (params != null) {
      params.width = dynWidth;
      params.height = rowHeight;
      dynamicColumns.setLayoutParams(params);
    }
    this.updating = true;
  }

  /**
   * Hands a style update for the view to MarketUtils.runOnActivity, together with this row's
   * activity.
   */
  public final void postAction(View view, CellStyle style, Object value) {
    MarketUtils.runOnActivity(new androidx.fragment.app.ViewStyleUpdate(this, view, style, value, false, 5), this.activity);
  }

  /**
   * The short forms call postMessageFull with no value and the flag false. postMessage also passes
   * CellStyle.None.
   */
  public final void postMessage(View view, String text) {
    postMessageFull(view, text, CellStyle.None, null, false);
  }

  public final void postMessageWithType(View view, String text, CellStyle style) {
    postMessageFull(view, text, style, null, false);
  }

  public final void postMessageFull(View view, String text, CellStyle style, Object value, boolean flag) {
    MarketUtils.runOnActivity(new TextUpdater(this, view, text, style, value, flag, 3), this.activity);
  }

  /**
   * If rowsPainted is false, the row background is painted first. Then the separator colours are
   * applied, and then text colours by cell type. Caption cells (ordinal 1 and 4) get the caption
   * colour and value cells (2 and 5) get the value colour. Other cells keep their colour.
   */
  public void applyRowColors(CardColor theme) {
    if (this.model == null) {
      return;
    }
    this.updating = false;
    if (!this.rowsPainted) {
      int resId = 0;
      int rowDraw = ResourceIds.DRAW_ROW_TABLE_EVEN;
      // Example: touchedRow 0 gives (0+1)%2 = 1, so the row gets the ODD drawable. Row 1 gets
      // EVEN. With zebraStripes off, every row is EVEN.
      if (zebraStripes && (touchedRow + 1) % 2 == 1) {
        rowDraw = ResourceIds.DRAW_ROW_TABLE_ODD;
      }
      RelativeLayout row = rowViews.headLayout;
      resId = MarketUtils.getThemeResId(rowDraw);
      row.setBackgroundResource(resId);
    }
    int sep = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_V_SEPERATOR);
    rowViews.vLine.setBackgroundColor(sep);
    sep = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR);
    rowViews.hLine.setBackgroundColor(sep);
    int cnt = model.spanCount;
    for (int index = 0; index < cnt; ++index) {
      TableCell col = model.getCell(index);
      View cellView;
      synchronized (leftCells) {
        cellView = index < model.rowIndex ? (View) (leftCells.get(index)) : (View) (rightCells.get(index - model.rowIndex));
      }
      if (cellView instanceof TextView) {
        int fgCode = Integer.MIN_VALUE;
        switch (BitFlags.ordinal(col.weight)) {
          case 1:
          case 4: fgCode = ResourceIds.FGCOLOR_TEXT_CAP; break;
          case 2:
          case 5: fgCode = ResourceIds.FGCOLOR_TEXT_VAL; break;
          default: break;
        }
        if (fgCode != Integer.MIN_VALUE) {
          int color = MarketUtils.getThemeColor(fgCode);
          ((TextView) cellView).setTextColor(color);
        }
      }
    }
    updating = true;
  }

  /**
   * Button, image button and checkbox cells register this listener. The method is final and empty,
   * so their clicks have no effect here.
   */
  @Override
  public final void onClick(View view) {
  }

  /** Set by rows that want the divider line under them (TLogRowAdapter); nothing reads it yet. */
  public boolean showDivider;
}
