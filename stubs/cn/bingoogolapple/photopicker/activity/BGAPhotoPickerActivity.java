// Stands in for cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity (BGAPhotoPicker, not
// served for androidx): lists the image files under the shared DCIM and Pictures folders, newest
// first, and returns the ticked paths.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Photo picker screen: tap rows to tick up to the maximum, then confirm.
 */
public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_MAX_CHOOSE_COUNT = "max_choose_count";
    private static final String EXTRA_SELECTED_PHOTOS = "selected_photos";
    private static final String EXTRA_PAUSE_ON_SCROLL = "pause_on_scroll";

    private final ArrayList<String> selected = new ArrayList<>();
    private int maxChooseCount;
    private Button confirm;

    /**
     * Builds the Intent that opens the picker.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        /**
         * Paths ticked when the picker opens (null for none).
         */
        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
            return this;
        }

        /**
         * Whether thumbnail loading pauses while the list scrolls.
         */
        public IntentBuilder pauseOnScroll(boolean pause) {
            intent.putExtra(EXTRA_PAUSE_ON_SCROLL, pause);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /**
     * The paths chosen in the picker, from its result Intent.
     */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        // A null Intent or a missing extra gives an empty list in this stub, whereas the library
        // returns the extra as read, so it can be null.
        ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        return photos == null ? new ArrayList<>() : photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        selected.addAll(getSelectedPhotos(getIntent()));
        List<String> photos = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // This stub finds images by walking only the public DCIM and Pictures folders on disk,
        // while the library queries MediaStore for the device's images, so photos stored elsewhere
        // are not listed here.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) photos.add(file.getAbsolutePath());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new Button(this);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selected));
            finish();
        });
        root.addView(confirm);
        // Photos appear in a plain one-column list with no camera tile or album switcher, unlike
        // the library's grid.
        ListView list = new ListView(this);
        Rows rows = new Rows(photos);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String photo = photos.get(position);
            if (selected.contains(photo)) {
                selected.remove(photo);
            } else if (selected.size() < maxChooseCount) {
                selected.add(photo);
            } else {
                Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            }
            rows.notifyDataSetChanged();
            updateConfirm();
        });
        if (getIntent().getBooleanExtra(EXTRA_PAUSE_ON_SCROLL, false)) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    if (state == SCROLL_STATE_IDLE) Glide.with(BGAPhotoPickerActivity.this).resumeRequests();
                    else Glide.with(BGAPhotoPickerActivity.this).pauseRequests();
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + maxChooseCount + ")");
    }

    /**
     * Adds the image files under dir, skipping hidden folders.
     */
    private static void scan(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                if (!name.startsWith(".")) scan(file, out);
            } else if (name.matches(".+\\.(jpe?g|png|webp|gif|bmp)")) {
                out.add(file);
            }
        }
    }

    /**
     * One row per photo: thumbnail and a tick box with the file name.
     */
    private class Rows extends ArrayAdapter<String> {

        Rows(List<String> photos) {
            super(BGAPhotoPickerActivity.this, 0, photos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                int size = (int) (72 * getResources().getDisplayMetrics().density);
                ImageView thumb = new ImageView(getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                CheckBox tick = new CheckBox(getContext());
                tick.setClickable(false);
                tick.setFocusable(false);
                row.addView(tick);
            }
            String photo = getItem(position);
            Glide.with(BGAPhotoPickerActivity.this).load(photo).into((ImageView) row.getChildAt(0));
            CheckBox tick = (CheckBox) row.getChildAt(1);
            tick.setText(new File(photo).getName());
            tick.setChecked(selected.contains(photo));
            return row;
        }
    }
}
