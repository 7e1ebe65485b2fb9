/*
 * A text-entry dialog with six color radio buttons; the chosen one sets both the text color and a
 * color index from 1 to 6 that is returned to the caller. The constructor only stores the starting
 * color, index and text. onCreate sets the layout, finds the views, fills the field, raises the
 * keyboard, binds listeners and finally applies the starting index. Enter reports the text, color
 * and index to the listener without dismissing, which leaves closing to the caller; cancel only
 * dismisses.
 */
package com.solnevia.xuesitang.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.utils.DrawUtil;

public class InputTextDialog extends Dialog {
    public interface OnClickEnterListener {
        void onEnter(String text, int pencolor, int colorIndex);
    }

    public EditText editText;
    public OnClickEnterListener enterListener;
    public TextView enterButton;
    public TextView cancelButton;
    public Context context;
    public RadioButton redButton;
    public RadioButton blueButton;
    public RadioButton yellowButton;
    public RadioButton greenButton;
    public RadioButton violetButton;
    public RadioButton blackButton;
    public int[] strokePoints;
    /**
     * Both start from the constructor and are overwritten together by selectPenColor for indexes 1
     * to 6, so they stay paired.
     */
    public int colorIndex = 1;
    public int penColor = 0;
    public String initialText;

    public InputTextDialog(Context context, int pencolor, int colorIndex, String initText) {
        super(context, R.style.BottomSheetEdit);
        this.context = context;
        this.penColor = pencolor;
        this.colorIndex = colorIndex;
        this.initialText = initText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean isFullscreen =
                (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        setContentView(R.layout.doodle_create_text1);
        if (isFullscreen) {
            DrawUtil.assistActivity(getWindow());
        }

        redButton = findViewById(R.id.pen_color_red);
        blueButton = findViewById(R.id.pen_color_blue);
        yellowButton = findViewById(R.id.pen_color_yellow);
        greenButton = findViewById(R.id.pen_color_green);
        violetButton = findViewById(R.id.pen_color_violet);
        blackButton = findViewById(R.id.pen_color_black);

        cancelButton = findViewById(R.id.doodle_text_cancel_btn);
        editText = findViewById(R.id.doodle_selectable_edit);
        enterButton = findViewById(R.id.doodle_text_enter_btn);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A null or empty initial text is not set. Otherwise the cursor is moved to its end; for
        // example, a text of length 5 puts the selection at 5.
        if (initialText != null && !initialText.equalsIgnoreCase("")) {
            editText.setText(initialText);
            editText.setSelection(initialText.length());
        }
        editText.setFocusable(true);
        showKeyboard(editText);
        // Listeners are bound after the initial text is set, so the watcher does not fire for it,
        // and the enter button keeps the layout's own state until the first edit.
        bindListeners();
        // Runs last, after the listeners exist, so the starting index checks its button and
        // replaces the constructor color. An index outside 1 to 6 leaves the constructor color in
        // place with nothing checked.
        selectPenColor(colorIndex);
    }
    /**
     * 确定回调接口
     */
    public void setOnClickEnterListener(OnClickEnterListener listener) {
        this.enterListener = listener;
    }

    /**
     * Uses the context given to the constructor to reach the input method service. Focus is
     * requested first so that the keyboard targets this field.
     */
    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enter is disabled with grey text when the trimmed text is empty, for example
                // only spaces, and enabled with dark text otherwise.
                if (TextUtils.isEmpty((editText.getText() + "").trim())) {
                    enterButton.setEnabled(false);
                    enterButton.setTextColor(0xffb3b3b3);
                } else {
                    enterButton.setEnabled(true);
                    enterButton.setTextColor(0xff232323);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the untrimmed text with the current color and index. The dialog stays
                // open, and a tap with no listener does nothing.
                if (enterListener != null) {
                    String content = editText.getText().toString();
                    enterListener.onEnter(content, penColor, colorIndex);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies the constructor color until the selectPenColor call at the end of onCreate
        // replaces it.
        editText.setTextSize(16);
        editText.setTextColor(penColor);
        // Each color button passes its fixed index to selectPenColor.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(1);
            }
        });
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(2);
            }
        });
        yellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(3);
            }
        });
        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(4);
            }
        });
        violetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(5);
            }
        });
        blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(6);
            }
        });

    }
    /**
     * Clears all the buttons, then for indexes 1 to 6 checks the matching one and updates
     * colorIndex and penColor. Any other value only clears the checks and reapplies the unchanged
     * penColor to the text.
     */
    private void selectPenColor(int color) {
        uncheckAll();
        switch (color) {
            case 1:
                colorIndex = 1;
                redButton.setChecked(true);
                penColor = Color.parseColor("#FF3467");
                break;
            case 2:
                colorIndex = 2;
                blueButton.setChecked(true);
                penColor = Color.parseColor("#21A7FF");
                break;
            case 3:
                colorIndex = 3;
                yellowButton.setChecked(true);
                penColor = Color.parseColor("#FFA400");
                break;
            case 4:
                colorIndex = 4;
                greenButton.setChecked(true);
                penColor = Color.parseColor("#00CDB1");
                break;
            case 5:
                colorIndex = 5;
                violetButton.setChecked(true);
                penColor = Color.parseColor("#9763FF");
                break;
            case 6:
                colorIndex = 6;
                blackButton.setChecked(true);
                penColor = Color.parseColor("#303033");
                break;
        }

        editText.setTextColor(penColor);
    }

    private void uncheckAll() {
        redButton.setChecked(false);
        blueButton.setChecked(false);
        yellowButton.setChecked(false);
        greenButton.setChecked(false);
        violetButton.setChecked(false);
        blackButton.setChecked(false);
    }
}
