/*
 * Shows the app's settings screen and writes each choice straight into Preferences as the user
 * changes it. onCreate runs initView to look up every row, then initData to fill toggles and
 * labels from stored values, then bindEvent to attach click, long-click and toggle listeners. The
 * later steps depend on that order because they use the fields initView sets. Time and
 * rest-interval rows open a ZZListDialog built from two index-aligned lists: one of labels and one
 * of millisecond strings. WeChat and QQ logins arrive as EventBus events, are exchanged through
 * UserAPI, and end by setting User's current user, re-rendering the account view and showing the
 * logout row.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.common.Constants;
import com.norvilin.m3456.data.LoginEvent;
import com.norvilin.m3456.data.QQUser;
import com.norvilin.m3456.data.Share;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.WebActivity;
import com.norvilin.m3456.uip.activity.ContactActivity;
import com.norvilin.m3456.uip.activity.OrderActivity;
import com.norvilin.m3456.util.DeviceUtils;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.StorageUtils;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.AccountView;
import com.norvilin.m3456.view.ChooseDialog;
import com.norvilin.m3456.view.LoginDialog;
import com.norvilin.m3456.view.ShareBottomPop;
import com.norvilin.m3456.view.ZZListDialog;
import com.norvilin.m3456.view.ZZOkCancelDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The Router annotation maps the route name setting to this activity, alongside the static start
 * helper.
 */
@Router("setting")
public class SettingActivity extends UIBaseActivity {

    private ToggleButton mDownloadToSdcardToggleButton;
    private ToggleButton mSoundToggleButton;

    private View mReviewFrame;
    private View mFeedback;
    private TextView mVersionTxt;
    private View privacy;
    private View agreement;
    private View share;

    private ToggleButton mSleepControllerToggleButton;
    /**
     * Parent of the get-up and sleep time rows. It is visible only while the sleep control toggle
     * is on, and initData and the toggle's click listener keep the two in step.
     */
    private View timeContaienr;
    private View mSleepSetting;
    private TextView mSleepValue;

    private View mGetUpSetting;
    private TextView mGetUpValue;

    /**
     * Shows the installed patch id; initData sets it only when one is stored.
     */
    private TextView patchId;

    private View contactUs;

    /**
     * Page name passed as the first argument to TrackUtil.trackEvent on this screen, and handed to
     * ShareBottomPop.
     */
    String pv = "setting";

    AccountView accountView;

    View orders;

    View logout;

    private View settingRest;
    /**
     * Label for the rest interval in minutes; for example, a stored 900000 ms shows as 15 followed
     * by the minute suffix.
     */
    TextView restText;

    /**
     * Starts this screen from any context; a null context does nothing. Android requires
     * FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is not an Activity,
     * such as the application context, and throws otherwise.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SettingActivity.class);
            if(!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBackButton(true);
        setActivityTitle(R.string.setting);

        // initView must run first, because initData and bindEvent dereference the view fields it
        // assigns and would throw a NullPointerException if the order changed.
        initView();
        initData();
        bindEvent();
        checkIfshowCommentDailog();

        TrackUtil.trackEvent(pv, "view");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        RelativeLayout rlSound = findViewById(R.id.rl_sound_setting);

        if (TextUtils.equals("", "dudu_house"))
            rlSound.setVisibility(View.GONE);
        else
            rlSound.setVisibility(View.VISIBLE);

        mSleepControllerToggleButton = findViewById(R.id.sleep_toggle);
        mDownloadToSdcardToggleButton = findViewById(R.id.setting_sdcard_enable);
        mSoundToggleButton = findViewById(R.id.setting_sound_enable);

        contactUs = findViewById(R.id.contact_us);

        share = findViewById(R.id.setting_share);

        // The download-to-SD-card row is shown only when StorageUtils.hasSdcard reports a card.
        View sdcardFrame = findViewById(R.id.sdcard_view);
        if (StorageUtils.hasSdcard()) {
            sdcardFrame.setVisibility(View.VISIBLE);
        } else {
            sdcardFrame.setVisibility(View.GONE);
        }

        mReviewFrame = findViewById(R.id.phone_go_comment);
        mFeedback = findViewById(R.id.feedback_frame);
        mVersionTxt = findViewById(R.id.tv_setting_version);
        agreement = findViewById(R.id.phone_setting_agreement);
        privacy = findViewById(R.id.phone_setting_privacy);

        mGetUpSetting = findViewById(R.id.get_up_setting);
        mGetUpValue = findViewById(R.id.get_up_time_value);

        mSleepSetting = findViewById(R.id.sleep_setting);
        mSleepValue = findViewById(R.id.sleep_time_value);

        timeContaienr = findViewById(R.id.time_contaienr);

        patchId = findViewById(R.id.tv_setting_patch_version);

        orders = findViewById(R.id.orders);

        accountView = findViewById(R.id.account_view);

        logout = findViewById(R.id.logout);

        settingRest = findViewById(R.id.setting_rest);
        restText = findViewById(R.id.rest_text);

        // Logout and orders start hidden when User.getCurrent is null; the login and logout
        // handlers below change their visibility later.
        if(User.getCurrent()!=null) {
            logout.setVisibility(View.VISIBLE);
            orders.setVisibility(View.VISIBLE);
        }else{
            logout.setVisibility(View.GONE);
            orders.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Toggles start from stored preferences, so the screen reflects earlier choices.
        mSleepControllerToggleButton.setToggle(Preferences.getPreferences(mActivity).getSleepControl(), false);
        mDownloadToSdcardToggleButton.setToggle(Preferences.getPreferences(mActivity).isDownloadToSdcard(), false);
        mSoundToggleButton.setToggle(Preferences.getPreferences(mActivity).isEnableStartSound(), false);

        // Reads the toggle after the setToggle calls above, so the time container's visibility
        // matches the stored sleep-control value.
        if (mSleepControllerToggleButton.getToggleOn()) {
            timeContaienr.setVisibility(View.VISIBLE);
        } else {
            timeContaienr.setVisibility(View.GONE);
        }

        // With a VERSION_NAME of 1.2 the label reads v1.2.
        String versionName = "v" + BuildConfig.VERSION_NAME;
        mVersionTxt.setText(versionName);

        // An empty or null patch id leaves whatever text the layout gives the patch label.
        String installPatch = Preferences.getPreferences(AppCxt.getApplication()).getInstallPatchId();
        if (!TextUtils.isEmpty(installPatch)) {
            patchId.setText("patch." + installPatch);
        }

        // Stored rest time is in milliseconds, and dividing by 60000 gives whole minutes, so
        // 1800000 shows as 30. A value of zero leaves the label untouched.
        long rest = Preferences.getPreferences(AppCxt.getApplication()).getRestTime();
        if (rest != 0) {
            restText.setText(rest / (60 * 1000) + "分钟");
        }
    }

    /**
     * Records the current version code as reviewed before showing ChooseDialog, then logs a view
     * of the rating prompt.
     */
    private void showCommentDailog() {
        // skip current version review in the future
        Preferences.getPreferences(this).setLastReviewedVersionCode(BuildConfig.VERSION_CODE);

        ChooseDialog dialog = new ChooseDialog(mActivity);
        dialog.show();

        TrackUtil.trackEvent("rating.indicator", "view", pv, 1);
    }

    private void bindEvent() {

        // Opens OrderActivity; this row is only made visible while a user is logged in.
        orders.setOnClickListener(v -> {
            SettingActivity.this.startActivity(new Intent(SettingActivity.this, OrderActivity.class));
        });


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(mActivity,"http://www.app.example/privacy.html");
            }
        });

        // long press toggles the course test mode that unlocks all courses
        privacy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the current flag and stores its inverse. ret is the old value, so true
                // means test mode is now off, and the toast says so.
                boolean ret = Preferences.getPreferences(SettingActivity.this).isForceUnlockAllCourse();
                Preferences.getPreferences(SettingActivity.this).setForceUnlockAllCourse(!ret);
                if(ret){
                    ToastUtils.showShort("退出课程测试模式");
                }else{
                    ToastUtils.showShort("进入课程测试模式");
                }
                return true;
            }
        });

        agreement.setOnClickListener(v -> WebActivity.start(mActivity,"http://www.app.example/agreement.html"));

        // Uses a plain click listener and flips the toggle by hand, so the preference and the time
        // container's visibility change together with the toggle state.
        mSleepControllerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSleepControllerToggleButton.getToggleOn()) {

                    mSleepControllerToggleButton.toggleOff();
                    Preferences.getPreferences(mActivity).setSleepControl(false);
                    timeContaienr.setVisibility(View.GONE);

                } else {
                    mSleepControllerToggleButton.toggleOn();
                    Preferences.getPreferences(mActivity).setSleepControl(true);
                    timeContaienr.setVisibility(View.VISIBLE);
                }
            }
        });

        // These two toggles report their new state directly, and the listener just persists it.
        mDownloadToSdcardToggleButton.setOnToggleChanged(isChecked -> Preferences.getPreferences(mActivity).setDownloadToSdcard(isChecked));

        mSoundToggleButton.setOnToggleChanged(isChecked -> Preferences.getPreferences(mActivity).setStartSound(isChecked));

        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                WebActivity.start(mActivity, Constants.FEEDBACK_URL);
            }
        });

        // Long press on feedback clears the local API cache through Utility.cleanCache and
        // confirms with a toast.
        mFeedback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.cleanCache();
                Toast.makeText(mActivity, "已清除本地API缓存", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        mReviewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the store page can throw, for example ActivityNotFoundException when no
                // app handles the market scheme. The catch keeps the click from crashing the
                // screen.
                try {
                    Uri uri = Uri.parse("market://details?id=com.norvilin.m3456");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // if opening the market failed, still ignore this time
                Preferences.getPreferences(SettingActivity.this).setLastReviewedVersionCode(BuildConfig.VERSION_CODE);
                Preferences.getPreferences(mActivity).setLastReviewedTimeStamp(Constants.REVIEW_STATUS_REVIEWED);
            }
        });

        mGetUpSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showList holds labels and valueList the matching times as milliseconds since
                // midnight. Entries at the same index describe the same choice, so both lists must
                // keep the same order and length.
                List<String> showList = new ArrayList<String>();
                List<String> valueList = new ArrayList<String>();

                // initialize showList
                showList.add("06:00");
                showList.add("06:30");
                showList.add("07:00");
                showList.add("07:30");
                showList.add("08:00");
                showList.add("08:30");
                showList.add("09:00");

                // Values are strings of milliseconds: 06:00 is 6 * 60 * 60 * 1000 = 21600000, and
                // 06:30 adds 30 * 60 * 1000 = 1800000 for 23400000.
                valueList.add(String.valueOf(6 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(6 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(7 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(7 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(8 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(8 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(9 * 60 * 60 * 1000l));

                ZZListDialog.DialogOnItemClickLister dialoglister = new ZZListDialog.DialogOnItemClickLister() {

                    @Override
                    public void onClick(int position, String value) {

                        // Parses the chosen value string back to a long; the label, a toast, a
                        // tracking event and the stored get-up time all use it.
                        long millis = Long.valueOf(value);
                        String timeShow = Utility.ConvertLongTimeToString(millis);
                        Utility.showToast(mActivity, "起床时间已更新: " + timeShow, Toast.LENGTH_SHORT);

                        TrackUtil.trackEvent(pv, "time.getup", timeShow, 1);

                        mGetUpValue.setText(timeShow);
                        Preferences.getPreferences(mActivity).setGetUpTime(millis);
                    }

                };

                ZZListDialog dialog = new ZZListDialog(mActivity, "选择起床时间", showList, valueList, dialoglister);
                dialog.show();
            }
        });

        mSleepSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> showList = new ArrayList<String>();
                List<String> valueList = new ArrayList<String>();

                // initialize showList
                showList.add("20:00");
                showList.add("20:30");
                showList.add("21:00");
                showList.add("21:30");
                showList.add("22:00");
                showList.add("22:30");
                showList.add("23:00");
                showList.add("23:30");
                showList.add("24:00");

                // Same layout as the get-up list: 20:00 is 72000000 ms and 23:30 is 84600000 ms.
                valueList.add(String.valueOf(20 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(20 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(21 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(21 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(22 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(22 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                valueList.add(String.valueOf(23 * 60 * 60 * 1000l));
                valueList.add(String.valueOf(23 * 60 * 60 * 1000l + 30 * 60 * 1000l));
                // 24:00 is stored as 24 * 60 * 60 * 1000 - 1 = 86399999, one millisecond below a
                // full day's 86400000.
                valueList.add(String.valueOf(24 * 60 * 60 * 1000l - 1));

                ZZListDialog.DialogOnItemClickLister dialoglister = new ZZListDialog.DialogOnItemClickLister() {

                    @Override
                    public void onClick(int position, String value) {

                        // Like the get-up handler, parses the value and updates the label, toast,
                        // tracking and the stored sleep time.
                        long millis = Long.valueOf(value);
                        String timeShow = Utility.ConvertLongTimeToString(millis);
                        Utility.showToast(mActivity, "睡觉时间已更新: " + timeShow, Toast.LENGTH_SHORT);

                        TrackUtil.trackEvent(pv, "time.sleep", timeShow, 1);

                        mSleepValue.setText(timeShow);
                        Preferences.getPreferences(mActivity).setSleepTime(millis);
                    }

                };

                ZZListDialog dialog = new ZZListDialog(mActivity, "选择睡觉时间", showList, valueList, dialoglister);
                dialog.show();
            }
        });

        // Fills both time labels from stored preferences when the screen opens; choices made
        // through the dialogs replace them afterwards.
        long sleepMillis = Preferences.getPreferences(mActivity).getSleepTime();
        mSleepValue.setText(Utility.ConvertLongTimeToString(sleepMillis));

        long getupMillis = Preferences.getPreferences(mActivity).getGetUpTime();
        mGetUpValue.setText(Utility.ConvertLongTimeToString(getupMillis));

        // Long press on the version label shows the device id in a dialog and also copies it to
        // the clipboard.
        mVersionTxt.setOnLongClickListener(v -> {
            new AlertDialog.Builder(SettingActivity.this).setMessage(DeviceUtils.getDeviceId(AppCxt.getApplication())).show();
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(DeviceUtils.getDeviceId(AppCxt.getApplication()));
            Toast.makeText(SettingActivity.this, "已复制到剪贴板",Toast.LENGTH_SHORT).show();
            return true;
        });

        // Long press on the review row shows the certificate SHA-1 fingerprint returned by
        // Utility.
        mReviewFrame.setOnLongClickListener(v -> {
            new AlertDialog.Builder(SettingActivity.this).setMessage(Utility.getCertificateSHA1Fingerprint()).show();
            return true;
        });

            // findViewById returns null when the layout lacks this id, so the player settings row
            // gets a listener only if it exists.
            View player = findViewById(R.id.player_setting);
            if (player != null) {
                player.setOnClickListener(v -> {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, PlayerSettingActivity.class));
                });
            }

        share.setOnClickListener(v->{
            // Calls Utility.disableFor1Second on the tapped view before building the share popup.
            Utility.disableFor1Second(v);

            List<ShareBottomPop.Target> shareTypeList = new ArrayList<>();
            shareTypeList.add(ShareBottomPop.Target.WECHAT);
            shareTypeList.add(ShareBottomPop.Target.MOMNET);
            shareTypeList.add(ShareBottomPop.Target.QQ);
            shareTypeList.add(ShareBottomPop.Target.WEIBO);
            shareTypeList.add(ShareBottomPop.Target.LINK);

            // This local Share shadows the share field inside the lambda. It carries the title,
            // description, store link and launcher icon bitmap used for every target in the list.
            Share share = new Share();
            share.setTitle("千万家长都在用的儿歌APP，你也来试试吧");
            share.setContent("海量儿歌故事，早教育儿必备");
            share.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.norvilin.m3456");
            share.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

            // The popup is anchored to the bottom of the root view, and pv is passed along with
            // the share data.
            new ShareBottomPop(SettingActivity.this,share,shareTypeList,pv).showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        });

        // Taps while logged in do nothing. Otherwise the view goes through
        // Utility.disableFor2Seconds and the login dialog opens.
        accountView.setOnClickListener(v->{
            if(User.getCurrent()!=null)
                return;

            Utility.disableFor2Seconds(v);
            new LoginDialog(this).show();

        });

        logout.setOnClickListener(v->{


            // The account is logged out only after the user confirms; the cancel button is given
            // no listener.
            ZZOkCancelDialog dialog = new ZZOkCancelDialog.Build().setMessage("确认退出当前账号吗？").setTitle("提示").setLayoutId(R.layout.dialog_content).setOkMessage("确定").setCancleMessage("取消")
                .setOkListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After User.logout, the account view re-renders and the logout and orders
                        // rows are hidden again.
                        User.logout();
                        if(accountView!=null) {
                            accountView.render();
                            logout.setVisibility(View.GONE);
                            orders.setVisibility(View.GONE);
                        }

                    }
                }).setCanleListener(null).build(mActivity);
            dialog.show();
        });

        settingRest.setOnClickListener(v->{
            // Labels and millisecond values are index-aligned. The first entry has value 0 and the
            // others rise in 15-minute steps; for example, 45 minutes is 2700000 ms.
            List<String> showList = new ArrayList<String>();
            List<String> valueList = new ArrayList<String>();

            // initialize showList
            showList.add("不休息");
            showList.add("15分钟");
            showList.add("30分钟");
            showList.add("45分钟");
            showList.add("60分钟");

            valueList.add(String.valueOf(0l*15 * 60 * 1000l));
            valueList.add(String.valueOf(15 * 60 * 1000l));
            valueList.add(String.valueOf(30 * 60 * 1000l));
            valueList.add(String.valueOf(45 * 60 * 1000l));
            valueList.add(String.valueOf(60 * 60 * 1000l));


            ZZListDialog.DialogOnItemClickLister dialoglister = new ZZListDialog.DialogOnItemClickLister() {

                @Override
                public void onClick(int position, String value) {

                    long millis = Long.valueOf(value);
                    String timeShow = Utility.ConvertLongTimeToString(millis);
                    // A positive choice shows whole minutes (2700000 / 60000 = 45). A choice of 0
                    // clears the label instead of showing 0.
                    if(millis>0) {
                        restText.setText(millis/(1000*60) + "分钟");
                    }else{
                        restText.setText("");
                    }

                    // Tracks the chosen label, looked up by position in showList, rather than the
                    // millisecond value.
                    TrackUtil.trackEvent(pv, "time.rest", showList.get(position), 1);

                    // Zero is stored as well, and initData then leaves the rest label untouched
                    // for it.
                    Preferences.getPreferences(mActivity).setRestTime(millis);
                }

            };

            ZZListDialog dialog = new ZZListDialog(mActivity, "选择休息频率", showList, valueList, dialoglister);
            dialog.show();
        });

        contactUs.setOnClickListener(view -> {
            startActivity(new Intent(SettingActivity.this,ContactActivity.class));
        });
    }



    /**
     * Exchanges a WeChat code for a User through UserAPI.loginWechat. On success a null user is
     * ignored. Otherwise the channel is saved, the user becomes current, User.updateUnlockAlbum is
     * called with null, and a LoginEvent is posted, which this activity's own LoginEvent handler
     * uses to re-render the account rows. Failures show the API error message in a toast.
     */
    private void login(String code) {
        RetrofitAdapter.getInstance().create(UserAPI.class)
                .loginWechat("app","android",code)
                .enqueue(new BaseApiListener<User>() {

                    @Override
                    protected void onApiSuccess(User user) {
                        if(user==null)
                            return;

                        Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("微信");
                        User.setCurrent(user);
                        User.updateUnlockAlbum(null);
                        EventBus.getDefault().post(new LoginEvent());
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        showToast("登录失败:"+error.getMessage());
                    }
                });
    }

    /**
     * Logs in with a QQ profile by sending the open id and the whole QQUser, serialized by
     * JSONUtil, through UserAPI.loginThirdParty with the constant 4 as first argument. On success
     * it toasts, saves the QQ channel, sets the current user and calls User.updateUnlockAlbum with
     * null. It then updates the account view and logout row directly instead of posting a
     * LoginEvent. Failure shows the error message.
     */
    private void loginThirdParty(QQUser user){
        RetrofitAdapter.getInstance().create(UserAPI.class)
                .loginThirdParty(4,user.getOpenId(),JSONUtil.toJSON(user))
                .enqueue(new BaseApiListener<User>() {

                    @Override
                    protected void onApiSuccess(User user) {

                        showToast("登录成功!");
                        Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("QQ");
                        User.setCurrent(user);
                        User.updateUnlockAlbum(null);
                        if(accountView!=null) {
                            accountView.render();
                            logout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        showToast("登录失败:"+error.getMessage());
                    }
                });

    }

    /**
     * Handles WeChat login events from EventBus. Setting the used flag before login starts means a
     * second delivery of the same event object, to any handler that checks the flag, does not
     * exchange the code again.
     */
    public void onEventMainThread(WXLoginEvent event) {
        if(event.isUsed())
            return;

        event.setUsed(true);
        login(event.getCode());
    }

    /**
     * Runs after a successful login, including the one posted from login above, and shows the
     * account rows for the new user. The null check skips the work if the account view was not
     * found.
     */
    public void onEventMainThread(LoginEvent event){
        if(accountView!=null) {
            accountView.render();
            logout.setVisibility(View.VISIBLE);
            orders.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a QQ profile posted on EventBus. The account view and logout row update before the
     * server login runs, and a profile with an empty nickname stops there without calling
     * loginThirdParty.
     */
    public void onEventMainThread(QQUser user){
        accountView.render();
        logout.setVisibility(View.VISIBLE);

        if(TextUtils.isEmpty(user.getNickname()))
            return;

        loginThirdParty(user);
    }
    private void  checkIfshowCommentDailog(){
    }
}
