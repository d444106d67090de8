/*
 * Adds record-by-record navigation to the detail template over a RecordList and a start index read
 * from the intent extras "model" and "index". Swiping left shows the next record and swiping right
 * the previous one. Each move changes currentIndex and calls reload, and a toast appears at either
 * end of the list.
 */
package com.fennoto.ffg.trade;

import android.os.Bundle;
import android.widget.Toast;

import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.ffg.trade.data.RecordList;

public abstract class DetailTemplateActivity extends AbstractDetailTemplate {

  /**
   * Position in dataModel's items of the record shown; swipes change it.
   */
  protected int         currentIndex;
  protected RecordList dataModel;

  @Override
  protected final void showNext() {
    // For example, with 5 items index 4 is the last, since 4 < 4 is false, so a toast appears
    // instead of a reload.
    if (currentIndex < dataModel.getItems().size() - 1) {
      currentIndex++;
      reload();
    } else {
      Toast.makeText(this, ServerConfigHelper.getResourceId(resources, "trade_no_next_msg", "string"), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected final void showPrevious() {
    if (currentIndex > 0) {
      currentIndex--;
      reload();
    } else {
      Toast.makeText(this, ServerConfigHelper.getResourceId(resources, "trade_no_previous_msg", "string"), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected final void onSwipeLeft() {
    showNext();
  }

  @Override
  protected final void onSwipeRight() {
    showPrevious();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    // Read from the intent on the first resume only, so index changes from swipes are kept when the
    // activity resumes.
    if (this.dataModel == null) {
      // The intent must carry extras, or getExtras returns null and this line throws.
      this.dataModel = (RecordList) getIntent().getExtras().getSerializable("model");
      this.currentIndex = getIntent().getExtras().getInt("index");
    }
    super.onResume();
  }

  @Override
  public final Object getCurrentItem() {
    // Returns null when there is no model or currentIndex lies outside the item list.
    return dataModel != null && dataModel.getItems().size() > currentIndex && currentIndex >= 0 ? dataModel.getItems().get(currentIndex) : null;
  }

}
