/*
 * Hosts the three main tabs and handles leaving the app. onCreate drops any saved fragment state,
 * builds the home, course and mine fragments, shows the one matching the last saved tab and hides
 * the others. Tab clicks then switch visibility, restyle the bottom bar and save the choice. A
 * second back press within two seconds runs stopApp, which uploads stored play reports, stay
 * durations and tracked events before calling forceStop. forceStop ends the process unless a Wi-Fi
 * download is still queued.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.DeviceAPI;
import com.norvilin.m3456.api.ProductAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.VideoAPI;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.PlayReport;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.StayDuration;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.download.DownloadQueue;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.fragment.CourseFragment;
import com.norvilin.m3456.uip.fragment.HomeTabFragement;
import com.norvilin.m3456.uip.fragment.MineFragment;
import com.norvilin.m3456.util.ChannelUtil;
import com.norvilin.m3456.util.DeviceUtils;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.AgreementDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UIBaseActivity{

    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;

    @BindView(R.id.tab_main_icon)
    ImageView iconMain;
    @BindView(R.id.tab_main_text)
    TextView  textMain;


    @BindView(R.id.tab_mine_icon)
    ImageView iconMine;
    @BindView(R.id.tab_mine_text)
    TextView  textMine;

    @BindView(R.id.tab_course_icon)
    ImageView iconCourse;
    @BindView(R.id.tab_course_text)
    TextView  textCourse;

    @BindView(R.id.bottom_bar)
    View        bottomBar;
    @BindView(R.id.tab_main)
    View        tabMain;


    HomeTabFragement mHomeFragment;
    MineFragment mMineFragment;
    CourseFragment mCourseFragment;


    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long mLastTimeBackPressed = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the support library's saved fragment key before super.onCreate keeps the
        // fragment manager from restoring old fragment instances, so initFragments can create
        // fresh ones; any exception from the removal is ignored.
        if(savedInstanceState!=null){
            try {
                savedInstanceState.remove("android:support:fragments");
            }catch (Exception e){

            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_main);
        ButterKnife.bind(this);
        // The saved tab picks which fragment starts visible: 0 is home, 1 is course, and any other
        // value is mine.
        initFragments(Preferences.getPreferences(this).getLastUsingTab());
        checkAgreeMent();
        TrackUtil.trackEvent("main","show");
        if(User.getCurrent() != null){
            User.updateUnlockAlbum(null);
        }

        // Hidden right after setup, so the tab views stay bound and clickable in code but are not
        // shown on screen.
        bottomBar.setVisibility(View.GONE);

    }

    private void checkAgreeMent() {
        Preferences pref = Preferences.getPreferences(this);
        // The dialog appears on every launch until the stored agreement flag becomes true.
        if(!pref.getAgreement()){
                AgreementDialog agreementDialog = new AgreementDialog(this);
                agreementDialog.show();
        }
    }

    private void initFragments(int defaultTab){
        mHomeFragment = new HomeTabFragement();
        mMineFragment = new MineFragment();
        mCourseFragment = new CourseFragment();

        // Clears fragments that may still be registered under the same tags before new ones are
        // added; home is detached while course and mine are removed.
        FragmentTransaction removeTransction = getSupportFragmentManager().beginTransaction();
        Fragment fHome = getSupportFragmentManager().findFragmentByTag("home");
        Fragment fCourse = getSupportFragmentManager().findFragmentByTag("course");
        Fragment fMine = getSupportFragmentManager().findFragmentByTag("mine");
        Log.e("####",getSupportFragmentManager().getFragments().toString());
        if (fHome != null) {
            removeTransction.detach(fHome);
            Log.e("####","remove old fragment");
        }
        if (fCourse != null) {
            removeTransction.remove(fCourse);
            Log.e("####","remove old1 fragment");

        }
        if (fMine != null) {
            removeTransction.remove(fMine);
            Log.e("####","remove old2 fragment");

        }
        // Committed as its own transaction, ahead of the add transaction below.
        removeTransction.commitAllowingStateLoss();


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All three fragments are added once and afterwards only shown or hidden, so switching
        // tabs keeps each fragment alive with its state.
        transaction.add(R.id.fragment_container, mHomeFragment, "home");
        transaction.add(R.id.fragment_container, mMineFragment, "mine");
        transaction.add(R.id.fragment_container, mCourseFragment, "course");
        // Example: with defaultTab 1 the home and mine fragments are hidden, leaving course
        // visible.
        if (defaultTab == 0) {
            transaction.hide(mMineFragment);
            transaction.hide(mCourseFragment);
        } else if (defaultTab == 1) {
            transaction.hide(mHomeFragment);
            transaction.hide(mMineFragment);
        } else {
            transaction.hide(mHomeFragment);
            transaction.hide(mCourseFragment);
        }
        transaction.commit();
        // Also sends the track event for the starting tab, because renderTabButton tracks on every
        // call.
        renderTabButton(defaultTab);

    }


    /**
     * Persists the choice so the next launch opens on this tab. renderTabButton sends the tab's
     * track event.
     */
    private void showFragment(int which){

        // Each branch shows one fragment and hides the other two in a single transaction, so
        // exactly one tab is visible afterwards.
        if(which==0){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(mHomeFragment);

            transaction.hide(mMineFragment);
            transaction.hide(mCourseFragment);
            transaction.commitAllowingStateLoss();
        }else if(which==1){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(mCourseFragment);
            transaction.hide(mMineFragment);
            transaction.hide(mHomeFragment);
            transaction.commitAllowingStateLoss();
        }else{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(mMineFragment);
            transaction.hide(mHomeFragment);
            transaction.hide(mCourseFragment);
            transaction.commitAllowingStateLoss();
        }

        renderTabButton(which);

        Preferences.getPreferences(this).setLastUsingTab(which);
    }


    /**
     * Only restyles the bar and leaves fragments untouched. The selected tab gets its active icon
     * and main_color text, and the other two get normal icons and gray_66 text. One track event is
     * sent per call, covering both the initial render and every tab click.
     */
    private void renderTabButton(int which){
        if(which == 0){
            TrackUtil.trackEvent("home","tab_video");
            iconMain.setImageResource(R.drawable.icon_s_home_activity);
            iconMine.setImageResource(R.drawable.icon_s_user_normal);
            iconCourse.setImageResource(R.drawable.icon_course_normal);

            textMain.setTextColor(getResources().getColor(R.color.main_color));
            textMine.setTextColor(getResources().getColor(R.color.gray_66));
            textCourse.setTextColor(getResources().getColor(R.color.gray_66));
        }else if(which == 1){
            TrackUtil.trackEvent("home","tab_course");
            iconMain.setImageResource(R.drawable.icon_s_home_normal);
            iconMine.setImageResource(R.drawable.icon_s_user_normal);
            iconCourse.setImageResource(R.drawable.icon_course_activity);

            textMain.setTextColor(getResources().getColor(R.color.gray_66));
            textMine.setTextColor(getResources().getColor(R.color.gray_66));
            textCourse.setTextColor(getResources().getColor(R.color.main_color));
        }else{
            // Index 2, like any value other than 0 or 1, is styled as the mine tab and tracked
            // under the tab_cache event name.
            TrackUtil.trackEvent("home","tab_cache");
            iconMain.setImageResource(R.drawable.icon_s_home_normal);
            iconMine.setImageResource(R.drawable.icon_s_user_activity);
            iconCourse.setImageResource(R.drawable.icon_course_normal);

            textMain.setTextColor(getResources().getColor(R.color.gray_66));
            textMine.setTextColor(getResources().getColor(R.color.main_color));
            textCourse.setTextColor(getResources().getColor(R.color.gray_66));
        }
    }

    /**
     * Tab views map to indexes 0, 1 and 2 for home, course and mine.
     */
    @OnClick(R.id.tab_main)
    public void onMainTabClick(){
        showFragment(0);
    }

    @OnClick(R.id.tab_course)

    public void onCourseTabClick(){
        showFragment(1);
    }

    @OnClick(R.id.tab_mine)
    public void onMineTabClick(){
        showFragment(2);
    }



    /**
     * finish runs first, and the uploads then continue in callbacks. Each successful upload clears
     * its stored list and calls forceStop one second later.
     */
    private void stopApp(){
        finish();


        List<PlayReport> playReports  = Preferences.getPreferences(this).getPlayReport();
        // When checkReports returns false, the stored reports are dropped and the app stops at
        // once without uploading anything.
        if (!PlayReport.checkReports(playReports)) {
            Preferences.getPreferences(getApplication()).clearPlayReport();
            forceStop();
            return;
        }

        boolean hasNotPrepare = false;
        // Only reports whose filter() returns true are sent, but the whole stored list is cleared
        // once the upload succeeds.
        if((playReports != null) && (playReports.size()>0)){
            hasNotPrepare = true;
            List<PlayReport> reports = new ArrayList<>();
            for(PlayReport report:playReports){
                if(report.filter()){
                    reports.add(report);
                }
            }

            String body = JSONUtil.toJSON(reports);
            Log.e("####",body);
            RetrofitAdapter.getInstance().create(DeviceAPI.class).uploadPlayRecord(body).enqueue(new BaseApiListener<Void>() {
                @Override
                protected void onApiSuccess(Void data) {
                    Preferences.getPreferences(AppCxt.getApplication()).clearPlayReport();
                    new Handler().postDelayed(()->{MainActivity.this.forceStop();},1000);

                }

                @Override
                protected void onApiFailure(ApiErrorMessage errorMessage) {
                    // A failed play report upload ends the process immediately and leaves the
                    // stored reports in place.
                    System.exit(0);
                }
            });

        }


        List<StayDuration> stayDurations = Preferences.getPreferences(this).getStayDuration();
        if((stayDurations != null) && (stayDurations.size() > 0)){
            hasNotPrepare = true;
            // Every stored duration is copied without filtering, so the size check below always
            // passes here.
            List< StayDuration> toUpStatsDurations = new ArrayList<>();
            for(StayDuration duration:stayDurations){
                toUpStatsDurations.add(duration);
            }

            if(toUpStatsDurations.size()>0){
                String body = JSONUtil.toJSON(toUpStatsDurations);
                Log.e("####",body);
                RetrofitAdapter.getInstance().create(VideoAPI.class).uploadStat(DeviceUtils.getDeviceId(this), ChannelUtil.getChannel(),body).enqueue(new BaseApiListener<Void>() {
                    @Override
                    protected void onApiSuccess(Void data) {
                        Preferences.getPreferences(AppCxt.getApplication()).clearStayDuration();
                        new Handler().postDelayed(()->{MainActivity.this.forceStop();},1000);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        // On failure the durations are cleared only when Wi-Fi or cellular is
                        // reported available; with no network they stay stored. This path triggers
                        // no stop.
                        if(Utility.isWifiOk(AppCxt.getApplication()) || Utility.isCellOk(AppCxt.getApplication()))
                        Preferences.getPreferences(AppCxt.getApplication()).clearStayDuration();
                    }
                });
            }

        }

        // The boolean result counts as pending work, which leaves stopping to the upload side,
        // just as hasNotPrepare does.
        boolean hasReports = TrackUtil.upload();

        // With nothing pending the app stops right away; otherwise stopping is left to the upload
        // callbacks.
        if( !( hasNotPrepare || hasReports) ){
            forceStop();
        }
    }


    /**
     * Keeps the process alive when Wi-Fi is up and the download queue still holds tasks, so queued
     * downloads can go on; in every other case System.exit(0) ends it.
     */
    final void forceStop(){
        if(Utility.isWifiOk(AppCxt.getApplication()) && !DownloadQueue.getInstance().isEmpty()){
            Log.e("####","有未完成的缓存任务,继续下载");
        }else{
            Log.e("####","关闭App");
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        long newTime = System.currentTimeMillis();
        // Example: presses at 10000 and 11500 ms differ by 1500, so the second one exits. Presses
        // 2500 ms apart show the hint again and restart the two-second window.
        if (newTime - mLastTimeBackPressed > 2000) {
            mLastTimeBackPressed = newTime;
            Utility.showToast(mActivity, getString(R.string.exit_hint), Toast.LENGTH_SHORT);
        } else {
            stopApp();
        }
    }

    private void fetchAndAddProduct(int productId) {
        // Negative ids return without sending a request.
        if (productId < 0) return;
        // The id is sent as a string. A failed request is ignored, and any exception while saving
        // is printed and swallowed.
        RetrofitAdapter.getInstance().create(ProductAPI.class).getProductById(String.valueOf(productId)).enqueue(new BaseApiListener<Product>() {
            @Override
            protected void onApiSuccess(Product product) {
                try {
                    addLocalProducts(product);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    private void addLocalProducts(Product product){
        // Reads the stored free_products list, or an empty one if nothing is stored, appends the
        // product unless an equal entry exists, then writes the whole list back.
        List<BoughtProduct> products = Hawk.get("free_products", new ArrayList<BoughtProduct>());
        BoughtProduct boughtProduct = new BoughtProduct();
        boughtProduct.setProduct(product);
        // Both ids come from parsing the product id string, so a non-numeric id throws
        // NumberFormatException, which the caller catches.
        boughtProduct.setId(Integer.parseInt(product.getId()));
        boughtProduct.setProduct_id(Integer.parseInt(product.getId()));
        // Duplicates are judged by BoughtProduct.equals, so repeated fetches of one product store
        // it once only if equals compares these fields.
        if(!products.contains(boughtProduct))
            products.add(boughtProduct);
        Hawk.put("free_products",products);
    }




}
