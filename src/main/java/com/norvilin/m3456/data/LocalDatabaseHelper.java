/*
 * Opens the SQLite database local.db through ORMLite and hands out DAOs for its two tables, video
 * downloads and albums. A single shared instance is created by init and returned by getHelper,
 * which gives null until init has run, so any DAO access before then fails. onCreate builds both
 * tables when the database is first created.
 */
package com.norvilin.m3456.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvilin.m3456.data.video.VideoDownloadInfo;

import java.sql.SQLException;

/**
 * The app's local database: downloaded videos and their albums. {@link #init} is called once by
 * the Application; the database opens on first use.
 */
public class LocalDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "local.db";
    private static final int DATABASE_VERSION = 1;

    private static LocalDatabaseHelper sHelper;

    /**
     * Private, so the only instance is the one init builds.
     */
    private LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        if (sHelper == null) {
            // The application context is kept rather than the caller's, so a screen passed in is
            // not held by the static field.
            sHelper = new LocalDatabaseHelper(context.getApplicationContext());
        }
    }

    public static LocalDatabaseHelper getHelper() {
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, VideoDownloadInfo.class);
            TableUtils.createTable(connectionSource, Album.class);
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden onCreate cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * RuntimeExceptionDao wraps SQLException in runtime exceptions, so callers need no try/catch.
     */
    public RuntimeExceptionDao<VideoDownloadInfo, Integer> getDownloadVideosDAO() {
        return getRuntimeExceptionDao(VideoDownloadInfo.class);
    }

    public RuntimeExceptionDao<Album, Integer> getAlbumDAO() {
        return getRuntimeExceptionDao(Album.class);
    }
}
