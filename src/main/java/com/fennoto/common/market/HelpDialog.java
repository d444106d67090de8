/*
 * Shows the help text chosen by the static showIndexes flag from ServerConfigHelper: help_text
 * when the flag is true, and help_text_hk otherwise. The title, layout and views are found by name
 * through getResourceId, after applyLocale has been called on the context's resources. The OK
 * button closes the dialog through HelpDialogOkListener, and the window uses the same near-zero
 * dim as FlowStatsDialog.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import static com.fennoto.common.market.service.ServerConfigHelper.applyLocale;
import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;
import static com.fennoto.common.market.service.ServerConfigHelper.showIndexes;

public final class HelpDialog extends Dialog {
    /**
     * Only used to get Resources in onCreate.
     */
    private Context    context;
    private Resources  resources;

    public HelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = context.getResources();
        applyLocale(resources);
        setTitle(getResourceId(resources, "help_title", "string"));
        setContentView(getResourceId(resources, "market_helpdialog",
                "layout"));
        TextView helpText = (TextView) findViewById(getResourceId(
                resources, "Help_Text", "id"));
        // showIndexes is read only in onCreate, so a later change to it does not alter text that
        // is already built.
        if(showIndexes) {
            helpText.setText(getResourceId(resources, "help_text", "string"));
        } else {
            helpText.setText(getResourceId(resources, "help_text_hk", "string"));
        }
        findViewById(getResourceId(resources, "ButtonOk", "id")).setOnClickListener(
                        new HelpDialogOkListener(this));
        // A dim of 0.001 with FLAG_DIM_BEHIND leaves the screen behind almost undimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.001f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    
}
