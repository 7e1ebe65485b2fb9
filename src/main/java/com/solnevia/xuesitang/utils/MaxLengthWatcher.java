/*
 * Caps an EditText's length by cutting its text in onTextChanged and then putting the cursor back,
 * clamped to the new end. The other two callbacks do nothing.
 */
package com.solnevia.xuesitang.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to maxLen characters as it is typed.
 */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable.length() > maxLen) {
            int selection = Selection.getSelectionEnd(editable);
            // setText fires onTextChanged again, but the length is then maxLen, so it goes no
            // further. Example: with maxLen 30, a paste leaves the cursor at 33; the text is cut
            // to 30 and the cursor set to 30.
            editText.setText(editable.subSequence(0, maxLen));
            Editable cut = editText.getText();
            Selection.setSelection(cut, Math.min(selection, cut.length()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
