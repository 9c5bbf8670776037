/*
 * First after-sale request screen: shows an order item (image, title and info from intent extras),
 * takes a required reason with a live character counter and optional photos, then submits the id,
 * reason and photo paths through the presenter. Adding photos goes through choicePhoto, which
 * checks storage and camera permissions and opens a picker limited to the grid's free slots;
 * results come back in onActivityResult and are appended. Tapping a photo opens a preview whose
 * returned selection replaces the grid. A successful upload posts UpdateMyOrderEvent("3") and
 * UpdateAfterSaleEvent, then finishes.
 */
package com.galtario.zxxy.ui.my.afterSales;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.event.UpdateAfterSaleEvent;
import com.galtario.zxxy.mvp.event.UpdateMyOrderEvent;
import com.galtario.zxxy.mvp.iview.ApplyForAfterSaleActivityView;
import com.galtario.zxxy.mvp.presenter.ApplyForAfterSaleActivityPresenter;

import es.dmoral.toasty.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 申请售后
 */
public class ApplyForAfterSaleActivity extends BaseActivity<ApplyForAfterSaleActivityPresenter> implements
        ApplyForAfterSaleActivityView, EasyPermissions.PermissionCallbacks {

    private static final int RC_CHOOSE_PHOTO = 1;
    /**
     * Distinguishes preview results from picker results in onActivityResult.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private EditText mEtContent;
    private TextView mTvInfo;
    private TextView mTvTextSize;
    private TextView mTvSubmit;


    /**
     * Intent extra keys; initData reads all four.
     */
    public static final String IMG = "img";
    public static final String TITLE = "title";
    public static final String INFO = "info";
    public static final String ID = "id";

    private String img = "";
    private String title = "";
    private String info = "";
    private String id = "";

    @Override
    protected ApplyForAfterSaleActivityPresenter createPresenter() {
        return new ApplyForAfterSaleActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_after_sale;
    }

    @Override
    protected void initListener() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the full text on each change, e.g. 12 characters show "12/400";
                // the counter itself does not limit input.
                mTvTextSize.setText(mEtContent.getText().toString().length() + "/400");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the reason is required; photos are not checked, so an empty grid is
                // submitted as is.
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MyToast.error("请填写申请原因");
                } else {
                    // The grid's current paths are sent in their displayed order.
                    mPresenter.uploadAfterSale(id, mEtContent.getText().toString(),
                            mPhotosSnpl.getData());
                }
            }
        });
    }

    @Override
    protected void initView() {
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mEtContent = findViewById(R.id.et_content);
        mTvInfo = findViewById(R.id.tv_info);
        mTvTextSize = findViewById(R.id.tv_text_size);
        mTvSubmit = findViewById(R.id.tv_submit);

        //设置代理
        mPhotosSnpl.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View
                    view, int i, ArrayList<String> models) {
                // The add cell opens the permission check and picker flow.
                choicePhoto();
            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View
                    view, int i, String s, ArrayList<String> models) {
                // Removes by position, so the remaining photos shift down one place.
                mPhotosSnpl.removeItem(i);
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View
                    view, int i, String s, ArrayList<String> models) {
                // The preview starts with every grid photo selected; photos deselected there drop
                // out when the result replaces the grid.
                Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(ApplyForAfterSaleActivity.this)
                        .previewPhotos(models) // 当前预览的图片路径集合
                        .selectedPhotos(models) // 当前已选中的图片路径集合
                        .maxChooseCount(3) // 图片选择张数的最大值
                        .currentPosition(i) // 当前预览图片的索引
                        .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                        .build();
                // Handled by the RC_PHOTO_PREVIEW branch of onActivityResult.
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
            }

            // Nothing to do here; the grid already holds the new order, and getData() returns it
            // at submit time.
            @Override
            public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int
                    i, int i1, ArrayList<String> models) {

            }
        });
    }

    @Override
    protected void initData() {
        img = getIntent().getStringExtra(IMG);
        title = getIntent().getStringExtra(TITLE);
        id = getIntent().getStringExtra(ID);
        info = getIntent().getStringExtra(INFO);
        // Glide loads the cover from whatever path or URL came in the IMG extra.
        Glide.with(this).load(img).into(mIvCover);
        mTvTitle.setText(title);
        mTvInfo.setText(info);

        // Logs the id that the upload will use.
        LogUtils.e(id);
    }

    @Override
    public void handleUploadAfterSale1(StringResult result) {
        if (result.getCode() == 200) {
            MyToast.info(result.getMessage());
            // Notifies UpdateMyOrderEvent subscribers, passing "3", and the after-sales
            // subscribers before closing.
            EventBus.getDefault().post(new UpdateMyOrderEvent("3"));
            EventBus.getDefault().post(new UpdateAfterSaleEvent());
            finish();
        } else {
            // A failed upload only shows the message and leaves the form filled in for another
            // try.
            MyToast.info(result.getMessage());
        }
    }


    /**
     * EasyPermissions calls this method again once every permission for RC_CHOOSE_PHOTO is
     * granted, so the picker opens right after the user allows it.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhoto() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // Only the free slots can be chosen: with a maximum of 3 and 1 photo already in the
            // grid, the picker allows 2.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null)
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // Shows the rationale text, then asks for both permissions under RC_CHOOSE_PHOTO.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch the outcome to the callbacks below and to the
        // annotated choicePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a grant already runs choicePhoto through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only denials for the photo request show the toast.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The picker was opened for the free slots only, so its selection is added to the grid.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // setData swaps the whole list for the preview's selection rather than appending to
            // it.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
