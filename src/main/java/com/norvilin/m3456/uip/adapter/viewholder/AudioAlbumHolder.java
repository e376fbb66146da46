package com.norvilin.m3456.uip.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.util.ImageDisplayer;
import com.github.mzule.activityrouter.router.Routers;

public class AudioAlbumHolder extends RecyclerView.ViewHolder {


    private Context mContext;
    public TextView titleTv;
    public ImageView coverIv;


    /**
     * The chained constructor already runs initViews; this second call looks up the same views
     * again.
     */
    public AudioAlbumHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_audio_album, parent, false));
        initViews();
    }

    public AudioAlbumHolder(View itemView) {
        super(itemView);
        initViews();
    }


    private void initViews() {
        mContext = itemView.getContext();

        titleTv = itemView.findViewById(R.id.title);
        coverIv = itemView.findViewById(R.id.cover);

    }

    public void render(AudioAlbum obj) {
        titleTv.setText(obj.getName());

        // The tag holds the last loaded thumbnail URL, so rebinding to the same URL skips the
        // image load. A null tag means this is the first bind. The click listener is set anew on
        // every bind.
        if (coverIv.getTag() == null || !coverIv.getTag().equals(obj.getThumbnail_url())) {
            coverIv.setTag(obj.getThumbnail_url());
            ImageDisplayer.displayImage(obj.getThumbnail_url(), coverIv);
        }

        itemView.setOnClickListener(v -> {
            Routers.open(itemView.getContext(), "doremi://audio_album/" + obj.getId());

        });
    }
}
