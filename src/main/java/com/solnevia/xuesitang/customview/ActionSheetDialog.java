/*
 * Builds the whole sheet in code, with no layout file. The calls must come in this order: the
 * constructor, then builder(), which creates the dialog and its views, then the optional setters
 * and addSheetItem, then show(). The setters use views that builder() creates, so calling them
 * first fails with a null reference. Items are only stored when added; show() turns them into rows
 * each time it runs.
 */
package com.solnevia.xuesitang.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices sliding up from the bottom of the screen: an optional title, one row per
 * added item and a cancel row. Picking a row closes the sheet and calls the row's listener with
 * the row's 1-based position.
 */
public class ActionSheetDialog {

    /**
     * Each value holds a hex color string, which newRow passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * Receives the 1-based position of the chosen row.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Sizes are given in dp and multiplied by density to get pixels; at density 3.0, the 12 dp
        // title padding becomes 36 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width equal to the screen width keeps the sheet full-width even when its rows
        // are short.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        // This grey shows through the 1 px gaps between item rows and the 8 dp gap above the
        // cancel row, and serves as their dividers.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(13);
        titleView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        titleView.setBackgroundColor(Color.WHITE);
        // The title stays hidden until setTitle makes it visible.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The items sit inside a ScrollView, so a long list scrolls while the title and cancel row
        // stay in place.
        ScrollView scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = newRow("取消", "#333333", density);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background and bottom gravity make the sheet sit flush on the
            // screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView newRow(String text, String color, float density) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(17);
        row.setTextColor(Color.parseColor(color));
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        return row;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null color falls back to Blue.
        sheetItems.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    private void setSheetItems() {
        // Old rows are removed first, so calling show() again rebuilds the rows rather than adding
        // them a second time.
        contentLayout.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItems.size(); i++) {
            // Positions count from 1, so the first added item reports 1 and the third reports 3.
            final int index = i + 1;
            final SheetItem item = sheetItems.get(i);
            TextView row = newRow(item.name, item.color.getColor(), density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row has no top margin; each later row has 1 px, which lets the grey
            // background show between rows.
            params.topMargin = i == 0 ? 0 : 1;
            contentLayout.addView(row, params);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed. The row still closes the sheet; the listener
                    // runs before the dismiss.
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    public void show() {
        // The rows are built here rather than in addSheetItem, so items added after builder() are
        // still shown.
        setSheetItems();
        dialog.show();
    }
}
