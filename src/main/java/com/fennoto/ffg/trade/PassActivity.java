/*
 * Changes the trading account password in two stages. First, onClick checks the three entries on
 * the UI thread, shows a modal progress dialog and starts a worker thread that executes run().
 * Then run() sends the account id and the old and new passwords through TradeService.changePwd,
 * stores the parsed "result" in resultCode and posts message 0 to the PasswordChangeHandler that
 * was created just before the thread started. The password fields and resultCode are the state
 * shared between the two threads. onCreate builds the layout and a six-tab bottom toolbar, and
 * onResume sets the title and the top toolbar from the "type" extra.
 */
package com.fennoto.ffg.trade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.a;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;
import com.fennoto.trade.service.TradeService;
import com.fennoto.trade.service.TradeState;

import java.util.HashMap;
import java.util.Map;

public class PassActivity extends TradeBaseActivity implements View.OnClickListener, Runnable {

    private String oldPassword;
    String newPassword;
    private String confirmPassword;
    /**
     * run() writes this on the worker thread immediately before it posts message 0 to the handler.
     */
    int resultCode;
    ProgressDialog progressDialog;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    DbManager queryHelper;

    /**
     * A new handler is created in onClick for every accepted request, before the thread starts,
     * because run() posts to it.
     */
    private Handler handler;

    /**
     * In this class passType only chooses the title; the request built in run() is the same for
     * every value.
     */
    private int passType;

    @Override
    public void onClick(View v) {
        if (v.getId() == ServerConfigHelper.getResourceId(resources25, "ButtonOk", "id")) {

            // The entries are trimmed, so leading and trailing spaces are neither compared nor
            // sent.
            oldPassword = oldPwdEdit.getText().toString().trim();
            newPassword = newPwdEdit.getText().toString().trim();
            confirmPassword = confirmPwdEdit.getText().toString().trim();

            // The checks run in order and stop at the first failure, so an empty old password is
            // reported before any mismatch between the new password and its confirmation.
            if ("".equals(oldPassword)) {
                Toast toast = Toast.makeText(this,
                        ServerConfigHelper.getResourceId(resources25, "pwd_warning", "string"),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else if (!newPassword.equals(confirmPassword)) {
                Toast toast = Toast.makeText(this, ServerConfigHelper.getResourceId(resources25,
                                "confirm_error", "string"), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // A new dialog is built for every request that passes both checks.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(resources25.getString(ServerConfigHelper
                        .getResourceId(resources25, "progress_msg", "string")));
                progressDialog.setIndeterminate(true);
                progressDialog.setMax(100);
                progressDialog.incrementProgressBy(30);
                progressDialog.incrementSecondaryProgressBy(70);
                // Non-cancelable means the back key does not dismiss the dialog by default, so
                // back-key handling is left to the BackKeyDismissListener2 set below.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // keep the screen behind the dialog almost undimmed
                WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                lp.dimAmount = 0.001f;
                progressDialog.getWindow().setAttributes(lp);
                // FLAG_DIM_BEHIND is what makes the dimAmount set above take effect.
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressDialog.setOnKeyListener(new BackKeyDismissListener2(this));
                handler = new PasswordChangeHandler(this);
                // The work leaves the UI thread here. run() reads oldPassword, newPassword and
                // handler, and all three are set above before this point.
                new Thread(this).start();
            }
        } else if (v.getId() == ServerConfigHelper.getResourceId(resources25, "ButtonCancel", "id")) {
            finish();
        } else if (v.getId() == ServerConfigHelper.getResourceId(resources25, "Menu_Back", "id")) {
            Intent intent = new Intent();
            intent.setClass(this, FundsActivity.class);
            // REORDER_TO_FRONT brings an existing FundsActivity instance forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Every resource lookup in this class goes through this field, which is assigned in onCreate;
     * onClick and onResume therefore depend on onCreate having run first.
     */
    Resources resources25;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android accepts window features only
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        resources25 = getResources();
        // Applied before the layout is inflated and before any string is looked up.
        ServerConfigHelper.applyLocale(resources25);
        setContentView(ServerConfigHelper.getResourceId(resources25, "ffg_trade_pass", "layout"));
        oldPwdEdit = (EditText) findViewById(ServerConfigHelper.getResourceId(resources25,
                "OldPassText", "id"));
        newPwdEdit = (EditText) findViewById(ServerConfigHelper.getResourceId(resources25,
                "NewPwdText", "id"));
        confirmPwdEdit = (EditText) findViewById(ServerConfigHelper.getResourceId(resources25,
                "ConfirmPwdText", "id"));
        findViewById(ServerConfigHelper.getResourceId(resources25, "ButtonOk", "id")).setOnClickListener(
                this);
        findViewById(ServerConfigHelper.getResourceId(resources25, "ButtonCancel", "id"))
                .setOnClickListener(this);
        queryHelper = new DbManager(this);

        com.fennoto.common.common.component.ToolBar toolBar = (com.fennoto.common.common.component.ToolBar) findViewById(ServerConfigHelper
                .getResourceId(resources25, "bottomToolBar", "id"));
        // Tabs are added only when the bar is empty, so a bar that already has members keeps them
        // and does not get a second listener.
        if (toolBar.getmTabMembers().size() == 0) {
            // Six tabs are added, in this order: position, order, query, setting, refresh and
            // back.
            MenuItem2 tab2 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_position", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_chicang1", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_chicang2", "drawable"));
            toolBar.addTab(tab2);
            MenuItem2 tab3 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_order", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_xiadan1", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_xiadan2", "drawable"));
            toolBar.addTab(tab3);
            MenuItem2 tab4 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_query", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_chaxun1", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_chaxun2", "drawable"));
            toolBar.addTab(tab4);
            MenuItem2 tab5 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_setting", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_shezhi2", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_shezhi2", "drawable"));
            toolBar.addTab(tab5);
            MenuItem2 tab6 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_refresh", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_shuanxin1", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_shuanxin2", "drawable"));
            toolBar.addTab(tab6);
            MenuItem2 tab7 = new MenuItem2(ServerConfigHelper.getResourceId(resources25,
                    "bottom_menu_back", "string"), ServerConfigHelper.getResourceId(resources25,
                    "menu_fanhui1", "drawable"), ServerConfigHelper.getResourceId(resources25,
                    "menu_fanhui2", "drawable"));
            toolBar.addTab(tab7);
            toolBar.setmOnTabClickListener(new PassBottomMenuListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedHandler.obtain(this);
        AlertDialogHandler.getInstance(this);
        Bundle extras = getIntent().getExtras();
        passType = extras.getInt("type");

        String title = null;
        // A value of 1 chooses the trade_pass heading and any other value chooses the
        // trade_pass_login heading; both get the account id appended in brackets.
        if (passType == 1) {
            title = resources25.getString(ServerConfigHelper.getResourceId(resources25,
                    "trade_pass", "string"));
            title = title + "[" + TradeState.accountId + "]";
        } else {
            title = resources25.getString(ServerConfigHelper.getResourceId(resources25,
                    "trade_pass_login", "string"));
            title = title + "[" + TradeState.accountId + "]";
        }

        com.fennoto.common.common.component.ToolBar topToolBar = (com.fennoto.common.common.component.ToolBar) findViewById(ServerConfigHelper
                .getResourceId(resources25, "topToolBar", "id"));
        topToolBar.setTitleText(title);
        topToolBar.setButtonText(ServerConfigHelper.getResourceId(resources25, "inquiry_text",
                "string"));
        topToolBar.setmOnTabClickListener(new PassInquiryMenuListener(this));

        super.setupViews(this);

    }

    @Override
    public void run() {
        // This runs on the worker thread started by onClick. OTPW and NTPW are always sent empty,
        // so only OLPW and NLPW carry passwords.
        Map<String, String> params = new HashMap<String, String>();
        params.put("AID", TradeState.accountId);
        params.put("OLPW", oldPassword);
        params.put("NLPW", newPassword);
        params.put("OTPW", "");
        params.put("NTPW", "");

        TradeService helper = TradeService.getInstance(0);
        // This call blocks the worker thread until the service returns. result must be non-null,
        // because get is called on it directly.
        Map<String, Object> result = helper.changePwd(params);

        // A missing "result" key reaches a.a as the text "null", because String.valueOf turns a
        // null reference into that string; -1 and 10 are passed with it.
        resultCode = a.a(String.valueOf(result.get("result")), -1, 10);

        handler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
    }

}
