/*
 * Shows figures read from ServerConfigHelper in the market_flow layout: two counters, the time
 * since lastReconnectTime split into hours, minutes and seconds, and a formatted lastActiveDate.
 * All values are read once in onCreate, which also builds a top toolbar with an inquiry button, a
 * five-tab bottom toolbar, and the ButtonClear handler. onResume and onPause only delegate, so the
 * figures stay as they were when the page returns to the front.
 */
package com.fennoto.common.market;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.a;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.text.SimpleDateFormat;

/**
 * Activity for the flow.
 * 
 */
public class FlowActivity extends BaseActivity {

    Resources res;
    TextView sendText;
    TextView receiveText;
    TextView onlineTimeText;
    TextView clearTimeText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before the layout is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        res = getResources();
        ServerConfigHelper.applyLocale(res);
        
        // set the content view
        setContentView(ServerConfigHelper.getResourceId(res, "market_flow", "layout"));
        
        // set the toolbar
        ToolBar topmenu = new ToolBar(this, 0, null);
        topmenu.setTitle(ServerConfigHelper.getResourceId(res, "system_flow", "string"));
        topmenu.setButtonText(ServerConfigHelper.getResourceId(res, "inquiry_text", "string"));
        // The top button goes to FlowInquiryListener.
        topmenu.setmOnTabClickListener(new FlowInquiryListener(this));
        LinearLayout layout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(res, "topLinearLayout", "id"));
        layout.addView(topmenu);
        
        // set the info
        sendText = (TextView)findViewById(ServerConfigHelper.getResourceId(res, "Flow_Send", "id"));
        receiveText = (TextView)findViewById(ServerConfigHelper.getResourceId(res, "Flow_Receive", "id"));
        onlineTimeText = (TextView)findViewById(ServerConfigHelper.getResourceId(res, "Online_Time", "id"));
        clearTimeText = (TextView)findViewById(ServerConfigHelper.getResourceId(res, "Clear_Time", "id"));
        // Each counter is passed through a.a with true and shown with a B suffix; the send field
        // uses lastRequestTime and the receive field lastPingTime.
        sendText.setText(a.a(ServerConfigHelper.lastRequestTime, true) + "B");
        receiveText.setText(a.a(ServerConfigHelper.lastPingTime, true) + "B");
        // Whole seconds since lastReconnectTime; 3725 seconds shows as 1 hour, 2 minutes and 5
        // seconds, with the unit words taken from the hour, minute and second strings.
        long onlineTime = (System.currentTimeMillis() - ServerConfigHelper.lastReconnectTime) / 1000;
        int hour = (int)onlineTime / 3600;
        int minute = (int)(onlineTime % 3600) / 60;
        int second = (int)onlineTime % 60;
        // set the onlineTimeText
        onlineTimeText.setText(hour + res.getString(ServerConfigHelper.getResourceId(res, "hour", "string")) 
                + minute + res.getString(ServerConfigHelper.getResourceId(res, "minute", "string")) 
                + second + res.getString(ServerConfigHelper.getResourceId(res, "second", "string")));
        // set the clearTimeText
        if (ServerConfigHelper.lastActiveDate != null) {
            // A new formatter is built on each create; the pattern gives a 24-hour time with
            // seconds.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            clearTimeText.setText(sdf.format(ServerConfigHelper.lastActiveDate));
        }
        
        // set the button clear
        findViewById(ServerConfigHelper.getResourceId(res, "ButtonClear", "id")).setOnClickListener(new ResetClickListener(this));
        
        // set the bottom tool bar
        layout = (LinearLayout) findViewById(ServerConfigHelper.getResourceId(res, "bottomLinearLayout", "id"));
        // The bottom bar is built only while the layout is empty; tabs go in the order choice,
        // rank, index, inquiry, back.
        if (layout.getChildCount() == 0) {
            ToolBar toolbar = new ToolBar(this, 1, null);
            layout.addView(toolbar);
            
            // add the choice tool
            int text = ServerConfigHelper.getResourceId(res, "bottom_choice", "string");
            int image = ServerConfigHelper.getResourceId(res, "menu_zixuan1",	"drawable");
            int image2 = ServerConfigHelper.getResourceId(res, "menu_zixuan2",	"drawable");
            MenuItem2 item = new MenuItem2(text, image, image2);
            toolbar.addTab(item);
            
            // add the rank tool
            text = ServerConfigHelper.getResourceId(res, "bottom_rank", "string");
            image = ServerConfigHelper.getResourceId(res, "menu_paihangbang1",	"drawable");
            image2 = ServerConfigHelper.getResourceId(res, "menu_paihangbang2",	"drawable");
            item = new MenuItem2(text, image, image2);
            toolbar.addTab(item);
            
            // add the index tool
            text = ServerConfigHelper.getResourceId(res, "bottom_index", "string");
            image = ServerConfigHelper.getResourceId(res, "menu_zhishu1",	"drawable");
            image2 = ServerConfigHelper.getResourceId(res, "menu_zhishu2",	"drawable");
            item = new MenuItem2(text, image, image2);
            toolbar.addTab(item);
            
            // add the inquiry tool
            text = ServerConfigHelper.getResourceId(res, "bottom_inquiry", "string");
            image = ServerConfigHelper.getResourceId(res, "menu_geguziliao1",	"drawable");
            image2 = ServerConfigHelper.getResourceId(res, "menu_geguziliao2",	"drawable");
            item = new MenuItem2(text, image, image2);
            toolbar.addTab(item);
            
            // add the back tool
            text = ServerConfigHelper.getResourceId(res, "bottom_back", "string");
            image = ServerConfigHelper.getResourceId(res, "menu_fanhui1",	"drawable");
            image2 = ServerConfigHelper.getResourceId(res, "menu_fanhui2",	"drawable");
            item = new MenuItem2(text, image, image2);
            toolbar.addTab(item);
            
            // One FlowMenuListener is attached for every tab on the bar.
            toolbar.setmOnTabClickListener(new FlowMenuListener(this));
        }
        
        // These calls run once in onCreate, whereas DutyActivity repeats them on each resume.
        ExitHandler.getInstance(this);
        UpdateHandler.getInstance(this);
        super.setupViews(this);
    }
    
    /**
     * Both lifecycle overrides only delegate to BaseActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
