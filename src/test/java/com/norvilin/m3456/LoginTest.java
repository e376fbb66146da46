/*
 * Drives the login, activation, share and pay screens under Robolectric, checking the current
 * user, toasts, screen results and EventBus events. Each test starts with a new default EventBus
 * and no logged-in user, then registers itself so that its onEvent methods collect LoginEvent and
 * UnLockEvent posts. answer hands an SDK response to an entry screen through intent extras. until
 * keeps running the main looper until a condition holds, so that server replies arrive before the
 * assertions run.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.LoginEvent;
import com.norvilin.m3456.data.QQUser;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.event.UnLockEvent;
import com.norvilin.m3456.ui.phone.activity.LoginActivity;
import com.norvilin.m3456.ui.phone.activity.MarketActivityActivity;
import com.norvilin.m3456.ui.phone.activity.PayActivity;
import com.norvilin.m3456.uip.activity.ActivitationActivity;
import com.norvilin.m3456.uip.activity.MainActivity;
import com.norvilin.m3456.view.LoginDialog;
import com.norvilin.m3456.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/** J05 login, J06 activation, N4 WeChat answers, N5 the screens started by their own start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Keeps every screen the test starts, so tearDown can destroy them.
     */
    private final Host host = new Host();
    /**
     * Filled only by the onEvent methods, which this EventBus version finds by name and parameter
     * type once setUp registers the test.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    public void onEvent(UnLockEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // The bus is replaced before registering, so this test subscribes to the new instance that
        // the screens will also use.
        freshBus();
        User.logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Screens that earlier tests left registered would take the login. */
    static void freshBus() throws Exception {
        // Clearing the private static defaultInstance makes the next getDefault build a bus with
        // no subscribers. getDeclaredField throws if the library names the field differently.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The WeChat app's answer, delivered to the app as WeChat delivers it. */
    static <T extends Activity> T answer(Host host, Class<T> entry, BaseResp resp) {
        // The response writes its fields into the bundle, which becomes the extras of a newly
        // started entry screen. The 500 ms idle lets the screen handle it.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        T activity = host.start(entry, new Intent(Host.app(), entry).putExtras(extras));
        Host.idle(500);
        return activity;
    }

    /** Runs the main looper until done holds (the stand-in server has answered), at most 10 s. */
    static void until(BooleanSupplier done) {
        // Polls in 100 ms looper runs against a 10 s wall-clock limit. The last check re-reads
        // done, so a condition that turns true on the final pass still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    static void login(String code) {
        // Logs in through UserAPI directly instead of through the screens, and makes the returned
        // user current.
        ApiTest.Answer<User> user = new ApiTest.Answer<User>().await(
                RetrofitAdapter.getInstance().create(UserAPI.class).loginWechat("app", "android", code));
        User.setCurrent(user.data);
    }

    @Test
    public void wechatAnswerLogsInFromTheCourseTab() {
        // While logged out, the activation button toasts and shows a LoginDialog. Its positive
        // button dismisses the dialog and marks it as acted on.
        MainActivity main = host.start(MainActivity.class);
        Host.idle(500);
        main.findViewById(R.id.activition).performClick();
        assertEquals("请先登录", Host.toast());
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(dialog.isAction());

        // An OK answer with a code finishes the entry screen at once. The login completes later,
        // giving exactly one LoginEvent and storing the channel under latest_login_channel.
        WXEntryActivity entry = answer(host, WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "login-j05"));
        assertTrue(entry.isFinishing());
        until(() -> !events.isEmpty());
        assertNotNull(User.getCurrent());
        assertEquals(1, events.size());
        assertEquals("微信", Host.app().getSharedPreferences("m3456.settings", 0)
                .getString("latest_login_channel", null));

        main.findViewById(R.id.activition).performClick();
        host.next(ActivitationActivity.class);
    }

    @Test
    public void cancelledOrRefusedLoginLeavesTheUserOut() {
        host.start(MainActivity.class);
        // A cancel answer logs nobody in. An OK answer without a code reaches the server, whose
        // missing-parameter message appears in the failure toast, and no event is posted.
        answer(host, WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL, "login-cancel"));
        assertNull(User.getCurrent());

        answer(host, WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, null));
        until(() -> Host.toast() != null);
        assertEquals("登录失败:缺少参数: code", Host.toast());
        assertNull(User.getCurrent());
        assertTrue(events.isEmpty());
    }

    @Test
    public void activationCodeIsRefusedWithTheServersMessage() {
        ActivitationActivity screen = host.start(ActivitationActivity.class);
        EditText input = screen.findViewById(R.id.input);
        input.setText("ANY-CODE");
        // Submitting while logged out asks for a login. After login, blank input counts as empty.
        // A rejected code shows the server's message and keeps the screen open.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请先登录", Host.toast());

        login("activation-j06");
        input.setText("   ");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请输入兑换码", Host.toast());
        Host.idle(100); // ButterKnife takes one click per frame

        input.setText("ANY-CODE");
        screen.findViewById(R.id.submit).performClick();
        until(() -> Host.toast().startsWith("兑换失败"));
        assertEquals("兑换失败：兑换码无效", Host.toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void qqUserReachesTheLoginScreen() {
        Activity from = host.start(Activity.class);
        LoginActivity.start(from);
        LoginActivity login = host.next(LoginActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // A QQUser with an empty nickname leaves no user. A non-empty nickname logs in, toasts,
        // and finishes the login screen with RESULT_OK.
        EventBus.getDefault().post(new Gson().fromJson("{\"openId\":\"qq-n5\",\"nickname\":\"\"}", QQUser.class));
        Host.idle(500);
        assertNull("an empty nickname is ignored", User.getCurrent());

        EventBus.getDefault().post(new Gson().fromJson("{\"openId\":\"qq-n5\",\"nickname\":\"小明\"}", QQUser.class));
        until(login::isFinishing);
        assertEquals("登录成功!", Host.toast());
        assertNotNull(User.getCurrent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void shareAnswerToastsAndUnlocks() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful share answer finishes the entry screen, toasts the share-success string and
        // posts an UnLockEvent.
        assertTrue(answer(host, WXEntryActivity.class, resp).isFinishing());
        assertEquals(Host.app().getString(R.string.msg_share_success), Host.toast());
        assertTrue(events.get(0) instanceof UnLockEvent);
    }

    @Test
    public void payAndOfferSheetsAsWritten() {
        PayActivity pay = host.start(PayActivity.class);
        // The pay tap shows a waiting dialog. After 10.5 s of looper time the dialog is gone and
        // the unknown-error toast is shown.
        pay.findViewById(R.id.ll_wechat_pay).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Host.idle(10_500);
        assertFalse(wait.isShowing());
        assertEquals("支付失败，未知错误！", Host.toast());

        MarketActivityActivity.start(pay);
        MarketActivityActivity market = host.next(MarketActivityActivity.class);
        // Back does not close the offer screen. The VIP button toasts, stores
        // granted_key_market_vip and finishes the screen.
        market.onBackPressed();
        assertFalse(market.isFinishing());
        market.findViewById(R.id.iv_get_vip).performClick();
        assertEquals(Host.app().getString(R.string.text_receive_success), Host.toast());
        assertTrue(market.isFinishing());
        assertTrue(Host.app().getSharedPreferences("m3456.privileges", 0).contains("granted_key_market_vip"));
    }

    @Test
    public void aRefusedWechatCodeCancelsTheLoginScreen() throws Exception {
        Retrofit app = RetrofitAdapter.getInstance();
        // The derived client passes every request through but replaces the body of a
        // wechat/access_token reply with a wrapped errcode object, so only that call sees a
        // refused code.
        OkHttpClient refusing = ((OkHttpClient) app.callFactory()).newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            return !chain.request().url().encodedPath().endsWith("wechat/access_token") ? response
                    : response.newBuilder().body(ResponseBody.create(MediaType.get("application/json"),
                    "{\"code\":0,\"message\":\"ok\",\"data\":{\"errcode\":40029,\"errmsg\":\"invalid code\"}}")).build();
        }).build();
        // The finally block restores the original Retrofit even if an assertion fails, so later
        // tests use the unmodified client.
        VideoTest.useRetrofit(app.newBuilder().client(refusing).build());
        try {
            LoginActivity.start(host.start(Activity.class));
            LoginActivity login = host.next(LoginActivity.class);
            // Posting WXLoginEvent skips the entry screen. The refused token makes the login
            // screen finish with RESULT_CANCELED.
            EventBus.getDefault().post(new WXLoginEvent("login-refused"));
            until(login::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        } finally {
            VideoTest.useRetrofit(app);
        }
    }
}
