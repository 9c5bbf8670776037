// Stands in for cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout (BGAPhotoPicker, not
// served for androidx): a grid of the chosen photo paths, each with a delete mark, plus an add tile
// while there is room; taps go to the Delegate. Dragging to reorder is not offered.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Photo grid of a form; holds at most MAX_ITEM_COUNT paths.
 */
public class BGASortableNinePhotoLayout extends GridLayout {
    /** This app's forms take three photos. */
    private static final int MAX_ITEM_COUNT = 3;

    private final ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model,
                                        ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model,
                                  ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition,
                                      ArrayList<String> models);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(MAX_ITEM_COUNT);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the photos (null clears them).
     */
    public void setData(ArrayList<String> photos) {
        data.clear();
        if (photos != null) data.addAll(photos);
        refresh();
    }

    /**
     * Adds the photos after those already shown.
     */
    public void addMoreData(ArrayList<String> photos) {
        data.addAll(photos);
        refresh();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * Fixed at 3 in this stub; in the library the maximum is set by setMaxItemCount and defaults
     * to 9.
     */
    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final String photo = data.get(i);
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(photo).into(image);
            image.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickNinePhotoItem(this, v, position, photo, data);
            });
            tile.addView(image);
            // The delete mark is always shown in this stub, whereas the library shows it only
            // while the layout is editable.
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setPadding(dp(6), 0, dp(6), 0);
            delete.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickDeleteNinePhotoItem(this, v, position, photo, data);
            });
            tile.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            addTile(tile);
        }
        if (data.size() < MAX_ITEM_COUNT) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.LTGRAY);
            add.setBackground(border);
            add.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
            });
            addTile(add);
        }
    }

    private void addTile(View tile) {
        LayoutParams params = new LayoutParams();
        params.width = dp(80);
        params.height = dp(80);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        addView(tile, params);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
