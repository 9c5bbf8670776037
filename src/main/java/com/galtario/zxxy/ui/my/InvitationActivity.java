/*
 * Shows an invitation screen with a QR code for a fixed download link, a button that copies the
 * invitation text, and a share dialog. initData draws the QR bitmap into the image view, and
 * initListener wires the copy button and the title bar's right button. Sharing hands a fixed
 * title, text and link to ShareUtils, which picks a WeChat friend chat or the Moments feed.
 */
package com.galtario.zxxy.ui.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IInvitationActivityView;
import com.galtario.zxxy.mvp.presenter.InvitationActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.ShareUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 我的邀请
 */
public class InvitationActivity extends BaseActivity<InvitationActivityPresenter> implements IInvitationActivityView {
    private TitleBar mTitleInvitation;
    private ImageView mIvInvitation;
    private TextView mTvInvitation;
    private TextView mTvCopy;

    @Override
    protected InvitationActivityPresenter createPresenter() {
        return new InvitationActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_invitation;
    }

    @Override
    protected void initView() {
        mTitleInvitation = findViewById(R.id.title_invitation);
        mIvInvitation = findViewById(R.id.iv_invitation);
        mTvInvitation = findViewById(R.id.tv_invitation);
        mTvCopy = findViewById(R.id.tv_copy);
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // The bitmap is null only when encoding threw, and then the image view keeps whatever the
        // layout gave it.
        Bitmap bitmap = initShareQrCode();
        if (bitmap != null) {
            mIvInvitation.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initListener() {
        mTitleInvitation.setOnTitleRClickListener(view -> {
            showShareDialog();
        });

        mTvCopy.setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled with the app name and holds whatever text the invitation view
            // shows when the button is tapped.
            ClipData clipData = ClipData.newPlainText(getResources().getString(R.string.app_name), mTvInvitation.getText().toString());
            cmb.setPrimaryClip(clipData);
            // The success tip stays for 2000 ms.
            TipDialog.show((AppCompatActivity) mContext, "已复制！", TipDialog.TYPE.SUCCESS).setTipTime(2000);
        });
    }

    /**
     * Encodes the fixed link as a 240x240 QR code and paints it into a new ARGB bitmap; on a
     * WriterException it shows an error toast and returns null.
     */
    public Bitmap initShareQrCode() {
        Bitmap bitmap = null;
        String mShareQrCode = "http://203.0.113.10:8020/apk/app-release.apk";

        try {
            Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置字符编码
            // "H" asks ZXing for the highest error-correction level, and the margin hint leaves a
            // quiet zone one module wide.
            hst.put(EncodeHintType.ERROR_CORRECTION, "H");
            hst.put(EncodeHintType.MARGIN, "1");

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(mShareQrCode, BarcodeFormat.QR_CODE, 240, 240, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[240 * 240];

            // Flattens the matrix row by row, so pixel (x, y) goes to index y * 240 + x; x = 3, y
            // = 2 lands at 483.
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * 240 + x] = getResources().getColor(R.color.black);
                    } else {
                        pixels[y * 240 + x] = getResources().getColor(R.color.white);
                    }
                }
            }
            bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            // A stride of 240 matches the row width used when filling the array.
            bitmap.setPixels(pixels, 0, 240, 0, 0, 240, 240);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            MyToast.errorBig("分享二维码生成失败");
        }

        return bitmap;
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        List<ShareDialog.Item> itemList = new ArrayList<>();
        String shareTitle = "视运颖", shareContent = "我正在使用视运颖APP向你分享我看到的...", shareUrl = "http://203.0.113.10:8020/apk/app-release.apk";
        itemList.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat, "微信"));
        itemList.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat_friends, "朋友圈"));

        ShareDialog.show((AppCompatActivity) mContext, itemList, new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onClick(ShareDialog shareDialog, int index, ShareDialog.Item item) {
                // Only index 0 goes to a friend chat; any other index shares to Moments.
                if (index == 0) { // 微信好友
                    ShareUtils.WxUrlShare(InvitationActivity.this, shareUrl, shareTitle, shareContent, R.drawable.ic_launcher, ShareUtils.WECHAT_FRIEND);
                } else { // 微信朋友圈
                    ShareUtils.WxUrlShare(InvitationActivity.this, shareUrl, shareTitle, shareContent, R.drawable.ic_launcher, ShareUtils.WECHAT_MOMENT);
                }
                return false;
            }
        });

    }

}
