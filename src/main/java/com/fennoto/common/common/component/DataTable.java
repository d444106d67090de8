/*
 * A LinearLayout that inflates a layout holding two header tables and two data tables inside
 * horizontal and vertical scroll views, then fills them from header titles, column widths and a
 * row-by-column array of cell texts. Settings come from XML attributes in the constructor or from
 * setters, and no rows are built until initUI2 runs; onLayout runs it once after the first layout,
 * so measured sizes are known. initUI2 counts rows, padding with blank filler rows when the view
 * fills its parent's height. It then widens columns to fill the width and splits the columns
 * between the two table pairs by baseColIndexArray. Last it builds header and data rows, either
 * directly or by posting messages to uiHandler. The selected row is kept in selectedRowId and
 * painted on the TableRow with that id in both data tables, with CellStyle entries reapplied for
 * the selected and unselected states.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.List;
import java.util.Map;


/**
 * Holds both the settings and the built views. Most setters only store a value, so it shows up
 * only at the next initUI2 build, while the two font-size setters compute cell heights and
 * paddings at once.
 */
public class DataTable
        extends LinearLayout {
    public static final String TAG;

    static {
        TAG = DataTable.class.getSimpleName();
    }

    /**
     * totalRows counts every built row, blank filler rows included; totalDataRows counts only the
     * rows of cellValues. initUI2 sets both, and selection and color lookups are limited to
     * totalDataRows.
     */
    private int totalRows, totalDataRows;
    private int headerFgColor = Color.WHITE;
    private boolean paintBgColorBaseOnCell = false;
    private boolean autoSelectedFirstRow = false;
    private boolean rowCompact = false;
    private boolean showRowSeparator = false;
    /**
     * cellMarginX is the right margin of each header cell and the extra width added to each data
     * cell so the columns line up; cellMarginY is the bottom margin of rows when separators are
     * shown, and is always part of getHeaderHeight.
     */
    private int cellMarginX = 1, cellMarginY = 1;
    /**
     * dataCellHeight and dataCellPadding, like the header pair below, are derived from font
     * metrics in setDataFontSize and setHeaderFontSize rather than set directly.
     */
    private int dataCellHeight;
    private int dataCellPadding = 0;
    private int headerCellHeight;
    private int headerCellPadding = 0;
    private int headerBgResourceId;
    /**
     * -1 means no row is selected; otherwise it is a data-row index and also the id of the
     * selected TableRow in both data tables.
     */
    int selectedRowId = -1;
    private int selectedRowBgColor;
    private int unselectedOddRowBgColor;
    private int unselectedEvenRowBgColor;

    /**
     * Text gravity for the first and second header and data tables; before any attribute is read,
     * the constructor sets center-vertical left for the first and center-vertical right for the
     * second.
     */
    private int firstTableDataGravity;
    private int secondTableDataGravity;

    /**
     * Sizes in sp, the unit TextView.setTextSize(float) takes; zero or less means the TextView
     * default size is used.
     */
    private float headerFontSize;
    private float dataFontSize;
    /**
     * Pixel text size of a fresh TextView, returned by the font-size getters when no size has been
     * set.
     */
    private float defaultTextSize;

    /**
     * Gates the one-time build in onLayout; setDataLoaded can reset it to force a rebuild on the
     * next layout.
     */
    private boolean firstLayoutDone = false;

    /**
     * buildColumnArrays fills firstTableTitles with the titles of the columns listed in
     * baseColIndexArray and secondTableTitles with the remaining titles, each in their original
     * left-to-right order.
     */
    private CharSequence[] firstTableTitles;
    private CharSequence[] secondTableTitles;

    /**
     * Cell texts split the same way as the titles: firstTableValues holds the base columns and
     * secondTableValues the rest, both indexed [row][column within that table].
     */
    private CharSequence[][] firstTableValues;
    private CharSequence[][] secondTableValues;

    /**
     * Paired the other way round from the titles: secondTableColWidths holds the widths of the
     * base columns and firstTableColWidths the widths of the rest, and the builders read them in
     * that pairing.
     */
    private int[] firstTableColWidths;
    private int[] secondTableColWidths;

    /**
     * Per-row text colors for each data table; used only when paintBgColorBaseOnCell is false and
     * the array length equals totalDataRows, otherwise cells stay white.
     */
    private int[] firstTableRowColorArray;
    private int[] secondTableRowColorArray;

    /**
     * Per-cell text colors indexed [row][display column], used only when paintBgColorBaseOnCell is
     * true and the array is exactly totalDataRows by headerTitles.length.
     */
    private int[][] cellColorArray;
    /**
     * cellStyleMap and clickableCells are keyed by CellPosition, whose column counts in display
     * order: base columns first, then the others, not the index in headerTitles.
     */
    private Map cellStyleMap;
    private List clickableCells;

    private TableLayout firstHeaderTable;
    private TableLayout secondHeaderTable;
    private TableLayout firstDataTable;
    private TableLayout secondDataTable;
    HorizontalScrollView firstHScrollView;
    HorizontalScrollView headerHScrollView;
    ScrollView verticalScrollView;
    /**
     * headerTitles, cellValues and colWidthArray are the full inputs in original column order,
     * with cellValues indexed [row][column]; buildColumnArrays splits them.
     */
    CharSequence[] headerTitles;
    private CharSequence[][] cellValues;
    private int[] colWidthArray;

    /**
     * Indexes into headerTitles of the columns that go to firstHeaderTable and firstDataTable.
     */
    private int[] baseColIndexArray;

    private Resources resources;
    android.support.v4.app.m onCellClickListener;
    private android.support.v4.app.m onFirstLayoutListener;
    OnRowSelectedListener onRowClickListener;
    OnScrollListener onVScrollSlideListener;
    /**
     * Receives messages 1 to 4 from initUI2 when a build is asked for asynchronously.
     */
    Handler uiHandler = new DataTableHandler(this);
    ScrollEndThread scrollListener;
    HorizontalScrollThread listenerSlot;
    int extraCount;

    public DataTable(Context context) {
        this(context, null);
    }

    public DataTable(Context context, AttributeSet attributeset) {
        super(context, attributeset);

        // Default colors and gravities are set before the attributes are read so that any XML
        // value overrides them.
        selectedRowBgColor = Color.parseColor("#107def");
        unselectedOddRowBgColor = Color.parseColor("#101010");
        unselectedEvenRowBgColor = Color.parseColor("#101418");
        firstTableDataGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        secondTableDataGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        this.resources = getResources();
        try {

            if (attributeset != null) {
                // The position of each id in this array is the index that ta.getIndex returns
                // below, so the numbers compared in the loop (0 to 14) depend on this exact order.
                TypedArray ta = context.obtainStyledAttributes(attributeset, new int[]{
                        ServerConfigHelper.getResourceId(resources, "isAutoSelectedFirstRow", "attr"),//0
                        ServerConfigHelper.getResourceId(resources, "showRowSeparator", "attr"),
                        ServerConfigHelper.getResourceId(resources, "isRowCompact", "attr"),
                        ServerConfigHelper.getResourceId(resources, "headerTitles", "attr"),
                        ServerConfigHelper.getResourceId(resources, "colWidthArray", "attr"),
                        ServerConfigHelper.getResourceId(resources, "baseColIndexArray", "attr"),
                        ServerConfigHelper.getResourceId(resources, "headerFgColor", "attr"),//6
                        ServerConfigHelper.getResourceId(resources, "headerFontSize", "attr"),
                        ServerConfigHelper.getResourceId(resources, "dataFontSize", "attr"),
                        ServerConfigHelper.getResourceId(resources, "headerBackgroud", "attr"),
                        ServerConfigHelper.getResourceId(resources, "selectedRowBgColor", "attr"),//10
                        ServerConfigHelper.getResourceId(resources, "unselectedOddRowBgColor", "attr"),
                        ServerConfigHelper.getResourceId(resources, "unselectedEvenRowBgColor", "attr"),
                        ServerConfigHelper.getResourceId(resources, "firstTableDataGravity", "attr"),
                        ServerConfigHelper.getResourceId(resources, "secondTableDataGravity", "attr")
                });
                // getIndexCount covers only the attributes actually set on the view, so unset ones
                // keep their defaults.
                for (int i = 0; i < ta.getIndexCount(); i++) {
                    int attr = ta.getIndex(i);
                    // Gives the id of a referenced resource, or -1 when the attribute holds a
                    // literal value; the branches below use this to choose between reading the
                    // resource and reading the literal.
                    int attrValue = ta.getResourceId(attr, -1);
                    if (attr == 1) {
                        showRowSeparator = ta.getBoolean(1, showRowSeparator);
                    } else
                        if (attr == 0) {
                            autoSelectedFirstRow = ta.getBoolean(0, autoSelectedFirstRow);
                        } else
                            if (attr == 2) {
                                rowCompact = ta.getBoolean(2, rowCompact);
                            } else
                                if (attr == 3) {
                                    // Titles, widths and base indexes must be references to array
                                    // resources: a literal leaves attrValue at -1, the lookup
                                    // throws, and the catch at the end skips the rest of setup,
                                    // including the inflate.
                                    headerTitles = ta.getResources().getTextArray(attrValue);
                                } else
                                    if (attr == 4) {
                                        colWidthArray = ta.getResources().getIntArray(attrValue);
                                    } else
                                        if (attr == 5) {
                                            baseColIndexArray = ta.getResources().getIntArray(attrValue);
                                        } else
                                            if (attr == 6) {
                                                // Colors accept both a color resource reference,
                                                // read through Resources, and a literal color read
                                                // straight from the attributes.
                                                if (attrValue != -1) {
                                                    headerFgColor = ta.getResources().getColor(attrValue);
                                                } else {
                                                    headerFgColor = ta.getColor(6, headerFgColor);
                                                }
                                            } else
                                                if (attr == 10) {
                                                    if (attrValue != -1) {
                                                        selectedRowBgColor = ta.getResources().getColor(attrValue);
                                                    } else {
                                                        selectedRowBgColor = ta.getColor(10, selectedRowBgColor);
                                                    }
                                                } else
                                                    if (attr == 11) {
                                                        if (attrValue != -1) {
                                                            unselectedOddRowBgColor = ta.getResources().getColor(attrValue);
                                                        } else {
                                                            unselectedOddRowBgColor = ta.getColor(11, unselectedOddRowBgColor);
                                                        }
                                                    } else
                                                        if (attr == 12) {
                                                            if (attrValue != -1) {
                                                                unselectedEvenRowBgColor = ta.getResources().getColor(attrValue);
                                                            } else {
                                                                unselectedEvenRowBgColor = ta.getColor(12, unselectedEvenRowBgColor);
                                                            }
                                                        } else
                                                            if (attr == 13) {
                                                                // Gravity attributes are read as plain integers,
                                                                // such as the flags of android.view.Gravity.
                                                                firstTableDataGravity = ta.getInt(13, firstTableDataGravity);
                                                            } else
                                                                if (attr == 14) {
                                                                    secondTableDataGravity = ta.getInt(14, secondTableDataGravity);
                                                                } else
                                                                    if (attr == 7) {
                                                                        if (attrValue != -1) {
                                                                            // getDimension gives pixels, and dividing by
                                                                            // scaledDensity turns them back into sp for
                                                                            // setTextSize; for example 24 px at a scaledDensity
                                                                            // of 2.0 gives 12 sp.
                                                                            headerFontSize = ta.getResources().getDimension(attrValue) / resources.getDisplayMetrics().scaledDensity;
                                                                        } else {
                                                                            headerFontSize = ta.getDimension(7, headerFontSize) / resources.getDisplayMetrics().scaledDensity;
                                                                        }
                                                                    } else
                                                                        if (attr == 8) {
                                                                            if (attrValue != -1) {
                                                                                dataFontSize = ta.getResources().getDimension(attrValue) / resources.getDisplayMetrics().scaledDensity;
                                                                            } else {
                                                                                dataFontSize = ta.getDimension(8, dataFontSize) / resources.getDisplayMetrics().scaledDensity;
                                                                            }

                                                                        } else
                                                                            if (attr == 9) {
                                                                                // Kept as the raw reference id, so a literal here
                                                                                // stores -1.
                                                                                headerBgResourceId = attrValue;
                                                                            }
                }
                ta.recycle();
            }
            // Zero means no header background attribute was given, so the drawable named
            // titlebackground is used.
            if (headerBgResourceId == 0) {
                headerBgResourceId = ServerConfigHelper.getResourceId(resources, "titlebackground", "drawable");
            }
            // attachToRoot is true, so the inflated children become children of this view and the
            // findViewById calls below can find them.
            LayoutInflater.from(context).inflate(ServerConfigHelper.getResourceId(resources, "data_table", "layout"), this, true);
            firstDataTable = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources, "table1", "id"));
            secondDataTable = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources, "table2", "id"));
            firstHScrollView = (HorizontalScrollView) findViewById(ServerConfigHelper.getResourceId(resources, "h_scrollview", "id"));
            verticalScrollView = (ScrollView) findViewById(ServerConfigHelper.getResourceId(resources, "v_scrollview", "id"));
            headerHScrollView = (HorizontalScrollView) findViewById(ServerConfigHelper.getResourceId(resources, "header_hscrollview", "id"));
            firstHeaderTable = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources, "table_header1", "id"));
            secondHeaderTable = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources, "table_header2", "id"));

            // Records the default size for the font-size getters to fall back on.
            TextView textview = new TextView(context);
            defaultTextSize = textview.getTextSize();
            // Runs even when both sizes are zero, so cell heights and paddings are always set,
            // taken from the default font metrics in that case; both read rowCompact, so this has
            // to come after the attributes are parsed.
            setHeaderFontSize(headerFontSize);
            setDataFontSize(dataFontSize);

            // Each horizontal scroll view gets a listener that holds itself, the same source-view
            // argument syncScroll takes.
            firstHScrollView.setOnTouchListener(new ScrollSyncTouchListener(this, firstHScrollView));
            headerHScrollView.setOnTouchListener(new ScrollSyncTouchListener(this, headerHScrollView));
            verticalScrollView.setOnTouchListener(new ScrollEndTouchListener(this));

           return;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * 取得文字高度
     *
     * @param fontSize 字體大小
     * @return 字體高度
     */
    private int measureTextHeight(float fontSize) {
        // Uses a throwaway TextView so the measure follows the same sp-to-pixel scaling that the
        // cells use.
        TextView textview = new TextView(getContext());
        textview.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = textview.getPaint().getFontMetrics();
        // top is negative, so descent minus top is the full glyph height; for example top -18.5
        // and descent 4.9 give 23.4, rounded up to 24.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
    }

    private int getCellTextColor2(int row, int col) {
        // Falls back to white when the color matrix is missing, has the wrong shape, or the index
        // throws; an empty matrix also lands here because cellColorArray[0] throws.
        int r = Color.WHITE;
        try {
            // The shape check is totalDataRows by headerTitles.length, so col is a display-column
            // index across both tables.
            if (cellColorArray == null || cellColorArray.length != totalDataRows || cellColorArray[0].length != headerTitles.length) {
                return r;
            }
            return cellColorArray[row][col];
        } catch (Exception e) {
            return r;
        }
    }

    /**
     * Only for a view whose layout width is MATCH_PARENT (-1): extra measured width is shared
     * among the columns, changing colWidthArray in place.
     */
    private void adjustColWidths() {

        if (this.getLayoutParams().width == -1) {
            if (headerTitles == null) {
                throw new IllegalArgumentException("header titles has not been indicated");
            }

            // With no widths given, every column starts at zero and gets only its share of the
            // spare width.
            if (colWidthArray == null) {
                colWidthArray = new int[headerTitles.length];
            }
            int colWTotal = 0;
            for (int i = 0; i < colWidthArray.length; i++)
                colWTotal += colWidthArray[i];
            // Spare width is the measured width minus a cellMarginX per column, a fixed 2 pixels
            // and the current widths; since the widths are changed in place, a second call at the
            // same width finds no room left.
            int restSpace = getMeasuredWidth() - (cellMarginX * headerTitles.length + 2 + colWTotal);
            if (restSpace > 0) {

                // Example: 500 px wide, 4 columns, margins of 1, widths summing to 400 leave 94;
                // each column gets 23 and the 2 leftover pixels go one each to the first two
                // columns, giving +24, +24, +23, +23.
                int averageRest = restSpace / headerTitles.length;
                int residue = restSpace % headerTitles.length;
                for (int i = 0; i < colWidthArray.length; i++) {
                    colWidthArray[i] += averageRest;

                    if (residue > 0) {
                        colWidthArray[i] += 1;
                        residue--;
                    }
                }
            }
        }
    }

    /**
     * Keeps the data and header horizontal scroll views at the same x position.
     */
    static void syncScroll(DataTable table, HorizontalScrollView scrollView) {
        // The passed view is the source: its x offset is copied to the other horizontal scroll
        // view, which keeps its own y.
        if (scrollView == table.firstHScrollView) {
            int scrollX = table.firstHScrollView.getScrollX();
            table.headerHScrollView.scrollTo(scrollX, table.headerHScrollView.getScrollY());
        } else {
            int scrollX = table.headerHScrollView.getScrollX();
            table.firstHScrollView.scrollTo(scrollX, table.firstHScrollView.getScrollY());
        }
    }

    static void updateRowData(DataTable table, TableRow firstRow, TableRow secondRow, RowData rowData,
                              boolean updateFirstRow) {
        try {
            if (rowData != null && table.headerTitles != null) {
                if (updateFirstRow && firstRow != null) {
                    firstRow.getId();
                }
                if (secondRow != null && secondRow.getId() == 0) {
                }
            }
        } catch (Exception e) {
        }
    }

    static void updateRowCells(DataTable table, TableRow firstRow, TableRow secondRow, RowData rowData,
                               int[] columns) {
        try {
            if (rowData != null && table.headerTitles != null) {
                if (firstRow != null) {
                    firstRow.getId();
                }
                if (secondRow != null && secondRow.getId() == 0) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the cell's CellStyle and applies its text color and background for the selected or
     * unselected state; returns true only when a background resource was set, and false when there
     * is no map, no entry, or a background id of -1.
     */
    final boolean applyCellStyle(TextView textview, CellPosition cellposition,
                                 boolean isSelectedRow) {
        if (cellStyleMap != null) {
            // The lookup matches by key equality, since callers build a new CellPosition for each
            // cell.
            CellStyle cellstyle = (CellStyle) cellStyleMap.get(cellposition);
            if (cellstyle != null) {
                if (cellstyle.hasTextColor()) {
                    if (isSelectedRow) {
                        textview.setTextColor(cellstyle.selectedTextColor());
                    } else {
                        textview.setTextColor(cellstyle.textColor());
                    }
                }
                if (false) {
                    textview.setBackgroundDrawable(null);
                    return true;
                }

                // A background id of -1 means the style has no background for that state, so the
                // existing row background shows through.
                if (isSelectedRow) {
                    int bgResId = cellstyle.selectedBgResId();

                    if (bgResId != -1) {
                        textview.setBackgroundResource(bgResId);
                        return true;
                    }
                } else {
                    int bgResId = cellstyle.bgResId();
                    if (bgResId != -1) {
                        textview.setBackgroundResource(bgResId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param firstVisibleRow vertical scroll offset in pixels
     * @return out[0]: visible rows
     * out[1]: first visible row index to start the refresh
     * out[2]: last visible row
     */
    private int[] computeVisibleRows(int firstVisibleRow) {
        // Stays all zeros when the vertical scroll view is missing.
        int[] result = new int[3];
        if (verticalScrollView != null) {
            int vVisibleHeight = getMeasuredHeight();
            // Row height must be non-zero, as it is used as a divisor.
            int rowHeight = getRowHeight();
            // Example: height 500, header 40, row height 30, offset 45: first row 1, 460 / 30
            // gives 15 rows with a remainder, so 16, and the last row is 16, clamped to totalRows
            // - 1.
            int visibleRow = firstVisibleRow / rowHeight;// 從數據集合開始索引
            int visibleRows = (vVisibleHeight - getHeaderHeight()) / rowHeight;
            // A partly shown row at either edge counts as one more visible row.
            if ((vVisibleHeight - getHeaderHeight()) % rowHeight != 0
                    || firstVisibleRow % rowHeight != 0) {
                visibleRows += 1;
            }
            int lastVisibleRow = visibleRow + visibleRows - 1;
            if (lastVisibleRow > totalRows - 1) lastVisibleRow = totalRows - 1;
            else if (lastVisibleRow < 0) lastVisibleRow = 0;

            result[0] = visibleRows;
            result[1] = visibleRow;
            result[2] = lastVisibleRow;
        }

        return result;
    }

    /**
     * Static access for helper classes in the package; delegates to computeVisibleRows.
     */
    static int[] getVisibleRows(DataTable table, int firstVisibleRow) {
        return table.computeVisibleRows(firstVisibleRow);
    }

    /**
     * Row indexes 0, 2, 4 and so on get unselectedOddRowBgColor and the others
     * unselectedEvenRowBgColor, which stripes the rows.
     */
    private int getRowBgColor(int row) {

        if (row % 2 == 0) return getUnselectedOddRowBgColor();
        else return getUnselectedEvenRowBgColor();
    }


    /**
     * Splits titles, widths and cell values into the two table pairs. Needs headerTitles and a
     * colWidthArray covering every column, and is called after adjustColWidths so the split copies
     * the widened widths.
     */
    private void buildColumnArrays() {
        if (headerTitles == null) {
            throw new IllegalArgumentException("header titles has not been indicated");
        }
        int firstTbCount = 0;
        int secondTbCount = 0;
        // Without base indexes every column goes to the second pair and the first pair gets zero
        // columns.
        if (baseColIndexArray == null || baseColIndexArray.length == 0) {
            firstTbCount = headerTitles.length;
            secondTbCount = 0;
        } else {
            // Counts come from the length of baseColIndexArray, so its entries must be distinct
            // valid column indexes; a duplicate or out-of-range entry leaves an unfilled slot and
            // pushes the other table's index past the end of its array.
            firstTbCount = headerTitles.length - baseColIndexArray.length;
            secondTbCount = baseColIndexArray.length;
        }

        secondTableColWidths = new int[secondTbCount];
        firstTableColWidths = new int[firstTbCount];

        // Example: 5 titles with base indexes {0, 1} give firstTableTitles of titles 0 and 1, and
        // secondTableTitles of titles 2, 3 and 4.
        firstTableTitles = new CharSequence[secondTbCount];
        secondTableTitles = new CharSequence[firstTbCount];

        // Value arrays stay null without cellValues, which the data builders treat as all blank
        // rows.
        if (cellValues != null) {
            firstTableValues = new CharSequence[cellValues.length][secondTbCount];
            secondTableValues = new CharSequence[cellValues.length][firstTbCount];
        } else {
            firstTableValues = null;
            secondTableValues = null;
        }

        int firstTbIndex = 0;
        int secondTbIndex = 0;
        for (int i = 0; i < headerTitles.length; i++) {
            boolean isSecondTable = false;
            if (baseColIndexArray != null) {
                // Linear search over the base indexes for each column; only membership matters,
                // not the order of the indexes.
                for (int j = 0; j < baseColIndexArray.length; j++) {
                    if (i == baseColIndexArray[j]) {
                        isSecondTable = true;
                        break;
                    }
                }
            }
            if (isSecondTable) {
                secondTableColWidths[secondTbIndex] = colWidthArray[i];
                firstTableTitles[secondTbIndex] = headerTitles[i];

                if (firstTableValues != null) {
                    for (int j = 0; j < firstTableValues.length; j++) {
                        firstTableValues[j][secondTbIndex] = cellValues[j][i];
                    }
                }

                secondTbIndex++;
            } else {
                firstTableColWidths[firstTbIndex] = colWidthArray[i];
                secondTableTitles[firstTbIndex] = headerTitles[i];
                if (secondTableValues != null) {
                    for (int j = 0; j < secondTableValues.length; j++) {
                        secondTableValues[j][firstTbIndex] = cellValues[j][i];
                    }
                }
                firstTbIndex++;
            }

        }

    }

    /**
     * Builds the single header row of the first table from firstTableTitles, with widths from
     * secondTableColWidths; it clears the table first, so with no base columns the table ends up
     * empty.
     */
    final void buildFirstHeaderRow() {
        firstHeaderTable.removeAllViews();
        if (firstTableTitles == null || firstTableTitles.length <= 0) {
            return;
        }

        TableRow.LayoutParams Lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The header's bottom margin matches the data rows' separator, and the right margin is why
        // data cells are widened by cellMarginX.
        if (showRowSeparator) {
            Lp.setMargins(0, 0, cellMarginX, cellMarginY);
        } else {
            Lp.setMargins(0, 0, cellMarginX, 0);
        }
        TableRow tablerow = new TableRow(getContext());
        for (int i = 0; i < firstTableTitles.length; i++) {
            CharSequence title = firstTableTitles[i];
            TextView textview = new TextView(getContext());

            textview.setText(title);
            textview.setTextColor(headerFgColor);
            textview.setWidth(secondTableColWidths[i]);
            textview.setPadding(0, headerCellPadding, 0, headerCellPadding);
            // Only an explicit size is applied; otherwise the cell keeps the TextView default.
            if (headerFontSize > 0) textview.setTextSize(headerFontSize);
            textview.setHeight(headerCellHeight);
            textview.setGravity(firstTableDataGravity);
            textview.setBackgroundResource(headerBgResourceId);
            tablerow.addView(textview, Lp);
        }

        firstHeaderTable.addView(tablerow);
    }

    /**
     * Forwards a row index to the row listener when one is set; it does not change selectedRowId.
     */
    static void notifyRowClick(DataTable table, int row) {
        if (table.onRowClickListener != null) {
            table.onRowClickListener.onRowSelected(row);
        }
    }

    /**
     * Same as buildFirstHeaderRow for the non-base columns, using firstTableColWidths and
     * secondTableDataGravity.
     */
    final void buildSecondHeaderRow() {
        secondHeaderTable.removeAllViews();
        if (secondTableTitles == null || secondTableTitles.length <= 0) {
            return;
        }
        TableRow.LayoutParams Lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (showRowSeparator) {
            Lp.setMargins(0, 0, cellMarginX, cellMarginY);
        } else {
            Lp.setMargins(0, 0, cellMarginX, 0);
        }
        TableRow tablerow = new TableRow(getContext());
        if (secondTableTitles != null) {
            for (int i = 0; i < secondTableTitles.length; i++) {
                CharSequence title = secondTableTitles[i];
                TextView textview = new TextView(getContext());
                textview.setWidth(firstTableColWidths[i]);
                textview.setText(title);
                textview.setTextColor(headerFgColor);
                textview.setPadding(0, headerCellPadding, 0, headerCellPadding);
                if (headerFontSize > 0) textview.setTextSize(headerFontSize);

                textview.setHeight(headerCellHeight);
                textview.setBackgroundResource(headerBgResourceId);
                textview.setGravity(secondTableDataGravity);
                tablerow.addView(textview, Lp);
            }
            secondHeaderTable.addView(tablerow);
        }
    }

    /**
     * Builds totalRows rows for the base columns. Rows past the data are blank fillers with no
     * touch listener, and each row's id is its index, so setSelectedRow and clearSelectedRow can
     * find it.
     */
    final void buildFirstDataTable() {
        firstDataTable.removeAllViews();
        if (firstTableTitles == null || secondTableColWidths == null) return;
        TableRow.LayoutParams Lp = new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (showRowSeparator) {
            Lp.setMargins(0, 0, 0, cellMarginY);
        } else {
            Lp.setMargins(0, 0, 0, 0);
        }
        int dataColumns = firstTableTitles.length;
        int rowHeight = getDataCellHeight();

        // Rows from totalDataRows up to totalRows come from filling the height in initUI2 and
        // carry only a single space in each cell.
        for (int row = 0; row < totalRows; row++) {// table rows
            TableRow tablerow = new TableRow(getContext());
            tablerow.setId(row);
            // Auto-selection also sets selectedRowId to 0, but only when there is at least one
            // data row.
            if (row == 0 && autoSelectedFirstRow && firstTableValues != null && firstTableValues.length > 0) {
                selectedRowId = 0;
                tablerow.setBackgroundColor(getSelectedRowBgColor());
            } else {
                tablerow.setBackgroundColor(getRowBgColor(tablerow.getId()));
            }

            if (firstTableValues != null && row < firstTableValues.length) {
                tablerow.setOnTouchListener(new RowGestureListener(this));
            }
            for (int col = 0; col < dataColumns; col++) {// table columns

                TextView textview = new TextView(getContext());

                textview.setHeight(rowHeight);
                textview.setSingleLine(true);
                textview.setEllipsize(TextUtils.TruncateAt.END);
                // The data cell adds cellMarginX to its own width because, unlike header cells, it
                // has no right margin; this keeps each column as wide as its header.
                textview.setWidth(secondTableColWidths[col] + cellMarginX);
                textview.setPadding(0, dataCellPadding, 0, dataCellPadding);
                if (dataFontSize > 0) textview.setTextSize(dataFontSize);
                textview.setGravity(firstTableDataGravity);

                // Text color: white by default, the per-cell matrix when paintBgColorBaseOnCell is
                // set, else the per-row array when its length matches totalDataRows.
                int cellTextColor = Color.WHITE;
                if (firstTableValues != null && row < firstTableValues.length && col < firstTableValues[row].length) {
                    CellPosition cellPos = new CellPosition(row, col);
                    // Clickable cells get both click and touch listeners, keyed by display column.
                    if (clickableCells != null && clickableCells.contains(cellPos)) {
                        textview.setOnClickListener(new CellClickListener(this, textview, cellPos));
                        textview.setOnTouchListener(new CellTouchListener(this, textview, cellPos, row));
                    }
                    if (paintBgColorBaseOnCell) {
                        cellTextColor = getCellTextColor2(row, col);
                    } else {
                        if (row >= 0
                                && row < totalDataRows
                                && firstTableRowColorArray != null
                                && firstTableRowColorArray.length == totalDataRows) {
                            cellTextColor = firstTableRowColorArray[row];
                        }
                    }
                    textview.setTextColor(cellTextColor);

                    if (cellStyleMap != null && cellStyleMap.containsKey(cellPos)) {
                        // Row 0 is styled as selected when auto-selection is on, matching the row
                        // background set above.
                        if (cellPos.row == 0 && autoSelectedFirstRow) applyCellStyle(textview, cellPos, true);
                        else applyCellStyle(textview, cellPos, false);
                    }
                    textview.setText(firstTableValues[row][col]);
                } else {
                    // A space, not an empty string, keeps the single-line cell laid out at the row
                    // height.
                    textview.setText(" ");
                }
                tablerow.addView(textview, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                        rowHeight));
            }// end for columns

            firstDataTable.addView(tablerow, Lp);
        }// end for rows

    }

    /**
     * Builds the non-base columns in the same way as buildFirstDataTable, using
     * firstTableColWidths and secondTableDataGravity.
     */
    final void buildSecondDataTable() {
        secondDataTable.removeAllViews();
        if (secondTableTitles == null || firstTableColWidths == null) return;
        TableRow.LayoutParams Lp = new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (showRowSeparator) {
            Lp.setMargins(0, 0, 0, cellMarginY);
        } else {
            Lp.setMargins(0, 0, 0, 0);
        }
        int dataColumns = secondTableTitles.length;
        int rowHeight = getDataCellHeight();

        for (int row = 0; row < totalRows; row++) {// table rows
            TableRow tablerow = new TableRow(getContext());
            tablerow.setId(row);
            if (row == 0 && autoSelectedFirstRow && secondTableValues != null && secondTableValues.length > 0) {
                selectedRowId = 0;
                tablerow.setBackgroundColor(getSelectedRowBgColor());
            } else {
                tablerow.setBackgroundColor(getRowBgColor(tablerow.getId()));
            }


            if (secondTableValues != null && row < secondTableValues.length) {
                tablerow.setOnTouchListener(new RowGestureListener(this));
            }
            for (int col = 0; col < dataColumns; col++) {// table columns

                TextView textview = new TextView(getContext());
                textview.setHeight(rowHeight);

                textview.setSingleLine(true);
                textview.setEllipsize(TextUtils.TruncateAt.END);
                textview.setWidth(firstTableColWidths[col] + cellMarginX);
                textview.setPadding(0, dataCellPadding, 0, dataCellPadding);
                if (dataFontSize > 0) textview.setTextSize(dataFontSize);
                textview.setGravity(secondTableDataGravity);

                int cellTextColor = Color.WHITE;
                if (secondTableValues != null && row < secondTableValues.length && col < secondTableValues[row].length) {
                    // Cell positions here count from the number of base columns, so the first
                    // column of this table has display column firstTableTitles.length.
                    int colIndex = firstTableTitles.length + col;
                    CellPosition cellPos = new CellPosition(row, colIndex);
                    if (clickableCells != null && clickableCells.contains(cellPos)) {
                        // Clickable cells here use RowClickListener and RowTouchListener rather
                        // than the cell listener classes used in the first data table.
                        textview.setOnClickListener(new RowClickListener(this, textview, cellPos));
                        textview.setOnTouchListener(new RowTouchListener(this, textview, cellPos, row));
                    }
                    if (paintBgColorBaseOnCell) {
                        int firstTbColumns = firstTableTitles != null ? firstTableTitles.length : 0;
                        // Both branches give firstTbColumns + col, the display column the per-cell
                        // color matrix is indexed by.
                        cellTextColor = firstTbColumns == 0 ? getCellTextColor2(row, col) : getCellTextColor2(row, firstTbColumns + col);
                    } else {
                        if (row >= 0
                                && row < totalDataRows
                                && secondTableRowColorArray != null
                                && secondTableRowColorArray.length == totalDataRows) {
                            cellTextColor = secondTableRowColorArray[row];
                        }
                    }
                    textview.setTextColor(cellTextColor);

                    if (cellStyleMap != null && cellStyleMap.containsKey(cellPos)) {
                        if (cellPos.row == 0 && autoSelectedFirstRow) applyCellStyle(textview, cellPos, true);
                        else applyCellStyle(textview, cellPos, false);
                    }
                    textview.setText(secondTableValues[row][col]);
                } else {
                    textview.setText(" ");
                }


                tablerow.addView(textview, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                        rowHeight));
            }// end for columns

            secondDataTable.addView(tablerow, Lp);
        }// end for rows

    }


    /**
     * Repaints the row whose id is selectedRowId in both data tables with its stripe color and
     * reapplies unselected styles; it leaves selectedRowId unchanged, so callers reset or replace
     * it.
     */
    private void clearSelectedRow() {

        if (selectedRowId >= 0) {
            View firstView = firstDataTable.findViewById(selectedRowId);

            if (firstView != null && firstView instanceof TableRow) {
                TableRow tablerow = (TableRow) firstView;
                tablerow.setBackgroundColor(getRowBgColor(selectedRowId));
                for (int i = 0; i < tablerow.getChildCount(); i++) {
                    CellPosition cellPos = new CellPosition(selectedRowId, i);
                    // Cells without a style entry keep their current text color, since
                    // applyCellStyle changes nothing for them.
                    applyCellStyle((TextView) tablerow.getChildAt(i), cellPos, false);
                }
            }

            View secondView = secondDataTable.findViewById(selectedRowId);
            if (secondView != null && secondView instanceof TableRow) {
                TableRow tablerow = (TableRow) secondView;
                tablerow.setBackgroundColor(getRowBgColor(selectedRowId));
                for (int i = 0; i < tablerow.getChildCount(); i++) {
                    // Second-table cells are offset by the number of base columns to match the
                    // keys used when they were built.
                    CellPosition cellPos = new CellPosition(selectedRowId, firstTableTitles.length + i);
                    applyCellStyle((TextView) tablerow.getChildAt(i), cellPos, false);
                }
            }

        }
    }

    /**
     * Rebuilds the whole table from the current settings: row counts, column widths, the column
     * split, then headers and rows. Passing true posts messages 1 to 4 to uiHandler instead of
     * calling the four build methods directly.
     */
    public final void initUI2(boolean asyncUpdate) {
        try {
            if (cellValues != null) {
                // With no data the selection is dropped, since no row can hold it.
                totalDataRows = cellValues.length;
            } else {
                selectedRowId = -1;
                totalDataRows = 0;
            }
            // When the view fills its parent's height, blank rows are added so the stripes reach
            // the bottom; example: height 500, header 40, row height 30 and 5 data rows leave 310,
            // which needs 10 full rows plus 1 partial one, so totalRows is 16.
            if (getLayoutParams().height == LayoutParams.FILL_PARENT) {
                int dataRowHeight = getRowHeight();
                int restSpace = getMeasuredHeight() - (totalDataRows * dataRowHeight + getHeaderHeight());
                if (restSpace > 0) {
                    totalRows = (restSpace / dataRowHeight) + (restSpace % dataRowHeight != 0 ? 1 : 0) + totalDataRows;

                } else {
                    totalRows = totalDataRows;
                }
            } else {
                totalRows = totalDataRows;
            }
            // Widths must be widened before buildColumnArrays copies them into the per-table
            // arrays.
            adjustColWidths();
            buildColumnArrays();
            if (asyncUpdate) {
                uiHandler.sendEmptyMessage(1);
                uiHandler.sendEmptyMessage(2);
                uiHandler.sendEmptyMessage(3);
                uiHandler.sendEmptyMessage(4);
            } else {
                buildFirstHeaderRow();
                buildSecondHeaderRow();
                buildFirstDataTable();
                buildSecondDataTable();

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public int[] getBaseColIndexArray() {
        return baseColIndexArray;
    }

    public int[][] getCellColorArray() {
        return cellColorArray;
    }

    public Map getCellStyleMap() {
        return cellStyleMap;
    }

    public CharSequence[][] getCellValues() {
        return cellValues;
    }

    public List getClickableCells() {
        return clickableCells;
    }

    public int[] getColWidthArray() {
        return colWidthArray;
    }

    public int getDataCellHeight() {
        return dataCellHeight;
    }

    public float getDataFontSize() {
        // Falls back to the default TextView size when no data size has been set.
        float result = dataFontSize <= 0 ? defaultTextSize : dataFontSize;
        return result;
    }

    public int getFirstTableDataGravity() {
        return firstTableDataGravity;
    }

    public int[] getFirstTableRowColorArray() {
        return firstTableRowColorArray;
    }

    public int getHeaderBgResouceId() {
        return headerBgResourceId;
    }

    public int getHeaderFgColor() {
        return headerFgColor;
    }

    public float getHeaderFontSize() {
        // Falls back to the default TextView size when no header size has been set.
        float result = headerFontSize <= 0 ? defaultTextSize : headerFontSize;
        return result;
    }

    public int getHeaderHeight() {
        // Always includes cellMarginY, with or without row separators.
        return headerCellHeight + cellMarginY;
    }

    public CharSequence[] getHeaderTitles() {
        return headerTitles;
    }

    public int getRowHeight() {
        // The separator margin adds to each row only when separators are shown, matching the
        // bottom margin the data builders give each row.
        return showRowSeparator ? (dataCellHeight + cellMarginY) : dataCellHeight;
    }

    public int getSecondTableDataGravity() {
        return secondTableDataGravity;
    }

    public int[] getSecondTableRowColorArray() {
        return secondTableRowColorArray;
    }

    public int getSelectedRowBgColor() {
        return selectedRowBgColor;
    }

    public int getSelectedRowId() {
        return selectedRowId;
    }

    public int getTotalDataRows() {
        return totalDataRows;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getUnselectedEvenRowBgColor() {
        return unselectedEvenRowBgColor;
    }

    public int getUnselectedOddRowBgColor() {
        return unselectedOddRowBgColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The first layout is the earliest point where getMeasuredWidth and getMeasuredHeight hold
        // real values for the fill calculations, so the build waits for it.
        if (!firstLayoutDone) {
            initUI2(true);
            computeVisibleRows(0);
            if (onFirstLayoutListener != null) {
                android.support.v4.app.m listener = onFirstLayoutListener;
                // Called once with this view and a null second argument, after the build is
                // started and before the flag is set.
                listener.onClick(this, null);
            }
            firstLayoutDone = true;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSelectedFirstRow(boolean autoSelectedFirstRow) {
        this.autoSelectedFirstRow = autoSelectedFirstRow;
    }

    public void setBaseColIndexArray(int[] baseColIndexArray) {
        this.baseColIndexArray = baseColIndexArray;
    }

    public void setCellColorArray(int[][] cellColorArray) {
        this.cellColorArray = cellColorArray;
    }

    public void setCellStyleMap(Map cellStyleMap) {
        this.cellStyleMap = cellStyleMap;
    }

    public void setCellValues(CharSequence[][] rowDataArray) {
        cellValues = rowDataArray;
    }

    // false: the table is built again on the next layout
    public void setDataLoaded(boolean dataLoaded) {
        // Passing true before the first layout also stops the automatic build in onLayout.
        firstLayoutDone = dataLoaded;
    }

    public void setClickableCells(List cellList) {
        clickableCells = cellList;
    }

    public void setColWidthArray(int[] colWidthArray) {
        this.colWidthArray = colWidthArray;
    }

    public void setDataFontSize(float dataFontSize) {
        // Example with a font height of 20 px: padding is 10 and height 40 normally, or 5 and 30
        // when rowCompact is set.
        if (dataFontSize > 0) {
            this.dataFontSize = dataFontSize;
            int fontHeight = measureTextHeight(dataFontSize);
            dataCellPadding = rowCompact ? fontHeight >> 2 : fontHeight >> 1;
            dataCellHeight = fontHeight + (dataCellPadding << 1);
        } else {
            // Without a positive size, the height comes from the default TextView font and
            // dataFontSize keeps its old value.
            TextView textview = new TextView(getContext());
            Paint.FontMetrics fontMetrics = textview.getPaint().getFontMetrics();
            int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
            dataCellPadding = rowCompact ? fontHeight >> 2 : fontHeight >> 1;
            dataCellHeight = fontHeight + (dataCellPadding << 1);
        }
    }

    public void setFirstTableDataGravity(int firstTableDataGravity) {
        this.firstTableDataGravity = firstTableDataGravity;
    }

    public void setFirstTableRowColorArray(int[] firstTableRowColorArray) {
        this.firstTableRowColorArray = firstTableRowColorArray;
    }

    public void setHeaderBgResouceId(int headerBgResourceId) {
        this.headerBgResourceId = headerBgResourceId;
    }

    public void setHeaderFgColor(int headerFgColor) {
        this.headerFgColor = headerFgColor;
    }

    public void setHeaderFontSize(float headerFontSize) {
        // Same rule as setDataFontSize, applied to the header cells.
        if (headerFontSize > 0) {
            this.headerFontSize = headerFontSize;
            int fontHeight = measureTextHeight(headerFontSize);
            headerCellPadding = rowCompact ? fontHeight >> 2 : fontHeight >> 1;
            headerCellHeight = fontHeight + (headerCellPadding << 1);
        } else {
            TextView textview = new TextView(getContext());
            Paint.FontMetrics fontMetrics = textview.getPaint().getFontMetrics();
            int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
            headerCellPadding = rowCompact ? fontHeight >> 2 : fontHeight >> 1;
            headerCellHeight = fontHeight + (headerCellPadding << 1);
        }
    }

    public void setHeaderTitles(CharSequence[] headerTitles) {
        this.headerTitles = headerTitles;
    }

    public void setOnCellClickListener(android.support.v4.app.m cellClickListener) {
        onCellClickListener = cellClickListener;
    }

    public void setOnFirstLayoutListener(android.support.v4.app.m onFirstLayoutListener) {
        this.onFirstLayoutListener = onFirstLayoutListener;
    }

    public void setOnRowClickListener(OnRowSelectedListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
    }

    public void setOnVScrollSlideListener(OnScrollListener onVScrollSlideListener) {
        this.onVScrollSlideListener = onVScrollSlideListener;
    }

    public void setPaintBgColorBaseOnCell(boolean paintBgColorBaseOnCell) {
        this.paintBgColorBaseOnCell = paintBgColorBaseOnCell;
    }

    public void setRowCompact(boolean rowCompact) {
        // Only stored: cell heights pick it up the next time setHeaderFontSize or setDataFontSize
        // is called.
        this.rowCompact = rowCompact;
    }

    public void setSecondTableDataGravity(int secondTableDataGravity) {
        this.secondTableDataGravity = secondTableDataGravity;
    }

    public void setSecondTableRowColorArray(int[] secondTableRowColorArray) {
        this.secondTableRowColorArray = secondTableRowColorArray;
    }

    /**
     * Moves the highlight to a data row, or clears it with -1; filler rows, out-of-range rows and
     * the row already selected are ignored.
     */
    public final void setSelectedRow(int row) {
        if (row >= -1 && row <= totalDataRows - 1 && row != selectedRowId) {
            int oldRow = selectedRowId;
            if (row == -1) {
                clearSelectedRow();
                selectedRowId = -1;
            } else {
                View firstView = firstDataTable.findViewById(row);
                View secondView = secondDataTable.findViewById(row);
                // The row must exist in both data tables, otherwise nothing changes and the old
                // selection stays.
                if (firstView != null && firstView instanceof TableRow
                        && secondView != null && secondView instanceof TableRow) {
                    TableRow firstTable_TableRow = (TableRow) firstView;
                    firstTable_TableRow.setBackgroundColor(getSelectedRowBgColor());
                    for (int i = 0; i < firstTable_TableRow.getChildCount(); i++) {
                        CellPosition cellPos = new CellPosition(row, i);
                        applyCellStyle((TextView) firstTable_TableRow.getChildAt(i), cellPos, true);
                    }
                    TableRow secondTable_TableRow = (TableRow) secondView;
                    secondTable_TableRow.setBackgroundColor(getSelectedRowBgColor());
                    for (int i = 0; i < secondTable_TableRow.getChildCount(); i++) {
                        // Second-table cells are offset by the number of base columns, as when
                        // they were built.
                        CellPosition cellPos = new CellPosition(row, firstTableTitles.length + i);
                        applyCellStyle((TextView) secondTable_TableRow.getChildAt(i), cellPos, true);
                    }
                    // The old row is cleared only after the new one is painted and before
                    // selectedRowId changes, because clearSelectedRow works on the id still stored
                    // there; updating the id first would clear the new row instead.
                    clearSelectedRow();
                    selectedRowId = row;
                }
            }
        }
    }

    public void setSelectedRowBgColor(int selectedRowBgColor) {
        this.selectedRowBgColor = selectedRowBgColor;
    }

    public void setShowRowSeparator(boolean showRowSeparator) {
        this.showRowSeparator = showRowSeparator;
    }

    public void setUnselectedEvenRowBgColor(int unselectedEvenRowBgColor) {
        this.unselectedEvenRowBgColor = unselectedEvenRowBgColor;
    }

    public void setUnselectedOddRowBgColor(int unselectedOddRowBgColor) {
        this.unselectedOddRowBgColor = unselectedOddRowBgColor;
    }


}
