package com.norvilin.m3456.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video album. Albums with downloaded videos are also kept in the local database, with the ids
 * of those videos (comma-separated) and their count. Two albums are equal when their ids are.
 */
@DatabaseTable(tableName = "album")
public class Album implements Serializable {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private int video_count;
    private boolean show = true;
    @DatabaseField
    private String relatedVideos;
    @DatabaseField
    private int relatedVideoCounts;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getVideo_count() {
        return video_count;
    }

    public boolean isShow() {
        return show;
    }

    public String getRelatedVideos() {
        return relatedVideos;
    }

    public int getRelatedVideoCounts() {
        return relatedVideoCounts;
    }

    /**
     * The ids in {@link #getRelatedVideos()}, in their order.
     */
    public ArrayList<Integer> getRelatedVideoIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (relatedVideos != null && !relatedVideos.isEmpty()) {
            for (String id : relatedVideos.split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /**
     * Removes this album from the local database.
     */
    public void delete() {
        LocalDatabaseHelper.getHelper().getAlbumDAO().delete(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Album && ((Album) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
