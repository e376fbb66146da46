package com.norvilin.m3456.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.common.Constants;

/**
 * Rating prompt: "去好评" opens the app's market page and marks the app as reviewed, like the
 * settings review row; "以后再说" only closes.
 */
public class ChooseDialog extends AlertDialog {

    public ChooseDialog(Context context) {
        super(context);
        setTitle("喜欢这个应用吗？");
        setMessage("给我们一个好评吧");
        setButton(BUTTON_POSITIVE, "去好评", (dialog, which) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norvilin.m3456"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Preferences.getPreferences(getContext()).setLastReviewedTimeStamp(Constants.REVIEW_STATUS_REVIEWED);
        });
        setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
    }
}
