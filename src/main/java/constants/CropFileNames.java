package constants;

/** Name of the cache file that holds the crop result. */
public class CropFileNames {
    /**
     * A single fixed name, so each crop overwrites the previous result.
     */
    public static final String cropFileName = "CropImage.png";
}
