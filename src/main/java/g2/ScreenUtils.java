package g2;

import android.content.Context;

public class ScreenUtils {

    /** The screen width in pixels. */
    public static int getScreenSize(Context context) {
        // Only the width, in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
