package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.util.ImageDisplayer;

/**
 * One album in the search results: cover, name and video count. SearchAdapter handles the tap.
 */
public class SearchAlbumHolder extends RecyclerView.ViewHolder {

    private final ImageView cover;
    private final TextView title;
    private final TextView count;
    private final View divider;

    public SearchAlbumHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        count = itemView.findViewById(R.id.count);
        divider = itemView.findViewById(R.id.divider);
    }

    /**
     * showDivider is false for the last row of its section.
     */
    public void render(Album album, boolean showDivider) {
        title.setText(album.getName());
        count.setText("共" + album.getVideo_count() + "集");
        ImageDisplayer.displayImage(album.getImage_url(), cover);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
