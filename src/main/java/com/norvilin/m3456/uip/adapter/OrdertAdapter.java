/*
 * Binds a list of orders into RecyclerView rows, one OrderHolder per row, with an optional footer
 * slot added after the data when showFooter is set. onCreateViewHolder returns an OrderHolder for
 * every view type. At bind time the footer is told apart through getItemViewType from
 * BaseRecyclerAdapter and only given a fixed height. Every other row passes its order to
 * OrderHolder.renderOrder.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.uip.adapter.viewholder.OrderHolder;
import com.norvilin.m3456.util.Utility;

public class OrdertAdapter extends BaseRecyclerAdapter<Order> {

    public static final int VIEW_TYPE_FOOTER = 2;

    private boolean mImageShowed;

    private String pv = "product_list";

    /**
     * When true, getItemCount reports one slot past the data, so 5 orders give 6 positions and
     * position 5 has no order behind it.
     */
    public boolean showFooter = false;

    public OrdertAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, false);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean pause) {
        // The footer check must come first: at the footer position mDataList has no entry, so
        // reading it there would go past the end of the list.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utility.dp2px(48)));
            return;
        }
        OrderHolder vh = (OrderHolder) holder;
        Order datum = mDataList.get(position);

        holder.itemView.getLayoutParams().height = Utility.dp2px(110);

        vh.itemView.setVisibility(View.VISIBLE);
        vh.renderOrder(position, datum);

    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (showFooter ? 1 : 0);
    }


}
