package com.raldevia.search;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.raldevia.search.bubbles.LinkLauncherActivity;
import com.raldevia.search.bubbles.LinkLauncherService;
import java.util.concurrent.TimeUnit;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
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
 * The screen is saved as target/screen.png: the activity's window, or for a link the bubble windows
 * the link launcher's service added to the WindowManager.
 * Run: mvn -B test -Dtest=StartApp [-Durl=http://127.0.0.1:PORT/pages/coffee-brewing.html]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalSearchServer server = new LocalSearchServer();
        LocalSearchServer.pointAppAt(RuntimeEnvironment.getApplication(), server.start());
        String url = System.getProperty("url");
        Bitmap bitmap;
        if (url == null || url.isEmpty()) {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
        } else {
            bitmap = openLinkAsAnotherAppDoes(url);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /**
     * The VIEW intent another app sends for a link: the package manager resolves it to this app's
     * activity (LinkLauncherActivity), which starts LinkLauncherService; the service's windows
     * (the bubbles) are drawn where the WindowManager placed them.
     */
    private static Bitmap openLinkAsAnotherAppDoes(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        if (target == null) {
            throw new IllegalStateException("No activity of the app answers " + view);
        }
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        System.out.println("The link resolves to " + target.activityInfo.name);
        Robolectric.buildActivity(LinkLauncherActivity.class, view).create().start().resume();
        ShadowLooper.idleMainLooper();
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        if (service == null) {
            throw new IllegalStateException("The link launcher started no service: " + ShadowToast.getTextOfLatestToast());
        }
        LinkLauncherService bubbles = Robolectric.buildService(LinkLauncherService.class, service).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        ShadowWindowManagerImpl windows = Shadow.extract(bubbles.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (!window.isShown()) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate(params.x, params.y);
            window.draw(canvas);
            canvas.restore();
            System.out.println("Window " + window.getClass().getSimpleName() + " at " + params.x + "," + params.y
                    + " (" + window.getWidth() + "x" + window.getHeight() + ")");
        }
        return bitmap;
    }
}
