/*
 * Runs the in-app browser panel: a toolbar with a font-styled overflow menu and a find-on-page
 * field, above a container that slides in from the right edge to show a page. Opening a tab
 * arrives through a subscribed stream and resolves the tab's URL. It then animates the container
 * to translation 0, builds a fresh AdBlockWebView, and either restores the tab's saved Bundle or
 * loads its URL; collapsing animates the container back to screen width. The live web view and its
 * tab are static, so every instance and the listener classes share them. Subscriptions made in
 * onCreate last until onDestroy; those made while building the view last until onDestroyView.
 */
package com.raldevia.search.fragments;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppEvents;
import android.support.v4.app.FragmentManager.BackStackEntry;
import unnamed.BackPressedListener;
import unnamed.ActionIconListener;
import unnamed.ActionModeListener;
import unnamed.AdBlockWebView;
import unnamed.CurrentUrlListener;
import unnamed.ClosedFromBarListener;
import unnamed.DefaultConfig;
import unnamed.DisplayUtils;
import unnamed.DownloadHandler;
import rx.subscriptions.CompositeSubscription;
import unnamed.FindFocusListener;
import unnamed.FragmentHideListener;
import android.support.v4.app.FragmentManager;
import unnamed.MenuItemClickListener;
import android.support.v4.view.MenuItemCompat;
import unnamed.NamedHostEntry;
import unnamed.NavigationClickListener;
import unnamed.NoteRepository;
import unnamed.OpenTabListener;
import unnamed.QueryTextListener;
import unnamed.RequestAnimListener;
import unnamed.RealmWebBarGroup;
import unnamed.ScreenshotAnimListener;
import unnamed.ScreenshotEndListener;
import unnamed.SearchExpandListener;
import unnamed.SearchManager;
import unnamed.SelectableItemList;
import unnamed.SwipeTouchListener;
import unnamed.StackedSetBar;
import unnamed.TangramBar;
import unnamed.TutorialEndedListener;
import unnamed.TutorialStartedListener;
import unnamed.TutorialStep;
import unnamed.TranslationUpdateListener;
import unnamed.BlankPageClient;
import unnamed.WebBar;
import unnamed.WebBarGroup;
import unnamed.WebBarLoader;
import unnamed.WebViewHandler;
import unnamed.DebugLog;

public class WebViewFragment extends Fragment {

    private static String TAG = WebViewFragment.class.getSimpleName();

    protected MenuItem actionMenuItem;
    private Toolbar toolbar;
    protected ProgressBar progressBar;
    public RelativeLayout webViewContainer;
    protected RelativeLayout toolbarContainer;
    public FrameLayout webViewContainerRail;
    public View leftShadow;
    public boolean isDrawerOpen = false;
    /**
     * These streams are subscribed in initViews and released in onDestroyView, so a rebuilt view
     * subscribes afresh without duplicating the tutorial subscriptions.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The tutorial start and end streams are subscribed once in onCreate and released only in
     * onDestroy, so the flags keep tracking across view rebuilds.
     */
    protected CompositeSubscription createSubscriptions = new CompositeSubscription();
    /**
     * This flag is set while the edge tutorial step runs; onEdgeTapped reports the feature as used
     * only while it is true.
     */
    public boolean edgeTutorialActive = false;
    /**
     * Both long-press tutorial keys share this one flag, so ending either step clears it even if
     * the other is still marked as started.
     */
    public boolean longPressTutorialActive = false;
    private boolean hasPendingState = false;

    /**
     * Replaced wholesale by recreateWebView on every real tab switch. onDestroy detaches it but
     * leaves it set, so the next recreateWebView tears that instance down again before making a
     * new one.
     */
    public static AdBlockWebView webView;
    public static WebBar currentTab;
    /**
     * This holds the current slide of the container. expandWebView, collapseWebView and onPause
     * cancel it first, so two slides never drive the translation at once.
     */
    public ValueAnimator animator;
    protected String currentUrl;

    /**
     * The handler keeps a reference to this fragment and is reached from outside through
     * getHandler.
     */
    private final Handler handler = new WebViewHandler(this);

    @Override
    public void onPause() {
        // Stopping the slide here keeps the container from moving while the page view is paused.
        if (animator != null) {
            animator.cancel();
        }
        pauseWebView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSubscriptions.add(AppEvents.tutorialStartedEvents
                .subscribe(TutorialStartedListener.create(this)));
        createSubscriptions.add(AppEvents.tutorialEndedEvents
                .subscribe(TutorialEndedListener.create(this)));
    }

    /**
     * Step keys map onto the two flags; any other key leaves both unchanged. onTutorialEnded
     * mirrors this mapping to clear them.
     */
    public void onTutorialStarted(TutorialStep step) {
        if (step.getKey().equals("tutorial_web_view_edge")) {
            this.edgeTutorialActive = true;
        } else if (step.getKey().equals("tutorial_web_view_long_press_image_tutorial")) {
            this.longPressTutorialActive = true;
        } else if (step.getKey().equals("tutorial_web_view_long_press_link_tutorial")) {
            this.longPressTutorialActive = true;
        }
    }

    public void onTutorialEnded(TutorialStep step) {
        if (step.getKey().equals("tutorial_web_view_edge")) {
            this.edgeTutorialActive = false;
        } else if (step.getKey().equals("tutorial_web_view_long_press_image_tutorial")) {
            this.longPressTutorialActive = false;
        } else if (step.getKey().equals("tutorial_web_view_long_press_link_tutorial")) {
            this.longPressTutorialActive = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /**
     * This runs once per created view. It styles the menu, wires the find bar and toolbar
     * listeners, looks up the layout views, subscribes to the app streams, and finally parks the
     * container off-screen.
     */
    public void initViews(View view, Bundle savedInstanceState) {
        // Instantiate a throwaway WebView on older platform versions
        if(Build.VERSION.SDK_INT < 19) {
            new WebView(getActivity());
        }

        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.webview_img);

        toolbar.inflateMenu(R.menu.web_view_toolbar_menu);
        Menu menu = toolbar.getMenu();
        // Set the title text color
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Set fonts on the menu item titles
        Resources resources = getResources();
        AssetManager assets = resources.getAssets();
        String fontPath = "fonts/roboto_bold.ttf";
        // The font is loaded once here and shared by every title span below.
        Typeface font = Typeface.createFromAsset(assets, fontPath);
        actionMenuItem = menu.findItem(R.id.web_view_action);
        MenuItem item = menu.findItem(R.id.web_view_share);
        SpannableString title = new SpannableString("Share website");
        // The empty family string only reaches TypefaceSpan's constructor; drawing and measuring
        // use the loaded font instead. The span covers the whole title, from 0 to its length.
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        item = menu.findItem(R.id.web_view_copy_url);
        title = new SpannableString("Copy URL");
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        item = menu.findItem(R.id.web_view_fullscreen);
        title = new SpannableString("Fullscreen");
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        DebugLog.debug("is fullscreen at startup: " + Boolean.toString(DisplayUtils.fullscreen));
        // The checkbox starts from the global fullscreen flag, and onMenuItemSelected keeps it in
        // step on every toggle.
        item.setChecked(DisplayUtils.fullscreen);
        item = menu.findItem(R.id.request_desktop_site);
        title = new SpannableString("Request desktop site  ");
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        item = menu.findItem(R.id.find_on_page);
        title = new SpannableString("Find on page");
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        item = menu.findItem(R.id.web_view_screenshot);
        title = new SpannableString("Screenshot");
        title.setSpan(new CustomTypefaceSpan(this, "", font), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(title);
        // The back and next items stay hidden until the find bar expands. They are handed to
        // SearchExpandListener together with the share, copy, fullscreen and desktop items.
        final MenuItem backItem = menu.findItem(R.id.find_on_page_back);
        final MenuItem nextItem = menu.findItem(R.id.find_on_page_next);
        backItem.setVisible(false);
        nextItem.setVisible(false);

        // Set a query text listener for the find on page functionality
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.find_on_page));
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) searchText.getLayoutParams();
        // The stock search field's bottom margin is removed and its text shrunk to 13sp to fit the
        // toolbar.
        params.bottomMargin = 0;
        searchText.setLayoutParams(params);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        searchText.setHint("Enter text to find on page");
        searchText.setTextColor(Color.WHITE);
        searchText.setOnFocusChangeListener(FindFocusListener.create(this));
        searchView.findViewById(R.id.search_plate).setBackgroundColor(
                getResources().getColor(R.color.no_color));
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        MenuItemCompat.setOnActionExpandListener(
                menu.findItem(R.id.find_on_page), new SearchExpandListener(this, menu.findItem(R.id.web_view_share),
                        menu.findItem(R.id.web_view_copy_url),
                        menu.findItem(R.id.web_view_fullscreen), menu.findItem(R.id.request_desktop_site),
                        backItem, nextItem));

        toolbar.setNavigationOnClickListener(NavigationClickListener.create(this));
        // The fullscreen item is passed in so that onMenuItemSelected can update its check after
        // toggling.
        toolbar.setOnMenuItemClickListener(MenuItemClickListener.create(this, menu.findItem(R.id.web_view_fullscreen)));

        subscriptions.add(AppEvents.backPressedEvents
                .subscribe(BackPressedListener.create(this))
        );
        subscriptions.add(AppEvents.pageSelectedEvents
                .subscribe(ActionIconListener.create(this))
        );

        webViewContainer = (RelativeLayout)view.findViewById(R.id.web_view_container);
        webViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
        webViewContainerRail = (FrameLayout)view.findViewById(R.id.web_view_container_rail);
        toolbarContainer = (RelativeLayout)view.findViewById(R.id.toolbar_container);
        leftShadow = view.findViewById(R.id.left_shadow);
        progressBar = (ProgressBar)view.findViewById(R.id.web_view_progress_bar);

        subscriptions.add(WebBarLoader.webBarObservable.subscribe(OpenTabListener.create(this)));
        subscriptions.add(SearchManager.suggestionStream.subscribe(ClosedFromBarListener.create(this)));
        subscriptions.add(AppEvents.openUrlEvents
                .subscribe(CurrentUrlListener.create(this))
        );
        subscriptions.add(AppEvents.actionModeStartedEvents
                .subscribe(ActionModeListener.create(this))
        );
        // A translation of one full screen width puts the container just past the right edge. It
        // stays hidden there until expandWebView or setCurrentUrl brings it to 0.
        webViewContainer.setTranslationX(DisplayUtils.screenWidth);
    }

    /**
     * When the find field loses focus while the find bar is still expanded, the bar is collapsed.
     */
    public void collapseToolbarIfNeeded(View view, boolean hasFocus) {
        if (!hasFocus && toolbar.hasExpandedActionView()) {
            toolbar.collapseActionView();
        }
    }

    public void onEdgeTapped(View view) {
        if (edgeTutorialActive) {
            App.getTutorials().onFeatureUsed("tutorial_web_view_edge");
        }
        collapseWebView();
    }

    /**
     * Returns true for every item id, including ids with no case, so each click counts as
     * consumed. The action, share, copy, screenshot and desktop cases need a current tab or web
     * view to exist.
     */
    public boolean onMenuItemSelected(MenuItem fullscreenItem,
                                       MenuItem item) {
        switch (item.getItemId()) {
            case R.id.web_view_reload:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.web_view_action:
                App.getTutorials().onFeatureUsed("tutorial_web_view_action_button");
                // For a tab in a WebBarGroup or RealmWebBarGroup, the tab is stacked and tab index
                // 1 is selected; for a tab in a StackedSetBar, it is archived and index 2 is
                // selected. Any other parent, or none, changes nothing, but tabOpenedSubject still
                // fires below.
                SelectableItemList parent = currentTab.parent;
                if (parent != null) {
                    if (parent instanceof WebBarGroup || parent instanceof RealmWebBarGroup) {
                        NoteRepository.stackTabSubject.onNext(currentTab);
                        AppEvents.tabSelectSubject.onNext(1);
                        Toast.makeText(getActivity(), "Stacked", Toast.LENGTH_LONG).show();
                    } else if (parent instanceof StackedSetBar) {
                        NoteRepository.archiveTabSubject.onNext(currentTab);
                        AppEvents.tabSelectSubject.onNext(2);
                        Toast.makeText(getActivity(), "Archived", Toast.LENGTH_LONG).show();
                    }
                }
                AppEvents.tabOpenedSubject.onNext(currentTab);
                break;
            case R.id.web_view_screenshot:
                App.getTutorials().onFeatureUsed("tutorial_web_view_screen_shot");
                takeScreenshot();
                break;
            case R.id.web_view_share:
                App.getTutorials().onFeatureUsed("tutorial_web_view_overflow_button");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the page title, a space, then the URL, all read from the live
                // web view.
                intent.putExtra(Intent.EXTRA_TEXT, webView.getTitle() + " " +webView.getUrl());
                startActivity(Intent.createChooser(intent, "Share using"));
                break;
            case R.id.web_view_copy_url:
                App.getTutorials().onFeatureUsed("tutorial_web_view_overflow_button");
                ClipboardManager clipboard = (ClipboardManager) getActivity().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the URL held by AppEvents.currentTab, while share reads the URL from
                // the page view itself.
                ClipData clip = ClipData.newPlainText("Tangram URL", AppEvents.currentTab.url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "URL Copied", Toast.LENGTH_LONG).show();
                break;
            case R.id.web_view_fullscreen:
                // Toggles the global flag and then mirrors its new value onto the menu check.
                DisplayUtils.setFullscreen(!DisplayUtils.fullscreen, getActivity());
                fullscreenItem.setChecked(DisplayUtils.fullscreen);
                break;
            case R.id.request_desktop_site:
                // The checkbox follows whatever toggleDesktopMode returns.
                item.setChecked(webView.toggleDesktopMode());
                break;
            case R.id.find_on_page_back:
                // Passing false steps to the previous match, and passing true in the next case
                // steps forward.
                webView.findNext(false);
                break;
            case R.id.find_on_page_next:
                webView.findNext(true);
                break;
        }
        return true;
    }

    /**
     * The tab's URL is resolved here and again by setActiveTab when it loads. The container starts
     * sliding in before the web view is rebuilt.
     */
    public void openTab(WebBar tab) {
        tab.resolveUrl();
        expandWebView();
        setActiveTab(tab);
    }

    public void onClosedFromBar(String query) {
        collapseWebView();
    }

    /**
     * Snaps the panel fully open with no animation and places the shadow dimen6 to the left of its
     * edge.
     */
    public void setCurrentUrl(String currentUrl) {
        isDrawerOpen = true;
        webViewContainer.setTranslationX(0.0f);
        leftShadow.setTranslationX(0.0f - DisplayUtils.dimen6);
        this.currentUrl = currentUrl;
    }

    /**
     * An action mode started while the panel is hidden is ended at once.
     */
    public void finishActionModeIfHidden(ActionMode actionMode) {
        if (webViewContainerRail.getVisibility() != View.VISIBLE) {
            actionMode.finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing ends every stream joined in initViews; clear then empties the set.
        subscriptions.unsubscribe();
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The page view is torn down the same way recreateWebView does it: chrome client dropped,
        // a blank page loaded through BlankPageClient, then removed from the container.
        createSubscriptions.unsubscribe();
        createSubscriptions.clear();
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(new BlankPageClient(this));
            webView.loadUrl("about:blank");
            webViewContainer.removeView(webView);
        }
        super.onDestroy();
    }

    /**
     * Updates the web bar action icon
     *
     * @param i web bar action ID
     */
    public void updateActionIcon(Integer i) {
        // Any other value leaves the current icon unchanged.
        if (i == 0) {
            actionMenuItem.setIcon(R.drawable.stack);
        } else if (i == 1) {
            actionMenuItem.setIcon(R.drawable.bookmark);
        } else if (i == 2) {
            actionMenuItem.setIcon(R.drawable.bookmark_icon);
        }
    }

    /**
     * Handles a back press: closes a popup, the find bar or an overflow fragment,
     * or goes back in the web view history
     */
    public void onBackPressed(Boolean pressed) {
        // Handles one thing per press, in this order: an open popup, an expanded find bar, the top
        // back-stack entry, then page history. Each handled case emits true on
        // backHandledSubject.
        if (webView != null && webView.closePopup()) {
            AppEvents.backHandledSubject.onNext(true);
        } else if (toolbar.hasExpandedActionView()) {
            toolbar.collapseActionView();
            AppEvents.backHandledSubject.onNext(true);
        } else {
            // Only the top back-stack entry is checked. If its name is none of the three overflow
            // or long-press names, nothing is popped, nothing is emitted, and page history is not
            // consulted.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                int index = count - 1;
                BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(index);
                if ("web_view_overflow".equals(backEntry.getName())) {
                    AppEvents.backHandledSubject.onNext(true);
                    fragmentManager.popBackStack("web_view_overflow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if ("web_view_link_long_press".equals(backEntry.getName())) {
                    AppEvents.backHandledSubject.onNext(true);
                    fragmentManager.popBackStack("web_view_link_long_press", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if ("web_view_image_long_press".equals(backEntry.getName())) {
                    AppEvents.backHandledSubject.onNext(true);
                    fragmentManager.popBackStack("web_view_image_long_press", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else if (webViewContainer.getTranslationX() < DisplayUtils.screenWidth * 0.5) {
                try {
                    if (webView != null && webView.canGoBack()) {
                        WebBackForwardList backForwardList = webView.copyBackForwardList();
                        // The previous URL has to be read before goBack, because going back moves
                        // the list's current index.
                        String previousUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();
                        webView.goBack();
                        // For grouped tabs, the tab's stored URL follows the navigation, and the
                        // change is published as an upgrade entry pairing the tab with the new
                        // URL.
                        if ((currentTab.parent != null && currentTab.parent instanceof RealmWebBarGroup)
                                || currentTab.parent instanceof WebBarGroup) {
                            NamedHostEntry upgrade = new NamedHostEntry();
                            upgrade.host = currentTab;
                            upgrade.value = previousUrl;
                            currentTab.url = previousUrl;
                            WebBarLoader.upgradeSubject.onNext(upgrade);
                        }
                    } else {
                        // With no history left, the back press closes the panel instead.
                        collapseWebView();
                    }
                    // Fires after either going back or collapsing; an exception in either path
                    // skips it and is only logged.
                    AppEvents.backHandledSubject.onNext(true);
                } catch(Exception e) {
                    DefaultConfig.logException(e);
                }
            }
        }
    }

    /**
     * A NullPointerException from the page view's onPause is logged instead of thrown;
     * resumeWebView does the same for onResume.
     */
    public void pauseWebView() {
        if (webView != null) {
            try {
                webView.onPause();
            }
            catch(NullPointerException e) {
                DefaultConfig.logException(e);
            }
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            try {
                webView.onResume();
            }
            catch(NullPointerException e) {
                DefaultConfig.logException(e);
            }
        }
    }

    /**
     * A real switch requires a different tab, or the current tab having a TangramBar parent;
     * otherwise the call does nothing. The outgoing tab's state is saved into its own Bundle,
     * created if missing, before currentTab is reassigned, and only when that tab is attached.
     */
    public void setActiveTab(WebBar tab) {
        if (tab != currentTab || currentTab.parent != null && currentTab.parent instanceof TangramBar) {
            if (currentTab != null && webView != null && currentTab.isAttached()) {
                if (currentTab.state == null) {
                    currentTab.state = new Bundle();
                }
                webView.saveState(currentTab.state);
            }
            // Every real switch gets a fresh page view, so no history carries over except what
            // restoreState brings back.
            recreateWebView();
            currentTab = tab;
            webView.setActiveWebBar(currentTab);
            // A saved Bundle is used only while the tab is still attached; otherwise the tab's
            // resolved URL is loaded from scratch.
            if (currentTab.state != null && currentTab.isAttached())
                webView.restoreState(currentTab.state);
            else
                webView.loadUrl(tab.resolveUrl());
            AppEvents.tabOpenedSubject.onNext(tab);
            webView.showProgress();
        }
    }

    public void recreateWebView() {
        // Tear down the old web view, keeping its desktop mode for the new one
        boolean mode = false;
        if (webView != null) {
            // Desktop mode is read before the teardown so the new view starts in the same mode;
            // with no old view it starts off.
            mode = webView.desktopMode;
            try {
                webView.setWebChromeClient(null);
                // Loading a blank page through BlankPageClient stops the old page before the view
                // is removed; a NullPointerException in these steps is logged and removal still
                // proceeds.
                webView.setWebViewClient(new BlankPageClient(this));
                webView.loadUrl("about:blank");
            }
            catch(NullPointerException e) {
                DefaultConfig.logException(e);
            }
            webViewContainer.removeView(webView);
        }
        webView = new AdBlockWebView(getActivity());
        webView.setProgressBar(progressBar);
        webView.setDesktopMode(mode);
        webView.setDownloadListener(new DownloadHandler(getActivity()));
        webViewContainer.addView(webView);
        // The toolbar is raised again because adding the new web view would otherwise put it above
        // the toolbar.
        toolbarContainer.bringToFront();
        webView.setOnTouchListener(new SwipeTouchListener(this));
        // The new view is resumed at once, since its lifecycle is driven by hand rather than by
        // the fragment.
        webView.onResume();
    }

    public void expandWebView() {
        if (animator != null) {
            animator.cancel();
        }
        resumeWebView();
        webViewContainerRail.setVisibility(View.VISIBLE);
        int currentPos = (int)webViewContainer.getTranslationX();
        // The duration scales with the distance left, with a full width taking 350ms. For example,
        // a translation of 540 on a 1080-wide screen gives 175ms, and an already open panel gives
        // 0.
        int duration = (int)(350.0f * Math.abs((float)currentPos/ DisplayUtils.screenWidth));
        animator = ValueAnimator.ofInt(currentPos, 0);
        animator.addUpdateListener(new TranslationUpdateListener(this));
        // RequestAnimListener is attached to this expand, and FragmentHideListener to the
        // collapse, so each direction gets its own end handling.
        animator.addListener(new RequestAnimListener(this));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void collapseWebView() {
        if(webView != null) {
        }
        if (animator != null) {
            animator.cancel();
        }
        // The closed event fires as the slide starts, not when it ends.
        AppEvents.drawerClosedSubject.onNext(true);
        int startPos = (int)webViewContainer.getTranslationX();
        int delta = startPos - (int)DisplayUtils.screenWidth;
        // The duration works the same way as in expandWebView. For example, a fully open panel
        // gives a delta of -1080 on a 1080-wide screen, so the slide lasts the full 350ms.
        int duration = (int)(350.0f * Math.abs((float)delta/ DisplayUtils.screenWidth));
        animator = ValueAnimator.ofInt((int)webViewContainer.getTranslationX(), (int)DisplayUtils.screenWidth);
        animator.addUpdateListener(new TranslationUpdateListener(this));
        animator.addListener(new FragmentHideListener(this));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        // The panel is marked closed before the animation runs, so readers see it closed during
        // the slide.
        isDrawerOpen = false;
        animator.start();
    }

    /**
     * Captures the web view, scales it to at most 1920 pixels on the long side and
     * saves it as a JPEG in the pictures folder
     */
    protected void takeScreenshot() {
        // Get the bitmap from the web view
        int maxSize = 1920;
        webView.setDrawingCacheEnabled(true);
        // The drawing cache is copied while caching is still on; turning caching off right after
        // frees the cache, and the copy survives.
        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bmpWidth = width;
        int bmpHeight = height;
        // The longer side always ends at exactly 1920, and integer division truncates the other
        // side. For example, 2400x1200 becomes 1920x960, 720x1280 is enlarged to 1080x1920, and a
        // square becomes 1920x1920.
        if (width > height) {
            bmpWidth = maxSize;
            bmpHeight = height * maxSize / width;
        } else {
            bmpHeight = maxSize;
            bmpWidth = width * maxSize / height;
        }

        // Scale and save the bitmap, write to external storage
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, false);
        bitmap.recycle();
        // Timestamps go down to the second, so a second capture within the same second writes to
        // the same file name.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date currentDate = new Date();
        String filename = "screenshot_" +
                formatter.format(currentDate) + ".jpg";
        // Save file to external storage in Tangram directory
        File picturesDirectory = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File myDir = new File(picturesDirectory, "Tangram");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        File file = new File (myDir, filename);
        try {
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
            if (output != null) {
                // JPEG quality is 92 on the 0 to 100 scale.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 92, output);
                output.flush();
                output.close();

                // Notify the media store of the new file
                Uri uri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The media scan broadcast lets galleries list the new file.
                getActivity().sendBroadcast(mediaScanIntent);

                // Save image file path to the current tab
                currentTab.addImage(App.getCachedRealm(), file.getCanonicalPath());
                AppEvents.imageAddedSubject.onNext(currentTab);

                // Show a flash of light to signify that a screenshot was taken
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // The flash overlay is inflated directly into the rail, so it sits over the page.
                inflater.inflate(R.layout.fragment_snapshot_taken, webViewContainerRail, true);
                RelativeLayout overlay = (RelativeLayout) webViewContainerRail.findViewById(R.id.snapshot_overlay);
                // This local animator shadows the field, so the flash neither cancels nor replaces
                // a slide in progress. Its values rise from 0 to 1, hold across the middle
                // keyframes, and fall back to 0 over 700ms.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f);
                animator.setDuration(700);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ScreenshotAnimListener(this, overlay));
                animator.addListener(new ScreenshotEndListener(this));
                animator.start();
            }
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.screenshot_error, Toast.LENGTH_LONG).show();
        }
    }

    // Entry point for SwipeTouchListener, which sends the long-press message to this handler.
    public static Handler getHandler(WebViewFragment fragment) {
        return fragment.handler;
    }
}
