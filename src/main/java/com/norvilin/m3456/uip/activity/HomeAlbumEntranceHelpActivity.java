/*
 * Turns a routed album link into playback. It reads the albumId and optional source extras,
 * fetches the album asynchronously, opens the player with it and finishes. Every outcome ends in
 * finish(), so the activity never shows a layout of its own. A missing id, a failed request or a
 * null album each show a toast instead of opening the player.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.player.PlayerEntrance;
import com.norvilin.m3456.util.ToastUtils;
import com.github.mzule.activityrouter.annotation.Router;

/**
 * 处理路由跳转
 */

@Router("album_video/:albumId")
public class HomeAlbumEntranceHelpActivity extends UIBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAlbum();
    }

    private void getAlbum(){
        String albumId = getIntent().getStringExtra("albumId");
        String tmpSource = getIntent().getStringExtra("source");

        // Launches that carry no source extra are tagged "router" when handed to the player.
        if(tmpSource==null) tmpSource = "router";
        // Copied into a final local so the anonymous callback below can capture it.
        final String finalSource = tmpSource;
        Log.e("####","source:"+finalSource);
        if (albumId != null) {
            RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(albumId).enqueue(new BaseApiListener<Album>() {
                @Override
                protected void onApiSuccess(Album album) {
                    if ((album != null)) {
                        PlayerEntrance.start(HomeAlbumEntranceHelpActivity.this, finalSource, album);
                        // Finishing right after the start call removes this activity from the back
                        // stack behind the player.
                        HomeAlbumEntranceHelpActivity.this.finish();
                    } else {
                        ToastUtils.showShort("专辑获取失败");
                        HomeAlbumEntranceHelpActivity.this.finish();
                    }
                }

                @Override
                protected void onApiFailure(ApiErrorMessage errorMessage) {
                    ToastUtils.showShort("专辑获取失败");
                    HomeAlbumEntranceHelpActivity.this.finish();
                }
            });
        }else{
            // With no id there is no request at all; the toast and finish happen immediately.
            ToastUtils.showShort("非法的专辑ID");
            finish();
        }
    }
}
