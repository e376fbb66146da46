/*
 * Hosts a login dialog and turns a WeChat or QQ sign-in into an activity result for the caller
 * that opened it through start(). onCreate registers for EventBus events and shows the dialog;
 * dismissing the dialog without an action cancels. A WXLoginEvent carries a code that login
 * exchanges for an access token, getUserInfo then fetches the WeChat profile over OkHttp, and
 * loginThirdParty sends that profile to the server. A QQUser event goes straight to the QQ
 * overload of loginThirdParty. Failed requests and API errors along this chain set RESULT_CANCELED
 * and finish. Success stores the user and the login channel and sets RESULT_OK.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.QQUser;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.data.WXRespData;
import com.norvilin.m3456.data.WXUserInfo;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.view.LoginDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends Activity {
    /**
     * Request code that start() passes to startActivityForResult; the caller matches it in its
     * onActivityResult.
     */
    public static final int CODE_REQUEST_LOGIN = 0x101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering lets the onEventMainThread methods receive posted WXLoginEvent and QQUser
        // objects; onDestroy undoes this.
        EventBus.getDefault().register(this);
        final LoginDialog dialog = new LoginDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                // When the dialog reports no action, the dismissal counts as a cancel; otherwise
                // the activity stays open to wait for the login result.
                if (!dialog.isAction()) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Activity activity) {
        // Whatever result this activity sets later reaches the caller's onActivityResult together
        // with this code.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), CODE_REQUEST_LOGIN);
    }

    private void getUserInfo(final WXRespData dataObj) {
        OkHttpClient client = new OkHttpClient();
        // Both the access token and the openid from the token reply go into the query string of
        // the profile request.
        Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo?access_token=" + dataObj.getAccess_token() + "&openid=" + dataObj.getOpenid()).build();
        // enqueue runs the request asynchronously, and OkHttp calls these callbacks on a
        // background thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LoginActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string, parsed into a WeChat profile, and passed to
                // the WeChat overload.
                WXUserInfo userInfo = JSONUtil.toObject(response.body().string(), WXUserInfo.class);
                loginThirdParty(userInfo);
            }
        });
    }

    private void login(String code) {
        UserAPI api = RetrofitAdapter.getInstance().create(UserAPI.class);
        // Exchanges the code from the WeChat event for an access token; the errcode check below
        // decides whether the login continues.
        api.getWechatAccessToken("YOUR_WECHAT_APP_ID", code).enqueue(new BaseApiListener<WXRespData>() {
            @Override
            protected void onApiSuccess(WXRespData data) {
                // Only a non-null reply with errcode zero or below continues. Any other reply
                // cancels the login.
                if (data != null && data.getErrcode() <= 0) {
                    getUserInfo(data);
                } else {
                    LoginActivity.this.setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage message) {
                // Appends the API's message to the failure toast before cancelling.
                showToast("登录失败:" + message.getMessage());
                LoginActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loginThirdParty(final WXUserInfo userInfo){
        // A null profile returns here without setting a result or finishing.
        if (userInfo == null){
            return;
        }
        // The unionid identifies the user, and the whole profile is sent along as JSON.
        UserAPI api = RetrofitAdapter.getInstance().create(UserAPI.class);
        // 3: WeChat login type
        api.loginThirdParty(3, userInfo.getUnionid(), JSONUtil.toJSON(userInfo)).enqueue(new BaseApiListener<User>() {
            @Override
            protected void onApiSuccess(User data) {
                showToast("登录成功!");
                // Records WeChat as the latest login channel and makes the returned user current
                // before reporting success.
                Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("微信");
                User.setCurrent(data);
                // The result is set before finish() so that the caller receives RESULT_OK.
                LoginActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage message) {
                showToast("登录失败:"+message.getMessage());
                LoginActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loginThirdParty(final QQUser qqUser) {
        if (qqUser == null) {
            return;
        }
        // The QQ openid is the key here, and the whole QQUser object is sent as JSON.
        UserAPI api = RetrofitAdapter.getInstance().create(UserAPI.class);
        // 4: QQ login type
        api.loginThirdParty(4, qqUser.getOpenId(), JSONUtil.toJSON(qqUser)).enqueue(new BaseApiListener<User>() {
            @Override
            protected void onApiSuccess(User data) {
                showToast("登录成功!");
                Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("QQ");
                User.setCurrent(data);
                LoginActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage message) {
                showToast("登录失败:" + message.getMessage());
                LoginActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }


    /**
     * Runs on the main thread for each posted WXLoginEvent; the used flag ensures that one event
     * starts at most one login, even if several receivers see it.
     */
    public void onEventMainThread(WXLoginEvent event){
        Log.e("####", "youzan receive WXLoginEvent");
        if (event.isUsed()){
            return;
        }
        event.setUsed(true);
        login(event.getCode());

    }

    public void onEventMainThread(QQUser qqUser) {
        // A QQUser with an empty nickname is ignored, so only a filled-in profile is sent to the
        // server.
        if (TextUtils.isEmpty(qqUser.getNickname())) {
            return;
        }
        loginThirdParty(qqUser);
    }

    public void showToast(String msg){
        // Null or empty messages show nothing, and any exception thrown while building or showing
        // the toast is ignored.
        if(TextUtils.isEmpty(msg))
            return;
        try{
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }catch (Exception ignore){

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
