/*
 * Holds one album id constant, 417, named for a specific album.
 */
package com.norvilin.m3456;

public class SensitiveAlbums {

    public static final int ALBUM_ID_PEPPA_PIG = 417;

}
