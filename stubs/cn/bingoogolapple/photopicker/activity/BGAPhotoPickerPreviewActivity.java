// Stands in for cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity (BGAPhotoPicker,
// not served for androidx): shows the given photos one at a time, each with a tick box, and
// returns the ticked paths.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Photo preview: previous / next, tick or untick the shown photo, then "完成". Leaving any other way
 * returns the ticked paths too, with RESULT_CANCELED.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "preview_photos";
    private static final String EXTRA_SELECTED_PHOTOS = "selected_photos";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "max_choose_count";
    private static final String EXTRA_CURRENT_POSITION = "current_position";

    private ArrayList<String> previewPhotos;
    private ArrayList<String> selected;
    private int maxChooseCount;
    private int position;
    private boolean done;
    private TextView counter;
    private ImageView image;
    private CheckBox tick;

    /**
     * Builds the Intent that opens the preview.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        /**
         * This preview never follows a camera shot, so the flag changes nothing.
         */
        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /**
     * The paths still ticked when the preview closed, from its result Intent.
     */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return BGAPhotoPickerActivity.getSelectedPhotos(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        previewPhotos = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (previewPhotos == null) previewPhotos = new ArrayList<>();
        selected = new ArrayList<>(getSelectedPhotos(intent));
        maxChooseCount = intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        position = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(this);
        counter = new TextView(this);
        top.addView(counter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button finish = new Button(this);
        finish.setText("完成");
        finish.setOnClickListener(v -> {
            done = true;
            finish();
        });
        top.addView(finish);
        root.addView(top);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(this);
        // In this stub photos change only through these buttons, whereas the library swipes
        // between them in a ViewPager.
        Button previous = new Button(this);
        previous.setText("上一张");
        previous.setOnClickListener(v -> show(position - 1));
        tick = new CheckBox(this);
        tick.setText("选择");
        tick.setOnClickListener(v -> toggle());
        Button next = new Button(this);
        next.setText("下一张");
        next.setOnClickListener(v -> show(position + 1));
        bottom.addView(previous);
        bottom.addView(tick, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(next);
        root.addView(bottom);
        setContentView(root);
        show(position);
    }

    private void show(int index) {
        if (index < 0 || index >= previewPhotos.size()) return;
        position = index;
        String photo = previewPhotos.get(index);
        counter.setText((index + 1) + "/" + previewPhotos.size());
        Glide.with(this).load(photo).into(image);
        tick.setChecked(selected.contains(photo));
    }

    private void toggle() {
        if (previewPhotos.isEmpty()) return;
        String photo = previewPhotos.get(position);
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < maxChooseCount) {
            selected.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        tick.setChecked(selected.contains(photo));
    }

    @Override
    public void finish() {
        setResult(done ? RESULT_OK : RESULT_CANCELED,
                new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selected));
        super.finish();
    }
}
