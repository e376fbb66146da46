/*
 * Shows one order row with the product's title and cover image, taken from Order.getProduct. A tap
 * on the row opens AddressActivity with the order id, but only when the order has no address yet
 * and its product ships an extra package; any other tap does nothing.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.uip.activity.AddressActivity;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.ScreenUtils;

public class OrderHolder extends RecyclerView.ViewHolder {


    private static final float RATIO_IMG = 350.0f / 200;
    private float mItemHeight;
    private float mItemWidth;


    public TextView titleTv;
    public TextView statusTv;
    public TextView priceTv;
    public ImageView coverIv;

    public OrderHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));

    }

    public OrderHolder(View itemView) {
        super(itemView);


        titleTv = itemView.findViewById(R.id.title);
        statusTv = itemView.findViewById(R.id.status);
        priceTv = itemView.findViewById(R.id.price);
        coverIv = itemView.findViewById(R.id.cover);



    }

    /**
     * Sizes the row from the screen height: if ScreenUtils.getHeight gives 1920 and
     * ScreenUtils.dp2px(110) gives 330, the row is (1920 - 330) / 2 = 795 px high and 795 * 1.75 =
     * 1391.25 wide, cast to 1391 px.
     */
    private void resetItemHeight() {
        int ret = ScreenUtils.getHeight(itemView.getContext());
        mItemHeight = (ret - ScreenUtils.dp2px(110)) / 2.0f;
        mItemWidth = mItemHeight * RATIO_IMG;
        itemView.getLayoutParams().height = (int) mItemHeight;
        itemView.getLayoutParams().width = (int) mItemWidth;

    }


    public void renderOrder(int position, Order order) {
        // A null order returns before anything is set, so the row keeps whatever it showed before.
        if (order == null) return;

        titleTv.setText(order.getProduct().getName());

        // The tag records this bind's cover URL, and the image is loaded on every bind whatever
        // the tag held before.
        coverIv.setTag(order.getProduct().getCover_url());
        ImageDisplayer.displayImage(order.getProduct().getCover_url(), true, coverIv);


        // orders without an address whose product ships a package open the address form
        itemView.setOnClickListener(v -> {
            // Only an address flag of 0 together with a package flag of 1 opens the form; the
            // order id is passed as a String under "order_id".
            if (order.isAddress_available() == 0) {
                if (order.getProduct().getExtra_package() == 1) {
                    Intent intent = new Intent(itemView.getContext(), AddressActivity.class);
                    intent.putExtra("order_id", String.valueOf(order.getId()));
                    itemView.getContext().startActivity(intent);
                }

            }

        });

    }
}
