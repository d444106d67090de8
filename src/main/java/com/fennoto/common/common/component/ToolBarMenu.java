/*
 * Builds a grid menu dialog from MenuItem2 entries and passes the chosen item's text id to an
 * OnMenuItemSelectedListener. The constructor copies each entry's text and image ids into parallel
 * arrays. createDialog inflates the layout, fills the grid through buildAdapter, and wires
 * MenuKeyListener and MenuItemClickListener. MenuItemClickListener reads textIds, dialog and
 * listener directly. The static fetchHttpEntity is a separate helper for an HTTP GET.
 */
package com.fennoto.common.common.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.fennoto.common.market.service.ServerConfigHelper;

/**
 * 工具条菜单
 */
public class ToolBarMenu {
	/**
	 * Text resource ids in menu order. Grid position i maps to textIds[i], and position
	 * textIds.length is the appended cancel entry.
	 */
	int[] textIds;
	private int[] imageIds;
	/**菜单项的响应事件，调用OnMenuItemSelectedListener接口的onMenuItemSelected()*/
	OnMenuItemSelectedListener listener = null;
	private Resources resources;
	private Context context;
	private GridView gridView;
	/**
	 * Set by createDialog and replaced on each call; MenuItemClickListener cancels it on every
	 * tap.
	 */
	Dialog dialog;
	private View contentView;

	public ToolBarMenu(Context context,List list,OnMenuItemSelectedListener onMenuItemSelectedListener){
		this.context = context;
		this.resources = context.getResources();
		
		//动态生成图像资源和菜单文字资源
		int size = list.size();
		textIds = new int[size];
		imageIds = new int[size];
		for (int i = 0; i < size; i++) {
			// Each list element must be a MenuItem2, or the cast throws ClassCastException.
			MenuItem2 item = (MenuItem2) list.get(i);
			textIds[i] = item.getTextRes();
			imageIds[i] = item.getImageRes();
		}
		
		//事件监听器
		this.listener = onMenuItemSelectedListener;
	}
	
	
	/**
	 * The dialog stays null until this runs; each call builds a new dialog, grid and adapter and
	 * also hands the dialog to ServerConfigHelper.lockDialog.
	 */
	public final Dialog createDialog() {
		LayoutInflater.from(context);
		contentView = View.inflate(context, ServerConfigHelper.getResourceId(resources,"market_toolbar_gridview_menu", "layout"), null);
		
		dialog = new Dialog(context, ServerConfigHelper.getResourceId(resources,"selectorDialog", "style"));
		dialog.setContentView(contentView);
		
		dialog.setOnKeyListener(new MenuKeyListener(this));
		
		gridView = (GridView) contentView.findViewById(ServerConfigHelper.getResourceId(resources,"gridview", "id"));
		gridView.setAdapter(buildAdapter(textIds, imageIds));
		
		gridView.setOnItemClickListener(new MenuItemClickListener(this));
		
		//把当前菜单对话框交给ServerConfigHelper
		ServerConfigHelper.lockDialog = dialog;
		return dialog;
	}
	
	// 创建SimpleAdapter
	private SimpleAdapter buildAdapter(int[] textId,int[] imageId){
		ArrayList dataValueList = new ArrayList();  
		HashMap map;
		for (int i = 0; i < textId.length; i++) {
			map = new HashMap();
			// The keys itemImage and itemText match the from array passed to SimpleAdapter below,
			// which binds them to item_image and item_text.
			map.put("itemImage", imageId[i]);
			map.put("itemText", resources.getString(textId[i]));
			dataValueList.add(map);
		}
		//菜单“退出” 单独处理
		map = new HashMap();
		// The cancel entry is added after the loop, so its position equals textIds.length, the
		// index MenuItemClickListener treats as close-only.
		map.put("itemImage", ServerConfigHelper.getResourceId(resources,"menu_quit", "drawable"));
		map.put("itemText", resources.getString(ServerConfigHelper.getResourceId(resources,"key_cancel", "string")));
		dataValueList.add(map);
		SimpleAdapter adapter = new SimpleAdapter(context, dataValueList,
				ServerConfigHelper.getResourceId(resources,"market_toolbar_item_menu", "layout"), new String[] { "itemImage", "itemText" },
				new int[] { ServerConfigHelper.getResourceId(resources,"item_image", "id"), ServerConfigHelper.getResourceId(resources,"item_text", "id")});
		return adapter;
	}
	
	/**
	 * Returns the response entity of a GET to the given URL, or null when the request throws; the
	 * exception is discarded, so callers see only null.
	 */
	public static HttpEntity fetchHttpEntity(String url1) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpGet httpget = new HttpGet(url1);
        try {
            HttpResponse response = httpclient.execute(httpget);
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                httpEntity.getContentLength();
            }
        } catch (Exception e) {
            
        }
        return httpEntity;
    }
}
