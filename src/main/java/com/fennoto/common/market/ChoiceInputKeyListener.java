/*
 * Handles every button of the ChoiceInput on-screen keypad, telling keys apart by comparing the
 * clicked view's id with ids looked up by name through ServerConfigHelper.getResourceId on
 * input.resources3. Editing keys rebuild the text of input.inputEdit in a StringBuffer, store the
 * new caret in input.pendingIndex and then call refreshList. Layout keys swap the table shown in
 * Key_LinearLayout and anchor listLayout above it. The display key shows or hides the keypad,
 * using input.submitted as the hidden flag. A click whose id matches none of these is treated as a
 * character key, so that view must be a Button.
 */
package com.fennoto.common.market;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import com.fennoto.common.market.service.ServerConfigHelper;

final class ChoiceInputKeyListener implements View.OnClickListener {
	private ChoiceInput input;

	ChoiceInputKeyListener(ChoiceInput input){
		this.input = input;
	}
	
	public final void onClick(View btn) {
		
		// Ids are looked up again on every click, so each branch tested before the match costs one
		// resource lookup.
		if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "del", "id")) {
			int start = this.input.inputEdit.getSelectionStart();
			int end = this.input.inputEdit.getSelectionEnd();
			int temp = 0;
			// After this swap, start always holds the larger selection bound and end the smaller,
			// and with no selection both are equal; for example a selection 2..5 becomes start=5,
			// end=2, while 5..2 stays as it is.
			if(start <= end) {
				temp = start;
				start = end;
				end = temp;
			}
			StringBuffer buffer = new StringBuffer(this.input.inputEdit.getText());
			// A non-empty selection is removed as a whole and the caret lands at its lower bound.
			if(start > end) {
				buffer.delete(end, start);
				this.input.pendingIndex = end;
				this.input.inputEdit.setText(buffer);
				this.input.inputEdit.setSelection(this.input.pendingIndex);
			} else if(end > 0) {
				buffer.delete(end - 1, start);
				this.input.pendingIndex = end - 1;
				this.input.inputEdit.setText(buffer);
				this.input.inputEdit.setSelection(this.input.pendingIndex);
			}
			input.refreshList();
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "caps", "id")) {
			// inputMode 1 and 2 decide which letter case the caps key switches to; mode 0 does
			// nothing here.
			if(this.input.inputMode == 1) {
				
				ChoiceInput.showUpperCaseLetters(this.input);
			} else if(this.input.inputMode == 2) {
				
				ChoiceInput.showLowerCaseLetters(this.input);
			}
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "abc", "id")) {
			// Opening a keypad clears the hidden flag, so the next press of the display key hides
			// it.
			this.input.submitted = false;
			// A fresh table is inflated on every press and replaces whatever Key_LinearLayout
			// held, so it must be bound again because its new buttons have no listeners yet.
			View thisView = this.input.inflater.inflate(ServerConfigHelper.getResourceId(this.input.resources3, "market_key_letter", "layout"), null);
			this.input.table = (TableLayout)thisView.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "Key_TableLayout", "id"));
			LinearLayout layout = (LinearLayout)this.input.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "Key_LinearLayout", "id"));
			layout.removeAllViews();
			layout.addView(this.input.table);
			ChoiceInput.bindLetterKeys(this.input);
			/* 改变ListView位置 */
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)this.input.listLayout.getLayoutParams();
			lParams.addRule(RelativeLayout.ABOVE, ServerConfigHelper.getResourceId(this.input.resources3, "Key_LinearLayout", "id"));
			this.input.listLayout.setLayoutParams(lParams);
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "s123", "id")) {
			this.input.submitted = false;
			// Same swap as the letter branch, but with the digit layout and the digit key
			// bindings.
			View thisView = this.input.inflater.inflate(ServerConfigHelper.getResourceId(this.input.resources3, "market_key_item", "layout"), null);
			this.input.table = (TableLayout)thisView.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "Key_TableLayout", "id"));
			LinearLayout layout = (LinearLayout)this.input.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "Key_LinearLayout", "id"));
			layout.removeAllViews();
			layout.addView(this.input.table);
			this.input.bindDigitKeys();
			/* 改变ListView位置 */
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)this.input.listLayout.getLayoutParams();
			lParams.addRule(RelativeLayout.ABOVE, ServerConfigHelper.getResourceId(this.input.resources3, "Key_LinearLayout", "id"));
			this.input.listLayout.setLayoutParams(lParams);
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "display", "id")) {
			// submitted true means the keypad is hidden; this branch shows it again, sets the
			// button label to the hide text and puts the list back above the keypad.
			if(this.input.submitted) {
				this.input.submitted = false;
				String msg = this.input.resources3.getString(ServerConfigHelper.getResourceId(this.input.resources3, "key_hidden", "string"));
				Button button = (Button)this.input.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "display", "id"));
				button.setText(msg);
				/* 改变ListView位置 */
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)this.input.listLayout.getLayoutParams();
				lParams.addRule(RelativeLayout.ABOVE, ServerConfigHelper.getResourceId(this.input.resources3, "Key_LinearLayout", "id"));
				this.input.listLayout.setLayoutParams(lParams);
				// Modes 1 and 2 both use the letter table, so both of them reveal the letter keys.
				switch(this.input.inputMode) {
				case 0:
					ChoiceInput.setDigitKeysVisibility(this.input, View.VISIBLE);
					break;
				case 1:
					ChoiceInput.setLetterKeysVisibility(this.input, View.VISIBLE);
					break;
				case 2:
					ChoiceInput.setLetterKeysVisibility(this.input, View.VISIBLE);
					break;
				}
			} else {
				// Hiding uses INVISIBLE, so the keys keep their space while the list is anchored
				// above Menu_TableRow instead.
				this.input.submitted = true;
				String msg = this.input.resources3.getString(ServerConfigHelper.getResourceId(this.input.resources3, "key_show", "string"));
				Button button = (Button)this.input.findViewById(ServerConfigHelper.getResourceId(this.input.resources3, "display", "id"));
				button.setText(msg);
				/* 改变ListView位置 */
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)this.input.listLayout.getLayoutParams();
				lParams.addRule(RelativeLayout.ABOVE, ServerConfigHelper.getResourceId(this.input.resources3, "Menu_TableRow", "id"));
				this.input.listLayout.setLayoutParams(lParams);
				switch(this.input.inputMode) {
				case 0:
					ChoiceInput.setDigitKeysVisibility(this.input, View.INVISIBLE);
					break;
				case 1:
					ChoiceInput.setLetterKeysVisibility(this.input, View.INVISIBLE);
					break;
				case 2:
					ChoiceInput.setLetterKeysVisibility(this.input, View.INVISIBLE);
					break;
				}				
			}
			/* 调整焦点位置 */
			this.input.inputEdit.requestFocus();
			this.input.inputEdit.setSelection(this.input.pendingIndex);
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "ok", "id")) {
			this.input.search();
		} else if(btn.getId() == ServerConfigHelper.getResourceId(this.input.resources3, "cancel", "id")) {
			this.input.goBack(false);
		} else {
			// Any other id is taken as a character key, and its label is the text that gets
			// inserted.
			String key = ((Button)btn).getText().toString();
			/* 在输入框里完成所输入数字的填写 */
			int start = this.input.inputEdit.getSelectionStart();
			int end = this.input.inputEdit.getSelectionEnd();
			int temp = 0;
			if(start <= end) {
				temp = start;
				start = end;
				end = temp;
			}
			StringBuffer buffer = new StringBuffer(this.input.inputEdit.getText());
			// A selection is replaced: it is deleted first and the key goes in at its lower bound.
			if(start > end) {
				buffer.delete(end, start);
			}
			// With the caret at the end the key is appended, otherwise it is inserted; for example
			// text "12" with caret 1 and key "5" gives "152".
			if(end < buffer.length()) {
				buffer.insert(end, key);
			} else {
				buffer.append(key);
			}
			// The caret moves forward by the label length, so after "5" is inserted at 1 it sits
			// at 2, and a label of several characters leaves it past the whole text.
			this.input.pendingIndex = end + key.length();
			this.input.inputEdit.setText(buffer);
			this.input.inputEdit.setSelection(this.input.pendingIndex);
			this.input.refreshList();
		}
	}	
}
