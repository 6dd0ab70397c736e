/*
 * Caches the screen size, orientation and density-scaled pixel sizes in static fields. Also keeps
 * the fullscreen and large-font choices in the "settings" shared preferences. init must run before
 * the dimenN fields, drawerWidth or isPortrait are read; until then they hold zero.
 * getNavBarHeight picks its axis from the orientation passed to init. The load methods read a
 * saved flag and apply it. The set methods save the flag, apply it, and for the font also notify
 * AppEvents.largeFontSubject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Real display size in pixels, taken once in init. Rotating the device does not update it.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Copies of the screen size at init. Nothing in this class changes them afterwards.
     */
    public static int baseHeight;
    public static int baseWidth;
    public static float drawerWidth;
    /**
     * A Configuration orientation constant passed to init. It decides which axis getNavBarHeight
     * measures.
     */
    public static int orientation;
    /**
     * Each dimenN holds N dp converted to pixels. For example, density 2.0 makes dimen48 equal 96.
     */
    public static float dimen220;
    public static float dimen200;
    public static float dimen190;
    public static float dimen160;
    public static float dimen140;
    public static float dimen110;
    public static float dimen100;
    public static float dimen90;
    public static float dimen80;
    public static float dimen78;
    public static float dimen70;
    public static float dimen66;
    public static float dimen65;
    public static float dimen62;
    public static float dimen60;
    public static float dimen57;
    /**
     * Both of these hold 55 dp.
     */
    public static float dimen55Large;
    public static float dimen55Small;
    public static float dimen54;
    public static float dimen50;
    public static float dimen48;
    public static float dimen47;
    public static float dimen45;
    public static float dimen43;
    public static float dimen42;
    public static float dimen40;
    public static float dimen39;
    public static float dimen32;
    public static float dimen30;
    public static float dimen29;
    public static float dimen25;
    public static float dimen24;
    public static float dimen20;
    public static float dimen16;
    public static float dimen13;
    public static float dimen12;
    public static float dimen19;
    public static float dimen11;
    public static float dimen10;
    public static float dimen9;
    public static float dimen8;
    public static float dimen7;
    public static float dimen6;
    public static float dimen5;
    public static float dimen2;
    public static float dimen1;

    /**
     * Truncated copy of dimen66. For example, density 1.33 gives 87.78, which becomes 87.
     */
    public static int dimen66Int;

    public static boolean fullscreen;
    public static boolean largeFont;

    /**
     * Filled by applyTextSizes and passed to TextView.setTextSize, so they are in sp. They stay 0
     * until loadLargeFont or setLargeFont runs.
     */
    public static float textLarge;
    public static float textMedium;
    public static float textSmall;

    public static void init(Context context, int orientation) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize does not subtract window decor, so the size includes the status and
        // navigation bars.
        display.getRealSize(screenSize);
        screenHeight = screenSize.y;
        screenWidth = screenSize.x;
        DisplayUtils.orientation = orientation;

        baseHeight = screenHeight;
        baseWidth = screenWidth;


        // One fifth of the real width: a 1080 px wide screen gives 216.
        drawerWidth = screenWidth * 0.2f;

        // Pixels per dp, for example 3.0 on an xxhdpi screen.
        float density = context.getResources().getDisplayMetrics().density;

        dimen1 = density * 1;
        dimen2 = density * 2;
        dimen5 = density * 5;
        dimen6 = density * 6;
        dimen7 = density * 7;
        dimen8 = density * 8;
        dimen9 = density * 9;
        dimen10 = density * 10;
        dimen11 = density * 11;
        dimen19 = density * 19;
        dimen12 = density * 12;
        dimen13 = density * 13;
        dimen16 = density * 16;
        dimen20 = density * 20;
        dimen24 = density * 24;
        dimen25 = density * 25;
        dimen29 = density * 29;
        dimen30 = density * 30;
        dimen32 = density * 32;
        dimen39 = density * 39;
        dimen40 = density * 40;
        dimen42 = density * 42;
        dimen43 = density * 43;
        dimen45 = density * 45;
        dimen47 = density * 47;
        dimen48 = density * 48;
        dimen50 = density * 50;
        dimen54 = density * 54;
        dimen55Small = density * 55;
        dimen55Large = density * 55;
        dimen57 = density * 57;
        dimen60 = density * 60;
        dimen62 = density * 62;
        dimen65 = density * 65;
        dimen66 = density * 66;
        dimen70 = density * 70;
        dimen78 = density * 78;
        dimen80 = density * 80;
        dimen90 = density * 90;
        dimen100 = density * 100;
        dimen110 = density * 110;
        dimen140 = density * 140;
        dimen160 = density * 160;
        dimen190 = density * 190;
        dimen200 = density * 200;
        dimen220 = density * 220;


        dimen66Int = (int) dimen66;
        // Publishes sizes into GlobalUtils, so those values are only valid after init.
        GlobalUtils.bottomBarHeight = dimen55Large;
        GlobalUtils.overscrollHeight = dimen100;
    }

    // Difference between the real and the usable size along the layout's main axis
    public static int getNavBarHeight(Context context) {
        int usableHeight, realHeight;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // From API 17, usable and real sizes come from DisplayMetrics. Older devices use getSize
        // and getRealSize, and a missing method is caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();

            //use one of display's method getMetrics(displayMetrics)
            display.getMetrics(metrics);
            // Portrait measures along the height. Any other orientation measures along the width.
            if (DisplayUtils.isPortrait()) {
                // Portrait example: real height 1920 and usable height 1794 give a result of 126.
                usableHeight = metrics.heightPixels;
            } else {
                usableHeight = metrics.widthPixels;
            }
            //use other method getRealMetrics, which is SDK >= 17
            display.getRealMetrics(metrics);
            if (DisplayUtils.isPortrait()) {
                realHeight = metrics.heightPixels;
            } else {
                realHeight = metrics.widthPixels;
            }
        } else {
            Point point = new Point();
            // If getRealSize is missing, both sizes stay 0 and the method returns 0.
            realHeight = 0;
            try {
                display.getRealSize(point);
                if (DisplayUtils.isPortrait()) {
                    realHeight = point.y;
                } else {
                    realHeight = point.x;
                }

                display.getSize(point);
                if (DisplayUtils.isPortrait()) {
                    usableHeight = point.y;
                } else {
                    usableHeight = point.x;
                }
            } catch (NoSuchMethodError e) {
                DebugLog.error("Exception: Cant get method for real size");
                usableHeight = 0;
            }
        }

        // Any non-positive difference is clamped to 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is absent. The fallback is then 25
        // dp rounded up, so density 1.5 gives 37.5, which becomes 38.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
        }
    }

    public static int getSystemBarsHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context) + DisplayUtils.getNavBarHeight(context);
    }

    /**
     * Before init, orientation is 0, so this returns false.
     */
    public static boolean isPortrait() {
        return (orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * A missing preference counts as not fullscreen.
     */
    public static void loadFullscreen(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        DisplayUtils.fullscreen = prefs.getBoolean("fullscreen", false);
        DisplayUtils.applyWindowFlags(DisplayUtils.fullscreen, activity);
    }

    /**
     * apply writes the preference in the background. The static field and the window flags change
     * at once.
     */
    public static void setFullscreen(boolean fullscreen, Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fullscreen", fullscreen);
        editor.apply();
        DisplayUtils.fullscreen = fullscreen;
        DisplayUtils.applyWindowFlags(DisplayUtils.fullscreen, activity);
    }

    /**
     * Each branch clears the opposite flag before adding its own, so only one of the two flags is
     * set.
     */
    private static void applyWindowFlags(boolean fullscreen, Activity activity) {
        if (fullscreen) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public static void loadLargeFont(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        DisplayUtils.largeFont = prefs.getBoolean("largeFont", false);
        applyTextSizes();
    }

    /**
     * The sizes are recomputed before subscribers are notified, so listeners read the new values.
     */
    public static void setLargeFont(boolean largeFont, Context context) {
        DisplayUtils.largeFont = largeFont;
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("largeFont", largeFont);
        editor.apply();
        applyTextSizes();
        AppEvents.largeFontSubject.onNext(largeFont);
    }

    /**
     * Large font raises each size by 2: 14, 12 and 10 instead of 12, 10 and 8.
     */
    private static void applyTextSizes() {
        if (largeFont) {
            textLarge = 14f;
            textMedium = 12f;
            textSmall = 10f;
        } else {
            textLarge = 12f;
            textMedium = 10f;
            textSmall = 8f;
        }
    }
}
