/*
 * Shows one product as a row of item_product. The ViewGroup constructor inflates that layout, the
 * View constructor wraps an existing view, and renderProduct fills the cover, name and price.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.util.ImageDisplayer;

/**
 * Row for one product: banner image, name and price. The adapter handles the tap.
 */
public class ProductHolder extends RecyclerView.ViewHolder {

    public ImageView coverIv;
    public TextView titleTv;
    public TextView priceTv;

    public ProductHolder(ViewGroup parent) {
        // Inflating without attaching lets callers such as CourseAdapter's course rows add the
        // view to a container themselves.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    public ProductHolder(View itemView) {
        super(itemView);
        coverIv = itemView.findViewById(R.id.product_cover);
        titleTv = itemView.findViewById(R.id.product_name);
        priceTv = itemView.findViewById(R.id.product_price);
    }

    /**
     * Prices are in cents, shown as in ProductActivity; 0 reads "免费".
     */
    public void renderProduct(int position, Product product) {
        titleTv.setText(product.getName());
        ImageDisplayer.displayImage(product.getBanner_url(), coverIv);
        // A price of 1990 is divided as a double to 19.9 and shows as "¥19.9"; a price of 100
        // shows as "¥1.0" because the double keeps its decimal.
        priceTv.setText(product.getPrice() == 0 ? "免费" : "¥" + product.getPrice() / 100d);
    }
}
