/*
 * A table row that lays out and colours one line of fundamental financial data, with the layout
 * chosen by the row's FinancialReport type. The first constructor call fills six static
 * RowLayoutInfo objects that every instance shares, then marks them configured so later rows reuse
 * them. getLayoutInfo maps summaryType to one of those layouts, and computeRowHeight sets header
 * and row heights from the same type. setData stores the row index and cell strings, bindHeaders
 * pushes the first ten strings to the bound cells as plain text, and bindData colours the
 * separators and each column's text.
 */
package app.fundamental;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.enums.FinancialReport;
import app.quote.ProgressViews;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.ui.adapter.RowLayoutInfo;
import app.ui.adapter.TableRowBase;
import app.util.MarketUtils;
import androidx.core.text.HtmlCompat;
import app.flags.BitFlags;

import java.util.ArrayList;

public final class SummaryTable extends TableRowBase {
    /**
     * Shared by all instances; set up by the first constructor and not rebuilt while configured
     * stays true.
     */
    public static  RowLayoutInfo summaryConfig;
    public static RowLayoutInfo wideConfig;

    public static RowLayoutInfo detailConfigA;
    public static RowLayoutInfo detailConfigB;
    public static RowLayoutInfo detailConfigC;
    public static RowLayoutInfo detailConfigD;

    /**
     * Guards the one-time setup; setting it back to false makes the next constructor rewrite all
     * six configurations.
     */
    public static Boolean configured = false;
    public synchronized static void setConfigured(Boolean value) {
         configured = value;
    }

    public FinancialReport summaryType;

    public final int fontSize = DimenIds.fontsize_medium;
    public int selectedIndex;
    public int rowHeight = 30;
    public final int leftColumnCount = 1;
    public final int rightColumnCount = 4;
    /**
     * Raw cell strings for this row, replaced wholesale by setData and read by index through
     * getCellText.
     */
    public final ArrayList cellTexts;
    public final RowHolder cellBinding;

    @Override
    public final RowLayoutInfo getLayoutInfo() {
        RowLayoutInfo config;
        switch (summaryType.ordinal()) {
            case 1:
                config = summaryConfig; break;
            case 2:
                config = detailConfigA; break;
            case 3:
                 config = detailConfigB; break;
            case 4:
                config = detailConfigC; break;
            case 5:
                 config = detailConfigD; break;

            case 6:
                 config = wideConfig; break;

            default:
                config = summaryConfig;
        }

        return config;
    }

    public SummaryTable() {
        // computeRowHeight runs at the end with this type, so the heights match the CompanySummary
        // ordinal until summaryType is changed and computeRowHeight is called again.
        summaryType = FinancialReport.CompanySummary;
        selectedIndex = 0;
        cellTexts = new ArrayList();
        cellBinding = new RowHolder();

        // Locking on the class object, the same monitor the static synchronized setter uses, stops
        // two rows built at once from both filling the shared configurations.
        synchronized (this.getClass()) {
            if (!configured) {
                if (summaryConfig == null) summaryConfig = new RowLayoutInfo();
                // All 11 summary columns are locked, so none go to the dynamic part and extraCount
                // is 0.
                summaryConfig.columnCount = 11;
                summaryConfig.lockedColumnCount = 11;
                summaryConfig.extraCount = 0;
                summaryConfig.columnWidths = new int[] {100, 100, 100, 100, 100, 100, 100, 100, 100, 120, 20};
                summaryConfig.columnFlags = new Boolean[] {false, false, false, false, false, false, false, false, false, false, false};
                summaryConfig.columnTypes = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                summaryConfig.titleIds = new int[] {-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1008, -1009, -1010, -1};
                summaryConfig.columnGravities = new int[] {17, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};

                if (detailConfigA == null) detailConfigA = new RowLayoutInfo();
                // One locked 300-wide column followed by six others; the four detail layouts are
                // filled with identical values.
                detailConfigA.columnCount = 7;
                detailConfigA.lockedColumnCount = 1;
                detailConfigA.extraCount = 6;
                detailConfigA.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
                detailConfigA.columnFlags = new Boolean[]{false, false, false, false, false, false, false};
                detailConfigA.columnTypes = new int[]{2, 1, 1, 1, 1, 1, 1};
                detailConfigA.titleIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
                detailConfigA.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};

                if (detailConfigB == null) detailConfigB = new RowLayoutInfo();
                detailConfigB.columnCount = 7;
                detailConfigB.lockedColumnCount = 1;
                detailConfigB.extraCount = 6;
                detailConfigB.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
                detailConfigB.columnFlags = new Boolean[]{false, false, false, false, false, false, false};
                detailConfigB.columnTypes = new int[]{2, 1, 1, 1, 1, 1, 1};
                detailConfigB.titleIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
                detailConfigB.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};

                if (detailConfigC == null) detailConfigC = new RowLayoutInfo();
                detailConfigC.columnCount = 7;
                detailConfigC.lockedColumnCount = 1;
                detailConfigC.extraCount = 6;
                detailConfigC.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
                detailConfigC.columnFlags = new Boolean[]{false, false, false, false, false, false, false};
                detailConfigC.columnTypes = new int[]{2, 1, 1, 1, 1, 1, 1};
                detailConfigC.titleIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
                detailConfigC.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};

                if (detailConfigD == null) detailConfigD = new RowLayoutInfo();
                detailConfigD.columnCount = 7;
                detailConfigD.lockedColumnCount = 1;
                detailConfigD.extraCount = 6;
                detailConfigD.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
                detailConfigD.columnFlags = new Boolean[]{false, false, false, false, false, false, false};
                detailConfigD.columnTypes = new int[]{2, 1, 1, 1, 1, 1, 1};
                detailConfigD.titleIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
                detailConfigD.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};

                if (wideConfig == null) wideConfig = new RowLayoutInfo();
                // Eight columns, one locked, with the last given zero width.
                wideConfig.columnCount = 8;
                wideConfig.lockedColumnCount = 1;
                wideConfig.extraCount = 7;
                wideConfig.columnWidths = new int[]{75, 70, 100, 400, 85, 75, 75, 0};
                wideConfig.columnFlags = new Boolean[]{false, false, false, false, false, false, false, false};
                wideConfig.columnTypes = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
                wideConfig.titleIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1};
                wideConfig.columnGravities = new int[]{17, 17, 17, 17, 17, 17, 17, 21};

                setConfigured(true);
            }
        }
        computeRowHeight();
    }

    /**
     * Returns the index of the text's last wrapped line, or 0 for a null view or no lines; a
     * three-line text gives 2.
     */
    public static int lastLineIndex(TextView textView) {
        int result = 0;
        if (textView != null) {

            // measure first
            int width = textView.getLayoutParams().width;
            // The width from the layout params is measured EXACTLY, with unbounded height, so the
            // line count reflects wrapping at that width. The view must already have layout
            // params.
            int mspecWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int mspecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(mspecWidth, mspecHeight);

            int lines = textView.getLineCount();
            result = lines > 0 ? lines - 1 : 0;
        }
        return result;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void bindData() {
        if (headerMode) applyHeaderColors();
        else {
            applyRowBackground();
            ProgressViews rowHolder = this.rowHolder;
            rowHolder.vLineSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_V_SEPERATOR));
            rowHolder.hLineSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR));

            // Column i comes from lockedCols while i is below lockedColumnCount, and otherwise
            // from dynamicCols at i minus that count. With a detail layout, column 0 is lockedCols
            // child 0 and column 3 is dynamicCols child 2.
            int count = getLayoutInfo().columnCount;
            int colCount = getLayoutInfo().lockedColumnCount;
            int[] fontType = getLayoutInfo().columnTypes;
            for (int i = 0; i < count; i++) {
                View view;
                if (i < colCount) {
                    LinearLayout linearLayout = rowHolder.lockedCols;
                    view = linearLayout.getChildAt(i);
                }
                else {
                    LinearLayout linearLayout = rowHolder.dynamicCols;
                    view = linearLayout.getChildAt(i - colCount);
                }

                if (view instanceof TextView) {
                    TextView textView = (TextView)view;
                    // A type ordinal of 1 takes the caption colour and 0 takes the value colour;
                    // any other type leaves the text colour as it was.
                    int type = BitFlags.ordinal(fontType[i]);
                    int colorID = -1;
                    switch (type) {
                        case 1:
                            colorID = ResourceIds.FGCOLOR_TEXT_CAP;
                            break;
                        case 0:
                            colorID = ResourceIds.FGCOLOR_TEXT_VAL;
                            break;
                    }

                    if (colorID != -1) textView.setTextColor(MarketUtils.getThemeColor(colorID));
                }
            }
        }
    }

    public final String getCellText(int index) {
        int count = cellTexts.size();
        // An index past the stored strings yields an empty string. The text is parsed as HTML and
        // flattened, so tags are dropped and entities decoded.
        String text = (index < count) ?(String)cellTexts.get(index) : "";
        text = HtmlCompat.fromHtml(text, 0).toString();
        return text;
    }


    public final void computeRowHeight() {
        // Ordinal 1 gives a 60 header and 30 row; 6 gives 55 and 55; 2 to 5 and 7 give 35 and 55;
        // all others give 35 and 30.
        switch (summaryType.ordinal()) {
            case 1:
                this.headerHeight = 60; break;
            case 6:
                this.headerHeight = 55;
                this.rowHeight = 55; return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                this.headerHeight = 35;

                this.rowHeight = 55; return;
            default:
                this.headerHeight = 35;
        }

        this.rowHeight = 30;
    }

    public final void setData(int index, ArrayList items) {

        rowIndex = index;
        ProgressViews rowHolder = this.rowHolder;
        // Both column containers are tagged with the same index, and the previous cell strings are
        // discarded before the new ones are copied in.
        rowHolder.lockedCols.setTag(index);
        rowHolder.dynamicCols.setTag(this.rowIndex);

        this.selectedIndex = index;
        this.cellTexts.clear();
        this.cellTexts.addAll(items);
    }

    public final void bindHeaders() {
        RowHolder binding = this.cellBinding;

        // Ten cells are filled from indices 0 to 9; indices beyond the stored strings show empty
        // text.
        setTextAsync(binding.cell1, getCellText(0));
        setTextAsync(binding.cell2, getCellText(1));
        setTextAsync(binding.cell3, getCellText(2));
        setTextAsync(binding.cell4, getCellText(3));

        setTextAsync(binding.cell5, getCellText(4));
        setTextAsync(binding.cell6, getCellText(5));
        setTextAsync(binding.cell7, getCellText(6));
        setTextAsync(binding.cell8, getCellText(7));

        setTextAsync(binding.cell9, getCellText(8));
        setTextAsync(binding.cell10, getCellText(9));
    }

}
