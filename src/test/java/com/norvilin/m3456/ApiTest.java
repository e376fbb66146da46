/*
 * Drives the Retrofit API layer under Robolectric and checks what listeners receive: a product for
 * a known id, the server's message for an unknown one, a fixed network text when the connection is
 * refused, and which product ids User reports as unlocked.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.ProductAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.User;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** The API layer against the stand-in content server, and the unlock rule of User. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** What a call answered: data, or the failure's message. */
    static final class Answer<T> extends BaseApiListener<T> {
        /**
         * Either callback sets this, so await can tell a failure apart from no answer yet.
         */
        boolean done;
        T data;
        String error;

        Answer<T> await(Call<com.norvilin.m3456.api.ApiResponse<T>> call) {
            call.enqueue(this);
            // Polls done in 50 ms slices of Host.idle, giving the main thread time to deliver the
            // callback, and fails after about 10 s of real time.
            long end = System.currentTimeMillis() + 10_000;
            while (!done && System.currentTimeMillis() < end) {
                Host.idle(50);
            }
            assertTrue("no answer", done);
            return this;
        }

        @Override
        protected void onApiSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        protected void onApiFailure(ApiErrorMessage errorMessage) {
            // Only the message text is kept, and the tests compare it directly.
            error = errorMessage.getMessage();
            done = true;
        }
    }

    private static ProductAPI products() {
        return RetrofitAdapter.getInstance().create(ProductAPI.class);
    }

    @Test
    public void productByIdAnswersItsNameOrTheServersMessage() {
        Answer<Product> known = new Answer<Product>().await(products().getProductById("8"));
        assertNull(known.error);
        assertEquals("8", known.data.getId());
        assertNotNull(known.data.getName());

        Answer<Product> unknown = new Answer<Product>().await(products().getProductById("999"));
        assertNull(unknown.data);
        assertEquals("商品不存在", unknown.error);
    }

    @Test
    public void refusedConnectionGivesTheNetworkText() throws Exception {
        // Binding port 0 takes a free port; closing the socket straight away leaves nothing
        // listening there, so a connect is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // newBuilder keeps the shared adapter's converters and client and changes only the base
        // URL, so the error text comes from the same failure handling.
        ProductAPI api = RetrofitAdapter.getInstance().newBuilder()
                .baseUrl("http://127.0.0.1:" + closedPort + "/api/v1/").build().create(ProductAPI.class);
        Answer<Product> answer = new Answer<Product>().await(api.getProductById("8"));
        assertEquals("网络连接失败，请检查网络设置。", answer.error);
    }

    @Test
    public void productUnlocksOnlyThroughBoughtOrLocallyFreeProducts() {
        // With no user logged in, product 8 starts locked.
        User.logout();
        assertFalse(User.isProductUnlock(8));

        List<BoughtProduct> free = new ArrayList<>();
        BoughtProduct claimed = new BoughtProduct();
        claimed.setProduct_id(8);
        free.add(claimed);
        // A BoughtProduct with product_id 8, stored under the free-products key, unlocks product 8
        // alone; product 1 stays locked.
        Hawk.put("free_products", free);
        assertTrue(User.isProductUnlock(8));
        assertFalse(User.isProductUnlock(1));
    }
}
