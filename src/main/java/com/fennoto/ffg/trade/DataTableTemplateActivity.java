/*
 * Base activity for a screen that lists a RecordList in a DataTable. onCreate measures standard
 * column widths from sample text, builds a six-tab bottom toolbar, and wires row-click and scroll
 * listeners on the table. Each onResume refreshes the top toolbar, rebuilds headers and column
 * widths through setupTable, shows the progress dialog, and starts a DataTableLoadRunnable thread
 * when loadOnResume is set. The selected table row index doubles as an index into dataModel's
 * items, which links table selection to getSelectedItem.
 */
package com.fennoto.ffg.trade;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.fennoto.common.common.component.DataTable;
import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.RecordList;
import com.fennoto.trade.service.TradeService;

public abstract class DataTableTemplateActivity extends TradeBaseActivity {

  protected DataTable       dataTable;
  protected ProgressHelper progressDialog;
  private CharSequence[]      headerTitles;
  private int[]               colWidths;
  /**
   * Nulled by reload and clearData; getSelectedItem indexes into its item list by the selected
   * row.
   */
  RecordList                 dataModel;
  TradeService              tradeService;
  /**
   * The simple name of the runtime subclass, not of this abstract class.
   */
  public final String      className2 = this.getClass().getSimpleName();
  /**
   * When false, onResume shows the progress dialog and dismisses it at once without loading.
   */
  private boolean             loadOnResume       = true;

  Handler                     handler      = new DataTableHandler(this);

  /**
   * Row text for the table; reload clears it together with dataModel.
   */
  CharSequence[][]            rowData;

  /**
   * Static methods can be hidden but not overridden by subclasses; this one is empty here.
   */
  protected static void onBeforeLoad() {
  }

  protected static void onAfterLoad() {
  }

  protected abstract void onLoadData();

  private Paint               paint;
  /**
   * Pixel widths measured in onCreate with the default TextView paint, for use by setColWidths in
   * subclasses.
   */
  protected int               narrowColWidth, mediumColWidth, wideColWidth;
  protected ToolBar           topToolBar;
  private ToolBar           bottomToolBar;
  private String              title;
  protected abstract int getButtonTextRes();

  protected void onEnterPressed() {
  }

  private boolean refreshing = false;

  protected abstract RecordList requestData();

  /**
   * Each call starts a new thread running DataTableLoadRunnable for this activity.
   */
  protected final void startLoading() {
    new Thread(new DataTableLoadRunnable(this)).start();
  }

  public final RecordList getData() {
    return dataModel;
  }

  protected final void clearData() {
    dataModel = null;
  }

  public final int getSelectedRow() {
      return dataTable.getSelectedRowId();
  }

  /**
   * Returns null when there is no model, no item list, or no selected row (a negative index).
   */
  public final Object getSelectedItem() {
      int selRowIdx = dataTable.getSelectedRowId();
      if (dataModel != null && dataModel.getItems() != null && selRowIdx >= 0) {
          return dataModel.getItems().get(selRowIdx);
      }
      return null;
  }

  protected abstract String[] getColumnKeys();

  protected abstract String[] getFieldNames();

  /**
   * Returns -1 unless overridden; getSecondRowColors stores this value for each item.
   */
  protected int indexOfItem(Object item) {
    return -1;
  }

  /**
   * colWidthArray
   */
  protected abstract void setColWidths(int[] colWidths);

  protected abstract CharSequence[][] buildRows(RecordList dataModel);

  protected abstract CharSequence[] getHeaderTitles();

  protected abstract String getScreenTitle();

  /**
   * One value per item of the model, taken from indexOfItem.
   */
  int[] getSecondRowColors(RecordList model) {
    // The result has one entry per item, or is null when there is no model. With the default
    // indexOfItem, 3 items give {-1, -1, -1}.
    int[] colors;
    if (model == null) {
      colors = null;
    } else {
      int size = model.getItems().size();
      colors = new int[size];
      for (int idx = 0; idx < size; idx++) {
        colors[idx] = indexOfItem(model.getItems().get(idx));
      }
    }
    return colors;
  }

  /**
   * One yellow (0xFFFFFF00) entry per item of the model.
   */
  int[] getFirstRowColors(RecordList model) {
    // The result has one entry per item, or is null when there is no model; -256 is 0xFFFFFF00 as
    // a signed int.
    int[] colors;
    if (model == null) {
      colors = null;
    } else {
      int size = model.getItems().size();
      colors = new int[size];
      for (int idx = 0; idx < size; idx++) {
        model.getItems().get(idx);
        colors[idx] = -256;
      }
    }
    return colors;
  }

  boolean isLoadMoreEnabled() {
    return false;
  }

  /**
   * Stops at row 0, so the selection never moves above the first row.
   */
  void selectPreviousRow() {
    int index = dataTable.getSelectedRowId();
    if (index > 0) {
      dataTable.setSelectedRow(index - 1);
    }
  }

  /**
   * No upper bound is checked here; index + 1 goes straight to the table.
   */
  void selectNextRow() {
    int index = dataTable.getSelectedRowId();
    dataTable.setSelectedRow(index + 1);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // header 부분을 삭제한다.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // resources is assigned here, before any getResourceId call in this method uses it.
    resources = this.getResources();
    TextView textView = new TextView(this);
    // A throwaway TextView supplies the default text paint, so the measured widths match default
    // text in the table.
    paint = textView.getPaint();

    // Narrow is the width of 9 digits, medium 12 digits, and wide 10 CJK characters.
    narrowColWidth = (int) paint.measureText("123456789");
    paint.measureText("1234567890");

    mediumColWidth = (int) paint.measureText("123456789000");
    paint.measureText("12345678900000");

    paint.measureText("股票股票股票股票");
    wideColWidth = (int) paint.measureText("股票股票股票股票股票");

    progressDialog = new ProgressHelper(this, resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));

    setContentView(ServerConfigHelper.getResourceId(resources, "ffg_trade_general_trade", "layout"));
    dataTable = (DataTable) this.findViewById(ServerConfigHelper.getResourceId(resources, "data_table", "id"));

    topToolBar = (ToolBar) this.findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));

    bottomToolBar = (ToolBar) this.findViewById(ServerConfigHelper.getResourceId(resources, "bottomToolBar", "id"));
    // Tabs are added in this order: position, order, query, setting, refresh, back. Each MenuItem2
    // takes a label string id and two drawable ids.
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_position", "string"), ServerConfigHelper.getResourceId(resources, "menu_chicang1", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_chicang2", "drawable")));
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_order", "string"), ServerConfigHelper.getResourceId(resources, "menu_xiadan1", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_xiadan2", "drawable")));
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_query", "string"), ServerConfigHelper.getResourceId(resources, "menu_chaxun2", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_chaxun2", "drawable")));
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_setting", "string"), ServerConfigHelper.getResourceId(resources, "menu_shezhi1", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_shezhi2", "drawable")));
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_refresh", "string"), ServerConfigHelper.getResourceId(resources, "menu_shuanxin1", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_shuanxin2", "drawable")));
    bottomToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(resources, "bottom_menu_back", "string"), ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"),
        ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
    bottomToolBar.setmOnTabClickListener(new BottomMenuListener3(this));

    // implement by a subclass
    setupViews(this);

    // Listeners are registered only when the layout contains the data table.
    if (dataTable != null) {
      // Itemリスナ登録
      dataTable.setOnRowClickListener(new DataTableRefreshListener(this));
      dataTable.setOnVScrollSlideListener(new DataTableTouchListener(this));
    }
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed and nulled so it does not outlive the activity; onResume recreates
    // it when null.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // Up and down move the selection by one with no range check here, and center calls
    // onEnterPressed. These three keys return true to consume the event; any other key goes to the
    // superclass.
    int index = this.dataTable.getSelectedRowId();

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        dataTable.setSelectedRow(index - 1);
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        dataTable.setSelectedRow(index + 1);
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        onEnterPressed();
        break;
      default:
        return super.onKeyDown(keyCode, keyEvent);
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    topToolBar = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));
    topToolBar.setMove(true);
    this.title = getScreenTitle();
    topToolBar.setTitleText(this.title);
    topToolBar.setButtonText(getButtonTextRes());
    topToolBar.setmOnTabClickListener(new DataTableMenuListener(this));
    // Headers and column widths are rebuilt on every resume, before the load starts.
    this.setupTable();

    // Recreates the dialog after onDestroy nulled it; otherwise it only resets the message text.
    if (progressDialog == null) {
      progressDialog = new ProgressHelper(this, resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
    } else {
      progressDialog.setMessage(resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
    }
    progressDialog.show();

    if (loadOnResume) {
      this.startLoading();
    } else {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * The subclass fills colWidths in place, sized to the header count. For example, 4 headers give
   * a 4-entry array for setColWidths. When the headers are null, the previous colWidths, or null,
   * is passed to the table unchanged.
   */
  protected final void setupTable() {
    this.headerTitles = getHeaderTitles();
    this.dataTable.setHeaderTitles(headerTitles);
    this.dataTable.setBaseColIndexArray(getBaseColumnIndexes());
    if (headerTitles != null) {
      this.colWidths = new int[headerTitles.length];
      this.setColWidths(colWidths);
    }

    this.dataTable.setColWidthArray(colWidths);
  }

  /**
   * new int[1] is {0}, so by default the only base column is the first one.
   */
  protected int[] getBaseColumnIndexes() {
    return new int[1];
  }

  /**
   * Depends on progressDialog being non-null, as onCreate and onResume leave it.
   */
  public void reload() {
    dataModel = null;
    rowData = null;
    progressDialog.show();

    startLoading();
  }

}
