/*
 * Shows a translucent dialog for entering doodle text, with six color radio buttons that recolor
 * the text field. showDialog creates and shows the dialog, sets the inflated layout as its
 * content, looks up the views into public fields, and only then calls bindListeners, which
 * dereferences them. Enter and cancel each dismiss the dialog and then call the listener passed to
 * showDialog. Each call replaces the stored dialog and views, so the fields always refer to the
 * most recent dialog.
 */
package com.solnevia.xuesitang.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.utils.DrawUtil;

public class DialogController {
    public Dialog dialog;
    public RadioButton redButton;
    public RadioButton blueButton;
    public RadioButton yellowButton;
    public RadioButton greenButton;
    public RadioButton violetButton;
    public RadioButton blackButton;
    public View cancelButton;
    public TextView enterButton;
    public EditText editText;
    /**
     * Text placed in the field when listeners are bound; null is shown as an empty field.
     */
    public String initialText;
    private View.OnClickListener enterClickListener;
    private View.OnClickListener cancelClickListener;
    public Dialog showDialog(Activity activity, String initText, View.OnClickListener onClickListener, View.OnClickListener cancelClickListener) {
        // Checked here because applying the keyboard helper below depends on whether the activity
        // window is fullscreen, separately from the theme chosen in createDialog.
        final boolean isFullscreen =
                (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != 0;

        dialog = createDialog(activity);
        this.initialText = initText;
        this.enterClickListener = onClickListener;
        this.cancelClickListener = cancelClickListener;
        // Set before show so the window resizes for the soft keyboard from its first layout.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 软键盘的键入模式
        dialog.show();
        ViewGroup modelView =
                (ViewGroup) View.inflate(activity, R.layout.doodle_create_text, /* root= */ null);
        // Tapping the layout's root, where no child handles the click, dismisses the dialog
        // without calling either listener.
        modelView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(modelView);

        // The helper is applied only to dialogs opened from a fullscreen activity.
        if (isFullscreen) {
            DrawUtil.assistActivity(dialog.getWindow());
        }

        redButton = modelView.findViewById(R.id.pen_color_red);
        blueButton = modelView.findViewById(R.id.pen_color_blue);
        yellowButton = modelView.findViewById(R.id.pen_color_yellow);
        greenButton = modelView.findViewById(R.id.pen_color_green);
        violetButton = modelView.findViewById(R.id.pen_color_violet);
        blackButton = modelView.findViewById(R.id.pen_color_black);
        editText = modelView.findViewById(R.id.doodle_selectable_edit);

        cancelButton = modelView.findViewById(R.id.doodle_text_cancel_btn);
        enterButton = modelView.findViewById(R.id.doodle_text_enter_btn);

        // Must come after every findViewById above, since binding uses each of these fields.
        bindListeners();
        return dialog;
    }

    /**
     * Picks a translucent no-title theme, using the fullscreen variant when the activity window
     * carries FLAG_FULLSCREEN, so the dialog matches the activity's fullscreen state.
     */
    private Dialog createDialog(Activity activity) {
        final boolean isFullscreen =
                (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != 0;
        Dialog dialog;
        if (isFullscreen) {
            dialog =
                    new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
        return dialog;
    }

    private void bindListeners() {
        // The field starts at 16sp in red with no color button checked; a color button tap later
        // unchecks all of them and checks one.
        editText.setTextSize(16);
        editText.setTextColor(Color.RED);
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Enter is enabled only when the trimmed text is non-empty. For example, "
                        // " trims to "" and greys out and disables the button, while " a" enables
                        // it with dark text.
                        if (TextUtils.isEmpty(("" + editText.getText()).trim())) {
                            enterButton.setEnabled(false);
                            enterButton.setTextColor(0xffb3b3b3);
                        } else {
                            enterButton.setEnabled(true);
                            enterButton.setTextColor(0xff232323);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
        // Set after the watcher is attached so this call fires onTextChanged, and the enter button
        // starts in the state that matches the initial text. An empty or null initial text leaves
        // enter disabled.
        editText.setText(initialText == null ? "" : initialText);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback runs, and the listener
                        // receives the cancel button as its view.
                        dialog.dismiss();
                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(v);
                        }
                    }
                });
        // Enter, like cancel, dismisses the dialog and then notifies the caller's listener.
        enterButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (enterClickListener != null) {
                            enterClickListener.onClick(v);
                        }
                    }
                });
        // Each color button passes a fixed index from 1 to 6 to selectPenColor, which maps it to
        // both the checked button and the text color.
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
     * Clears every color button, then checks the one matching the index and applies its parsed
     * color to the field. An index outside 1 to 6 checks nothing and sets the color to 0, which is
     * fully transparent as an ARGB int.
     */
    private void selectPenColor(int color) {
        uncheckAll();
        int penColor;
        switch (color) {
            case 1://ff0000
                redButton.setChecked(true);
                penColor = Color.parseColor("#ff0000");
                break;
            case 2: //01A2E8
                blueButton.setChecked(true);
                penColor = Color.parseColor("#01A2E8");
                break;
            case 3: //FFC90F
                yellowButton.setChecked(true);
                penColor = Color.parseColor("#FFC90F");
                break;
            case 4: //22B14C
                greenButton.setChecked(true);
                penColor = Color.parseColor("#22B14C");
                break;
            case 5: //9F4BA1
                violetButton.setChecked(true);
                penColor = Color.parseColor("#9F4BA1");
                break;
            case 6: //000000
                blackButton.setChecked(true);
                penColor = Color.parseColor("#000000");
                break;
            default:
                penColor = 0;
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
