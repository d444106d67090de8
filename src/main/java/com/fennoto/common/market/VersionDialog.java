/*
 * Dialog showing system version information, with its title, layout and OK button resolved by
 * resource name when it is created; the button cancels the dialog.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.fennoto.common.market.service.ServerConfigHelper;

public final class VersionDialog extends Dialog {
    private Context context;
    private Resources resources;

    public VersionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.context.getResources();
        // The locale is applied before any string or layout is resolved, so the title and content
        // are looked up under it.
        ServerConfigHelper.applyLocale(this.resources);
        setTitle(ServerConfigHelper.getResourceId(this.resources, "system_version", "string"));
        setContentView(ServerConfigHelper.getResourceId(this.resources, "market_versiondialog", "layout"));
        findViewById(ServerConfigHelper.getResourceId(this.resources, "ButtonOk", "id")).setOnClickListener(new DialogCancelListener(this));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount just above zero leaves the screen behind almost undimmed.
        lp.dimAmount = 0.001f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(2);
    }
}
