/*
 * Binds products into RecyclerView rows built as ProductHolder, with the same optional footer slot
 * appended when showFooter is set. Data rows are drawn by ProductHolder.renderProduct. Each data
 * row also gets a click listener that opens the product's route and records a tracking event under
 * the page name held in pv.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.uip.adapter.viewholder.ProductHolder;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.github.mzule.activityrouter.router.Routers;

public class ProductAdapter extends BaseRecyclerAdapter<Product> {

    public static final int VIEW_TYPE_FOOTER = 2;

    private boolean mImageShowed;

    private String pv = "product_list";

    public boolean showFooter = false;

    public ProductAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, false);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean pause) {
        // Checked before mDataList is read, because with showFooter set the last position lies one
        // past the end of the list.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utility.dp2px(48)));
            return;
        }
        ProductHolder vh = (ProductHolder) holder;
        Product datum = mDataList.get(position);

        holder.itemView.getLayoutParams().height = Utility.dp2px(110);

        vh.itemView.setVisibility(View.VISIBLE);

        // Read at bind time, so the click reports the name the product had when this row was
        // bound.
        String title = datum.getName();

        vh.renderProduct(position, datum);

        vh.itemView.setOnClickListener(v -> {
            Routers.open(vh.itemView.getContext(), "doremi://product/" + datum.getId());
            TrackUtil.trackEvent(pv, "product.click", title, position);
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (showFooter ? 1 : 0);
    }


}
