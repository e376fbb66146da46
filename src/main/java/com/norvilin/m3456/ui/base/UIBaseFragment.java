package com.norvilin.m3456.ui.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvilin.m3456.api.ApiErrorMessage;

/**
 * Base of the app's fragments: mActivity is the host from onAttach on, and flushData() reloads
 * the fragment's data (nothing in the base).
 */
public class UIBaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void flushData() {
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message) || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(ApiErrorMessage error) {
        if (error != null) {
            showToast(error.getMessage());
        }
    }
}
