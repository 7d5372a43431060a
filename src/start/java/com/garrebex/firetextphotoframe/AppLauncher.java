package com.garrebex.firetextphotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrebex.firetextphotoframe.FirstPackage.MainActivity;
import com.garrebex.firetextphotoframe.FirstPackage.ServerRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import storestub.StoreServer;

/**
 * The start (README): runs the app under Robolectric, its host here, against the store stand-in.
 * Prints the names the home grid shows and saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        StoreServer server = StoreServer.start(0);
        // Set before the activity is built, so its first fetch goes to this server.
        ServerRequest.baseUrl = "http://localhost:" + server.getPort() + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.listAppList);
        // The first fetch runs in the background; its result and the icons arrive on the UI thread.
        for (int i = 0; i < 40 && (grid.getChildCount() == 0 || i < 10); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Home grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.txtAppName)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
        server.stop();
    }
}
