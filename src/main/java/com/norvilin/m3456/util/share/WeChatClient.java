package com.norvilin.m3456.util.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norvilin.m3456.data.Share;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat. WeChat's answer comes back through wxapi.WXEntryActivity, so this
 * registers the same app id that WXEntryActivity uses.
 */
public class WeChatClient {

    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final int THUMB_SIZE = 150;

    private final IWXAPI mApi;

    private WeChatClient(Activity activity) {
        mApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        mApi.registerApp(APP_ID);
    }

    /**
     * A client bound to activity's application; the WeChat handle is cheap to make, so none is kept.
     */
    public static WeChatClient getInstance(Activity activity) {
        return new WeChatClient(activity);
    }

    /**
     * Sends share's link with its title, text and icon to a chat, or to Moments when timeline is
     * true. Returns whether the request was handed to WeChat.
     */
    public boolean share(Share share, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = share.getTitle();
        message.description = share.getContent();
        Bitmap icon = share.getBitmap();
        if (icon != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mApi.sendReq(req);
    }
}
