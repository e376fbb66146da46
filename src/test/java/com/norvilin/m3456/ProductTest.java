/*
 * Robolectric tests that drive product pages, buying, the address form, sharing and the order list
 * through the app's router and a StubServer reached over Retrofit. Each test starts with
 * LoginTest.freshBus and then a logged-out user, and its host is closed afterwards. Tests open
 * screens through the shared host, wait with until, and check views, toasts and the server's
 * orders. Two tests read the server's state through serverState, and one of them adds products to
 * it and removes them in a finally block.
 */
package com.norvilin.m3456;

import static com.norvilin.m3456.LoginTest.answer;
import static com.norvilin.m3456.LoginTest.auth;
import static com.norvilin.m3456.LoginTest.login;
import static com.norvilin.m3456.LoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;
import com.norvilin.m3456.api.OrderAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.phone.activity.SettingActivity;
import com.norvilin.m3456.uip.activity.AddressActivity;
import com.norvilin.m3456.uip.activity.CourseStructActivity;
import com.norvilin.m3456.uip.activity.MainActivity;
import com.norvilin.m3456.uip.activity.OrderActivity;
import com.norvilin.m3456.uip.activity.ProductActivity;
import com.norvilin.m3456.view.LoginDialog;
import com.norvilin.m3456.wxapi.WXEntryActivity;
import com.norvilin.m3456.wxapi.WXPayEntryActivity;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** J07 product page, J08 buy, J09 address, J10 free course by sharing, J34 orders. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host, which
     * tearDown closes.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        LoginTest.freshBus();
        User.logout();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Routes the product deep link from a plain Activity and takes the ProductActivity it starts.
     * The wait also ends when the page is finishing, so an unknown id such as 999 returns a
     * closing page instead of waiting for a name that never loads.
     */
    private ProductActivity open(String id) {
        Routers.open(host.start(Activity.class), "doremi://product/" + id);
        ProductActivity page = host.next(ProductActivity.class);
        until(() -> ((TextView) page.findViewById(R.id.name)).length() > 0 || page.isFinishing());
        return page;
    }

    /**
     * Every tap in these tests goes through here, so taps made one after another are spaced by at
     * least 100 ms of idle time.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.idle(100); // ButterKnife takes one click per frame
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    private static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the course_id extra from the next started CourseStructActivity.
     */
    private String courseId() {
        return host.next(CourseStructActivity.class).getIntent().getStringExtra("course_id");
    }

    /** The list's rows once it holds count of them, laid out on a tall screen. */
    private static List<View> rows(Activity screen, int id, int count) {
        // The adapter fills asynchronously, so this waits until the list exists and its item count
        // equals count before any row is looked up.
        until(() -> screen.findViewById(id) != null
                && ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount() == count);
        RecyclerView list = screen.findViewById(id);
        // An exact 480 by 4000 measure and layout binds every row; without a layout,
        // findViewHolderForAdapterPosition returns null and the loop below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The lock of each of album 101's three rows in the catalogue tab. */
    private static List<Boolean> locks(ProductActivity page) {
        // True means the row's lock icon is visible, so a locked row reads true.
        List<Boolean> locks = new ArrayList<>();
        for (View row : rows(page, R.id.recycler_view, 3)) {
            locks.add(row.findViewById(R.id.video_lock).getVisibility() == View.VISIBLE);
        }
        return locks;
    }

    /**
     * Blocks on the current user's orders through UserAPI, so a user must be logged in or
     * getCurrent() has no id to give.
     */
    private static Order[] orders() {
        return new ApiTest.Answer<Order[]>().await(RetrofitAdapter.getInstance().create(UserAPI.class)
                .orders(User.getCurrent().getId())).data;
    }

    @Test
    public void productPageShowsTheRoutedProductAndItsCatalogue() {
        ProductActivity page = open("1");
        assertEquals("经典儿歌视频课", text(page, R.id.name));
        assertEquals("¥19.9", text(page, R.id.price));
        assertEquals("unlock_by_default 1: the first row is open", Arrays.asList(false, true, true), locks(page));
        assertEquals(Arrays.asList("详情介绍", "内容目录"), Host.texts(page.findViewById(R.id.tabLayout)));
        assertTrue(shows(page, R.id.btn_buy));

        // An unknown id shows the error toast and closes the page.
        ProductActivity unknown = open("999");
        assertEquals("获取商品错误", Host.toast());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void courseProductOpensTheRoadMapToTryAndAfterAPaidAnswer() {
        // Product 2 shows the try button before payment, and the go button stays hidden until a
        // paid answer arrives.
        ProductActivity course = open("2");
        assertTrue(shows(course, R.id.btn_try));
        assertFalse(shows(course, R.id.btn_goto));
        tap(course, R.id.btn_try);
        assertEquals("1", courseId());

        // Delivers the paid response to the pay entry activity; afterwards both the try route and
        // the go button open course 1.
        answer(host, WXPayEntryActivity.class, paid());
        assertEquals("1", courseId());
        assertTrue(shows(course, R.id.btn_goto));
        tap(course, R.id.btn_goto);
        assertEquals("1", courseId());
    }

    /** Only a test makes the WeChat stand-in's answer paid. */
    private static PayResp paid() {
        // Only errCode is set; ERR_OK is what marks the answer as paid.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        return paid;
    }

    @Test
    public void unlockedProductOpensEveryRowOnTheCatalogueTab() {
        // Product 1 is stored in Hawk as free before the page opens. The page should then unlock
        // all three rows, select pager index 1 and hide the bottom bar.
        BoughtProduct owned = new BoughtProduct();
        owned.setProduct_id(1);
        List<BoughtProduct> free = new ArrayList<>();
        free.add(owned);
        Hawk.put("free_products", free);
        ProductActivity page = open("1");
        assertEquals(Arrays.asList(false, false, false), locks(page));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp)).getCurrentItem());
        assertFalse(shows(page, R.id.bottom_bar));
    }

    @Test
    public void buyingLogsInThenEndsCancelledWithTheProductStillLocked() {
        ProductActivity page = open("1");
        tap(page, R.id.btn_buy);
        // Buying while logged out shows a LoginDialog; its positive button plus an OK auth answer
        // logs in as buyer-j08.
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(host, WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "buyer-j08"));

        // Waits for the pay activity to be started, then takes it without sending a result, which
        // should end in the cancelled toast. The server still keeps one order for product 1, while
        // the product stays locked locally.
        until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        host.next(WXPayEntryActivity.class);
        Host.idle(100);
        assertEquals("支付已取消", Host.toast());
        assertTrue(shows(page, R.id.btn_buy));
        assertFalse(shows(page, R.id.btn_goto));
        assertFalse(User.isProductUnlock(1));
        Order[] orders = orders();
        assertEquals(1, orders.length);
        assertEquals("1", orders[0].getProduct().getId());
    }

    @Test
    public void paidAnswerForAPackageOpensTheAddressForm() {
        // Logging in first lets the buy tap go straight to payment without the login dialog.
        login("buyer-j09");
        ProductActivity page = open("3");
        tap(page, R.id.btn_buy);
        until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        host.next(WXPayEntryActivity.class);

        // A paid answer for package 3 swaps buy for go and then starts AddressActivity, whose
        // order_id extra is kept to match against the server below.
        answer(host, WXPayEntryActivity.class, paid());
        assertTrue(shows(page, R.id.btn_goto));
        assertFalse(shows(page, R.id.btn_buy));
        until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        AddressActivity form = host.next(AddressActivity.class);
        assertFalse("the server's unlock stays in force", User.isProductUnlock(3));
        String orderId = form.getIntent().getStringExtra("order_id");

        ((EditText) form.findViewById(R.id.name)).setText("王小明");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000000");
        // Name and phone alone are not enough: the first submit is expected to show the
        // incomplete-address toast and leave the form open.
        tap(form, R.id.submit);
        assertEquals("请填写完整地址后再提交", Host.toast());
        ((EditText) form.findViewById(R.id.detail)).setText("漕溪北路1号");
        // Tapping the confirm text in the picker accepts its default selection, which the next two
        // asserts expect as the city and district.
        tap(form, R.id.picker);
        Dialog picker = ShadowDialog.getLatestDialog();
        tapText(picker.getWindow().getDecorView(), "确定");
        assertEquals("上海市", text(form, R.id.city));
        assertEquals("徐汇区", text(form, R.id.district));
        tap(form, R.id.submit);
        // A complete submit closes the form. The server's first order must then carry the same id
        // and have isAddress_available set to 1.
        until(form::isFinishing);
        assertEquals("提交成功", Host.toast());
        Order order = orders()[0];
        assertEquals(orderId, String.valueOf(order.getId()));
        assertEquals(1, order.isAddress_available());
    }

    /**
     * Depth-first walk over the view tree that clicks every TextView whose text equals text, not
     * only the first match.
     */
    private static void tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void sharingAFreeProductAddsItToMyCourses() {
        // Product 8 offers share instead of buy, and sharing unlocks it at once.
        ProductActivity page = open("8");
        assertTrue(shows(page, R.id.btn_share));
        assertFalse(shows(page, R.id.btn_buy));
        tap(page, R.id.btn_share);
        assertTrue(User.isProductUnlock(8));

        MainActivity main = host.start(MainActivity.class);
        // In MainActivity, the text that follows the course heading in view order must be product
        // 8's name.
        until(() -> Host.texts(main.getWindow().getDecorView()).contains("我的课程"));
        List<String> texts = Host.texts(main.getWindow().getDecorView());
        assertEquals("识字启蒙免费课", texts.get(texts.indexOf("我的课程") + 1));
    }

    @Test
    public void ordersRowListsOrdersAndOpensTheAddressFormForAPackage() {
        // Creates two orders straight through OrderAPI, for course 1 and package 3, and keeps the
        // package order to compare its id later.
        login("orders-j34");
        OrderAPI api = RetrofitAdapter.getInstance().create(OrderAPI.class);
        new ApiTest.Answer<Order>().await(api.createOrder("1", User.getCurrent().getId(), 0));
        Order box = new ApiTest.Answer<Order>().await(api.createOrder("3", User.getCurrent().getId(), 0)).data;

        SettingActivity settings = host.start(SettingActivity.class);
        tap(settings, R.id.orders);
        // Rows are expected in creation order, each row's first text being the product name.
        List<View> rows = rows(host.next(OrderActivity.class), R.id.list, 2);
        assertEquals(Arrays.asList("经典儿歌视频课", "识字卡片礼盒"),
                Arrays.asList(Host.texts(rows.get(0)).get(0), Host.texts(rows.get(1)).get(0)));

        // The course row starts no activity, while the package row opens AddressActivity with the
        // package order's id.
        rows.get(0).performClick();
        assertNull("no address for a course", shadowOf(Host.app()).peekNextStartedActivity());
        rows.get(1).performClick();
        Intent intent = host.next(AddressActivity.class).getIntent();
        assertEquals(String.valueOf(box.getId()), intent.getStringExtra("order_id"));
    }

    /** A field of the stand-in server's state, for a test to add to it. */
    @SuppressWarnings("unchecked")
    static <T> T serverState(String name) throws Exception {
        // The server field is read with get(null), so it must be static on TestApp. The named
        // StubServer field is returned as is, so changes to it are seen by the server. The
        // unchecked cast trusts the caller's T; a wrong type fails only where the value is used.
        Field server = TestApp.class.getDeclaredField("server");
        server.setAccessible(true);
        Field field = StubServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(server.get(null));
    }

    @Test
    public void bannerTurnsThroughEveryCoverAndAVideoWithoutCoversTakesTheHeader() throws Exception {
        // Product 93 copies product 3 and appends product 1's cover URLs to its own. Product 94
        // copies product 2 with cover_urls removed, so it has no banner images.
        Map<String, JsonObject> products = serverState("products");
        JsonObject covers = products.get("3").deepCopy();
        covers.addProperty("id", "93");
        covers.getAsJsonArray("cover_urls").addAll(products.get("1").getAsJsonArray("cover_urls"));
        JsonObject video = products.get("2").deepCopy();
        video.addProperty("id", "94");
        video.remove("cover_urls");
        products.put("93", covers);
        products.put("94", video);
        try {
            ViewPager banners = open("93").findViewById(R.id.banners);
            // Moves the main looper 8 seconds forward so the banner can auto-advance; by then it
            // should sit at index 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            assertEquals("three covers, one tab", 2, banners.getCurrentItem());

            ProductActivity page = open("94");
            assertTrue(shows(page, R.id.video));
            assertFalse(shows(page, R.id.banners));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        } finally {
            // Removing both ids in finally restores the shared products map even when an assertion
            // above fails.
            products.remove("93");
            products.remove("94");
        }
    }
}
