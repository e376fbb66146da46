/*
 * Renders a course promotion banner with a cover image, title and subtitle from CourseBannerData.
 * The action button adds the banner's product to the "free_products" list that Hawk stores
 * locally, then opens a WeChat share of the app download page. A tap anywhere else on the row
 * opens the product's page. Both listeners are set anew on each bindData call and use that call's
 * data.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.CourseBannerData;
import com.norvilin.m3456.data.Share;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.share.WeChatClient;
import com.github.mzule.activityrouter.router.Routers;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class CourseBannerHolder extends RecyclerView.ViewHolder {

    private Context mContext;


    private ImageView banner;
    private TextView title;
    private TextView subTitle;
    private TextView actionButton;

    public CourseBannerHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_course_banner, parent, false));
        initViews();
    }

    public CourseBannerHolder(View itemView) {
        super(itemView);
        initViews();
    }


    private void initViews() {
        mContext = itemView.getContext();

        banner = itemView.findViewById(R.id.banner_image);
        title = itemView.findViewById(R.id.banner_title);
        subTitle = itemView.findViewById(R.id.banner_sub_title);
        actionButton = itemView.findViewById(R.id.banner_action);
    }

    public void bindData(CourseBannerData data) {

        ImageDisplayer.displayImage(data.getCover(), banner);

        title.setText(data.getTitle());
        subTitle.setText(data.getSub_title());


        actionButton.setOnClickListener(v -> {
            // Starts from an empty list when nothing is stored under the key yet.
            List<BoughtProduct> datas = Hawk.get("free_products", new ArrayList<>());
            BoughtProduct boughtProduct = new BoughtProduct();
            data.getProduct().setRouter("doremi://shizi_level");
            boughtProduct.setProduct(data.getProduct());
            // Both ids come from the product's id string; a non-numeric id throws
            // NumberFormatException inside the click, before anything is stored.
            boughtProduct.setId(Integer.parseInt(data.getProduct().getId()));
            boughtProduct.setProduct_id(Integer.parseInt(data.getProduct().getId()));

            // Duplicate detection relies on BoughtProduct's equals; when an entry already matches,
            // the list is written back unchanged.
            if (!datas.contains(boughtProduct)) {
                datas.add(boughtProduct);
            }

            Hawk.put("free_products", datas);


            Share share = new Share();
            share.setContent("下载APP免费领课程");
            share.setTitle("神奇书包");
            share.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.norvilin.m3456");
            share.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_square));

            // Requires the row's context to be an Activity, because it is cast here.
            WeChatClient.getInstance((Activity) mContext).share(share, false);

            TrackUtil.trackEvent("course_banner", "share_click");

        });


        itemView.setOnClickListener(v -> {
            Routers.open(mContext, "doremi://product/" + data.getProduct().getId());

            TrackUtil.trackEvent("course_banner", "image_click");

        });
    }


}
