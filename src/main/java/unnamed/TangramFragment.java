/*
 * Hosts a three-page ViewPager whose tab strip is shown in the activity's support action bar as a
 * custom view. onActivityCreated sets up the toolbar and listens for toolbar view events, and
 * onViewCreated builds the pages from pageFactories, attaches the SlidingTabLayout and subscribes
 * to tab, drawer and image events. Every subscription goes into viewSubscriptions. A null toolbar
 * view event restores tabsView, and a non-null one replaces it. Settings and the image viewer open
 * by replacing the activity's everything container and adding the change to the back stack.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevia.search.R;
import com.raldevia.search.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import android.support.v7.app.AppCompatActivity;

public class TangramFragment extends SubscriptionFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View tabsView;
    private ActionBar actionBar;
    private ViewGroup nonWebViewFrame;
    private ViewGroup outerFrame;
    /**
     * Page order for the pager: TabPagerAdapter reads both its page count and its pages from this
     * list.
     */
    List<PageFactory> pageFactories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tangram_ui,
                                container,
                                false);
    }

    @Override
    public void onDestroyView() {
        // tabLayout is assigned in onViewCreated, so this depends on that method having run.
        tabLayout.dispose();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Puts the tab strip back after a configuration change, replacing any other custom view.
        actionBar.setCustomView(tabsView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity with a Toolbar whose id is action_toolbar.
        final AppCompatActivity activity = (BaseActivity) getActivity();
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces every flag, so only the custom view stays shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The subscription must exist before the null emit so the tab strip gets installed. It
        // ends with the view.
        viewSubscriptions.add(AppEvents.toolbarViewEvents.subscribe(CustomViewConsumer.create(this)));
        AppEvents.toolbarViewSubject.onNext(null);

        final View settingsIcon = activity.findViewById(R.id.toolbar_logo_button);
        settingsIcon.setOnClickListener(OpenSettingsClickListener.create(this));
    }

    void updateCustomView(View view) {
        if (view != null) {
            if (actionBar.getCustomView() != view) {
                // A View can have only one parent, so it is detached before the action bar takes
                // it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                actionBar.setCustomView(view);
            }
        } else if (actionBar.getCustomView() != tabsView) {
            actionBar.setCustomView(tabsView);
        }
    }

    void openSettings(View view) {
        try {
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.everything, SettingsFragment.newInstance()).addToBackStack("settings_fragment").commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nonWebViewFrame = (ViewGroup) view.findViewById(R.id.non_web_view_ui);
        outerFrame = (ViewGroup) view.findViewById(R.id.outer_frame);

        viewSubscriptions.add(AppEvents.tabSelectEvents.subscribe(TabSelectConsumer.create(this)));
        viewSubscriptions.add(AppEvents.drawerOpenedEvents.subscribe(HideNonWebUiConsumer.create(this)));
        // Drawer events carry a Boolean that the hide and show handlers ignore.
        viewSubscriptions.add(AppEvents.drawerClosedEvents.subscribe(ShowNonWebUiConsumer.create(this)));

        // The list outlives the view, so the factories are added once and a recreated view reuses
        // them.
        if (pageFactories.size() == 0) {
            pageFactories.add(new RetrievalPageFactory());
            pageFactories.add(new StacksPageFactory());
            pageFactories.add(new TangramsPageFactory());
        }

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page alive whichever page is current.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(this, getChildFragmentManager()));

        // Inflated with no parent so it can be given to the action bar as its custom view.
        tabsView = LayoutInflater.from(getActivity()).inflate(R.layout.tabs, null, false);
        tabLayout = (SlidingTabLayout) tabsView.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager);
        viewSubscriptions.add(AppEvents.imageClickEvents.subscribe(ImageViewerConsumer.create(this)));
    }

    void selectTab(Integer index) {
        viewPager.setCurrentItem(index, true);
    }

    void hideNonWebUi(Boolean bool) {
        nonWebViewFrame.setVisibility(View.GONE);
    }

    void showNonWebUi(Boolean bool) {
        nonWebViewFrame.setVisibility(View.VISIBLE);
    }

    void showImageViewer(TabIndexPair pair) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final ImageViewerFragment frag = ImageViewerFragment.newInstance(pair.tab, pair.index);
        final FragmentTransaction ft = fm.beginTransaction();
        // The same animations play on enter and exit and on the back-stack pop.
        ft.setCustomAnimations(R.anim.frag_in, R.anim.frag_out,
                R.anim.frag_in, R.anim.frag_out)
                .replace(R.id.everything, frag).addToBackStack("image_viewer").commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setBackgroundDrawable(null);
        // Restores the tab strip in the toolbar each time the fragment resumes.
        AppEvents.toolbarViewSubject.onNext(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
