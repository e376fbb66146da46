/*
 * Builds the home feed from a mixed list and picks a row type for each entry by its data class,
 * and for a HomeItem also by its item_type string. createVHolder makes the matching holder for
 * each type, and showItemView casts the entry back to its class and hands it to that holder, so a
 * new row kind needs a branch in all three places. Download progress events are matched against
 * HomeItem videos by id so that a single row is refreshed. showAd sets a flag and redraws the
 * whole list.
 */
package com.norvilin.m3456.uip.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.HomeItem;
import com.norvilin.m3456.data.HomeNode;
import com.norvilin.m3456.data.MainAlbum42Data;
import com.norvilin.m3456.data.MainBannerData;
import com.norvilin.m3456.data.MainCategoryData;
import com.norvilin.m3456.data.MainLabelObj;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.VideoDownloadEvent;
import com.norvilin.m3456.uip.adapter.viewholder.MainAlbum42Holder;
import com.norvilin.m3456.uip.adapter.viewholder.MainBannerHolder;
import com.norvilin.m3456.uip.adapter.viewholder.MainCategoryHolder;
import com.norvilin.m3456.uip.adapter.viewholder.MainHomeItemHolder;
import com.norvilin.m3456.uip.adapter.viewholder.MainLabelHolder;
import com.norvilin.m3456.uip.adapter.viewholder.MainNodeHolder;
import com.norvilin.m3456.util.DownloadHelper;
import com.norvilin.m3456.view.HomeNodeItemView;
import com.norvilin.m3456.view.recyclerview.TitanAdapter;

public class MainAdapter<T> extends TitanAdapter<T> {
    private static final String TAG = "MainAdapter";

    private Activity mActivity;

    /**
     * 类型
     */
    public static final int ITEM_TYPE_UNKNOWN = 999;

    public static final int ITEM_TYPE_BANNER = 1;
    public static final int ITEM_TYPE_CATEGORY = 2;

    public static final int ITEM_TYPE_VIDEO = 3;

    public static final int ITEM_TYPE_LABEL = 4;
    public static final int ITEM_TYPE_NODE = 5;

    public static final int ITEM_TYPE_ALBUM_4X2 = 6;

    public static final int ITEM_TYPE_ALBUM = 7;

    /**
     * Only showAd changes it, and only to true.
     */
    private boolean isShowAd = false;

    /**
     * Holds the latest download event for each video id, filled by notifyItemDownloadData.
     */
    private SparseArray<VideoDownloadEvent> mDownloadDataMap = new SparseArray<>();

    private int type;

    /**
     * Starts true here; it is only stored and returned by the accessors below.
     */
    private boolean mIsEdit = true;
    private String mProfileDownloadDeleteEventType = "DOWNLOAD";

    public MainAdapter(Activity activity) {
        super();
        this.mActivity = activity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void setProfileDownloadDeleteEventType(String profileDownloadDeleteEventType) {
        this.mProfileDownloadDeleteEventType = profileDownloadDeleteEventType;
    }

    public String getProfileDownloadDeleteEventType() {
        return mProfileDownloadDeleteEventType;
    }

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case ITEM_TYPE_BANNER:
                return new MainBannerHolder(parent);
            case ITEM_TYPE_CATEGORY:
                return new MainCategoryHolder(parent);

            // Video and album items share one holder type built on a HomeNodeItemView; only the
            // view type number differs.
            case ITEM_TYPE_VIDEO:
                return new MainHomeItemHolder(new HomeNodeItemView(parent.getContext()));
            case ITEM_TYPE_ALBUM:
                return new MainHomeItemHolder(new HomeNodeItemView(parent.getContext()));
            case ITEM_TYPE_NODE:
                return new MainNodeHolder(parent);

            case ITEM_TYPE_ALBUM_4X2:
                return new MainAlbum42Holder(parent);

            case ITEM_TYPE_LABEL:
                return new MainLabelHolder(parent);

            // ITEM_TYPE_UNKNOWN and any other type get an empty View, so such rows show nothing.
            default:
                return new ViewHolder(new View(parent.getContext()));


        }
    }


    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {

        // Rows are read by position with no header offset; the cast in each branch relies on
        // getAttackItemViewType having matched the same class.
        T data = mData.get(position);

        if (holder instanceof MainBannerHolder) {
            ((MainBannerHolder) holder).bindData(((MainBannerData) data).bannerList);

        } else if (holder instanceof MainCategoryHolder) {
            MainCategoryData mainCategoryData = (MainCategoryData) data;
            ((MainCategoryHolder) holder).render(mainCategoryData.categories);
        } else if (holder instanceof MainNodeHolder) {
            HomeNode homeNode = (HomeNode) data;
            ((MainNodeHolder) holder).render(homeNode);
        } else if (holder instanceof MainAlbum42Holder) {
            MainAlbum42Data mainAlbum42Data = (MainAlbum42Data) data;
            ((MainAlbum42Holder) holder).render(mainAlbum42Data);
        } else if (holder instanceof MainHomeItemHolder) {
            // Both video and album HomeItems arrive here, because they share MainHomeItemHolder.
            HomeItem homeItem = (HomeItem) data;
            ((MainHomeItemHolder) holder).render(homeItem);
        } else if (holder instanceof MainLabelHolder) {
            ((MainLabelHolder) holder).bindData((MainLabelObj) data);
        }


    }


    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }


    @Override
    public long getAdapterItemId(int position) {
        return position;
    }

    @Override
    protected int getAttackItemViewType(int position) {
        // An empty or null list, or an entry of a class not listed here, falls back to
        // TitanAdapter's view type.
        if (mData != null && !mData.isEmpty()) {
            T data = mData.get(position);

            if (data instanceof MainBannerData) {
                return ITEM_TYPE_BANNER;
            } else if (data instanceof MainCategoryData) {
                return ITEM_TYPE_CATEGORY;
            } else if (data instanceof HomeNode) {
                return ITEM_TYPE_NODE;
            } else if (data instanceof MainAlbum42Data) {
                return ITEM_TYPE_ALBUM_4X2;
            } else if (data instanceof HomeItem) {
                HomeItem homeItem = (HomeItem) data;
                // A HomeItem whose item_type is neither videos nor albums, or is null, becomes
                // ITEM_TYPE_UNKNOWN and renders as a blank row.
                if ("videos".equals(homeItem.getItem_type())) {
                    return ITEM_TYPE_VIDEO;
                } else if ("albums".equals(homeItem.getItem_type())) {
                    return ITEM_TYPE_ALBUM;
                } else return ITEM_TYPE_UNKNOWN;
            } else if (data instanceof MainLabelObj) {
                return ITEM_TYPE_LABEL;
            }

        }
        return super.getAttackItemViewType(position);
    }


    /**
     * Plain holder used for the blank row that unknown types get.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Redraws every row after setting the flag; the check below is always true at that point.
     */
    public void showAd() {
        isShowAd = true;

        if (isShowAd()) {
            notifyDataSetChanged();
        }


    }

    private boolean isShowAd() {
        return isShowAd;

    }

    public void notifyItemDownloadData(VideoDownloadEvent videoDownload) {
        // Uses the same finish rule as the download list: a completed size at or above the total
        // triggers DownloadHelper's cleanup for that id.
        if (videoDownload.mCompleteFileSize >= videoDownload.mFileSize) {
            DownloadHelper.removeVideoRecordOnDownloadFinished(videoDownload.mVideoId);
        }
        mDownloadDataMap.put(videoDownload.mVideoId, videoDownload);
        if (mData == null) {
            return;
        }
        int index = -1;
        for (int i = 0, size = mData.size(); i < size; i++) {
            T data = mData.get(i);
            // Only HomeItem entries carry a video to match; other row kinds are skipped, and a
            // HomeItem without a video never matches.
            if (data instanceof HomeItem) {
                VideoModel model = ((HomeItem) data).getVideo();
                if (model != null && model.getId() == videoDownload.mVideoId) {
                    index = i;
                    // The header offset comes from hasHeader(), so the refreshed position is one
                    // past the data index when a header is reported.
                    index += hasHeader() ? 1 : 0;
                    break;
                }
            }
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

}
