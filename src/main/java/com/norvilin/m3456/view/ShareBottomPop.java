/*
 * The constructor builds a vertical panel with one row of equal-width target buttons and a
 * full-width cancel button and makes it the popup's content; showing the sheet is left to the
 * caller. Each target tap tracks an event under pv, runs the static share() for that target and
 * closes the sheet.
 */
package com.norvilin.m3456.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Share;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.util.share.WeChatClient;

import java.util.List;

/**
 * Bottom share sheet with one button per target. WeChat and Moments share through WeChatClient,
 * the link target copies the share URL to the clipboard; QQ and Weibo have no SDK in this app,
 * so their buttons only say so.
 */
public class ShareBottomPop extends PopupWindow {

    /**
     * The label is the button text and also names the target in the toast for unsupported targets.
     */
    public enum Target {
        WECHAT("微信"), MOMNET("朋友圈"), QQ("QQ"), WEIBO("微博"), LINK("复制链接");

        final String label;

        Target(String label) {
            this.label = label;
        }
    }

    public ShareBottomPop(final Activity activity, final Share share, List<Target> targets, final String pv) {
        super(activity);
        int gap = Utility.dp2px(12);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(activity.getResources().getColor(R.color.white));
        panel.setPadding(gap, gap, gap, gap);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons appear in the order of targets; an empty list leaves only the cancel button.
        for (final Target target : targets) {
            TextView button = newButton(activity, target.label);
            button.setBackgroundResource(R.drawable.views_chip_bg);
            button.setOnClickListener(v -> {
                // The event name comes from the enum constant, e.g. MOMNET gives "share.momnet".
                TrackUtil.trackEvent(pv, "share." + target.name().toLowerCase());
                share(activity, share, target);
                dismiss();
            });
            // Zero width with weight 1 splits the row evenly, and the half-gap margins on both
            // sides put a full gap between neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(gap / 2, 0, gap / 2, 0);
            row.addView(button, params);
        }
        panel.addView(row);

        TextView cancel = newButton(activity, activity.getString(R.string.views_cancel));
        cancel.setOnClickListener(v -> dismiss());
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with focusable and outside-touchable, lets a tap outside the
        // sheet or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getResources().getColor(R.color.FONT_DARK));
        int padding = Utility.dp2px(12);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Picks the action per target; QQ and WEIBO fall to the default, which only shows a toast such
     * as "暂不支持QQ分享".
     */
    private static void share(Activity activity, Share share, Target target) {
        switch (target) {
            case WECHAT:
                // WECHAT sends to a chat and MOMNET to Moments, chosen by the timeline flag of
                // WeChatClient.share.
                WeChatClient.getInstance(activity).share(share, false);
                break;
            case MOMNET:
                WeChatClient.getInstance(activity).share(share, true);
                break;
            // Copies only the share's URL, not its title or text.
            case LINK:
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(share.getUrl());
                ToastUtils.showShort("已复制到剪贴板");
                break;
            default:
                ToastUtils.showShort("暂不支持" + target.label + "分享");
                break;
        }
    }
}
