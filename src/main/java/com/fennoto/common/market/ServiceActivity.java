/*
 * Shows a scrolling table of customer-service contacts: one block of sections for the configured
 * broker, then a hot-line block built from the TSCI service file. The data starts as XML, either
 * from the server under configBaseUrl or from bundled assets. convertNode turns it into a
 * JSONObject rooted at "broker", which addRows draws and saveToDb caches in the clientservices
 * table. On start, loadServices draws from that cache when it has rows and from the assets
 * otherwise, while reloadFromServer clears the table and fetches fresh copies. The static helpers
 * read assets through resources21, so onCreate must set it before any load.
 */
package com.fennoto.common.market;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennoto.common.common.component.MenuItem2;
import com.fennoto.common.common.component.ToolBar;
import com.fennoto.common.market.service.DbManager;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity that builds the contact table in code and also acts as click listener for the update
 * button and as a Runnable that forwards messageWhat to handler.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener,
		Runnable {

	boolean loaded = false;
	/**
	 * Shared by every data row, the table and its wrapping layout: full width, height wrapped to
	 * content.
	 */
	private ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	String stateLabel;
	String stateValue;
	int messageWhat = 0;
	TableLayout tableLayout;
	/**
	 * Horizontal padding of the layout around the table; paddingV below is the top and bottom
	 * padding of each row.
	 */
	private int paddingH = 10;
	private int paddingV = 10;
	ProgressDialog progressDialog;
	/**
	 * An empty key means only the hot-line block is loaded and shown.
	 */
	String brokerKey = "";
	DbManager sqlHelper;
	/**
	 * Static so the static parse helpers can open assets; it stays null until onCreate assigns it.
	 */
	static Resources resources21;

	private Handler handler = new ServiceHandler(this);

	/**
	 * parseXml already catches its own errors and returns an empty object, so callers mostly get
	 * {} rather than null on failure; addRows draws nothing for either.
	 */
	private static JSONObject loadXml(String localXmlFileName,
			boolean isLoadLocal) {
		JSONObject jsonObject = null;
		try {
			jsonObject = parseXml(localXmlFileName, isLoadLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	// 从服务器重新加载服务信息并保存到数据库
	void reloadFromServer() {
		// A blank base URL means no server is configured, so nothing is cleared or fetched and the
		// current table stays as it is.
		if (ServerConfigHelper.configBaseUrl != null
				&& !"".equals(ServerConfigHelper.configBaseUrl.trim())) {
			// Cleared first so the fresh server data replaces the rows instead of being added
			// after them.
			tableLayout.removeAllViews();

			JSONObject brokerObj;

			if (!brokerKey.trim().equals("")) {
				// For key ABC the URL is configBaseUrl + "smx/mobile/service/ABC.xml"; the broker
				// block is drawn with its section titles.
				brokerObj = loadXml(ServerConfigHelper.configBaseUrl
						+ "smx/mobile/service/" + brokerKey + ".xml", false);
				addRows(brokerObj, true);
				saveToDb(brokerObj);
			}

			addTitleRow(resources21.getString(ServerConfigHelper
					.getResourceId(resources21, "hot_line", "string")));
			// The hot-line block always follows under its own heading, with its section titles
			// hidden.
			brokerObj = loadXml(ServerConfigHelper.configBaseUrl
					+ "smx/mobile/service/TSCI.xml", false);
			addRows(brokerObj, false);
			saveToDb(brokerObj);
		}
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Single quotes are doubled so values sit inside '...' SQL literals, e.g. O'Neil becomes
		// O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	private void saveToDb(JSONObject jsonobj) {
		try {
			// name.chs and name.cht are required and throw if absent, which the catch turns into a
			// skipped save; name.en falls back to "".
			JSONObject jName = jsonobj.getJSONObject("broker").getJSONObject(
					"name");
			String brokerKey = jsonobj.getJSONObject("broker").getString("key");
			String zh = jName.getString("chs");
			String zh2 = jName.getString("cht");
			String en = !jName.isNull("en") ? jName.getString("en") : "";
			String jsonstr = jsonobj.toString();
			// The broker's logo is fetched from smx/mobile/png/<key>.png and stored as the
			// comma-separated text from downloadImageData, or "" when unreachable.
			String img = downloadImageData(ServerConfigHelper.configBaseUrl
					+ "smx/mobile/png/" + brokerKey + ".png");
			String sql = "insert into clientservices(code,image,titleen,titlechs,titlecht,jsonstr) values('"
					+ escapeSql(brokerKey)
					+ "','"
					+ escapeSql(img)
					+ "','"
					+ escapeSql(en)
					+ "','"
					+ escapeSql(zh)
					+ "','" + escapeSql(zh2) + "','" + escapeSql(jsonstr) + "')";
			sqlHelper.execute(sql);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Draws one converted broker object; showTitle adds section headings and keeps separators
	 * inside each section, while false draws no headings and runs separators across all sections.
	 * Any missing key throws and the catch stops drawing the rest of this object.
	 */
	private void addRows(JSONObject jsobj, boolean showTitle) {
		try {
			if (!jsobj.isNull("broker")) {
				JSONObject broker = jsobj.getJSONObject("broker");
				JSONArray sections;

				// convertNode makes a single <section> a plain object and repeated ones an array,
				// so both forms are put into an array here.
				Object section = broker.get("section");
				if (section instanceof JSONArray) {
					sections = (JSONArray) section;
				} else {
					sections = new JSONArray();
					sections.put(section);
				}

				// Total row count over all sections, needed only when showTitle is false to know
				// which row is the very last one.
				int rowsLength = 0;
				int sectionsLength = sections.length();
				for (int i = 0; i < sectionsLength; i++) {
					Object row = sections.getJSONObject(i).get("row");
					if (row instanceof JSONArray) {
						rowsLength += ((JSONArray) row).length();
					} else {
						rowsLength += 1;
					}

				}
				int curRow = 0;
				for (int i = 0; i < sectionsLength; i++) {
					JSONObject curSection = sections.getJSONObject(i);
					// 写标题
					if (!curSection.isNull("title") && showTitle) {
						String title = "";
						JSONObject titles = curSection.getJSONObject("title");
						// languageMode 1 picks chs, 2 picks cht, and anything else picks en,
						// leaving the heading blank when en is absent.
						if (ServerConfigHelper.languageMode == 1) {
							title = titles.getString("chs");
						} else if (ServerConfigHelper.languageMode == 2) {
							title = titles.getString("cht");
						} else {
							if (!titles.isNull("en")) {
								title = titles.getString("en");
							}

						}
						addTitleRow(title);
					}

					JSONArray rows = null;
					int rowsSection = 0;
					Object object = curSection.get("row");
					if (object instanceof JSONArray) {
						rows = (JSONArray) object;
						rowsSection = rows.length();
					} else {
						rowsSection = 1;
					}

					for (int j = 0; j < rowsSection; j++) {

						JSONObject curRow2 = null;
						if (rows == null) {
							curRow2 = (JSONObject) object;
						} else {
							curRow2 = rows.getJSONObject(j);
						}

						TableRow tableRow = new TableRow(this);
						tableRow.setLayoutParams(rowParams);

						String titleStr = curRow2.getString("title");
						TextView title = new TextView(this);
						title.setLayoutParams(new TableRow.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						title.setText(titleStr);
						title.setTextSize(16);
						tableRow.setBackgroundColor(Color.parseColor("#262626"));
						tableRow.addView(title);

						// "tel" matches in any letter case but "mailto" only in lower case; other
						// values leave the title without a listener.
						if (!curRow2.isNull("visit")) {
							String visit = curRow2.getString("visit");
							if ("tel".equalsIgnoreCase(visit)) {
								title.setOnClickListener(new ServiceTelClickListener(
										this));
							} else if ("mailto".equals(visit)) {
								title.setOnClickListener(new ServiceMailClickListener(
										this));
							}

						}

						if (!curRow2.isNull("detail")) {
							String tempstr = "";
							TextView detail = new TextView(this);
							String detailstr = curRow2.getString("detail");
							// The codes CN and HK are swapped for the localized strings name_zh
							// and name_hk; any other text is shown as it is.
							if ("CN".equalsIgnoreCase(detailstr)) {

								tempstr = resources21
										.getString(ServerConfigHelper
												.getResourceId(resources21,
														"name_zh", "string"));

							} else if ("HK".equalsIgnoreCase(detailstr)) {
								tempstr = resources21
										.getString(ServerConfigHelper
												.getResourceId(resources21,
														"name_hk", "string"));

							} else {

								tempstr = detailstr;
							}
							detail.setText(tempstr);
							detail.setTextSize(16);
							detail.setLayoutParams(new TableRow.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							detail.setGravity(Gravity.RIGHT);
							tableRow.addView(detail);

						}
						tableRow.setGravity(Gravity.CENTER_VERTICAL);
						tableRow.setPadding(0, paddingV, 0, paddingV);
						tableLayout.addView(tableRow);

						// With sections of 2 and 3 rows and showTitle true, lines follow row 0 of
						// the first and rows 0 and 1 of the second; with showTitle false, curRow
						// counts 0 to 4 and lines follow rows 0 to 3.
						boolean notLast = false;
						if (showTitle) {
							notLast = j != rowsSection - 1;
						} else {
							notLast = curRow != rowsLength - 1;
							curRow++;
						}

						if (notLast) {
							View gap = new View(this);
							gap.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, 1));
							gap.setBackgroundColor(Color.parseColor("#FF909090"));
							tableLayout.addView(gap);
						}

					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void convertNode(Node node, JSONObject json) {
		try {
			NodeList list = node.getChildNodes();
			int length = list.getLength();
			for (int i = 0; i < length; i++) {
				Node child = list.item(i);
				short type = child.getNodeType();
				if (type == Node.TEXT_NODE || type == Node.COMMENT_NODE)
					continue;
				String name = child.getNodeName();
				int sameNameCount = 0;
				// Siblings are counted case-insensitively, but JSON keys keep each child's own
				// spelling.
				for (int k = 0; k < length; k++) {
					if (list.item(k).getNodeName().equalsIgnoreCase(name)) {
						sameNameCount++;
					}
				}
				if (sameNameCount > 1) {
					// Each array element is an object; an element holding only text becomes {name:
					// text}, e.g. two <row>a</row> siblings give row: [{row:"a"},{row:"a"}].
					JSONObject tempjson = new JSONObject();
					JSONArray jsarray = new JSONArray();
					if (child.getChildNodes().getLength() == 1) {
						tempjson.put(child.getNodeName(), child.getFirstChild()
								.getNodeValue());

					} else {
						convertNode(child, tempjson);
					}
					if (json.isNull(name)) {
						jsarray.put(tempjson);
						json.put(name, jsarray);
					} else {
						json.getJSONArray(name).put(tempjson);
					}
				} else {
					// An element with whitespace around its child elements has several child nodes
					// and is recursed into; an empty element has none and becomes {}.
					if (child.getChildNodes().getLength() == 1) {
						json.put(child.getNodeName(), child.getFirstChild()
								.getNodeValue());

					} else {
						JSONObject obj = new JSONObject();
						convertNode(child, obj);
						json.put(name, obj);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 将图片数据转换为以逗号分隔的字节值字符串，以便存入数据库
	private static String downloadImageData(String imgUrl) {
		String strResult = "";
		try {
			if (ServerConfigHelper.configBaseUrl == null
					|| ("".equals(ServerConfigHelper.configBaseUrl.trim()))) {

			} else {
				if (isUrlReachable(imgUrl)) {
					URL res_url = new URL(imgUrl);
					URLConnection conn = res_url.openConnection();
					BufferedInputStream binStream = new BufferedInputStream(
							conn.getInputStream());
					byte[] by = new byte[1024];
					StringBuffer sb = new StringBuffer();
					int len;
					while ((len = binStream.read(by)) != -1) {
						for (int i = 0; i < len; i++) {
							sb.append("," + by[i]);
						}
					}

					strResult = sb.toString();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	private static JSONObject parseXml(String locationXmlResPath,
			boolean isLoadLocal) {
		// Returned even when reading or parsing fails, so callers get {} rather than null.
		JSONObject jsonroot = new JSONObject();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream input = null;

			// Local paths are asset names; remote ones are fetched by HTTP.
			if (isLoadLocal) {
				input = resources21.getAssets().open(locationXmlResPath);
			} else {
				URL url = new URL(locationXmlResPath);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				if (urlConnection.getResponseCode() == 200) {
					url = new URL(locationXmlResPath);
					urlConnection = (HttpURLConnection) url.openConnection();
					input = urlConnection.getInputStream();
				} else {
					// A non-200 reply falls back to the asset named by the last path segment, e.g.
					// ".../service/TSCI.xml" opens TSCI.xml, the same names loadServices uses
					// offline.
					String localXmlFileName = locationXmlResPath
							.substring(
									locationXmlResPath.lastIndexOf("/") + 1,
									locationXmlResPath.length());
					input = resources21.getAssets().open(localXmlFileName);
				}
			}

			Document document = builder.parse(input);// 解析XML 文档，并创建文档对象

			// The Document itself is converted, so the root element becomes the single top-level
			// key, "broker" for these files.
			convertNode(document, jsonroot);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonroot;
	}

	/**
	 * True only for a 200 reply to a HEAD request; any exception gives false.
	 */
	private static boolean isUrlReachable(String imgUrl) {
		boolean isReachable = false;
		try {
			// This is a static setting, so it stays off for every later HttpURLConnection in the
			// process; a redirect therefore counts as unreachable.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl)
					.openConnection();
			connection.setRequestMethod("HEAD");
			int resCode = connection.getResponseCode();
			isReachable = resCode == 200;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isReachable;
	}

	final void addTitleRow(String section) {
		try {
			TableRow titleTableRow = new TableRow(this);
			titleTableRow.setLayoutParams(rowParams);

			TextView sectionTxt = new TextView(this);
			String newsectionS = section;
			// A full-width colon is added unless the heading already has an ASCII or full-width
			// one, so "Hot line" becomes "Hot line：".
			if (section.indexOf(":") != -1 || section.indexOf("：") != -1) {
				newsectionS = section;

			} else {
				newsectionS = newsectionS + "：";

			}
			sectionTxt.setText(newsectionS);

			sectionTxt.setTextSize(16);
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			// Spans both table columns, so the heading uses the width that title and detail share
			// in data rows.
			params.span = 2;
			sectionTxt.setLayoutParams(params);

			titleTableRow.setGravity(Gravity.CENTER_VERTICAL);
			titleTableRow.setPadding(0, paddingV, 0, paddingV);
			titleTableRow.addView(sectionTxt);

			tableLayout.addView(titleTableRow);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ensures the cache table exists, then draws from cached rows when there are any, or else from
	 * bundled assets, saving those so the next call uses the cache.
	 */
	void loadServices() {
		sqlHelper.execute("create table if not exists clientservices(id integer primary key autoincrement,code varchar(30),image varchar(1024),titleen varchar(50),titlechs varchar(50),titlecht varchar(50),jsonstr varchar(1024));");

		// The query has no ORDER BY, so blocks are drawn in the order the cursor returns them.
		String sql = "select code,image,titleen,titlechs,titlecht,jsonstr from clientservices where code='TSCI' ";
		if (!brokerKey.trim().equals("")) {
			sql += " or code='" + brokerKey + "'";
		}

		Cursor c = sqlHelper.query(sql);// 返回Cursor 目标对象

		if (c != null && c.getCount() > 0 && c.moveToFirst()) {

			try {
				do {
					String code = c.getString(c.getColumnIndex("code"));
					c.getString(c.getColumnIndex("titleen"));
					c.getString(c.getColumnIndex("titlechs"));
					c.getString(c.getColumnIndex("titlecht"));
					c.getString(c.getColumnIndex("image"));
					String json = c.getString(c.getColumnIndex("jsonstr"));
					JSONObject jsonObj = new JSONObject(json);
					// The broker row is drawn with section titles; the TSCI row gets the hot-line
					// heading and no section titles.
					if (brokerKey.equalsIgnoreCase(code)) {
						addRows(jsonObj, true);
					} else {
						if ("TSCI".equalsIgnoreCase(code)) {
							addTitleRow(resources21
									.getString(ServerConfigHelper
											.getResourceId(resources21,
													"hot_line", "string")));
							addRows(jsonObj, false);
						}
					}
				} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			tableLayout.removeAllViews();

			JSONObject brokerObj;

			if (!brokerKey.trim().equals("")) {
				// Offline fallback reads ABC.xml and TSCI.xml straight from assets, in the same
				// order as reloadFromServer.
				brokerObj = loadXml(brokerKey + ".xml", true);
				addRows(brokerObj, true);
				saveToDb(brokerObj);
			}

			addTitleRow(resources21.getString(ServerConfigHelper
					.getResourceId(resources21, "hot_line", "string")));
			brokerObj = loadXml("TSCI.xml", true);
			addRows(brokerObj, false);
			saveToDb(brokerObj);
		}

		c.close();

	}

	@Override
	public void onClick(View v) {
		// Only the button whose id is title_right opens the confirmation; OK is handled by
		// ServiceUpdateStartListener and Cancel just closes the dialog.
		if (v.getId() == ServerConfigHelper.getResourceId(resources21,
				"title_right", "id")) {
			new AlertDialog.Builder(this)
					.setTitle(
							ServerConfigHelper.getResourceId(resources21,
									"update_client_service_affirm_message",
									"string"))
					.setPositiveButton(
							ServerConfigHelper.getResourceId(resources21,
									"dialog_ok", "string"),
							new ServiceUpdateStartListener(this))
					.setNegativeButton(
							ServerConfigHelper.getResourceId(resources21,
									"dialog_cancel", "string"), null).show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Assigned before anything else reads resources, because the static helpers and every
		// getResourceId lookup use it, and applyLocale runs before any string is read.
		resources21 = this.getResources();
		ServerConfigHelper.applyLocale(resources21);
		brokerKey = resources21.getString(ServerConfigHelper.getResourceId(
				resources21, "broker_key", "string"));
		setContentView(ServerConfigHelper.getResourceId(resources21,
				"market_service", "layout"));

		ToolBar toolBar = new ToolBar(this, 0, null);
		toolBar.setTitle(ServerConfigHelper.getResourceId(resources21,
				"service_label", "string"));
		toolBar.setButtonText(ServerConfigHelper.getResourceId(resources21,
				"menu_update", "string"));
		toolBar.setmOnTabClickListener(new ServiceMenuListener(this));
		LinearLayout topLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources21, "topLinearLayout", "id"));
		topLinearLayout.addView(toolBar);

		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources21, "bottomLinearLayout", "id"));

		// The bottom bar with its five tabs is built only when the layout left that container
		// empty.
		if (bottomLinearLayout.getChildCount() == 0) {
			ToolBar bToolBar = new ToolBar(this, 1, null);
			bottomLinearLayout.addView(bToolBar);
			bToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources21, "bottom_choice", "string"),
					ServerConfigHelper.getResourceId(resources21,
							"menu_zixuan1", "drawable"), ServerConfigHelper
							.getResourceId(resources21, "menu_zixuan2",
									"drawable")));
			bToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources21, "bottom_rank", "string"),
					ServerConfigHelper.getResourceId(resources21,
							"menu_paihangbang1", "drawable"), ServerConfigHelper
							.getResourceId(resources21, "menu_paihangbang2",
									"drawable")));
			bToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources21, "bottom_index", "string"),
					ServerConfigHelper.getResourceId(resources21,
							"menu_zhishu1", "drawable"), ServerConfigHelper
							.getResourceId(resources21, "menu_zhishu2",
									"drawable")));
			bToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources21, "bottom_inquiry", "string"),
					ServerConfigHelper.getResourceId(resources21,
							"menu_geguziliao1", "drawable"), ServerConfigHelper
							.getResourceId(resources21, "menu_geguziliao2",
									"drawable")));
			bToolBar.addTab(new MenuItem2(ServerConfigHelper.getResourceId(
					resources21, "bottom_back", "string"),
					ServerConfigHelper.getResourceId(resources21,
							"menu_fanhui1", "drawable"), ServerConfigHelper
							.getResourceId(resources21, "menu_fanhui2",
									"drawable")));
			bToolBar.setmOnTabClickListener(new ServiceBottomBarListener(this));
		}

		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(rowParams);
		// Stretching the columns lets the title sit on the left and the right-aligned detail fill
		// the rest of each row.
		tableLayout.setStretchAllColumns(true);
		tableLayout.setColumnStretchable(0, true);

		LinearLayout centerLayout = new LinearLayout(this);
		centerLayout.setLayoutParams(rowParams);
		centerLayout.setPadding(paddingH, 0, paddingH, 0);
		centerLayout.addView(tableLayout);

		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		scroll.addView(centerLayout);
		LinearLayout ServicesLayout = (LinearLayout) findViewById(ServerConfigHelper
				.getResourceId(resources21, "ServicesLinearLayout", "id"));
		ServicesLayout.addView(scroll);

		sqlHelper = new DbManager(this);
		// Stored from the "isAdd" extra, false when the intent has none.
		loaded = getIntent().getBooleanExtra("isAdd", false);

		Resources rs = getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(rs.getString(ServerConfigHelper
				.getResourceId(rs, "progress_msg", "string")));
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(30);
		progressDialog.incrementSecondaryProgressBy(70);
		// Set other properties
		progressDialog.setCancelable(false);
		WindowManager.LayoutParams lpb = progressDialog.getWindow()
				.getAttributes();
		// A near-zero dim keeps the screen visible behind the dialog while FLAG_DIM_BEHIND is
		// still set.
		lpb.dimAmount = 0.001f;
		progressDialog.getWindow().setAttributes(lpb);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 对话框透明，但是按钮不可点击
		progressDialog.setOnKeyListener(new ServiceKeyListener(this));

		// Runs last because it needs both tableLayout and sqlHelper created above.
		loadServices();
		super.setupViews(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void run() {
		// Only forwards the current messageWhat; what happens next is up to ServiceHandler.
		handler.sendEmptyMessage(messageWhat);
	}
}
