package com.norvilin.m3456.uip.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.fragment.CategoryVideoFragement;
import com.norvilin.m3456.util.TrackUtil;
import com.github.mzule.activityrouter.annotation.Router;

@Router("anim_home")
public class AnimActivity extends UIBaseActivity {

    CategoryVideoFragement mCategoryVideoFragement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_erge);
        initFragments();
        TrackUtil.trackEvent("anim","show");
    }


    private void initFragments() {

        // fragments: one restored after a configuration change is kept, not stacked under a new one
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        mCategoryVideoFragement = restored != null ? (CategoryVideoFragement) restored : new CategoryVideoFragement();
        // The category filter is set before the fragment is added (or a restored one is shown), so
        // it is in place before the fragment's own setup runs.
        mCategoryVideoFragement.setEnableCategories(new String[]{"动画"});
        if (restored != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container,mCategoryVideoFragement);
        // The commit does not throw if state was already saved, but in that case the add can be
        // lost.
        transaction.commitAllowingStateLoss();
    }

}
