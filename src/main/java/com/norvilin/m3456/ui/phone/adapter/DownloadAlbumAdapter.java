/*
 * Shows downloaded albums and, in edit mode, lets the user select albums for deletion, with the
 * selection kept in mChoosedAlbums. Edit mode is driven by ProfileDownloadDeleteEvent messages
 * tagged "DOWNLOAD" on the default EventBus. Row clicks post selection-state events, and this
 * adapter also receives its own posts because it registers in the constructor. A confirm event
 * removes each selected album's video files, its download rows and the album row, then drops it
 * from the list. unregisterEvents must be called when the owner is done, since registration holds
 * this adapter on the bus.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.data.Page;
import com.norvilin.m3456.data.video.VideoDownloadInfo;
import com.norvilin.m3456.event.ProfileDownloadDeleteEvent;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.ui.phone.activity.DownloadVideoActivity;
import com.norvilin.m3456.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAlbumAdapter extends BaseRecyclerAdapter<Album>{

    /**
     * Albums picked in edit mode; membership uses Album.equals via List.contains, and the list is
     * cleared on entering edit, on cancel and after a confirmed delete.
     */
    private final List<Album> mChoosedAlbums = new ArrayList<>();
    private String pv;

    public DownloadAlbumAdapter(Activity activity) {
        super(activity);
        // Registration is needed for onEventMainThread to receive edit and delete commands; it
        // stays until unregisterEvents is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(mActivity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, false);
    }

    /**
     * Binds one row; reportTrack only hides the divider, and RecyclerView's own bind path passes
     * false, so the divider shows there.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean reportTrack) {
        final AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        final Album album = mDataList.get(position);
        holder.itemView.getLayoutParams().height = Utility.dp2px(110);
        holder.itemView.setVisibility(View.VISIBLE);
        final String album_name = album.getName();
        String album_url = album.getImage_url();
        loadLocalInformation(reportTrack, viewHolder, album_name, album.getRelatedVideoCounts());
        viewHolder.renderFolderImage(album_url);
        // The listener is chosen when the row is bound, so a switch between edit and normal mode
        // takes effect only after rows are rebound.
        if(isEdit()){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mChoosedAlbums.contains(album)){
                        mChoosedAlbums.remove(album);
                    }else {
                        mChoosedAlbums.add(album);
                    }
                    viewHolder.mChooseImage.setImageResource(mChoosedAlbums.contains(album) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
                    // Picks one state event from the new selection; e.g. with 3 rows, choosing the
                    // third makes size 3 equal getItemCount, so the all-selected event goes out
                    // and the handler below answers with a count event of 3.
                    if (checkAllVideosChecked()) {
                        EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_ALL_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                    } else if (checkAllVideosUnchecked()) {
                        EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_CANCLE_ALL_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                    } else {
                        // A partial selection posts two events: the selected count and the
                        // not-all-selected state.
                        EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_VIDEO_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                        EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_NOT_ALL_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                    }
                }
            });

        }else{
            // Outside edit mode a tap records a click under the current pv with the row position,
            // then opens the album's download list.
            viewHolder.itemView.setOnClickListener(v -> {
                TrackUtil.trackEvent(pv, "album.click", album_name, position, new Page.Extra(album));
                    DownloadVideoActivity.start(AppCxt.getApplication(), album);
            });
        }
        // The selection mark is refreshed on every bind, so chooseAll and unChooseAll only need
        // notifyDataSetChanged to update it.
        viewHolder.mChooseImage.setVisibility(mIsEdit? View.VISIBLE: View.GONE);
        viewHolder.mChooseImage.setImageResource(mChoosedAlbums.contains(album) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
    }

    private void loadLocalInformation(boolean reportTrack, AlbumViewHolder holder, String album_name, int relatedVideoCounts) {
        holder.mListName.setText(album_name);
        holder.mListCounts.setText("共" + relatedVideoCounts + "首");
        holder.mDiviverView.setVisibility(reportTrack ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPv() {
        return pv;
    }

    @Override
    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * 检查标题是否需要勾上
     */
    private boolean checkAllVideosChecked() {
        // An empty list never counts as all selected, even when the adapter has no rows.
        return !mChoosedAlbums.isEmpty() && mChoosedAlbums.size() == getItemCount();
    }

    private boolean checkAllVideosUnchecked() {
        return mChoosedAlbums.isEmpty();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final ProfileDownloadDeleteEvent event) {
        // Only reacts when mIsMineDownload is set and the event is tagged "DOWNLOAD"; all other
        // events are ignored.
        if (mIsMineDownload && "DOWNLOAD".equals(event.mAudidoOrVideo)) {
            switch (event.mAction) {
                case "ACTION_DELETE_ENTER_EDIT":
                    mChoosedAlbums.clear();
                    setEdit(true);
                    break;
                case "ACTION_DELETE_CANCEL":
                    mChoosedAlbums.clear();
                    setEdit(false);
                    break;
                case "ACTION_DELETE_ALL_SELECTED":
                    // Reached both from a toolbar command and from this adapter's own post when
                    // the last row is picked; rebuilding from mDataList makes both cases end with
                    // every album chosen.
                    chooseAll();
                    EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_VIDEO_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                    break;
                case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                    unChooseAll();
                    EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_VIDEO_SELECTED", mChoosedAlbums.size(), "DOWNLOAD"));
                    break;
                case "ACTION_DELETE_CONFIRM":
                    // The selection is cleared only after deletion, because
                    // deleteChooseAlbumAndVideos walks mChoosedAlbums.
                    setEdit(false);
                    deleteChooseAlbumAndVideos();
                    mChoosedAlbums.clear();
                    break;
            }
        }
    }

    private void chooseAll() {
        mChoosedAlbums.clear();
        mChoosedAlbums.addAll(mDataList);
        notifyDataSetChanged();
    }

    private void unChooseAll() {
        mChoosedAlbums.clear();
        notifyDataSetChanged();
    }

    private void deleteChooseAlbumAndVideos() {
        for (Album mChoosedAlbum : mChoosedAlbums) {
            deleteAlbumAndAllVideos(mChoosedAlbum);
            mDataList.remove(mChoosedAlbum);
        }
        notifyDataSetChanged();
    }

    /**
     * getRelatedVideos holds comma-separated integer ids; each must parse with Integer.parseInt,
     * and an empty value skips straight to deleting the album row.
     */
    private void deleteAlbumAndAllVideos(Album album) {
        String album_json = album.getRelatedVideos();
        if (!TextUtils.isEmpty(album.getRelatedVideos())) {
            String[] ids = album_json.split(",");
            for (String id : ids) {
                int song_id = Integer.parseInt(id);
                // The file is removed before the database row because deleteLocalFile looks up
                // that row to find the file path.
                deleteLocalFile(song_id);
                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(song_id);
            }
        }
        LocalDatabaseHelper.getHelper().getAlbumDAO().delete(album);
    }

    private void deleteLocalFile(int song_id) {
        VideoDownloadInfo model = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(song_id);
        // Only finished downloads with a non-empty path have their file removed; a missing row or
        // an unfinished download leaves files alone.
        if (model != null && model.is_finished()) {
            String local_path = model.getVideo_local_path();
            if (!TextUtils.isEmpty(local_path)) {
                File local_file = new File(local_path);
                if (local_file.exists()) {
                    local_file.delete();
                }
            }
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

}
