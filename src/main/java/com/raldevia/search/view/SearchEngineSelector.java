/*
 * Draws a row of engine icons that spring out from the left edge and lets a tap pick one. toggle()
 * decodes the icon of every engine except the one already selected, spaces them at fixed x offsets
 * and starts a Rebound spring toward 1. The progress value, written through the static
 * setProgress, scales each offset and the paint alpha in onDraw. onTouch records the press
 * position before onClick runs, so onClick can take the icon nearest that x, store its key in the
 * static selectedEngine, publish it on AppEvents.engineSubject and collapse by sending the spring
 * toward -1. clear() destroys the spring and recycles the bitmaps.
 */
package com.raldevia.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldevia.search.MainActivity;
import com.raldevia.search.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppEvents;
import unnamed.DebugLog;
import unnamed.DisplayUtils;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import unnamed.SelectorBounceListener;
import unnamed.SelectorScrollListener;

public class SearchEngineSelector extends View implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set true by toggle once the icons are laid out; onClick ignores taps while it is false.
     */
    public boolean open = false;
    /**
     * Animation position set from outside through setProgress; 0 draws every icon at x 0, and 1
     * draws them at their full offsets.
     */
    private float progress = 0.0f;

    private ArrayList<Bitmap> icons;
    /**
     * Resting left x offsets, one per icon in the same order as icons; the drawn x is the offset
     * times progress.
     */
    private ArrayList<Float> positions;
    /**
     * Maps each offset back to its engine key, so onClick can turn the chosen index into a key.
     */
    private HashMap<Float, String> positionToEngine;

    /**
     * Static, so the chosen key is shared by every instance, and toggle reads it to leave that
     * engine out of the row.
     */
    public static String selectedEngine;
    public Paint paint;

    /**
     * Press position captured in onTouch; onClick reads touchX from here because the click
     * callback carries no coordinates.
     */
    public float touchX = 0.0f;
    public float touchY = 0.0f;

    private Spring motionDriver;

    public SearchEngineSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (icons != null) {
            int numIcons = icons.size();
            // Alpha reaches full opacity early: progress 0.5 gives 0.65, drawn as alpha 166, and
            // any progress above about 0.77 is clamped to 1.
            float alpha = !(progress * 1.3f > 1.0f) ? progress * 1.3f : 1.0f;

            paint.setAlpha(Math.round(alpha * 255.0f));
            // Uses the first bitmap's height for every icon, centring the whole row vertically.
            float top = (this.getHeight() - icons.get(0).getHeight()) / 2.0f;

            for (int i = 0; i < numIcons; i++) {
                canvas.drawBitmap(icons.get(i), positions.get(i) * progress, top, paint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (open) {
            // Hit testing compares against icon centres: half the first icon's width plus each
            // animated offset.
            float iconMidpointX = icons.get(0).getWidth() * 0.5f;
            // Start value larger than on-screen distances, so the first icon becomes the first
            // match; ties keep the earlier icon because the test is strict.
            float minDist = 10000.f;
            int engineIndex = 0;

            for (int i = 0; i < positions.size(); i++) {
                float pos = iconMidpointX + positions.get(i) * progress;

                DebugLog.log("Pos: " + Float.toString(pos));
                float dist = Math.abs(touchX - pos);
                DebugLog.log("Distance " + Float.toString(pos));

                if (dist < minDist) {
                    minDist = dist;
                    engineIndex = i;
                }
            }

            // Looks the key up by the float offset itself; offsets and keys were stored pairwise
            // in toggle, so index i yields the key at engines index i.
            selectedEngine = positionToEngine.get(positions.get(engineIndex));
            AppEvents.engineSubject.onNext(selectedEngine);

            collapse();
        }
    }

    public void toggle() {
        if (!open) {
            // Eight engine keys; the one equal to selectedEngine is dropped, so the row shows
            // seven icons, or all eight when selectedEngine is null or unknown.
            ArrayList<String> engines = new ArrayList<String>();
            engines.add("tangram");
            engines.add("google");
            engines.add("naver");
            engines.add("bing");
            engines.add("yahoo");
            engines.add("youtube");
            engines.add("baidu");
            engines.add("duck");

            String selected = null;
            for (String e : engines) {
                if (e.equals(selectedEngine)) {
                    selected = e;
                }
            }

            if (selected != null) {
                engines.remove(selected);
            }

            Resources res = this.getResources();

            // Bitmaps from a previous opening are recycled before new ones are decoded, releasing
            // their pixel memory.
            if (icons != null) {
                for (Bitmap b : icons) {
                    b.recycle();
                }
            }
            icons = null;

            icons = new ArrayList<Bitmap>();
            for (String e : engines) {
                icons.add(BitmapFactory.decodeResource(res, getIconRes(e)));
            }

            // Layout uses the view's current width, so toggle has to run after the view has been
            // measured and laid out.
            float fullIconWidth = icons.get(0).getWidth();
            float leftBuffer = 0.0f;
            float rightBuffer = DisplayUtils.dimen8;
            float availableWidth = this.getWidth() - fullIconWidth - leftBuffer - rightBuffer;
            // Spreads the icons over the width left after one icon and the right margin: 480 px
            // available over 7 icons gives 480 / 6 = 80 px per step, which is then capped at
            // dimen60.
            float incrementDistance = availableWidth / (icons.size() - 1);

            if (incrementDistance > DisplayUtils.dimen60) incrementDistance = DisplayUtils.dimen60;

            positions = new ArrayList<Float>();
            for (int i = 0; i < icons.size(); i++) {
                positions.add(i * incrementDistance + leftBuffer);
            }

            positionToEngine = new HashMap<Float, String>();
            for (int i = 0; i < icons.size(); i++) {
                positionToEngine.put(positions.get(i), engines.get(i));
            }

            // Any spring from an earlier opening is detached and destroyed, so its listener stops
            // driving this view.
            if (motionDriver != null) {
                motionDriver.removeAllListeners();
                motionDriver.destroy();
                motionDriver = null;
            }

            // The context must be MainActivity, whose shared springSystem creates the spring; any
            // other context throws ClassCastException.
            MainActivity activity = ((MainActivity)this.getContext());
            motionDriver = activity.springSystem.createSpring();
            // Tension 100 and friction 10 with clamping off let the spring pass 1 and settle back,
            // so the icons bounce out; a starting velocity of 1.5 speeds up the first movement.
            motionDriver.setSpringConfig(new SpringConfig(100.0, 10.0));
            motionDriver.addListener(new SelectorBounceListener(this));
            motionDriver.setEndValue(1.0);
            motionDriver.setOvershootClampingEnabled(false);
            motionDriver.setVelocity(1.5);
            motionDriver.setRestSpeedThreshold(0.0005);

            open = true;
        } else {
            collapse();
        }
    }

    private void collapse() {
        // Reuses the spring made in toggle, so toggle must have opened the row first; the target
        // -1 drives progress below 0, and the bounce listener is swapped for
        // SelectorScrollListener.
        motionDriver.setEndValue(-1.0);
        motionDriver.removeAllListeners();
        motionDriver.addListener(new SelectorScrollListener(this));
    }

    /**
     * Returns the value it stores, so a caller can set and use it in one expression; nothing here
     * calls invalidate.
     */
    public static float setProgress(SearchEngineSelector selector, float progress) {
        selector.progress = progress;
        return progress;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getY();
        }

        // Returning false leaves the event unconsumed, so normal click handling still fires
        // onClick.
        return false;
    }

    /**
     * Resets to the closed state; positionToEngine is left as is, but the next toggle rebuilds it.
     */
    public void clear() {
        if (motionDriver != null) {
            motionDriver.removeAllListeners();
            motionDriver.destroy();
            motionDriver = null;
        }

        if (icons != null) {
            for (Bitmap b : icons) {
                b.recycle();
            }
        }
        icons = null;
        positions = null;
        open = false;
        invalidate();
    }

    // Icon set: small
    public static int getSmallIconRes(String engine) {
        // Null falls back to the tangram key, and any key not in the switch keeps the tangram_s
        // default.
        if (engine == null) engine = "tangram";
        int engineIconId = R.drawable.tangram_s;
        switch (engine) {
            case "tangram": break;
            case "google": engineIconId = R.drawable.google_s; break;
            case "naver": engineIconId = R.drawable.naver_s; break;
            case "bing": engineIconId = R.drawable.bing_s; break;
            case "yahoo": engineIconId = R.drawable.yahoo_s; break;
            case "youtube": engineIconId = R.drawable.youtube_s; break;
            case "baidu": engineIconId = R.drawable.vaidu_s; break;
            case "duck": engineIconId = R.drawable.duckduckgo_s; break;
        }
        return engineIconId;
    }

    // Icon set: big
    public static int getIconRes(String engine) {
        // Same key mapping as getSmallIconRes, but it returns the full-size drawables that toggle
        // decodes.
        if (engine == null) engine = "tangram";
        int engineIconId = R.drawable.tangram;
        switch (engine) {
            case "tangram": break;
            case "google": engineIconId = R.drawable.google; break;
            case "naver": engineIconId = R.drawable.naver; break;
            case "bing": engineIconId = R.drawable.bing; break;
            case "yahoo": engineIconId = R.drawable.yahoo; break;
            case "youtube": engineIconId = R.drawable.youtube; break;
            case "baidu": engineIconId = R.drawable.vaidu; break;
            case "duck": engineIconId = R.drawable.duckduckgo; break;
        }
        return engineIconId;
    }
}
