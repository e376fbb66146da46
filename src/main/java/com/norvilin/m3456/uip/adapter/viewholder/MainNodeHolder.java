/*
 * Renders a labelled section of home items. ButterKnife binds label and container in the View
 * constructor, which the ViewGroup constructor reaches by delegation. render then fills the
 * container with one HomeNodeItemView per HomeNodeItem.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.HomeNode;
import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.view.HomeNodeItemView;

import java.util.List;

public class MainNodeHolder extends RecyclerView.ViewHolder {


    private static final float RATIO_IMG = 350.0f / 200;
    private float mItemHeight;
    private float mItemWidth;

    @BindView(R.id.label)
    TextView label;


    @BindView(R.id.node_item_container)
    LinearLayout container;


    public MainNodeHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_main_node, parent, false));

    }

    public MainNodeHolder(View itemView) {
        super(itemView);

        init();
    }

    private void init() {
        ButterKnife.bind(this, itemView);
    }


    public void render(HomeNode node) {
        // Clearing the container first keeps views from a previous node out of a recycled holder.
        container.removeAllViews();

        List<HomeNodeItem> datum = node.getItems();
        label.setText(node.getLabel());

        container.removeAllViews();
        for (int i = 0; i < datum.size(); i++) {
            HomeNodeItemView nodeItemView = new HomeNodeItemView(itemView.getContext());
            nodeItemView.render(datum.get(i));

            // Added in list order with the container's default layout params.
            container.addView(nodeItemView);
        }
    }
}
