/*
 * Shows search results as one list of up to two sections: an album heading, the albums, then a
 * video heading and the videos. A heading is counted only when its list is non-empty.
 * getItemViewType, getItemCount and onBindViewHolder all derive the same position layout from the
 * two list sizes, so they must change together. setAlbums replaces the albums, keeping only
 * visible, non-duplicate ones. setVideos replaces the videos and addVideos appends only new ones.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.SkipDownloadPageEvent;
import com.norvilin.m3456.ui.phone.adapter.viewholder.SearchAlbumHolder;
import com.norvilin.m3456.ui.phone.adapter.viewholder.SearchTitleHolder;
import com.norvilin.m3456.ui.phone.adapter.viewholder.SearchVideoHolder;
import com.norvilin.m3456.ui.player.PlayerEntrance;
import com.norvilin.m3456.uip.activity.VideoAlbumActivity;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.UnlockDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ALBUM = 2;
    private static final int TYPE_VIDEO = 3;

    public static String pv = "video.search.result";
    private List<Album> albumList = new ArrayList<>();
    private ArrayList<VideoModel> videoList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                // Each view type has its own layout; a type outside the three constants gets null.
                return new SearchTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_title_item, parent, false));
            case TYPE_ALBUM:
                return new SearchAlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_album_item, parent, false));
            case TYPE_VIDEO:
                return new SearchVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_video_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                // The album heading appears only at position 0 when albums exist; every other
                // title row is the video heading.
                if (albumList.size() > 0 && position == 0) {
                    ((SearchTitleHolder) holder).title.setText("专辑");
                } else {
                    ((SearchTitleHolder) holder).title.setText("视频");
                }
                break;
            case TYPE_ALBUM:
                // Albums start at position 1, just below their heading, so position 1 maps to
                // albumList index 0.
                final int albumPosition = position - 1;
                Album album = albumList.get(albumPosition);
                ((SearchAlbumHolder) holder).render(album, albumPosition == albumList.size() - 1 ? false : true);
                // Rows still exist for hidden items, but they are collapsed to zero height and
                // GONE, so position arithmetic stays unchanged.
                if (albumList.get(albumPosition).isShow()) {
                    if (holder.itemView.getLayoutParams() != null) {
                        holder.itemView.getLayoutParams().height = Utility.dp2px(110);
                    }
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(view -> {
                        VideoAlbumActivity.start(holder.itemView.getContext(), album, album.getName(), album.getVideo_count(), "search", "");
                        TrackUtil.trackEvent("video.search.result", "album.click", album.getName(), albumPosition);
                    });
                } else {
                    if (holder.itemView.getLayoutParams() != null) {
                        holder.itemView.getLayoutParams().height = 0;
                    }
                    holder.itemView.setVisibility(View.GONE);
                }
                break;
            case TYPE_VIDEO:
                final int adapterPosition = position;
                // Removes the albums, their heading if any and the video heading; e.g. with 2
                // albums, position 4 gives 4 - 2 - 1 - 1 = 0, and with no albums position 1 gives
                // 0.
                position = position - albumList.size() - (albumList.size() == 0 ? 0 : 1) - 1;
                ((SearchVideoHolder) holder).render(videoList.get(position), position == videoList.size() - 1 ? false : true);
                int videoPosition = position;
                holder.itemView.setOnClickListener(view -> {
                    // When allowDownloadOrPlaySong fails, the cellOkDisallowDownloadOrPlaySong
                    // check shows an unlock dialog if the context is an Activity; otherwise a
                    // SkipDownloadPageEvent is posted.
                    if (Utility.allowDownloadOrPlaySong(AppCxt.getApplication())) {
                        Utility.disableFor1Second(view);
                        // The player receives the whole videoList with the tapped index, while
                        // tracking records the adapter position.
                        PlayerEntrance.start(holder.itemView.getContext(), videoList, videoPosition, "search");
                        TrackUtil.trackEvent("video.search.result", "video.click", videoList.get(videoPosition).getName(), adapterPosition);
                    } else {
                        if (Utility.cellOkDisallowDownloadOrPlaySong(holder.itemView.getContext())) {
                            if (holder.itemView.getContext() instanceof Activity) {
                                new UnlockDialog(holder.itemView.getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！", view1 -> {
                                    // Confirming the dialog calls forcePlayOnce before starting,
                                    // the same as the allowed path.
                                    PlayerEntrance.forcePlayOnce();
                                    Utility.disableFor1Second(view);
                                    PlayerEntrance.start(holder.itemView.getContext(), videoList, videoPosition, "search");
                                    TrackUtil.trackEvent("video.search.result", "video.click", videoList.get(videoPosition).getName(), adapterPosition);
                                }).show();
                            }
                        } else {
                            EventBus.getDefault().post(new SkipDownloadPageEvent("视频"));
                        }
                    }
                });
                if (videoList.get(position).isShow()) {
                    if (holder.itemView.getLayoutParams() != null) {
                        holder.itemView.getLayoutParams().height = Utility.dp2px(110);
                    }
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    if (holder.itemView.getLayoutParams() != null) {
                        holder.itemView.getLayoutParams().height = 0;
                    }
                    holder.itemView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else if (position > 0 && position <= albumList.size()) {
            return TYPE_ALBUM;
        } else if (position == albumList.size() + (albumList.size() == 0 ? 0: 1)) {
            return TYPE_TITLE;
        } else {
            return TYPE_VIDEO;
        }
    }

    @Override
    public int getItemCount() {
        // Lists plus one heading per non-empty list; e.g. 2 albums and 3 videos give 2 + 3 + 1 + 1
        // = 7, and two empty lists give 0.
        return albumList.size() + videoList.size() + (albumList.size() == 0 ? 0: 1)+ (videoList.size() == 0 ? 0: 1);
    }

    public void setAlbums(List<Album> albumList) {
        this.albumList.clear();
        if (albumList != null && albumList.size() != 0) {
            for (Album datum : albumList) {
                if (!this.albumList.contains(datum) && datum.isShow()) {
                    this.albumList.add(datum);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setVideos(List<VideoModel> videoList) {
        this.videoList.clear();
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    public void addVideos(List<VideoModel> videoList) {
        if (videoList != null && videoList.size() != 0) {
            for (VideoModel datum : videoList) {
                if (!this.videoList.contains(datum)) {
                    this.videoList.add(datum);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.albumList.clear();
        this.videoList.clear();
        notifyDataSetChanged();
    }

    public int getVideosCount() {
        return videoList.size();
    }

    public int getAlbumsCount() {
        return albumList.size();
    }
}
