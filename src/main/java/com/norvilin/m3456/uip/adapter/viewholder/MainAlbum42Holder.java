/*
 * Lays out album tiles in two lines of up to four and rebuilds every tile from
 * MainAlbum42Data.items on each render. Each tile is a MainAlbum42ItemView with weight 1, so the
 * tiles in a line share its spare space equally.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.data.MainAlbum42Data;
import com.norvilin.m3456.view.MainAlbum42ItemView;

import java.util.List;

public class MainAlbum42Holder extends VideoHolder {


    private static final float RATIO_IMG = 350.0f / 200;
    private float mItemHeight;
    private float mItemWidth;


    public MainAlbum42Holder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_main_album42, parent, false));

    }

    public MainAlbum42Holder(View itemView) {
        super(itemView);
    }

    public void render(MainAlbum42Data albumsData) {
        List<HomeNodeItem> datum = albumsData.items;

        LinearLayout first = itemView.findViewById(R.id.line1);
        LinearLayout second = itemView.findViewById(R.id.line2);

        // Clearing both lines first keeps tiles from an earlier bind out of a recycled holder.
        first.removeAllViews();
        second.removeAllViews();

        // first four items go to the first line, the next four to the second
        for (int i = 0; i < datum.size(); i++) {
            MainAlbum42ItemView album42ItemView = new MainAlbum42ItemView(itemView.getContext());
            album42ItemView.render(datum.get(i));

            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).weight = 1;

            // For example, 6 items put indices 0 to 3 on the first line and 4 to 5 on the second;
            // views for index 8 and above are rendered but added to neither line, so at most eight
            // tiles show.
            if (i < 4) {
                first.addView(album42ItemView, params);
            }
            else if (i >= 4 && i < 8) {
                second.addView(album42ItemView, params);
            }
        }

        // The second line shows whenever it holds an item, also on a holder that hid it before.
        second.setVisibility(datum.size() > 4 ? View.VISIBLE : View.GONE);
    }
}
