/*
 * Builds the row from view_account in the constructor and fills it at once through render(), which
 * reads User.getCurrent() on each call, so the row shows whoever is logged in at the moment
 * render() last ran.
 */
package com.norvilin.m3456.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.Utility;

/**
 * Settings account row: the current user's avatar and nickname, or a "tap to log in" prompt when
 * nobody is logged in. The host re-renders it after login and logout.
 */
public class AccountView extends LinearLayout {

    private ImageView avatar;
    private TextView name;
    private TextView hint;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // At density 2.0, dp2px(16) gives (int)(32 + 0.5) = 32 px on every side.
        int padding = Utility.dp2px(16);
        setPadding(padding, padding, padding, padding);
        // Inflating with this as root adds the layout's children straight into this LinearLayout,
        // so the horizontal orientation, centring and padding set above apply to them.
        LayoutInflater.from(context).inflate(R.layout.view_account, this);
        avatar = findViewById(R.id.account_avatar);
        name = findViewById(R.id.account_name);
        hint = findViewById(R.id.account_hint);
        render();
    }

    public void render() {
        User user = User.getCurrent();
        if (user == null) {
            avatar.setImageDrawable(null);
            name.setText(R.string.views_account_login);
            hint.setVisibility(View.VISIBLE);
        } else {
            // Without a nickname the id is shown instead, e.g. id 42 gives "用户42".
            name.setText(TextUtils.isEmpty(user.getNickname()) ? "用户" + user.getId() : user.getNickname());
            hint.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getAvatar_url())) {
                ImageDisplayer.displayImage(user.getAvatar_url(), avatar);
            }
        }
    }
}
