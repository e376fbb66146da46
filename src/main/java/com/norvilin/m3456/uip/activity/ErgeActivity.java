/*
 * Shows a single video list screen: on create it inflates the layout, places a category video
 * fragment limited to three category names into the container, and records a show event.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.fragment.CategoryVideoFragement;
import com.norvilin.m3456.util.TrackUtil;
import com.github.mzule.activityrouter.annotation.Router;

@Router("erge_home")
public class ErgeActivity extends UIBaseActivity {

  CategoryVideoFragement mCategoryVideoFragement;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_p_erge);
    initFragments();
    TrackUtil.trackEvent("erge","show");
  }

  private void initFragments() {
    mCategoryVideoFragement = new CategoryVideoFragement();
    mCategoryVideoFragement.setEnableCategories(new String[]{"儿歌","早教","故事"});


    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.fragment_container, mCategoryVideoFragement);
    // commitAllowingStateLoss lets the add go through even if the activity's state was already
    // saved, instead of throwing.
    transaction.commitAllowingStateLoss();
  }
}
