/*
 * Base activity for a detail screen that shows fields as label/value rows in a table. onCreate
 * inflates the layout, finds the table and both toolbars, then lets the subclass set up the bottom
 * toolbar and its views before binding touch handling. Each onResume refreshes the top toolbar,
 * rebuilds one row per label from getFieldValues with an empty value view, and starts a background
 * TemplateRefreshTask. A horizontal swipe over the table calls onSwipeLeft or onSwipeRight, and
 * reload clears currentItem before loading again.
 */
package com.fennoto.ffg.trade;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.ProgressHelper;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;

public abstract class AbstractDetailTemplate extends TradeBaseActivity implements View.OnTouchListener {

  /**
   * One value view per label, at the same index as fieldValues; the array is rebuilt on each
   * onResume.
   */
  protected TextView[]      valueViews;
  private TableLayout         detailLayout;

  protected ProgressHelper progressDialog;
  private String              progressMessage;

  private String              title;
  private CharSequence[]      fieldValues;
  private ToolBar           topToolBar;
  private ToolBar           bottomToolBar;

  /**
   * Cleared to null by reload before each new background load.
   */
  Object                      currentItem;

  Handler                     handler  = new TemplateHandler(this);

  /**
   * Raw screen position of the last ACTION_DOWN; it is compared with the ACTION_UP position to
   * detect a swipe.
   */
  private Point               touchStart = new Point(0, 0);

  /**
   * Set by any ACTION_MOVE and cleared on ACTION_UP, so a tap without movement never counts as a
   * swipe.
   */
  private boolean             touchMoved = false;

/**
 * Each call starts a new thread running TemplateRefreshTask for this activity.
 */
private void loadInBackground() {
      new Thread(new TemplateRefreshTask(this)).start();
  }

  protected abstract int getButtonTextRes();

  protected abstract void showNext();

  protected abstract void showPrevious();

  protected abstract String getScreenTitle();

  /**
   * Swipes are only seen over the detail table; nothing is bound if the table id was not found in
   * the layout.
   */
  protected void bindTouchListener() {
    if (detailLayout != null) {
      detailLayout.setOnTouchListener(this);
    }
  }

  protected abstract void onSwipeLeft();

  protected abstract void onSwipeRight();

  protected abstract void setupToolBar(ToolBar bottomToolBar);

  protected abstract void bindValues(TextView[] valueViews, Object currentItem);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or the platform rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    progressMessage = resources.getString(ServerConfigHelper.getResourceId(resources, "progress_msg", "string"));
    progressDialog = new ProgressHelper(this, progressMessage);

    setContentView(ServerConfigHelper.getResourceId(resources, "ffg_trade_general_detail", "layout"));
    detailLayout = (TableLayout) findViewById(ServerConfigHelper.getResourceId(resources, "Detail_TableLayout", "id"));
    topToolBar = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));
    bottomToolBar = (ToolBar) findViewById(ServerConfigHelper.getResourceId(resources, "bottomToolBar", "id"));

    // Setup Menu
    setupToolBar(bottomToolBar);

    // template method
    setupViews(this);

    // Runs after detailLayout is found, so the null check in bindTouchListener only skips a layout
    // without the table.
    bindTouchListener();
  }

  @Override
  protected void onResume() {
    super.onResume();

    topToolBar = (ToolBar) this.findViewById(ServerConfigHelper.getResourceId(resources, "topToolBar", "id"));
    topToolBar.setMove(true);
    title = getScreenTitle();
    topToolBar.setTitleText(title);
    topToolBar.setButtonText(getButtonTextRes());
    topToolBar.setmOnTabClickListener(new DetailMenuListener(this));

    // The dialog stays open after a load starts; it is dismissed here only when there are no
    // fields to show.
    progressDialog.show();

    fieldValues = getFieldValues();
    // With no labels, the old rows are kept and no load starts.
    if (fieldValues == null || fieldValues.length <= 0) {
      progressDialog.dismiss();
      return;
    }

    // Clears the rows from the previous resume so they are not added twice.
    detailLayout.removeAllViews();
    valueViews = new TextView[fieldValues.length];

    TableRow.LayoutParams labelLP = new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    labelLP.weight = 1;
    TableRow.LayoutParams valueLP = new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    valueLP.weight = 1;
    valueLP.topMargin = 5;
    valueLP.bottomMargin = 5;

    // Each field adds two children to the table: a label/value row and a one-pixel divider. For
    // example, 3 fields give 6 children.
    for (int i = 0; i < fieldValues.length; i++) {
      TableRow row = new TableRow(this);
      TextView label = new TextView(this);
      label.setPadding(10, 0, 10, 0);
      label.setText(fieldValues[i]);
      row.addView(label);
      TextView value = new TextView(this);
      value.setPadding(10, 0, 10, 0);
      value.setGravity(Gravity.RIGHT);
      row.addView(value, valueLP);
      valueViews[i] = value;
      detailLayout.addView(row);
      TextView v = new TextView(this);
      // The divider is white with an alpha of 0x20 out of 0xFF, so it is faint.
      v.setBackgroundColor(Color.parseColor("#20FFFFFF"));
      v.setHeight(1);
      detailLayout.addView(v);
    }

    // The load starts only after valueViews holds a view for every field.
    loadInBackground();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStart.x = x;
        touchStart.y = y;
        break;
      case MotionEvent.ACTION_MOVE:
        touchMoved = true;
        break;
      // A swipe needs at least one move and more than 30 px of horizontal travel. For example,
      // down at x=100 and up at x=140 gives 40, so onSwipeRight runs; up at x=120 does nothing.
      // Vertical travel is ignored.
      case MotionEvent.ACTION_UP:
        if (touchMoved) {
          touchMoved = false;
          if (x - touchStart.x > 30) {
            onSwipeRight();
          } else if (touchStart.x - x > 30) {
            onSwipeLeft();
          }
        }
        break;
    }

    // Returning true consumes every event, so the move and up events of the same gesture keep
    // arriving here.
    return true;
  }

  /**
   * The progress dialog is shown before currentItem is cleared and the background load starts.
   */
  public final void reload() {
    progressDialog.show();
    currentItem = null;
    loadInBackground();
  }

  public abstract Object getCurrentItem();

  protected abstract CharSequence[] getFieldValues();

  protected abstract void onDataLoaded();

}
