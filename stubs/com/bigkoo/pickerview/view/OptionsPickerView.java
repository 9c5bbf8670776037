// Stands in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): up to
// three linked option levels as ListViews side by side in a dialog with cancel and confirm buttons.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Linked option picker: choosing in one level resets the levels after it; empty levels are hidden.
 */
public class OptionsPickerView {
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;

    private final Context context;
    private final int textColorCenter;
    private final boolean alphaGradient;
    private final int contentTextSize;
    private final int rowHeight;
    private final int[] selected;
    private final ListView[] levels = new ListView[3];
    private final LinearLayout container;
    private final Dialog dialog;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int dividerColor,
                             int textColorCenter, boolean alphaGradient, int contentTextSize,
                             int[] selectOptions, int itemVisibleCount) {
        this.context = context;
        this.textColorCenter = textColorCenter;
        this.alphaGradient = alphaGradient;
        this.contentTextSize = contentTextSize;
        this.selected = selectOptions.clone();
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (44 * density);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        container.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            // Each level here is a tapped ListView rather than the library's scrolling wheel, so a
            // choice changes only on a tap.
            levels[i] = new ListView(context);
            levels[i].setDivider(new ColorDrawable(dividerColor));
            levels[i].setDividerHeight(1);
            levels[i].setOnItemClickListener((parent, view, position, id) -> select(level, position));
            lists.addView(levels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * itemVisibleCount));
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param options1 first level; an IPickerViewData shows its own text
     * @param options2 second level, one list per first-level option (may be null)
     * @param options3 third level, per first- and second-level option (may be null)
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The picker's panel; its parent is a FrameLayout filling the dialog.
     */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private void select(int level, int position) {
        selected[level] = position;
        for (int i = level + 1; i < 3; i++) selected[i] = 0;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            List<?> source = level(i);
            if (selected[i] < 0 || selected[i] >= source.size()) selected[i] = 0;
            List<String> labels = new ArrayList<>();
            for (Object option : source) {
                labels.add(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText()
                        : String.valueOf(option));
            }
            levels[i].setAdapter(new Rows(i, labels));
            levels[i].setSelection(selected[i]);
            levels[i].setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Options of a level under the current choice of the levels before it.
     */
    private List<?> level(int level) {
        List<?> list;
        if (level == 0) list = options1;
        else if (level == 1) list = at(options2, selected[0]);
        else list = at(at(options3, selected[0]), selected[1]);
        return list == null ? Collections.emptyList() : list;
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /**
     * Rows of one level; the chosen row in the centre colour, the others grey (faded with alpha gradient).
     */
    private class Rows extends ArrayAdapter<String> {
        private final int level;

        Rows(int level, List<String> labels) {
            super(context, 0, labels);
            this.level = level;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(context);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                row.setGravity(Gravity.CENTER);
                row.setSingleLine();
                row.setTextSize(contentTextSize);
            }
            boolean chosen = position == selected[level];
            row.setText(getItem(position));
            row.setTextColor(chosen ? textColorCenter : TEXT_COLOR_OUT);
            row.setAlpha(chosen || !alphaGradient ? 1f : 0.5f);
            return row;
        }
    }
}
