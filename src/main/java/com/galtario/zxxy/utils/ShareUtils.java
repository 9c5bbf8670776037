package com.galtario.zxxy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.galtario.zxxy.base.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import es.dmoral.toasty.MyToast;

/**
 * Shares links to WeChat through MyApp.mWxApi.
 */
public class ShareUtils {

    /** Share to a chat. */
    public static final int WECHAT_FRIEND = SendMessageToWX.Req.WXSceneSession;
    /** Share to the moments timeline. */
    public static final int WECHAT_MOMENT = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * A 120 x 120 ARGB_8888 bitmap takes 57,600 bytes.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Sends a web page card to WeChat. thumbRes is the drawable shown on the card; scene is
     * WECHAT_FRIEND or WECHAT_MOMENT.
     */
    public static void WxUrlShare(Context context, String url, String title, String description, int thumbRes, int scene) {
        // Without WeChat installed only a toast is shown and nothing is sent.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            MyToast.info("您还未安装微信客户端");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // Drawing into a new bitmap also works for drawables that have no bitmap of their own.
        Drawable drawable = ContextCompat.getDrawable(context, thumbRes);
        Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        drawable.draw(new Canvas(thumb));
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each transaction name differ from the last, unless two shares
        // fall in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        MyApp.mWxApi.sendReq(req);
    }
}
