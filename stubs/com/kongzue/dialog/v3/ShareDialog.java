// Stands in for com.kongzue.dialog.v3.ShareDialog (DialogV3, not served): a bottom row of share
// targets, each a clickable TextView with its icon and label.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

/**
 * Share target chooser; an item click closes it unless the listener returns true.
 */
public class ShareDialog extends BaseDialog {

    public interface OnItemClickListener {
        boolean onClick(ShareDialog dialog, int index, Item item);
    }

    /**
     * One share target.
     */
    public static class Item {
        private final Drawable icon;
        private final String label;

        public Item(Context context, int iconRes, String label) {
            this.icon = context.getDrawable(iconRes);
            this.label = label;
        }
    }

    private ShareDialog(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(0, dp(16), 0, dp(16));
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            Item item = items.get(i);
            TextView view = new TextView(activity);
            view.setText(item.label);
            view.setGravity(Gravity.CENTER);
            if (item.icon != null) {
                item.icon.setBounds(0, 0, dp(48), dp(48));
                view.setCompoundDrawables(null, item.icon, null, null);
            }
            view.setOnClickListener(v -> {
                if (listener == null || !listener.onClick(this, index, item)) doDismiss();
            });
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.setContentView(row);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static ShareDialog show(AppCompatActivity activity, List<Item> items, OnItemClickListener listener) {
        ShareDialog dialog = new ShareDialog(activity, items, listener);
        dialog.showDialog();
        return dialog;
    }
}
