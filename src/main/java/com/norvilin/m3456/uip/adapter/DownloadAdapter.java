/*
 * Lists video models for a downloads screen, with an optional header view. When a header is set,
 * it takes position 0 and shifts every video down by one. In edit mode each row shows a checkbox
 * whose state mirrors selectedVideos, and ticking or unticking a box edits that list, which
 * selectAll, clearSelect and getSelectedVideos also work on. Download progress events arrive
 * through notifyItemDownloadData, which finds the matching row by video id and refreshes only that
 * row.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.VideoDownloadEvent;
import com.norvilin.m3456.uip.adapter.viewholder.VideoHolder;
import com.norvilin.m3456.util.DownloadHelper;
import com.norvilin.m3456.view.recyclerview.TitanAdapter;
import com.norvilin.m3456.view.recyclerview.holder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends TitanAdapter<VideoModel> {

    private Activity mActivity;

    private View header;

    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_VIDEO = 2;

    private String mSource;
    private int mSourceId;

    private String key;
    /**
     * Passed to each VideoHolder through setType when it is bound.
     */
    private int type = 102;

    private boolean mineDownload;

    private String prefix;

    private String pv = "DOWNLOAD";

    public DownloadAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public void setSourceId(int mSourceId) {
        this.mSourceId = mSourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public View getHeader() {
        return header;
    }

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /**
     * Also supplies the row offset in notifyItemDownloadData.
     */
    @Override
    public boolean hasHeader() {
        return header != null;
    }


    private SparseArray<VideoDownloadEvent> mDownloadDataMap = new SparseArray<>();
    private boolean mIsEdit = false;
    private String mProfileDownloadDeleteEventType = "DOWNLOAD";

    public boolean isIsEdit() {
        return mIsEdit;
    }

    /**
     * Redraws every row, so all visible checkboxes appear or hide at once.
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProfileDownloadDeleteEventType(String profileDownloadDeleteEventType) {
        this.mProfileDownloadDeleteEventType = profileDownloadDeleteEventType;
    }

    public String getProfileDownloadDeleteEventType() {
        return mProfileDownloadDeleteEventType;
    }

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
        // Only the header type gets the header view; every other type becomes a VideoHolder.
        if (viewType == ITEM_TYPE_HEADER) {
            return new EmptyViewHolder(header);
        }
        return new VideoHolder(parent);
    }

    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            // Adapter positions count the header, so one is subtracted to index mData; with a
            // header, position 3 reads mData[2].
            VideoModel model = mData.get(position - (header == null ? 0 : 1));
            ((VideoHolder) holder).setData(mData);

            ((VideoHolder) holder).setType(type);
            ((VideoHolder) holder).renderVideo(position - (header == null ? 0 : 1), model);

            {
                // The previous bind's listener is dropped first, so setting the state below doesn't
                // change the selection for the video this holder showed before.
                ((VideoHolder) holder).setOnCheckedChangeListener(null);
                if (mIsEdit) {
                    ((VideoHolder) holder).checkBox.setVisibility(View.VISIBLE);
                    // contains compares with equals, so a row stays ticked after a data refresh
                    // only if the new model equals the selected one.
                    if (selectedVideos.contains(model)) {
                        ((VideoHolder) holder).checkBox.setChecked(true);
                    } else {
                        ((VideoHolder) holder).checkBox.setChecked(false);

                    }
                } else {
                    ((VideoHolder) holder).checkBox.setVisibility(View.GONE);
                }
            }

            ((VideoHolder) holder).setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // The listener closes over the model from this bind, so a tick updates the video
                // the row currently shows.
                if (isChecked) {
                    selectedVideos.add(model);
                } else {
                    selectedVideos.remove(model);
                }

            });
        }

    }

    @Override
    public long getAdapterItemId(int position) {
        return position;
    }

    public void notifyItemDownloadData(VideoDownloadEvent videoDownload) {

        // A completed size at or above the total counts as finished, so an event with both sizes
        // at zero also counts.
        if (videoDownload.mCompleteFileSize >= videoDownload.mFileSize) {
            // 下载完成
            DownloadHelper.removeVideoRecordOnDownloadFinished(videoDownload.mVideoId);

        }
        // The event is cached by video id before the null check, so it is kept even when no list
        // has been set yet.
        mDownloadDataMap.put(videoDownload.mVideoId, videoDownload);
        if (mData == null) {
            return;
        }
        int index = -1;
        for (int i = 0, size = mData.size(); i < size; i++) {
            VideoModel model = mData.get(i);
            if (model != null && model.getId() == videoDownload.mVideoId) {
                index = i;
                // Converts the data index to an adapter position; with a header, a match at index
                // 2 refreshes row 3.
                index += hasHeader() ? 1 : 0;
                break;
            }
        }
        // When no video matches, no row is refreshed.
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        if (header == null) {
            return super.getItemCount();
        } else {
            return super.getItemCount() + 1;
        }
    }

    /**
     * Only two types come back: the header at position 0 when a header exists, and the video type
     * otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_VIDEO;
        }
    }

    public void clearItemDownloadData() {
        mDownloadDataMap.clear();
    }


    public void setMineDownload(boolean mineDownload) {
        this.mineDownload = mineDownload;
    }

    public void clearSelect() {
        selectedVideos.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedVideos.clear();
        // Selects every model in mData and replaces any earlier selection.
        selectedVideos.addAll(mData);
        notifyDataSetChanged();
    }

    List<VideoModel> selectedVideos = new ArrayList<>();

    /**
     * Returns the live list, so callers see later ticks and clears.
     */
    public List<VideoModel> getSelectedVideos() {
        return selectedVideos;
    }

}
