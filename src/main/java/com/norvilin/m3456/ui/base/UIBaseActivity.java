package com.norvilin.m3456.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens. It keeps the screen in mActivity, registers a screen that has
 * onEvent* handlers with EventBus from onCreate to onDestroy, and drives the shared top bar
 * (layout include_top_bar: R.id.topbar_left_action_image and R.id.topbar_title) of the layouts
 * that have one.
 */
public class UIBaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // This screen has no onEvent* handler: there is nothing to deliver to it.
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows or hides the top bar's back image; a tap on it goes back.
     */
    public void setBackButton(boolean show) {
        View back = findViewById(R.id.topbar_left_action_image);
        if (back == null) {
            return;
        }
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        back.setOnClickListener(show ? v -> onBackPressed() : null);
    }

    /**
     * Puts the title in the top bar, or in the window title when the layout has no top bar.
     */
    public void setActivityTitle(@StringRes int titleRes) {
        View title = findViewById(R.id.topbar_title);
        if (title instanceof TextView) {
            ((TextView) title).setText(titleRes);
        } else {
            setTitle(titleRes);
        }
    }

    /**
     * Shows image in the top bar's left slot, running listener on a tap.
     */
    public void setTopbarLeftAction(@DrawableRes int image, View.OnClickListener listener) {
        View left = findViewById(R.id.topbar_left_action_image);
        if (left == null) {
            return;
        }
        if (left instanceof ImageView) {
            ((ImageView) left).setImageResource(image);
        }
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    /**
     * The view holding the screen's content, e.g. as the anchor of a popup.
     */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * What this screen shows, for analytics: its title.
     */
    public String getDataName() {
        return String.valueOf(getTitle());
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(ApiErrorMessage error) {
        if (error != null) {
            showToast(error.getMessage());
        }
    }
}
