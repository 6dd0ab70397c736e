/*
 * A ViewPager whose swiping can be switched off through setPagingEnabled. When paging is off,
 * touch handling and interception both return false, so drags are neither consumed nor taken from
 * child views. While paging is on, an exception from the base touch handling is logged with its
 * full stack trace and the event is reported as unhandled.
 */
package com.raldevia.search.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Custom ViewPager that supports disabling sliding.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts as true, so the pager behaves normally until it is disabled.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled) {
                Log.i("INFO", "swiping..");
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string
            Log.e("INFO", sStackTrace);
        }

        // Also reached after a caught exception, so a failed event counts as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting leaves whole gestures to child views while paging is off.
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
