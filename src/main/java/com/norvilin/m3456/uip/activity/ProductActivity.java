/*
 * Shows a product detail screen. It parses the product id from the launch intent and fetches the
 * product. For resource type 1 it then fetches the album and that album's videos. It fills a
 * rotating cover banner, the price and tag views, and a tab pager whose first page is a
 * description image and whose second page is the video list. A purchase goes from the buy button
 * through order creation and checkout to a WeChat pay request. Login and pay results come back
 * through the onEventMainThread handlers, which refresh the unlock state and the bottom bar. The
 * fields mProduct, mAlbum, videos, list and isUnlock carry state between these asynchronous
 * callbacks, and renderVideos relies on the adapter that renderProduct creates, so the product
 * must render first.
 */
package com.norvilin.m3456.uip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.OrderAPI;
import com.norvilin.m3456.api.ProductAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.LoginEvent;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.Payment;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.Share;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.PayCallbackEvent;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.adapter.viewholder.VideoHolder;
import com.norvilin.m3456.util.FlutterUtils;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.util.share.WeChatClient;
import com.norvilin.m3456.view.LoginDialog;
import com.norvilin.m3456.view.ProductImageView;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route supplies product_id, which onCreate reads as a string extra and parses to an int.
 */
@Router("product/:product_id")
public class ProductActivity extends UIBaseActivity {
    @BindView(R.id.btn_share)
    TextView btnShare;
    @BindView(R.id.tag_container)
    LinearLayout tagContainer;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.btn_goto)
    View btnGo;
    @BindView(R.id.btn_try)
    View btnTry;
    @BindView(R.id.video)
    VideoView videoView;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.original_price)
    TextView originalPrice;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_buy)
    TextView btnBuy;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * The banner pager is looked up in renderProduct and is separate from vp. The next runnable
     * rotates it.
     */
    private ViewPager pager;
    private BannerPagerAdapter imageAdapter;
    private Context context;
    /**
     * Holds the tab titles, and its size is VpAdapter's page count. It has one entry after
     * renderProduct and two after renderVideos.
     */
    private List<String> list = new ArrayList<>();
    private Product mProduct;
    /**
     * -1 means no product yet; loadProductDatas closes the screen for any negative id.
     */
    private int mProductId = -1;
    private VpAdapter adapter;
    private List<VideoModel> videos = new ArrayList<>();
    private Album mAlbum;
    /**
     * Comes from User.isProductUnlock and is recomputed after a WeChat login and after a
     * successful payment.
     */
    private boolean isUnlock = false;
    /**
     * Passed to every video holder in RvAdpater.onBindViewHolder.
     */
    private String source = "product";
    /**
     * Stays null until VpAdapter instantiates the second page, and is replaced each time that page
     * is instantiated again.
     */
    RvAdpater videoAdapter;
    private IWXAPI api;
    /**
     * Set when createOrder succeeds; doAfterPay reads its id to open the address screen.
     */
    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_product);
        ButterKnife.bind(this);
        context = this;


        // The IWXAPI instance made here is the one doPay uses to send the pay request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // the route must carry a numeric id.
        mProductId = Integer.parseInt(getIntent().getStringExtra("product_id"));
        isUnlock = User.isProductUnlock(mProductId);
        // An unlocked product starts with the purchase bar hidden; renderProduct shows it again
        // for an unlocked type 3 product.
        if (isUnlock) {
            bottomBar.setVisibility(View.GONE);
        }
        loadProductDatas();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_goto)
    public void goCourse() {
        // Passes true to open the full course; goCourseTry passes false for the trial entry.
        FlutterUtils.openCourse(this, mProduct.getResource_id(), true);
    }

    @OnClick(R.id.btn_try)
    public void goCourseTry() {
        FlutterUtils.openCourse(this, mProduct.getResource_id(), false);
    }

    private void loadProductDatas() {
        // Guards against the -1 default before any request is sent.
        if (mProductId < 0) {
            finish();
            return;
        }
        RetrofitAdapter.getInstance().create(ProductAPI.class).getProductById(String.valueOf(mProductId)).enqueue(new BaseApiListener<Product>() {
            @Override
            protected void onApiSuccess(Product response) {
                mProduct = response;
                renderProduct();
                // Only type 1 goes on to the album and video requests. Types 2 and 3 keep just the
                // description tab, and any other type only shows a toast while the screen stays
                // open.
                if (mProduct.getResource_type() == 1) {
                    loadAlbumDatas();
                } else if (mProduct.getResource_type() == 2 || mProduct.getResource_type() == 3) {
                }else{
                    ToastUtils.showShort("不支持的内容类型，请升级App");
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                // Unlike the album and video failures, a product failure also closes the screen,
                // because nothing can render without mProduct.
                ToastUtils.showShort("获取商品错误");
                finish();
            }
        });
    }

    private void loadAlbumDatas() {
        // Needs mProduct to be set, so it is only called from the product success callback.
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(mProduct.getResource_id()).enqueue(new BaseApiListener<Album>() {
            @Override
            protected void onApiSuccess(Album response) {
                mAlbum = response;
                loadVideos();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                ToastUtils.showShort("获取详情错误");
            }
        });
    }

    private void loadVideos() {
        // mAlbum is set just before this is called, from the album success callback.
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideos(mAlbum.getId(), "", 0, 999).enqueue(new BaseApiListener<VideoModel[]>() {
            @Override
            protected void onApiSuccess(VideoModel[] response) {
                // Appends the whole response to videos, which RvAdpater reads, then adds the
                // contents tab.
                videos.addAll(Arrays.asList(response));
                renderVideos();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                ToastUtils.showShort("获取详情错误");
            }
        });
    }

    Handler handler = new Handler();
    /**
     * Moves the banner forward one page and wraps to 0 at the end; with 3 covers, page 2 becomes
     * 3, which is at least the count, so it goes to 0. It then posts itself again, repeating every
     * 4000 ms until onStop removes it.
     */
    Runnable next = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            if (next >= imageAdapter.getCount()) {
                next = 0;
            }
            pager.setCurrentItem(next);
            delayNext();
        }
    };

    private void delayNext() {
        handler.postDelayed(next, 4000);
    }

    private void renderProduct() {
        pager = findViewById(R.id.banners);
        if (mProduct.getCover_urls() != null) {
            // When there are no cover urls, no adapter is set and the rotation is never scheduled.
            imageAdapter = new BannerPagerAdapter(Arrays.asList(mProduct.getCover_urls()));
            pager.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
            delayNext();
        }

        TrackUtil.trackEvent("product", "view", mProduct.getName(), 1L);

        // For an unlocked type 3 product, the bar shows only the enter button. A locked one
        // instead gets the trial button.
        if (isUnlock && mProduct.getResource_type() == 3) {
            //已解锁的评测课程显示进入按钮，隐藏价格和购买
            bottomBar.setVisibility(View.VISIBLE);
            btnGo.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);
            originalPrice.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
        }
        if (!isUnlock && mProduct.getResource_type() == 3) {
            btnTry.setVisibility(View.VISIBLE);
        }

        // Prices are stored in hundredths and divided as doubles, so 1990 shows as ¥19.9 and 2000
        // shows as ¥20.0.
        price.setText("¥" + mProduct.getPrice() / 100d);
        originalPrice.setText("¥" + mProduct.getOriginal_price() / 100d);
        // setFlags replaces the text paint's flags with strike-through, so the original price is
        // drawn crossed out.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The first tab title; renderVideos adds the second once the videos arrive.
        list.add("详情介绍");
        adapter = new VpAdapter();
        vp.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(getResources().getColor(R.color.FONT_DARK), getResources().getColor(R.color.theme));
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme));
        // The tabs are built from VpAdapter, which gives no page titles, so the loop below sets
        // the text from list.
        tabLayout.setupWithViewPager(vp);

        name.setText(mProduct.getName());
        title.setText(mProduct.getName());
        if(mProduct.getTags()!=null){
            // Tags are split on single spaces, and each piece becomes an inflated tag view with a
            // 12 dp right margin. Two spaces in a row produce an empty tag.
            String[] strings = mProduct.getTags().split(" ");
            for (int i = 0; i < strings.length; i++) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag,null);
                tv.setText(strings[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = Utility.dp2px(12);
                tagContainer.addView(tv,lp);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(list.get(i));
            }
        }

        // A product video takes the banner's place: playback starts at once and the banner pager
        // is hidden.
        if (!TextUtils.isEmpty(mProduct.getVideo_url())) {
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(mProduct.getVideo_url()));
            videoView.start();
            pager.setVisibility(View.GONE);
        }
        // A free product hides both prices and shows the share button in place of buy.
        if (mProduct.getPrice() == 0) {
            //如果商品免费
            price.setVisibility(View.INVISIBLE);
            originalPrice.setVisibility(View.INVISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);
        }
    }

    private void renderVideos() {
        // Notifying the adapter makes the pager add the second page. The linked TabLayout rebuilds
        // its tabs from the adapter, which drops their text, so the titles are set again.
        this.list.add("内容目录");
        this.adapter.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(list.get(i));
            }
        }
        // An unlocked user lands directly on the video list tab.
        if (isUnlock) {
            vp.setCurrentItem(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the banner rotation while the screen is not visible.
        handler.removeCallbacks(next);
    }

    /**
     * Makes one ProductImageView per cover url and returns the view itself as the page key, which
     * is why isViewFromObject compares by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<String> banners;

        @Override
        public int getCount() {
            return banners.size();
        }

        public BannerPagerAdapter(List<String> banners) {
            this.banners = banners;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = banners.get(position);
            ProductImageView iv = new ProductImageView(container.getContext());
            iv.render(url);
            container.addView(iv);
            return iv;
        }
    }

    @OnClick(R.id.btn_buy)
    public void buyClick() {
        // Without a user, only the login dialog opens. After a WeChat login, login() calls
        // buyClick again if the product is still locked, and the purchase then continues.
        if (User.getCurrent() == null) {
            LoginDialog dialog = new LoginDialog(this);
            dialog.show();
        } else {

            if (mProduct == null) {
                return;
            }
            createOrder();

        }
    }

    @OnClick(R.id.btn_share)
    public void shareClick() {
        // Stores the product in the Hawk list under free_products before sharing. The duplicate
        // check uses BoughtProduct's equals, and the list is written back even when nothing was
        // added.
        List<BoughtProduct> boughtProducts = Hawk.get("free_products", new ArrayList<>());
        BoughtProduct product = new BoughtProduct();
        // For product id 8, a fixed router is set on mProduct before it is stored.
        if(mProductId == 8){
            mProduct.setRouter("doremi://shizi_level");
        }
        product.setProduct(mProduct);
        product.setId(mProductId);
        product.setProduct_id(mProductId);
        if(!boughtProducts.contains(product)){
            boughtProducts.add(product);
        }
        Hawk.put("free_products",boughtProducts);
            Share share = new Share();
            share.setContent("下载APP免费领课程");
            share.setTitle("神奇书包");
            share.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.norvilin.m3456");
            share.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_square));
            WeChatClient.getInstance(
                    this)
                    .share(share, false);
    }

    /**
     * Gives position 0 the description page and any other position the video list, with as many
     * pages as list has titles.
     */
    class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            if (position == 0) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.product_desc_tab, null, false);
                SubsamplingScaleImageView scaleImageView = inflate.findViewById(R.id.subscaleview);


                // Glide downloads the description image to a file, because the subsampling view
                // loads from a uri rather than a bitmap. The initial state sets scale 1 with the
                // view centre at source point (0,0).
                Glide.with(container.getContext()).load(mProduct.getDescription_content())
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)),
                                        new ImageViewState(1, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            }
                        });
                container.addView(inflate);
                return inflate;
            }
            View inflate = LayoutInflater.from(context).inflate(R.layout.coordinator_item, null, false);
            RecyclerView recyclerView = inflate.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            videoAdapter = new RvAdpater();
            recyclerView.setAdapter(videoAdapter);
            container.addView(inflate);
            return inflate;
        }
    }

    class RvAdpater extends RecyclerView.Adapter<VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            // A row is shown as locked when the product is not unlocked and its index is at least
            // unlock_by_default. With a value of 2, rows 0 and 1 stay open and rows 2 onward are
            // locked.
            holder.renderVideo(position, videos.get(position), !isUnlock && position >= mProduct.getUnlock_by_default(), source);
            holder.setData(videos);
            // Passes 109 when the product is unlocked and 108 otherwise.
            holder.setType(isUnlock ? 109 : 108);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }


    public void createOrder() {
        // Purchase chain: create order, then checkout for payment data, then the WeChat pay
        // request. A failure at any step is logged and shown to the user.
        RetrofitAdapter.getInstance().create(OrderAPI.class).createOrder(mProduct.getId(), User.getCurrent().getId(), 0).enqueue(new BaseApiListener<Order>() {
            @Override
            protected void onApiSuccess(Order response) {
                Log.e("####", JSONUtil.toJSON(response));
                mOrder = response;
                checkout(response);
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                Log.e("####", errorMessage.getMessage());
                showToast(errorMessage);
            }

        });
    }

    public void checkout(Order order) {
        // The order id is passed twice along with the "app" channel value, and the returned
        // Payment carries the pay parameters.
        RetrofitAdapter.getInstance().create(OrderAPI.class).checkout(order.getId(), order.getId(), User.getCurrent().getId(), "app").enqueue(new BaseApiListener<Payment>() {
            @Override
            protected void onApiSuccess(Payment response) {
                Log.e("####", JSONUtil.toJSON(response));
                doPay(response);
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                Log.e("####", errorMessage.getMessage());
                showToast(errorMessage);
            }

        });
    }

    public void doPay(Payment payment) {

        // Any exception while building or sending the request, such as missing extra_args, is
        // caught, printed and shown to the user as a failed payment.
        try {
            PayReq request = new PayReq();
            // Every PayReq field except extData is copied from the payment's extra_args. The
            // outcome returns to this screen through the PayCallbackEvent handler.
            request.appId = payment.getExtra_args().getAppid();
            request.partnerId = payment.getExtra_args().getPartnerid();
            request.prepayId = payment.getExtra_args().getPrepayid();
            request.nonceStr = payment.getExtra_args().getNoncestr();
            request.timeStamp = payment.getExtra_args().getTimestamp();
            request.packageValue = payment.getExtra_args().get_package();
            request.sign = payment.getExtra_args().getSign();
            request.extData = ""; // optional
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("支付失败");
        }
    }

    private void login(String code) {
        // Exchanges the WeChat login code for a User.
        RetrofitAdapter.getInstance().create(UserAPI.class).loginWechat("app", "android", code).enqueue(new BaseApiListener<User>() {
            @Override
            protected void onApiSuccess(User response) {
                // A null user is ignored, so the saved login channel and the current user stay
                // unchanged.
                if (response == null) return;
                Preferences.getPreferences(AppCxt.getApplication()).saveLatestLoginChannel("微信");
                User.setCurrent(response);
                // Once the unlock data is refreshed, an unlocked product hides the bar and redraws
                // the video rows. A locked one resumes the purchase through buyClick, which now
                // finds a current user.
                User.updateUnlockAlbum(new Runnable() {
                    @Override
                    public void run() {
                        isUnlock = User.isProductUnlock(mProductId);
                        if (isUnlock) {
                            bottomBar.setVisibility(View.GONE);
                            if (videoAdapter != null) {
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            buyClick();
                        }
                    }
                });
                // Lets other subscribers know that a login happened.
                EventBus.getDefault().post(new LoginEvent());
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                showToast("登录失败:" + errorMessage.getMessage());
            }
        });
    }

    public void onEventMainThread(WXLoginEvent event) {
        // The used flag makes sure one login code is exchanged only once, even if several
        // subscribers receive the event.
        if (event.isUsed()) return;
        event.setUsed(true);
        login(event.getCode());
    }

    public void onEventMainThread(PayCallbackEvent event) {
        // A positive result goes to doAfterPay; anything else only shows a cancellation toast.
        if (event.isPayResult()) {
            doAfterPay();
        } else {
            ToastUtils.showShort("支付已取消");
        }
    }

    public void doAfterPay() {
        // Recomputes isUnlock from the refreshed data. A count of 2 means the video tab exists, so
        // the list is redrawn with the new lock state and shown.
        User.updateUnlockAlbum(new Runnable() {
            @Override
            public void run() {
                isUnlock = User.isProductUnlock(mProductId);
                if (isUnlock) {
                    bottomBar.setVisibility(View.GONE);
                }
                if (adapter.getCount() == 2) {
                    videoAdapter.notifyDataSetChanged();
                    vp.setCurrentItem(1);
                }

                // When extra_package is 1, the screen opens the address screen with the order id
                // and returns before any router navigation.
                if (mProduct.getExtra_package() == 1) {
                    Intent goToAddress = new Intent(ProductActivity.this, AddressActivity.class);
                    goToAddress.putExtra("order_id", String.valueOf(mOrder.getId()));
                    startActivity(goToAddress);
                    return;
                }

                if (!TextUtils.isEmpty(mProduct.getRouter())) {
                    String router = mProduct.getRouter();
                    // For a course router, the id is the text after the last slash, so a router
                    // ending in /42 opens course 42 in full mode. Any other router goes to
                    // Utility.parseTargetUrl.
                    if (router.startsWith("doremi://shubao_course/")) {
                        String id = router.substring(router.lastIndexOf('/') + 1);
                        FlutterUtils.openCourse(ProductActivity.this, id, true);
                    } else {
                        Utility.parseTargetUrl(ProductActivity.this, mProduct.getRouter());
                    }
                }
            }
        });
        // This bar switch to the enter button does not depend on the refreshed unlock state,
        // unlike the runnable above.
        bottomBar.setVisibility(View.VISIBLE);
        btnGo.setVisibility(View.VISIBLE);
        btnBuy.setVisibility(View.GONE);
        originalPrice.setVisibility(View.GONE);
        price.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this screen handles no activity results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
