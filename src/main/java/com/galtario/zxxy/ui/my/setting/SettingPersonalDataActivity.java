/*
 * Shows and edits the user's profile. initData asks the presenter for the user and the area tree,
 * which come back through showUserInfo and getAreaList. Nickname and area edits are both sent
 * through update as a one-entry map. The avatar goes through a permission check, the gallery, a
 * copy into the cache folder and an upload. The area picker opens only after getAreaList has
 * filled the province list.
 */
package com.galtario.zxxy.ui.my.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.bean.AreaBean;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.ISettingPersonalActivityView;
import com.galtario.zxxy.mvp.presenter.SettingPersonalActivityPresenter;
import com.kongzue.dialog.v3.InputDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import es.dmoral.toasty.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Personal data: avatar picked from the gallery and uploaded, nickname and area edited through
 * personInformUpdate.
 */
public class SettingPersonalDataActivity extends BaseActivity<SettingPersonalActivityPresenter> implements ISettingPersonalActivityView {

    /**
     * Permission request type for picking the avatar from the gallery.
     */
    private static final int TYPE_ALBUM = 1;
    /**
     * Request code that onActivityResult matches to pick out the gallery result.
     */
    private static final int REQUEST_ALBUM = 100;

    private CircleImageView mIvHead;
    private LinearLayout mLlHead;
    private LinearLayout mLlNickname;
    private LinearLayout mLlArea;
    private TextView mTvNickname;
    private TextView mTvArea;

    /**
     * Starts empty so showAreaPicker can return early before getAreaList runs; mCities and mAreas
     * stay null until then.
     */
    private List<AreaBean> mProvinces = new ArrayList<>();
    /**
     * Index-aligned with mProvinces: mCities.get(p) holds province p's cities, and
     * mAreas.get(p).get(c) holds the areas of its city c.
     */
    private ArrayList<ArrayList<String>> mCities;
    private ArrayList<ArrayList<ArrayList<String>>> mAreas;

    @Override
    protected SettingPersonalActivityPresenter createPresenter() {
        return new SettingPersonalActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_personal_data;
    }

    @Override
    protected void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mLlHead = findViewById(R.id.ll_head);
        mLlNickname = findViewById(R.id.ll_nickname);
        mLlArea = findViewById(R.id.ll_area);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvArea = findViewById(R.id.tv_area);
    }

    @Override
    protected void initData() {
        mPresenter.getUserInfo();
        mPresenter.getAreaList(this);
    }

    @Override
    protected void initListener() {
        mLlHead.setOnClickListener(v -> mPresenter.isHasPermission(TYPE_ALBUM));
        mLlNickname.setOnClickListener(v -> InputDialog.show(this, "修改昵称", null, "确定", "取消")
                .setOnOkButtonClickListener((baseDialog, view, inputText) -> {
                    // The input is trimmed before both the check and the update, so " Tom " is
                    // sent as "Tom" and "   " is refused.
                    if (inputText.trim().isEmpty()) {
                        MyToast.errorBig("昵称不能为空");
                        return true;
                    }
                    update("nickname", inputText.trim());
                    return false;
                }));
        mLlArea.setOnClickListener(v -> showAreaPicker());
    }

    /**
     * Wraps one changed field in a single-entry map, so nickname and area edits share one
     * presenter call.
     */
    private void update(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        mPresenter.updateUserInfo(map);
    }

    private void showAreaPicker() {
        if (mProvinces.isEmpty()) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            List<String> areas = mAreas.get(options1).get(options2);
            // Builds "province city area". With province 0, city 1 and area 2, it joins
            // mProvinces[0]'s text, mCities[0][1] and mAreas[0][1][2] with spaces. When that
            // city's area list is empty, the area part and its space are left off.
            String text = mProvinces.get(options1).getPickerViewText() + " " + mCities.get(options1).get(options2)
                    + (areas.isEmpty() ? "" : " " + areas.get(options3));
            update("area", text);
        }).isDialog(true).build();
        pvOptions.setPicker(mProvinces, mCities, mAreas);
        pvOptions.getDialog().show();
    }

    private void openAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are ignored. copyToCache returns null on
        // failure, so nothing is uploaded then.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                mPresenter.uploadHeaderImage(file);
            }
        }
    }

    /**
     * Copies the picked image into the cache folder, so it can be uploaded as a file.
     */
    private File copyToCache(Uri uri) {
        // One fixed file name, so each pick overwrites the copy of the previous one.
        File file = new File(getCacheDir(), "head_image.png");
        // try-with-resources closes both streams. Any exception while opening, reading or writing
        // shows the error toast and returns null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks. read returns -1 at the end, and only len bytes of each read
            // are written, so the last partial chunk is not padded.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.errorBig("读取图片失败");
            return null;
        }
    }

    @Override
    public void showUserInfo(UserInfo.DataBean dataBean) {
        Glide.with(this).load(dataBean.getHeadImg()).error(R.drawable.icon_default_head_login).into(mIvHead);
        mTvNickname.setText(dataBean.getNickname());
        mTvArea.setText(dataBean.getArea());
    }

    @Override
    public void updateSuccess(UserInfo userInfo) {
    }

    @Override
    public void getAreaList(List<AreaBean> listAreaByParentId, ArrayList<ArrayList<String>> options2Items,
                            ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        mProvinces = listAreaByParentId;
        mCities = options2Items;
        mAreas = options3Items;
    }

    @Override
    public void isHasPermission(boolean hasPermission, int type) {
        // Opens the gallery at once if permission is already held. Otherwise the presenter asks
        // for it and answers through getPermissionSuccess or permissionRefused.
        if (hasPermission) {
            openAlbum();
        } else {
            mPresenter.getPermission(this, type);
        }
    }

    @Override
    public void getPermissionSuccess(int type) {
        openAlbum();
    }

    @Override
    public void permissionRefused() {
        MyToast.errorBig("请在设置中允许相机和存储权限");
        mPresenter.intentToSetting(this);
    }
}
