/*
 * Shows a single DatePicker in a lightly dimmed dialog and keeps the owner and mode that opened
 * it, so DateOkClickListener can send the chosen date back to the right field. The constructor
 * only settles the starting date. The layout, picker and buttons are built in onCreate, which must
 * run through show before the OK listener reads the picker.
 */
package com.fennoto.ffg.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.Calendar;

/**
 * 该类继承Dialog，用于日期的选择<br>
 */
public final class DateRangeDialog extends Dialog {

    /**
     * Set in onCreate, so it is null until the dialog is first shown.
     */
    DatePicker datePicker;
    Activity owner;
    /**
     * Picks which OrderList date the OK button writes: 0 from, 1 to, 2 history from, 3 history to.
     */
    int mode;
    private Calendar date;
    private Resources resources;


    /**
     * 创建并返回DateRangeDialog. <br>
     *
     * @param owner
     * @param mode
     * @param baseDate
     */
    public DateRangeDialog(Activity owner, int mode, Calendar baseDate) {
        super(owner);
        this.owner = owner;
        this.mode = mode;

        // With no base date, modes 0, 2, 4 and 6 start seven days back and the rest start today;
        // for example, on the 15th mode 0 opens at the 8th while mode 1 opens at the 15th.
        if (baseDate == null) {
            Calendar calendar = Calendar.getInstance();
            switch (mode) {
                case 0:
                case 2:
                case 4:
                case 6:
                    calendar.add(Calendar.DATE, -7);
                    break;
            }
            this.date = calendar;
        } else {
            this.date = baseDate;
        }

    }


    /**
     * （非 Javadoc）
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before the title and layout are looked up by name.
        this.resources = owner.getResources();
        ServerConfigHelper.applyLocale(resources);
        setTitle(ServerConfigHelper.getResourceId(resources,
                "trade_date_picker_title", "string"));
        setContentView(ServerConfigHelper.getResourceId(resources,
                "ffg_trade_datedialog_single", "layout"));

        datePicker = (DatePicker) findViewById(ServerConfigHelper
                .getResourceId(resources, "BeginDate", "id"));

        // null对应的参数是以监听器OnDateChangedListener对象的实例。
        datePicker.init(date.get(Calendar.YEAR),
                this.date.get(Calendar.MONTH),
                this.date.get(Calendar.DATE), null);

        findViewById(
                ServerConfigHelper.getResourceId(resources, "ButtonOk", "id"))
                .setOnClickListener(new DateOkClickListener(this));
        findViewById(
                ServerConfigHelper.getResourceId(resources, "ButtonCancel", "id"))
                .setOnClickListener(new DateCancelClickListener(this));

        // A dim amount of 0.001 together with FLAG_DIM_BEHIND leaves the window behind almost
        // fully visible.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.001f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

}
