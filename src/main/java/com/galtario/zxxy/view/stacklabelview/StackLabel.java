/*
 * Builds one TextView per label string and arranges them in a wrapping flow. onMeasure and
 * onLayout walk the children with the same row-breaking rule, so the measured height matches where
 * the children are placed. Selection is kept as a list of label texts rather than positions.
 * refresh() repaints every child from that list, the select mode and the delete-mark flag. Nothing
 * is shown until setLabels has created the children that refresh() paints.
 */
package com.galtario.zxxy.view.stacklabelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtario.zxxy.view.stacklabelview.interfaces.OnLabelClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping into new rows. In select mode, which is on from the
 * start, a tap selects the label (one at a time) or, on the selected label, clears the selection. With the delete button on,
 * every label carries a "×" mark. A tap is always reported to the OnLabelClickListener, after
 * the selection has changed.
 */
public class StackLabel extends ViewGroup {

    /**
     * Opaque ARGB colours: refresh() gives the selected pair to a selected label's text, stroke
     * and fill, and the other two to every other label.
     */
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_BACKGROUND = 0xFFF2F2F2;
    private static final int COLOR_SELECTED = 0xFFE0443E;
    private static final int COLOR_SELECTED_BACKGROUND = 0xFFFFF0F0;

    /**
     * setLabels keeps child i paired with mLabels.get(i), which refresh() and onLabelClick both
     * index by.
     */
    private final List<String> mLabels = new ArrayList<>();
    /**
     * Holds label texts, so two labels with the same text are highlighted together. setSelectMode
     * can place several texts here, or texts that no label shows.
     */
    private final List<String> mSelected = new ArrayList<>();
    /**
     * When false, refresh() highlights nothing, but mSelected is kept as it is.
     */
    private boolean mSelectMode = true;
    private boolean mDeleteButton;
    private OnLabelClickListener mListener;
    private final float mDensity;
    /**
     * One gap used both between labels in a row and between rows: 8 dp, for example 16 px at
     * density 2.
     */
    private final int mSpace;

    public StackLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mSpace = (int) (8 * mDensity);
    }

    /**
     * Shows these labels in this order. Selected labels that are still present stay selected.
     */
    public void setLabels(List<String> labels) {
        mLabels.clear();
        mLabels.addAll(labels);
        // Drops selected texts that are no longer among the labels, so a selection survives a
        // reload only for labels that are still present.
        mSelected.retainAll(mLabels);
        removeAllViews();
        for (int i = 0; i < mLabels.size(); i++) {
            // The lambda captures the index at creation time; the next setLabels replaces these
            // views, so a stale index cannot be clicked.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 12 dp left and right, 6 dp top and bottom, truncated to pixels; at density 1.5 that
            // is 18 px and 9 px.
            tv.setPadding((int) (12 * mDensity), (int) (6 * mDensity), (int) (12 * mDensity), (int) (6 * mDensity));
            tv.setOnClickListener(v -> onLabelClick(position, v));
            addView(tv);
        }
        // The new TextViews have no text or background until refresh() fills them.
        refresh();
    }

    /**
     * Turns select mode on or off and selects the labels with the given texts.
     */
    public void setSelectMode(boolean selectMode, List<String> selectedLabels) {
        mSelectMode = selectMode;
        // Replaces the whole selection; a null list leaves nothing selected. The texts are not
        // checked against mLabels.
        mSelected.clear();
        if (selectedLabels != null) {
            mSelected.addAll(selectedLabels);
        }
        refresh();
    }

    /**
     * Shows or hides the "×" delete mark on every label.
     */
    public void setDeleteButton(boolean deleteButton) {
        mDeleteButton = deleteButton;
        refresh();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mListener = listener;
    }

    /**
     * True when the label at this position is selected.
     */
    public boolean isSelected(int position) {
        // Reads mSelected regardless of mSelectMode. An index outside mLabels throws from
        // ArrayList.get.
        return mSelected.contains(mLabels.get(position));
    }

    private void onLabelClick(int position, View v) {
        String label = mLabels.get(position);
        if (mSelectMode) {
            // Single-choice toggle. Tapping A with nothing selected gives [A], tapping A again
            // gives [], and tapping B while A is selected gives [B].
            boolean wasSelected = mSelected.contains(label);
            mSelected.clear();
            if (!wasSelected) {
                mSelected.add(label);
            }
            refresh();
        }
        // The listener is called whether or not select mode is on, and it receives the label text
        // as well as the index.
        if (mListener != null) {
            mListener.onClick(position, v, label);
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            String label = mLabels.get(i);
            boolean selected = mSelectMode && mSelected.contains(label);
            // The mark is part of the text only, so a tap anywhere on the label goes to the same
            // click handler.
            tv.setText(mDeleteButton ? label + "  ×" : label);
            tv.setTextColor(selected ? COLOR_SELECTED : COLOR_TEXT);
            // Each child gets its own drawable on every refresh, so changing one label's colours
            // never affects another's.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * mDensity);
            bg.setColor(selected ? COLOR_SELECTED_BACKGROUND : COLOR_BACKGROUND);
            // A 1 dp stroke in both states, transparent when unselected, so only its colour
            // changes with selection.
            bg.setStroke((int) mDensity, selected ? COLOR_SELECTED : Color.TRANSPARENT);
            tv.setBackground(bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, no row ever wraps and all labels sit in one row.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedRight = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > paddingLeft test places a label that is wider than the row at the start of
            // its own row instead of wrapping forever. Example with no padding, a right edge of
            // 300, widths 120 and a 16 px gap: labels go at 0 and 136, and the third would end at
            // 392, so it wraps to x = 0 on the next row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            // Tracks the right edge of the widest row, without the trailing gap, for the
            // wrap-content width.
            usedRight = Math.max(usedRight, x + w);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps an exact spec's size and caps the content size at an at-most limit.
        setMeasuredDimension(resolveSize(usedRight + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must break rows exactly as onMeasure does, or children would fall outside the measured
        // height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            // Children are top-aligned in their row; a shorter label is not centred against a
            // taller one.
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
