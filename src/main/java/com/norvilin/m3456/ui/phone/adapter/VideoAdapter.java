/*
 * Binds downloaded videos through VideoHolder and keeps a selection set for deleting. Row taps in
 * edit mode change the selection and post ProfileDownloadDeleteEvents tagged with mEventType. The
 * adapter also receives these events in onEventMainThread, so its own select-all post comes back
 * to it, fills the selection and reports the new count. On a confirm, it deletes each selected
 * video's file and database row, replaces mDataList with what remains and leaves edit mode. The
 * adapter registers with EventBus when it is built, so its owner must call unregisterEvents.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.data.video.VideoDownloadInfo;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.ProfileDownloadDeleteEvent;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.uip.adapter.viewholder.VideoHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos of one album. Outside edit mode a tap plays the list from that video; in
 * edit mode a tap toggles its selection. Edit, select all and delete follow the
 * ProfileDownloadDeleteEvent protocol of DownloadVideoActivity, as DownloadAlbumAdapter does.
 */
public class VideoAdapter extends BaseRecyclerAdapter<VideoModel> {

    /**
     * Passed to renderVideo for every row.
     */
    private final String mSource;
    private final int mType;
    /**
     * The selected videos. contains and remove compare them by VideoModel equality.
     */
    private final List<VideoModel> mChoosedVideos = new ArrayList<>();
    /**
     * The tag put on outgoing events and required on incoming ones.
     */
    private String mEventType = "DOWNLOAD";
    private Album mAlbum;
    private boolean mSelectAll;

    /**
     * source is the play source and type the VideoHolder row type (102: downloaded videos).
     */
    public VideoAdapter(Activity activity, String source, int sourceId, int type) {
        super(activity);
        mSource = source;
        mType = type;
        // EventBus keeps a reference to this adapter until unregisterEvents is called.
        EventBus.getDefault().register(this);
    }

    /**
     * Only delete events carrying this tag are handled.
     */
    public void setProfileDownloadDeleteEventType(String eventType) {
        mEventType = eventType;
    }

    public void setAlbum(Album album) {
        mAlbum = album;
    }

    /**
     * True when every video was selected at the last confirmed delete, so nothing of the album
     * is left.
     */
    public boolean isSelectAll() {
        return mSelectAll;
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoHolder vh = (VideoHolder) holder;
        final VideoModel video = mDataList.get(position);
        // The holder gets the whole list along with its own position.
        vh.setData(mDataList);
        vh.setType(mType);
        vh.renderVideo(position, video, false, mSource);
        vh.checkBox.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Set on every bind from the selection, so recycled rows show the right state.
        vh.checkBox.setChecked(mChoosedVideos.contains(video));
        if (mIsEdit) {
            // Replaces the play click that renderVideo set.
            vh.itemView.setOnClickListener(v -> {
                if (mChoosedVideos.contains(video)) {
                    mChoosedVideos.remove(video);
                } else {
                    mChoosedVideos.add(video);
                }
                vh.checkBox.setChecked(mChoosedVideos.contains(video));
                // Example with 3 videos: two taps give size 2, which posts VIDEO_SELECTED then
                // NOT_ALL_SELECTED with count 2. A third tap gives size 3, equal to the count,
                // which posts ALL_SELECTED alone.
                if (!mChoosedVideos.isEmpty() && mChoosedVideos.size() == getItemCount()) {
                    post("ACTION_DELETE_ALL_SELECTED");
                } else if (mChoosedVideos.isEmpty()) {
                    // Reached when a tap unselects the last selected video.
                    post("ACTION_DELETE_CANCLE_ALL_SELECTED");
                } else {
                    post("ACTION_DELETE_VIDEO_SELECTED");
                    post("ACTION_DELETE_NOT_ALL_SELECTED");
                }
            });
        }
    }

    private void post(String action) {
        EventBus.getDefault().post(new ProfileDownloadDeleteEvent(action, mChoosedVideos.size(), mEventType));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProfileDownloadDeleteEvent event) {
        // Events are handled only in "my downloads" mode and only when their tag matches this
        // adapter's.
        if (!mIsMineDownload || !mEventType.equals(event.mAudidoOrVideo)) {
            return;
        }
        switch (event.mAction) {
            case "ACTION_DELETE_ENTER_EDIT":
                mChoosedVideos.clear();
                setEdit(true);
                break;
            case "ACTION_DELETE_CANCEL":
                mChoosedVideos.clear();
                setEdit(false);
                break;
            // The selection is refilled from the list whatever posted this, then the new count is
            // reported.
            case "ACTION_DELETE_ALL_SELECTED":
                mChoosedVideos.clear();
                mChoosedVideos.addAll(mDataList);
                notifyDataSetChanged();
                post("ACTION_DELETE_VIDEO_SELECTED");
                break;
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                mChoosedVideos.clear();
                notifyDataSetChanged();
                post("ACTION_DELETE_VIDEO_SELECTED");
                break;
            case "ACTION_DELETE_CONFIRM":
                // Read by DownloadVideoActivity right after it posts the confirm.
                mSelectAll = !mChoosedVideos.isEmpty() && mChoosedVideos.size() == mDataList.size();
                // mSelectAll is computed first, because the delete and the clear below change both
                // sizes.
                deleteChoosedVideos();
                mChoosedVideos.clear();
                // Also redraws the rows, so the list replaced by the delete is shown.
                setEdit(false);
                break;
        }
    }

    /**
     * Removes each selected video's file, its download row and its list entry.
     */
    private void deleteChoosedVideos() {
        // The removals go to a copy, so the list that setDataList received is not changed.
        List<VideoModel> remaining = new ArrayList<>(mDataList);
        for (VideoModel video : mChoosedVideos) {
            VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(video.getId());
            // A file is removed only for a finished download with a stored path.
            if (info != null && info.is_finished() && !TextUtils.isEmpty(info.getVideo_local_path())) {
                File file = new File(info.getVideo_local_path());
                if (file.exists()) {
                    file.delete();
                }
            }
            // The row is deleted even when no file was found or removed.
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(video.getId());
            remaining.remove(video);
        }
        // No notify here; the caller's setEdit(false) redraws the rows.
        mDataList = remaining;
    }
}
