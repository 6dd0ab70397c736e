package com.raldevia.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import localsearch.LocalSearchServer;

/**
 * Starts the app in its host, as a user would: the launcher activity, or with -Durl=... the VIEW intent
 * another app sends for a link. The local search server (stubs/) runs, and the app's settings point at it.
 * The screen is saved as target/screen.png.
 * Run: mvn -B test -Dtest=StartApp [-Durl=http://example.com/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalSearchServer server = new LocalSearchServer();
        LocalSearchServer.pointAppAt(RuntimeEnvironment.getApplication(), server.start());
        String url = System.getProperty("url");
        Activity activity;
        if (url == null || url.isEmpty()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.setClassName("com.raldevia.search", "com.raldevia.search.bubbles.LinkLauncherActivity");
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.startActivity(view);
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
