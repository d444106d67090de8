/*
 * Handles clicks on the index-type tabs in IndexList's header, whose view ids are matched against
 * 0 to 4. A click on the current tab does nothing. Otherwise it clears the table, moves the
 * highlight from the old tab to the new one and points currentCodes at the matching code list. It
 * then sets new header titles and reloads the data.
 */
package com.fennoto.common.market;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

final class IndexTypeClickListener implements View.OnClickListener {

    private IndexList indexList;

    /**
     * Vertical padding given to both tabs when the highlight moves; the right padding is always 1
     * pixel.
     */
    private final int padding;

    IndexTypeClickListener(IndexList indexList, int padding) {
        this.indexList = indexList;
        this.padding = padding;
    }

    @Override
    public final void onClick(View view) {
        TextView currentIndexTypeView = (TextView) view;
        int currentIndexTypeId = currentIndexTypeView.getId();
        // sortIndex holds the view id of the highlighted tab, so it also records the current type.
        if (currentIndexTypeId == indexList.sortIndex) {
            return;
        }
        // The cells are cleared and marked as not loaded before anything else, so the old type's
        // rows never show under the new headers.
        indexList.getDataTable().setCellValues(null);
        indexList.getDataTable().setDataLoaded(false);
        View previousView = indexList.headerLayout
                .findViewById(indexList.sortIndex);
        // If no view in headerLayout has the id in sortIndex, the tabs, currentCodes and sortIndex
        // all stay the same, and the table stays cleared.
        if (previousView == null) {
            // this code should never be executed
            String tag = indexList.tag;
            String message = "no view has selected! selectedIndexTypeId="
                    + indexList.sortIndex;
        } else {
            TextView previousIndexTypeView = (TextView) previousView;
            previousIndexTypeView.setPadding(0, padding, 1, padding);
            previousIndexTypeView.setBackgroundDrawable(null);
            previousIndexTypeView.setTextColor(Color.WHITE);
            currentIndexTypeView.setPadding(0, padding, 1, padding);
            currentIndexTypeView.setBackgroundResource(getResourceId(
                    indexList.resources, "shape", "drawable"));
            currentIndexTypeView.setTextColor(Color.BLACK);
            // Types 0 to 3 call refreshDelay, while type 4 calls IndexList.clearRefreshDelay
            // instead. Any other id keeps the old currentCodes, but sortIndex, the headers and the
            // data are still updated below.
            switch (currentIndexTypeId) {
            case 0:
                indexList.currentCodes = IndexList.hkIndexCodes;
                indexList.refreshDelay();
                break;
            case 1:
                indexList.currentCodes = IndexList.futuresCodes;
                indexList.refreshDelay();
                break;
            case 2:
                indexList.currentCodes = IndexList.aShareIndexCodes;
                indexList.refreshDelay();
                break;
            case 3:
                indexList.currentCodes = IndexList.usIndexCodes;
                indexList.refreshDelay();
                break;
            case 4:
                indexList.currentCodes = IndexList.globalIndexCodes;
                IndexList.clearRefreshDelay(indexList);
                break;
            default:
                break;
            }
            // sortIndex takes its new value before getHeaderResId, setSelectedRow and loadData
            // run, so each of those calls sees the new type.
            indexList.sortIndex = currentIndexTypeId;
            indexList.getDataTable().setHeaderTitles(
                    indexList.resources.getTextArray(indexList.getHeaderResId()));
            indexList.getDataTable().setSelectedRow(-1);
            indexList.loadData();
        }
    }

}
