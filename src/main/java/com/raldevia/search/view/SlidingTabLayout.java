/*
 * Hosts a tab strip tied to a ViewPager and keeps its tabs in step with app-wide event streams.
 * setViewPager clears the strip and subscriptions, installs a page-change listener and builds one
 * tab view per adapter page. Page 0 uses the retrieval layout, page 1 uses the stack layout with a
 * counter fed by stackCountEvents, and every later page uses the archive layout with a counter fed
 * by bookmarkCountEvents. Further subscriptions to pageSelectedEvents and tabStripSelectEvents
 * hand this layout to consumers. The static wrappers give outside code the private icon, counter
 * and selection updaters and the strip and pager, and dispose ends every subscription held in one
 * composite.
 */
package com.raldevia.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevia.search.R;

import unnamed.AppEvents;
import unnamed.DebugLog;
import rx.subscriptions.CompositeSubscription;
import unnamed.SlidingTabIconsConsumer;
import unnamed.SlidingTabSelectConsumer;
import unnamed.TabClickListener;
import unnamed.TabFragmentPagerAdapter;
import unnamed.TabIndicatorView;
import unnamed.TabPageChangeListener;
import unnamed.CounterConsumer;
import unnamed.SafeCounterConsumer;

/**
 * Top-level layout of the retrieval, stack and archive tabs.
 */
public class SlidingTabLayout extends FrameLayout {
    /**
     * Container for the tab views; the constructor creates it and every setViewPager call empties
     * it.
     */
    private final TabIndicatorView tabStrip;
    private ImageView webIcon;
    private ImageView bookmarkIcon;
    private ImageView stackIcon;
    /**
     * Holds every event subscription made while populating tabs, so they can be ended together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Pager whose pages the tabs select. */
    private ViewPager viewPager;
    private TabPageChangeListener pageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        tabStrip = new TabIndicatorView(context);

        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void dispose() {
        // In RxJava 1 an unsubscribed composite stays unsubscribed, so any subscription that a
        // later setViewPager adds is unsubscribed at once.
        subscriptions.unsubscribe();
        subscriptions.clear();
    }

    /**
     * Set ViewPager for paging through tabs and initialize newly-created tab views.
     *
     * @param viewPager ViewPager for swiping between tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        // clear unsubscribes and removes the old subscriptions but keeps the composite usable, so
        // repopulating leaves no stale counter or icon subscriptions.
        subscriptions.clear();

        this.viewPager = viewPager;
        if (viewPager != null) {
            pageListener = new TabPageChangeListener(this);
            // This single-listener setter replaces any page-change listener set before.
            viewPager.setOnPageChangeListener(pageListener);
            populateTabs();
        }
    }

    /**
     * Populate tabs and set indicators.
     */
    private void populateTabs() {
        final TabFragmentPagerAdapter adapter = (TabFragmentPagerAdapter) viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;

            if (i == 0) {
                tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_retrieval,
                        tabStrip, false);

                // Update the image  view to reflect which tab is active
                webIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
            } else if (i == 1) {
                tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_stack, tabStrip, false);
                TextView stackCounter = (TextView) tabView.findViewById(R.id.stack_counter);
                subscriptions.add(AppEvents.stackCountEvents.subscribe(CounterConsumer.create(stackCounter)));
                // Update the image  view to reflect which tab is active
                stackIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
            } else {
                tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_archive, tabStrip, false);
                TextView archiveCounter = (TextView) tabView.findViewById(R.id.archive_counter);
                subscriptions.add(AppEvents.bookmarkCountEvents.subscribe(SafeCounterConsumer.create(archiveCounter)));
                // Update the image view to reflect which tab is active
                bookmarkIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
            }

            // Runs once per page inside the loop, so the composite gets one pageSelectedEvents
            // subscription for each tab.
            subscriptions.add(AppEvents.pageSelectedEvents.subscribe(SlidingTabIconsConsumer.create(this)));

            TypedValue outValue = new TypedValue();
            // Resolving with resolveRefs true yields the final resource id of the theme's
            // selectable background, giving each tab the standard press feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tabView.setBackgroundResource(outValue.resourceId);

            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
        }

        /** Set default icon image  view states */
        webIcon.setImageResource(R.drawable.web_icon_on);
        stackIcon.setImageResource(R.drawable.stack_icon);
        bookmarkIcon.setImageResource(R.drawable.bookmark_icon);

        subscriptions.add(AppEvents.tabStripSelectEvents.subscribe(SlidingTabSelectConsumer.create(this)));
    }

    private static void applyCounter(TextView view, Integer count) {
        // The count is unboxed here, so a null count throws NullPointerException; zero hides the
        // view instead of showing 0.
        if (count == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(count.toString());
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void applyCounterSafely(TextView view, Integer count) {
        try {
            if (count == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(count.toString());
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.log("exception in sliding tab layout archive counts");
            e.printStackTrace();
        }
    }


    private void updateIcons(Integer value) {
        // Resets all three icons to their off drawables, then turns on the one for the given page;
        // a value outside 0 to 2 leaves all three off.
        webIcon.setImageResource(R.drawable.web_icon);
        stackIcon.setImageResource(R.drawable.stack_icon);
        bookmarkIcon.setImageResource(R.drawable.bookmark_icon);
        if (value == 0) {
            webIcon.setImageResource(R.drawable.web_icon_on);
        } else if (value == 1) {
            stackIcon.setImageResource(R.drawable.stack_icon_on);
        } else if (value == 2) {
            bookmarkIcon.setImageResource(R.drawable.bookmark_icon_on);
        }
    }

    private void selectTab(Integer index) {
        // The strip's child count equals the adapter page count from populateTabs, so out-of-range
        // indexes are ignored instead of reaching the pager.
        if (index >= 0 && index < tabStrip.getChildCount()) viewPager.setCurrentItem(index);
    }

    /**
     * Static wrappers around the private instance methods let code holding only the layout or a
     * TextView apply the same updates.
     */
    public static void setCounter(TextView view, Integer count) {
        applyCounter(view, count);
    }

    public static void updateIcons(SlidingTabLayout view, Integer value) {
        view.updateIcons(value);
    }

    public static void setCounterSafely(TextView view, Integer count) {
        applyCounterSafely(view, count);
    }

    public static void selectTab(SlidingTabLayout view, Integer index) {
        view.selectTab(index);
    }

    public static TabIndicatorView getTabStrip(SlidingTabLayout view) {
        return view.tabStrip;
    }

    public static ViewPager getViewPager(SlidingTabLayout view) {
        return view.viewPager;
    }
}
