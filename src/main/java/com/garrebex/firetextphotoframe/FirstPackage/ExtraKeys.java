package com.garrebex.firetextphotoframe.FirstPackage;

/**
 * Intent extra keys. imagePath (set by MyAlbumActivity) and EXTRA_PATH (set by the editor) name
 * the same extra, the path of the picture ImageSharingActivity shows.
 */
public class ExtraKeys {
    public static final String imagePath = "com.garrebex.firetextphotoframe.IMAGE_PATH";
    /**
     * This is the same key, not a second one; changing either changes both.
     */
    public static final String EXTRA_PATH = imagePath;
}
