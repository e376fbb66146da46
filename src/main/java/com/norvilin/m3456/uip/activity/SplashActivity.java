/*
 * Shows a landscape splash screen, may play a start sound, and then opens MainActivity and
 * finishes itself. onCreate sets the channel logo and starts the sound. Each onResume either shows
 * the agreement dialog or starts a two-second countdown whose end calls goNextPage. When the
 * dialog is dismissed, the screen goes on or closes. canJumpImmediately is shared by onResume,
 * onPause, the dialog listener and goNextPage. It decides whether goNextPage navigates now or only
 * arms the next call, and onPause cancels the countdown and clears it.
 */
package com.norvilin.m3456.uip.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.data.PrivilegeObj;
import com.norvilin.m3456.ui.activity.BaseLandscapeActivity;
import com.norvilin.m3456.util.ChannelUtil;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.PrivilegeUtils;
import com.norvilin.m3456.util.StorageUtils;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.AgreementDialog;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SplashActivity extends BaseLandscapeActivity {
    private static final String TAG = "SplashActivity";
    /**
     * 启动动画时间
     */
    private final long SPLASH_DISPLAY_LENGTH = 2000L;
    private SoundPool soundPool = null;//声音池
    private int soundId; //声音ID

    private CountDownTimer mTimer; // 倒计时
    /**
     * 标记来源是从别的界面返回还是走正常启动流程，如果是走正常流程则不直接跳转界面，否则会开启多个activity
     */
    public boolean canJumpImmediately = false;
    private boolean showRest = true;

    private RelativeLayout mSplashAdRl;
    private ImageView debut; //debut 渠道

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SplashActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();

        showDebutLogo();
        StorageUtils.checkSDDownloadFile();

        //播放开屏声音
        playRing();
    }

    private void initView() {
        mSplashAdRl = findViewById(R.id.rl_splash_ad);
        debut = findViewById(R.id.debut);
    }

    private void showDebutLogo() {
        int res = ChannelUtil.getDebutResource();
        // A value above zero is used as a drawable ID; otherwise the logo is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if(res > 0 ){
            debut.setImageResource(res);
            debut.setVisibility(View.VISIBLE);
        }else {
            debut.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a warning: startup goes on without a network.
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showLong("亲，您没开启网络！");
        }

        // Until the agreement is accepted the countdown is never started, so leaving this screen
        // depends on the dialog.
        if(!Preferences.getPreferences(this).getAgreement()){
            // The dialog is created once and reused across resumes, while the dismiss listener is
            // set again on each resume, replacing the previous one.
            if(dialog == null){
                dialog = new AgreementDialog(this);
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is set first so goNextPage navigates at once instead of only arming
                    // itself; declining the agreement closes the screen.
                    if(Preferences.getPreferences(SplashActivity.this).getAgreement()){
                        canJumpImmediately = true;
                        goNextPage();
                    }else {
                        finish();
                    }

                }
            });
            return;
        }

        // Normal path: on a first resume the flag is false, so no jump happens here and the flag
        // becomes true; two seconds later onFinish calls goNextPage, which sees true and opens
        // MainActivity.
        startTimer();

        if (canJumpImmediately) {
            goNextPage();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        // If the user leaves before the countdown ends, the timer is gone and the flag is false,
        // so the next resume starts a fresh two-second countdown instead of jumping at once.
        canJumpImmediately = false;
    }

    private void startTimer() {
        // Ticks every 500 ms, but onTick does nothing; only onFinish acts.
        mTimer = new CountDownTimer(SPLASH_DISPLAY_LENGTH, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                goNextPage();
            }
        };
        mTimer.start();
    }

    private void cancelTimer() {
        // Guarded because onPause can run when no timer was started, for example while the
        // agreement dialog is showing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void goNextPage() {
        // With the flag false, the call only sets it, and the next goNextPage call does the
        // navigation; finish() keeps the splash off the back stack.
        if (canJumpImmediately) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The sound pool is released five seconds after destruction rather than at once, so a
        // start sound still playing is not cut off as the activity closes.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (soundPool != null) {
                if(soundId >= 0){
                    soundPool.stop(soundId);
                }
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
        }, 5000);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }


    private void playRing(){
        try {
            boolean enable = Preferences.getPreferences(this).isEnableStartSound();
            if(enable){
                // One stream on the music stream type; playback starts only from the load-complete
                // listener, because a sample cannot play until it has finished loading.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                soundId = soundPool.load(getApplicationContext(),R.raw.slogan, 1);

                // Plays at full left and right volume, priority 0, no loop, normal rate.
                soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> soundPool.play(soundId,1,1,0,0,1));

            }
        } catch (Exception e){
            // Any exception is only logged, and the splash continues without sound.
            e.printStackTrace();
        }
    }

    private void copyPrivileges(){
        try {
            List<PrivilegeObj> list = JSONUtil.toObject(getAssets().open("privileges.json"),
                    new TypeToken<List<PrivilegeObj>>(){}.getType());
            for(PrivilegeObj privilegeObj : list){
                PrivilegeUtils.getInstance().addPrivilege(privilegeObj,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by onResume and its dismiss listener, so the same dialog instance is reused.
     */
    AgreementDialog dialog = null;
    private void checkAgreeMent(){
        if(!Preferences.getPreferences(this).getAgreement()){
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.show();
        }
    }
}
