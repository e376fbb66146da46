/*
 * One row of the video_download table: the downloaded video's model, its local file path, whether
 * it finished, its source and a last update time.
 */
package com.norvilin.m3456.data.video;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A downloaded (or downloading) video in the local database, keyed by the video id.
 */
@DatabaseTable(tableName = "video_download")
public class VideoDownloadInfo implements Serializable {

    @DatabaseField(id = true)
    private int id;
    /**
     * DataType.SERIALIZABLE makes ORMLite store the whole VideoModel through Java serialization in
     * one column, so VideoModel must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel video;
    @DatabaseField
    private String video_local_path;
    @DatabaseField
    private boolean finished;
    @DatabaseField
    private int source;
    @DatabaseField
    private long updateTime;

    public VideoModel getVideo() {
        return video;
    }

    public String getVideo_local_path() {
        return video_local_path;
    }

    public boolean is_finished() {
        return finished;
    }

    public int getSource() {
        return source;
    }
}
