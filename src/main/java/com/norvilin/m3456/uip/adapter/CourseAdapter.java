/*
 * Builds the course tab on TitanAdapter. getAttackItemViewType picks a row type from the class of
 * each item in mData, createVHolder makes the matching holder and showItemView binds it. Owned
 * courses arrive as one UserCourseData item, whose products are expanded into rows inside a single
 * container. Each Product item is its own row. Every product tap opens a route and records a click
 * under the "course" category.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.m3456.R;
import com.norvilin.m3456.data.MainLabelObj;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.UserCourseData;
import com.norvilin.m3456.uip.adapter.viewholder.MainLabelHolder;
import com.norvilin.m3456.uip.adapter.viewholder.ProductHolder;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.recyclerview.TitanAdapter;

/**
 * The course tab's list: the "my courses" row (UserCourseData), label rows (MainLabelObj) and
 * recommended products. A product opens its product page; a course of mine opens its router, or
 * its product page when it has none.
 */
public class CourseAdapter extends TitanAdapter<Object> {

    private static final int ITEM_TYPE_MINE = 1;
    private static final int ITEM_TYPE_LABEL = 2;
    private static final int ITEM_TYPE_PRODUCT = 3;

    private final Activity mActivity;
    /**
     * Category name for every click this adapter tracks.
     */
    private final String pv = "course";

    public CourseAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_MINE:
                // The mine row needs no fields of its own because renderMine finds its container
                // on each bind; the anonymous subclass exists because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_mine, parent, false)) {
                };
            case ITEM_TYPE_LABEL:
                return new MainLabelHolder(parent);
            default:
                return new ProductHolder(parent);
        }
    }

    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {
        Object data = mData.get(position);
        if (data instanceof UserCourseData) {
            renderMine(holder.itemView, (UserCourseData) data);
        } else if (data instanceof MainLabelObj) {
            ((MainLabelHolder) holder).bindData((MainLabelObj) data);
        } else if (data instanceof Product) {
            Product product = (Product) data;
            ((ProductHolder) holder).renderProduct(position, product);
            // The listener is replaced on each bind, so a reused row opens only the product it now
            // shows.
            holder.itemView.setOnClickListener(v -> {
                Routers.open(mActivity, "doremi://product/" + product.getId());
                TrackUtil.trackEvent(pv, "product.click", product.getName(), position);
            });
        }
    }

    /**
     * One product row per owned course, in list order.
     */
    private void renderMine(View itemView, UserCourseData data) {
        LinearLayout container = itemView.findViewById(R.id.mine_container);
        // Holders are reused, so the old course rows must go before rebuilding, or a rebind would
        // stack duplicates.
        container.removeAllViews();
        for (int i = 0; i < data.products.size(); i++) {
            final Product product = data.products.get(i).getProduct();
            if (product == null) {
                // A missing product is skipped but keeps its index: with products [a, null, b] the
                // rows show a and b, and b is tracked at index 2.
                continue;
            }
            // Inflated against the container without attaching, then added at the end of the loop.
            ProductHolder row = new ProductHolder(container);
            row.renderProduct(i, product);
            final int index = i;
            row.itemView.setOnClickListener(v -> {
                if (TextUtils.isEmpty(product.getRouter())) {
                    Routers.open(mActivity, "doremi://product/" + product.getId());
                } else {
                    Utility.parseTargetUrl(mActivity, product.getRouter());
                }
                TrackUtil.trackEvent(pv, "my_course.click", product.getName(), index);
            });
            container.addView(row.itemView);
        }
    }

    @Override
    public long getAdapterItemId(int position) {
        // Positions serve as ids, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    protected int getAttackItemViewType(int position) {
        // Types follow the item's class only; an item that is not a Product still gets a product
        // holder, but showItemView leaves it unbound.
        Object data = mData.get(position);
        if (data instanceof UserCourseData) {
            return ITEM_TYPE_MINE;
        } else if (data instanceof MainLabelObj) {
            return ITEM_TYPE_LABEL;
        }
        return ITEM_TYPE_PRODUCT;
    }
}
