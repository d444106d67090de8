/*
 * Shows a section text for a stock between a top and a bottom tool bar, with a pop-up menu dialog
 * opened from the options menu. onResume reads the selected index, id and name arrays, code, stock
 * name and accuracy from the intent extras, builds a non-cancelable progress dialog and calls
 * loadModelData. loadModelData starts a SectionDetailThread only while the shared DataService
 * model is null, and otherwise just closes the dialog. showSectionName writes sectionInfo.body
 * into Section_Text and rebuilds the tool bars, and onRefresh repeats the load.
 */
package com.fennoto.common.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.common.component.ToolBarMenu;
import com.fennoto.common.market.model.Message2;
import com.fennoto.common.market.service.DataService;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionDetailActivity extends BaseActivity {
    /**
     * Shared instance from DataService.getInstance(0), set in onResume before loadModelData reads
     * its model.
     */
    DataService dataService;
    Dialog menuDialog;
    ProgressDialog progressDialog;
    Resources resources;
    Message2 sectionInfo;
    Handler handler;
    int ids[];
    String names[];
    /**
     * Position in names used for the top bar title; must be a valid index whenever refreshToolBars
     * runs.
     */
    int selectedIndex;
    String code;
    String stockName;
    int accuracy;

    public SectionDetailActivity() {
        // Created at construction, before onCreate, so it already exists when onResume starts the
        // first load thread.
        handler = new SectionDetailHandler(this);
    }

    // Shows the loaded section name and rebuilds the tool bars.
    static void showSectionName(SectionDetailActivity activity) {
        ((TextView) activity.findViewById(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(activity.resources, "Section_Text", "id")))
                .setText(activity.sectionInfo.body);
        activity.refreshToolBars();
    }

    /**
     * The top bar is cleared and rebuilt on each call, so its title follows the current
     * names[selectedIndex] and stockName. The bottom bar and menuDialog are built only while the
     * bottom layout is empty, so later calls keep the first ones.
     */
    final void refreshToolBars() {
        LinearLayout topLayout = (LinearLayout)findViewById(ServerConfigHelper.getResourceId(resources, "topLinearLayout", "id"));
        topLayout.removeAllViews();
        if(topLayout.getChildCount() == 0) {
            ToolBar toolBar = new ToolBar(this, 0, null);
            // With names[selectedIndex] "X" and stockName "Y" the title reads "X-Y"; a null
            // stockName appends "null".
            toolBar.setTitleText((new StringBuilder()).append(names[selectedIndex]).append("-").append(stockName).toString());
            toolBar.setButtonText(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "inquiry_text", "string"));
            toolBar.setmOnTabClickListener(new SectionInquiryItemListener(this));
            topLayout.addView(toolBar);
        }
        LinearLayout bottomLayout = (LinearLayout)findViewById(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottomLinearLayout", "id"));
        if(bottomLayout.getChildCount() == 0) {
            ToolBar bar = new ToolBar(this, 1, null);
            bottomLayout.addView(bar);
            // Six tabs in fixed order, bottom_choice, bottom_rank, bottom_index, bottom_inquiry,
            // bottom_more and bottom_back; their positions are what SectionBottomBarListener
            // receives.
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_choice", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_zixuan1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_zixuan2", "drawable")));
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_rank", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_paihangbang1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_paihangbang2", "drawable")));
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_index", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_zhishu1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_zhishu2", "drawable")));
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_inquiry", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_geguziliao1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_geguziliao2", "drawable")));
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_more", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_caidan1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_caidan2", "drawable")));
            bar.addTab(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "bottom_back", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_fanhui1", "drawable"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_fanhui2", "drawable")));
            bar.setmOnTabClickListener(new SectionBottomBarListener(this));
            
            List<MenuItem2> items = new ArrayList<MenuItem2>();
            // Menu entries pass -1 in place of a second drawable; the dialog is created once here
            // and reused by onMenuOpened.
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_trend", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_fenshi", "drawable"), -1));
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_price", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_baojia", "drawable"), -1));
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_kline", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_kxian", "drawable"), -1));
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_detail", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_mingxi", "drawable"), -1));
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_add", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_tianjia", "drawable"), -1));
            items.add(new MenuItem2(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_stock", "string"), com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "menu_geguziliao", "drawable"), -1));
            menuDialog = new ToolBarMenu(this, items, new SectionMenuListener(this)).createDialog();
        }
    }
    /**
     * The progress dialog is shown first and closed at once when a model is already present; when
     * it is null a SectionDetailThread is started with this activity. Needs progressDialog and
     * dataService set, which onResume does before calling it.
     */
    final void loadModelData() {
        progressDialog.show();
        (new StringBuilder("==dataService.model==")).append(dataService.model).toString();
        if(dataService.model == null) {
            (new SectionDetailThread(this)).start();
        } else if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it sits ahead of
        // it.
        requestWindowFeature(1);
        resources = getResources();
        ServerConfigHelper.applyLocale(resources);
        setContentView(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "market_sectiondetail", "layout"));
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One item is added so that the options menu exists and can be opened at all.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Shows the custom menu dialog instead; returning false stops the system menu panel from
		// opening.
		if (menuDialog != null)
			menuDialog.show();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // Without extras every field is reset to its empty value; with extras, missing keys read
        // as 0 or null by Bundle's defaults.
        if(bundle != null) {
            selectedIndex = bundle.getInt("selected");
            ids = bundle.getIntArray("ids");
            names = bundle.getStringArray("names");
            code = bundle.getString("code");
            stockName = bundle.getString("stockname");
            accuracy = bundle.getInt("accuracy");
        } else {
            selectedIndex = 0;
            ids = null;
            names = null;
            code = null;
            stockName = null;
            accuracy = 0;
        }
        Resources resources = getResources();
        // A new dialog is built on every resume, so each return to the screen gets its own
        // instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getString(com.fennoto.common.market.service.ServerConfigHelper.getResourceId(resources, "progress_msg", "string")));
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.incrementProgressBy(30);
        progressDialog.incrementSecondaryProgressBy(70);
        progressDialog.setCancelable(false);
        android.view.WindowManager.LayoutParams layoutparams = progressDialog.getWindow().getAttributes();
        // A dimAmount of 0.001 leaves the screen behind the dialog almost undimmed.
        layoutparams.dimAmount = 0.001F;
        progressDialog.getWindow().setAttributes(layoutparams);
        progressDialog.getWindow().addFlags(2);
        // Since setCancelable(false) stops Back from closing the dialog, key presses while it
        // shows go to SectionKeyListener.
        progressDialog.setOnKeyListener(new SectionKeyListener(this));
        // dataService must be fetched before loadModelData, which reads its model, and
        // refreshToolBars runs after the extras so names and stockName are set.
        dataService = DataService.getInstance(0);
        loadModelData();
        ExitHandler.getInstance(this);
        UpdateHandler.getInstance(this);
        refreshToolBars();
        super.setupViews(this);
    }

    @Override
    protected final void onRefresh() {
        // With a model still set, this only shows and closes the progress dialog.
        loadModelData();
    }
}
