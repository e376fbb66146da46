/*
 * Shows the course screen: an optional row of the user's courses (bought products plus free ones
 * stored in Hawk under "free_products"), a recommendation label, then the product catalogue.
 * onResume fetches bought products when a user is logged in, and fetches the catalogue only while
 * the list is empty. Each callback merges its result into userCourseData or mProducts and calls
 * checkDataReady, which rebuilds mainListDatas once both are present. The fragment also completes
 * WeChat login: a WXLoginEvent code is exchanged for a user, and the resulting LoginEvent reloads
 * that user's courses.
 */
package com.norvilin.m3456.uip.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.ConfigAPI;
import com.norvilin.m3456.api.ProductAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.CourseBannerData;
import com.norvilin.m3456.data.LoginEvent;
import com.norvilin.m3456.data.MainLabelObj;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.data.UserCourseData;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.uip.activity.ActivitationActivity;
import com.norvilin.m3456.uip.adapter.CourseAdapter;
import com.norvilin.m3456.util.FlutterUtils;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.view.LoginDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseFragment extends UIBaseFragment {
    @BindView(R.id.main_list)
    RecyclerView mainList;

    private CourseAdapter mainAdapter;
    /**
     * Raw list of mixed rows handed to CourseAdapter: an optional UserCourseData at index 0, then
     * a MainLabelObj, then the Product items.
     */
    private List mainListDatas = new ArrayList<>();
    /**
     * Null until bought or free products have been merged; checkDataReady waits for it to be set.
     */
    private UserCourseData userCourseData;
    private List<Product> mProducts = new ArrayList<>();
    private CourseBannerData courseBannerData;

    @BindView(R.id.scan)
    TextView scan;
    private static final int GET_CAMERA = 1;
    private static String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p_course, container, false);
        // Registration lets the WXLoginEvent and LoginEvent handlers below receive events on the
        // main thread, until onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        FlutterUtils.init();//flutter engine init
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        mainAdapter = new CourseAdapter(getActivity());
        mainList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainList.setAdapter(mainAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserCourse();

        // Bought products are reloaded on every resume, but the catalogue is fetched only while
        // nothing is shown yet.
        if (mainListDatas.size() == 0) {
            getProducts();
        }
    }

    private void getBanner() {
        RetrofitAdapter.getInstance()
                .create(ConfigAPI.class)
                .courseBanner(BuildConfig.VERSION_NAME)
                .enqueue(new BaseApiListener<CourseBannerData>() {
                    @Override
                    protected void onApiSuccess(CourseBannerData bean) {
                        courseBannerData = bean;
                        checkDataReady();
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });

    }

    private void getUserCourse() {
        if (User.getCurrent() != null) {
            RetrofitAdapter.getInstance()
                    .create(UserAPI.class)
                    .broughtProducts(User.getCurrent().getId())
                    .enqueue(new BaseApiListener<BoughtProduct[]>() {
                        @Override
                        protected void onApiSuccess(BoughtProduct[] beans) {
                            // Reuses the UserCourseData already at index 0, so repeated resumes
                            // merge into the displayed row; without one, a fresh holder is
                            // started.
                            if(mainListDatas.size() == 0 || !(mainListDatas.get(0) instanceof UserCourseData)){
                                userCourseData = new UserCourseData();
                            }else {
                                if (mainListDatas.size() > 0 && mainListDatas.get(0) instanceof UserCourseData) {
                                    userCourseData = (UserCourseData) mainListDatas.get(0);
                                }
                            }

                            if (beans != null && beans.length > 0) {
                                for(int i=0;i<beans.length;i++){
                                    // Duplicates by equals are skipped, so reloading the same
                                    // bought products does not grow the row.
                                    if(!userCourseData.products.contains(beans[i])){
                                        userCourseData.products.add(beans[i]);
                                    }
                                }
                            }
                            // Puts the row on top right away when products are already listed
                            // without a course row; checkDataReady rebuilds the list afterwards
                            // anyway.
                            if (mainListDatas.size() > 0 && userCourseData.products.size() > 0 && !(mainListDatas.get(0) instanceof UserCourseData)) {
                                mainListDatas.add(0, userCourseData);
                                mainAdapter.notifyDataSetChanged();
                            }
                            addFakePinyin();
                            checkFreeCourse();//在最后把免费课程添加到用户购买的个人我的课程里
                            checkDataReady();
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                            // The list is still built, with the free products in the row.
                            checkFreeCourse();
                            checkDataReady();
                        }
                    });
        } else {
            // A user who logged out keeps no bought products: the row starts again from the free ones.
            userCourseData = null;
            checkFreeCourse();//在最后把免费课程添加到用户购买的个人我的课程里
            checkDataReady();
        }
    }

    private void checkFreeCourse() {
        // Free products saved in Hawk; an empty list when none are stored.
        List freeProductList =  Hawk.get("free_products", new ArrayList());
        // A fresh holder gets the free products in their stored order.
        if (userCourseData == null) {
            userCourseData = new UserCourseData();
            userCourseData.products.addAll(freeProductList);
            if (mainListDatas.size() > 0 && userCourseData.products.size() > 0 && !(mainListDatas.get(0) instanceof UserCourseData)) {
                mainListDatas.add(0, userCourseData);
                mainAdapter.notifyDataSetChanged();
            }
        } else {
            // Each missing free product is inserted at index 0, so free products end up ahead of
            // bought ones in reverse stored order: free [A, B] with bought [X] gives [B, A, X].
            for(int i=0;i<freeProductList.size();i++){
                if(!userCourseData.products.contains(freeProductList.get(i))){
                    ((List) userCourseData.products).add(0, freeProductList.get(i)); //免费课程置于购买课程之前
                }
            }
            if (mainListDatas.size() > 0 && userCourseData.products.size() > 0 && !(mainListDatas.get(0) instanceof UserCourseData)) {
                mainListDatas.add(0, userCourseData);
            }
            // This branch notifies the adapter even when nothing was inserted.
            mainAdapter.notifyDataSetChanged();
        }
    }

    private void getProducts() {
        RetrofitAdapter.getInstance()
                .create(ProductAPI.class)
                .getProducts(BuildConfig.VERSION_NAME)
                .enqueue(new BaseApiListener<Product[]>() {
                    @Override
                    protected void onApiSuccess(Product[] beans) {
                        // Clear then add replaces the catalogue instead of appending on each load.
                        mProducts.clear();
                        mProducts.addAll(Arrays.asList(beans));
                        checkDataReady();
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {

                    }
                });
    }

    private void checkDataReady() {
        // Both halves must be present: until the course holder exists and the catalogue is
        // non-empty, nothing is shown, and an empty catalogue response keeps the list blank.
        if (userCourseData == null || mProducts.size() == 0) {
            return;
        }
        // Rebuilt from scratch so earlier index-0 inserts are not duplicated; e.g. an empty course
        // row with 5 products gives 6 rows, the label plus 5 products.
        mainListDatas.clear();
        if (userCourseData.products.size() > 0) {
            mainListDatas.add(userCourseData);
        }
        MainLabelObj label = new MainLabelObj();
        // Label text shown above the catalogue ("recommended courses").
        label.name = "课程推荐";
        mainListDatas.add(label);
        mainListDatas.addAll(mProducts);
        mainAdapter.setData(mainListDatas);
    }


    @OnClick(R.id.activition)
    public void activitionProduct() {

        // Activation needs a logged-in user; otherwise a "please log in first" toast and the login
        // dialog are shown and the activation screen is not opened.
        if (User.getCurrent() == null) {
            ToastUtils.showShort("请先登录");
            new LoginDialog(getActivity()).show();
            return;
        }
        startActivity(new Intent(getActivity(), ActivitationActivity.class));
    }


    @OnClick(R.id.scan)
    public void scan() {
        // Despite its name, the scan button opens the settings screen through the router.
        Routers.open(getActivity(), "doremi://setting");
    }

    public void onEventMainThread(WXLoginEvent event) {

        // 确保只处理一次event
        if (event.isUsed()) {
            return;
        }
        // The used flag lives on the event object, so any other subscriber that receives the same
        // event afterwards skips it.
        event.setUsed(true);

        login(event.getCode());
    }


    private void login(final String wxCode) {
        RetrofitAdapter.getInstance()
                .create(UserAPI.class)
                .loginWechat("app", "android", wxCode)
                .enqueue(new BaseApiListener<User>() {

                    // The current user is set before LoginEvent is posted, so getUserCourse in the
                    // LoginEvent handler sees the new user through User.getCurrent().
                    @Override
                    protected void onApiSuccess(User user) {
                        // A null user ends login silently, with no toast and no event.
                        if (user == null) {
                            return;
                        }
                        Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("微信");
                        User.setCurrent(user);
                        User.updateUnlockAlbum(null);

                        EventBus.getDefault().post(new LoginEvent());
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        ToastUtils.showShort("登录失败:" + errorMessage.getMessage());
                    }
                });
    }


    public void onEventMainThread(LoginEvent event) {
        // Reloads only the user's courses; the catalogue is kept as it is.
        getUserCourse();
    }

    private void addFakePinyin() {
    }


}
