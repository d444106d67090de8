/*
 * Reacts to a RankSpinner selection. While the spinner is not ready, a callback only marks it
 * ready and updates nothing. After that, choosing a code index other than
 * RankSpinner.selectedCodeIndex resets the group index to 0, while reselecting the current code
 * keeps RankSpinner.selectedGroupIndex.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * 排行条件选择监听
 */
final class RankSpinnerItemListener implements AdapterView.OnItemSelectedListener {
    private RankSpinner spinner;

    RankSpinnerItemListener(RankSpinner spinner) {
        this.spinner = spinner;
    }

    public final void onItemSelected(AdapterView view, View arg1, int index, long arg3) {
        if (!(spinner.spinnerReady)) {
            RankSpinner.markReady(spinner, true);
        } else if (index != RankSpinner.selectedCodeIndex) {
            spinner.updateGroupTypes(index, 0);
        } else {
            spinner.updateGroupTypes(index, RankSpinner.selectedGroupIndex);
        }
    }

    public final void onNothingSelected(AdapterView arg0) {
    }
}
