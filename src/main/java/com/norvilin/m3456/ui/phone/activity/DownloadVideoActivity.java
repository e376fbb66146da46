/*
 * Lists the downloaded videos that belong to one album, which arrives as JSON in the launch
 * intent. All download records are read from the local database, newest update first, and kept
 * only if the video is one of the album's related ids and its source is not 2. Deleting is
 * coordinated through ProfileDownloadDeleteEvent posts of type "DOWNLOAD". This screen posts
 * enter-edit, cancel, select-all and confirm actions, and it updates its delete and select-all
 * labels from the events handled in onEventMainThread. Confirming while everything is selected
 * deletes the album and closes the screen.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.data.video.VideoDownloadInfo;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.ProfileDownloadDeleteEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.adapter.VideoAdapter;
import com.norvilin.m3456.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.UnlockDialog;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideoActivity extends UIBaseActivity implements IWeiboHandler {

    private static final String ALBUM = "ALBUM";

    /**
     * A null context or album is silently ignored. FLAG_ACTIVITY_NEW_TASK allows the call from a
     * context that is not an activity.
     */
    public static void start(Context context, Album album) {
        if (context == null || album == null) {
            return;
        }
        Intent starter = new Intent(context, DownloadVideoActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(ALBUM, JSONUtil.toJSON(album));
        context.startActivity(starter);
    }


    @BindView(R.id.tv_profile_delete)
    TextView mDeleteText;

    @BindView(R.id.rlayout_profile_edit_frame)
    View mEditFrame;

    @BindView(R.id.rv_profile_download_list)
    RecyclerView mRvDownloadList;

    @BindView(R.id.tv_profile_select_all)
    TextView mSelectAllText;

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.cache_clean)
    TextView cleanCacheText;

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.setting)
    ImageView back;

    @BindView(R.id.top_bar)
    View topbar;


    private VideoAdapter mVideoAdapter;

    private Album mAlbum;

    /**
     * Tracking name used for the view event and also handed to the adapter.
     */
    private String pv = "downloaded.video.album";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        ButterKnife.bind(this);
        String albumString = getIntent().getStringExtra(ALBUM);
        // Without an album there is nothing to list, so the activity finishes and returns before
        // the adapter is built or the list is loaded.
        if (!TextUtils.isEmpty(albumString)) {
            mAlbum = JSONUtil.toObject(albumString, Album.class);
        } else {
            //异常
            finish();
            return;
        }
        back.setImageResource(R.drawable.icon_common_back);
        topbar.setBackgroundColor(getResources().getColor(R.color.white));
        topTitle.setTextColor(getResources().getColor(R.color.main_color));
        cleanCacheText.setTextColor(getResources().getColor(R.color.main_color));
        TrackUtil.trackEvent(pv, "view");
        initData();
        loadDownloadlist();
    }

    private void initData() {
        mVideoAdapter = new VideoAdapter(mActivity, "我缓存的", 0, 102);
        // The "DOWNLOAD" type matches the type on every event this activity posts.
        mVideoAdapter.setProfileDownloadDeleteEventType("DOWNLOAD");
        mVideoAdapter.setPv(pv);
        mVideoAdapter.setAlbum(mAlbum);
        mRvDownloadList.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRvDownloadList.setAdapter(mVideoAdapter);
    }

    /**
     * Hides the empty view first so that a reload starts clean, and then decides visibility from
     * the filtered result.
     */
    private void loadDownloadlist() {
        emptyView.setVisibility(View.GONE);
        mVideoAdapter.setMineDownload(true);
        List<VideoModel> videoModels = new ArrayList<>();

        ArrayList albumRelatedIds = mAlbum.getRelatedVideoIds();
        List ids = new ArrayList<>();
        // The related ids are copied into a plain list that is used for the membership test below.
        for (int i = 0; i < albumRelatedIds.size(); i++) {
            ids.add(albumRelatedIds.get(i));
        }
        try {
            // orderBy with false sorts descending, so the most recently updated downloads come
            // first. For example, with related ids [5, 7] and rows 7 (source 1), 9 and 5 (source
            // 2), only video 7 is listed.
            List<VideoDownloadInfo> videoList = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder().orderBy("updateTime", false).query();
            for (VideoDownloadInfo video : videoList) {
                VideoModel videoModel = video.getVideo();
                // source 2 entries are skipped
                if (ids.contains(videoModel.getId()) && video.getSource() != 2) {
                    videoModels.add(videoModel);
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // When the list is empty the adapter keeps whatever data it had, and only the empty view
        // is made visible.
        if (!videoModels.isEmpty()) {
            showDownloadList(videoModels);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showDownloadList(List<VideoModel> list) {
        mVideoAdapter.setDataList(list);
    }

    @OnClick(R.id.cache_clean)
    public void onCleanCacheClick(View v) {
        Utility.disableFor1Second(v);
        // The button's label serves as the edit state: "cancel" means editing is on, so this click
        // leaves edit mode; any other label enters it.
        if (cleanCacheText.getText().toString().equals(getString(R.string.cancle))) {
            hideEditFrame();
            mVideoAdapter.setEdit(false);
            EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_CANCEL", -1, "DOWNLOAD"));
        } else {
            showEditFrame();
            mVideoAdapter.setEdit(true);
            EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_ENTER_EDIT", -1, "DOWNLOAD"));
        }
    }


    /**
     * Resets every edit control to its idle text, greys out the delete button and disables it.
     * Restoring the "edit" label is what the click handler above reads as "not editing".
     */
    private void hideEditFrame() {
        mDeleteText.setVisibility(View.GONE);
        mSelectAllText.setVisibility(View.GONE);
        mEditFrame.setVisibility(View.GONE);
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        cleanCacheText.setText(R.string.edit);
        mDeleteText.setTextColor(getResources().getColor(R.color.gray_d5));
        mDeleteText.setEnabled(false);
    }

    /**
     * The delete button is not enabled here; only a video-selected event with a non-zero count
     * enables it.
     */
    private void showEditFrame() {
        mDeleteText.setVisibility(View.VISIBLE);
        mEditFrame.setVisibility(View.VISIBLE);
        mSelectAllText.setVisibility(View.VISIBLE);
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        mDeleteText.setTextColor(getResources().getColor(R.color.gray_d5));
        cleanCacheText.setText(R.string.cancle);
    }

    /**
     * Unmatched actions fall through and are ignored. For the delete label, a count of 0 gives
     * "删除" and 3 gives "删除(3)".
     */
    public void onEventMainThread(ProfileDownloadDeleteEvent event) {
        switch (event.mAction) {
            case "ACTION_DELETE_ENTER_EDIT":
                showEditFrame();
                break;
            case "ACTION_DELETE_CANCEL":
                hideEditFrame();
                break;
            case "ACTION_DELETE_ALL_SELECTED":
                // The select-all events change only labels; the delete button's colour and enabled
                // state are set only in the video-selected case.
                mSelectAllText.setText(R.string.canle_all_selected);

                mDeleteText.setText(event.mSelectedCounts == 0 ? "删除" : "删除(" + event.mSelectedCounts + ")");
                break;
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
            case "ACTION_DELETE_NOT_ALL_SELECTED":
                mSelectAllText.setText(R.string.all_selected);

                mDeleteText.setText(event.mSelectedCounts == 0 ? "删除" : "删除(" + event.mSelectedCounts + ")");
                break;
            case "ACTION_DELETE_VIDEO_SELECTED":

                mDeleteText.setText(event.mSelectedCounts == 0 ? "删除" : "删除(" + event.mSelectedCounts + ")");
                mDeleteText.setTextColor(event.mSelectedCounts == 0 ? getResources().getColor(R.color.gray_d5) : getResources().getColor(R.color.main_color));
                mDeleteText.setEnabled(event.mSelectedCounts == 0 ? false : true);
                break;
            case "ACTION_DELETE_CONFIRM":
                hideEditFrame();
                break;
        }
    }

    @OnClick(R.id.tv_profile_select_all)
    public void selectAllClick() {
        // The select-all label decides the action: while it reads "select all", a click asks to
        // select everything; otherwise it asks to cancel the selection.
        EventBus.getDefault().post(new ProfileDownloadDeleteEvent(getResources().getString(R.string.all_selected).equals(mSelectAllText.getText()) ? "ACTION_DELETE_ALL_SELECTED" :
                "ACTION_DELETE_CANCLE_ALL_SELECTED", -1, "DOWNLOAD"));
    }

    @OnClick(R.id.tv_profile_delete)
    public void onDeleteAllClick() {
        // The action runs only when the dialog's confirm listener fires; isSelectAll is read after
        // the confirm event has been posted.
        UnlockDialog unlockDialog = new UnlockDialog(mActivity, "确认删除选中内容？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ProfileDownloadDeleteEvent("ACTION_DELETE_CONFIRM", -1, "DOWNLOAD"));
                if (mVideoAdapter.isSelectAll()) {
                    // When everything was selected, the album itself is deleted and the screen
                    // closes, because no entries would remain.
                    mAlbum.delete();
                    finish();
                }
            }
        });
        unlockDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        if (mVideoAdapter != null) {
            mVideoAdapter.clear();
            mVideoAdapter.unregisterEvents();
        }
    }

    /**
     * The "setting" image is used as the back button.
     */
    @OnClick(R.id.setting)
    public void onBack(View v) {
        finish();
    }
}
