/*
 * Lets the user pick a market code, a group type and a sort order on three spinners, then opens
 * RankList with those choices in a Bundle. onCreate fills the code spinner from the market_code
 * resource arrays, trimmed by two ServerConfigHelper flags, and calls updateGroupTypes so the
 * group spinner's items follow the chosen code; a RankSpinnerItemListener is attached to the code
 * spinner after that first fill. The three selected indexes are static, so they outlive one
 * instance of the screen and are restored in onCreate and again in onResume. marketCodeKeys and
 * groupTypeNames run parallel to the visible code and group lists, and onClick reads them by
 * spinner position.
 */
package com.fennoto.common.market;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.a;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.fennoto.common.market.service.ServerConfigHelper;

public class RankSpinner extends BaseActivity implements View.OnClickListener {

	private Spinner codeSpinner;
	private Spinner groupSpinner;
	private Spinner sortSpinner;
	private ArrayAdapter codeAdapter;
	private ArrayAdapter groupAdapter;
	private ArrayAdapter sortAdapter;
	private Resources resources;
	boolean spinnerReady = false;
	/**
	 * Static and shared by every instance of this screen, so the last choices carry over to the
	 * next time it opens; written in onClick when OK is pressed.
	 */
	static int selectedCodeIndex = 0;
	static int selectedGroupIndex = 0;
	private static int selectedSortIndex = 0;
	/**
	 * Keys parallel to the code spinner's items; after the optional removals in onCreate it must
	 * stay index-aligned with the shown labels, since onClick and updateGroupTypes index it by
	 * spinner position.
	 */
	private String[] marketCodeKeys = null;
	/**
	 * Text items whose first character becomes the group char sent to RankList; replaced each time
	 * updateGroupTypes matches a case, and left as it was otherwise.
	 */
	private CharSequence[] groupTypeNames = null;

	/**
	 * Converts the key at codeIndex with a.a and picks one of three pairs of arrays: the *_keys
	 * array becomes groupTypeNames and the *_values array fills the group spinner, selected at
	 * groupSelection. A result of -1 takes the same group1 arrays as 65 and 66. A value no case
	 * matches changes nothing, so the spinner and groupTypeNames keep what they had. codeIndex
	 * must be a valid index into marketCodeKeys or the array read throws.
	 */
	final void updateGroupTypes(int codeIndex, int groupSelection) {

		int marketCode = a.a(marketCodeKeys[codeIndex], 0, 10);
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~\u3000marketCode:" + marketCode);
		switch (marketCode) {
		default:
			break;
		case 69: // 'E'
			groupTypeNames = resources
					.getTextArray(com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group_type_keys",
									"array"));
			populateGroupSpinner(
					com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group_type_values",
									"array"), groupSelection);
			break;
		case 78: // 'N'
			groupTypeNames = resources
					.getTextArray(com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group2_type_keys",
									"array"));
			populateGroupSpinner(
					com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group2_type_values",
									"array"), groupSelection);
			break;
		case -1:
		case 65:
		case 66:
			groupTypeNames = resources
					.getTextArray(com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group1_type_keys",
									"array"));
			populateGroupSpinner(
					com.fennoto.common.market.service.ServerConfigHelper
							.getResourceId(resources, "group1_type_values",
									"array"), groupSelection);
			break;
		}
	}

	// Sets the ready flag regardless of the passed value.
	static void markReady(RankSpinner spinner, boolean ready) {
		spinner.spinnerReady = true;
	}

	/**
	 * Looks up the group spinner each call and gives it a new adapter built from the resource
	 * array resId; selection should fall within that array's size.
	 */
	private void populateGroupSpinner(int resId, int selection) {
		groupSpinner = (Spinner) findViewById(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "Group_Spinner", "id"));
		groupAdapter = ArrayAdapter.createFromResource(this, resId,
				android.R.layout.simple_spinner_item);
		groupAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(groupAdapter);
		groupSpinner.setSelection(selection);
	}

	@Override
	public void onClick(View v) {
		// The OK button sends the choices; any other view this listener is set on, here the Cancel
		// button, returns RESULT_CANCELED with the incoming intent and goes back.
		if (v.getId() == com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "ButtonOk", "id")) {
			char code;
			char group;
			int sort;
			selectedCodeIndex = codeSpinner.getSelectedItemPosition();
			// A position outside the keys, such as -1 when nothing is selected, falls back to 69,
			// the value updateGroupTypes handles in its first named case.
			if (selectedCodeIndex < 0
					|| selectedCodeIndex >= marketCodeKeys.length) {
				code = 69;
			} else {
				// Uses the same a.a conversion as updateGroupTypes, narrowed to a char, so the
				// code sent matches the case that chose the group list.
				code = (char) a.a(marketCodeKeys[selectedCodeIndex].toString(),
						0, 10);
			}
			selectedGroupIndex = groupSpinner.getSelectedItemPosition();
			// Falls back to 65 when the position is outside groupTypeNames; otherwise sends the
			// first character of the chosen key text, so a key beginning with B sends 'B'.
			if (selectedGroupIndex < 0
					|| selectedGroupIndex >= groupTypeNames.length) {
				group = 65;
			} else {
				group = groupTypeNames[selectedGroupIndex].charAt(0);
			}
			selectedSortIndex = sortSpinner.getSelectedItemPosition();
			Intent it = new Intent();
			it.setClass(this, RankList.class);
			Bundle bundle = new Bundle();
			bundle.putChar("code", code);
			bundle.putChar("group", group);
			bundle.putInt("sort", selectedSortIndex);
			it.putExtras(bundle);
			it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			removeCurrentFromStack();
			startActivity(it);
		} else {
			setResult(RESULT_CANCELED, getIntent());
			goBack(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// Runs before the title, layout and arrays below are read, so all of them are looked up
		// after the locale is applied.
		com.fennoto.common.market.service.ServerConfigHelper
				.applyLocale(resources);
		setTitle(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "reinquiry_title", "string"));
		setContentView(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "market_rank_spinner", "layout"));
		((Button) findViewById(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "ButtonOk", "id")))
				.setOnClickListener(this);
		((Button) findViewById(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "ButtonCancel", "id")))
				.setOnClickListener(this);
		marketCodeKeys = resources
				.getStringArray(com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "market_code_keys",
								"array"));
		codeSpinner = (Spinner) findViewById(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "Code_Spinner", "id"));
		int codesResId = com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "market_code_values", "array");
		String codes[] = resources.getStringArray(codesResId);
		// Each removal is applied to keys and labels with the same argument, so whatever a.a
		// drops, the two arrays stay aligned position by position.
		if (!ServerConfigHelper.showUsStockMarket) {
			marketCodeKeys = a.a(marketCodeKeys, "4");
			codes = a.a(codes, "4");
		}
		if (!ServerConfigHelper.showIndexes) {
			marketCodeKeys = a.a(marketCodeKeys, "3,2,1");
			codes = a.a(codes, "3,2,1");
		}
		codeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,codes);
		codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		codeSpinner.setAdapter(codeAdapter);
		// The saved code index is applied before the group list is built from the same saved
		// indexes, and the item listener is set only after this first fill.
		codeSpinner.setSelection(selectedCodeIndex);
		updateGroupTypes(selectedCodeIndex, selectedGroupIndex);
		codeSpinner.setOnItemSelectedListener(new RankSpinnerItemListener(this));
		sortSpinner = (Spinner) findViewById(com.fennoto.common.market.service.ServerConfigHelper
				.getResourceId(resources, "Sort_Spinner", "id"));
		sortAdapter = ArrayAdapter.createFromResource(
				this,
				com.fennoto.common.market.service.ServerConfigHelper
						.getResourceId(resources, "sort_type_values", "array"),
				android.R.layout.simple_spinner_item);
		sortAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(sortAdapter);
		sortSpinner.setSelection(selectedSortIndex);
		super.setupViews(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the static indexes on each return to the screen; groupSpinner was set by
		// updateGroupTypes in onCreate, and each index must fit its current adapter.
		codeSpinner.setSelection(selectedCodeIndex);
		groupSpinner.setSelection(selectedGroupIndex);
		sortSpinner.setSelection(selectedSortIndex);
	}
}
