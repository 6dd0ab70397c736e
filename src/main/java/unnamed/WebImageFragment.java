/*
 * Serves the long-press menu for an image in the web view: save, view and copy the image URL, plus
 * copy, share or open the page URL as a grouped tab when showTabOptions is set. The URLs and flag
 * survive recreation through the saved-state bundle. Saving downloads the image on a new thread,
 * sending the WebView's cookies, into Pictures/Tangram. Back on the main thread it triggers a
 * media scan and attaches the file to the tab. Each action calls closeMenu, which pops the back
 * stack entry named web_view_image_long_press, so the menu closes only if it was added under that
 * name.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.fragments.WebViewFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.support.v4.app.FragmentManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebImageFragment
extends Fragment
{
  private FragmentRef fragmentRef;
  private WebBar tab;
  private String imageUrl;
  private String pageUrl;
  private boolean showTabOptions;
  
  /**
   * Values live in fields; onSaveInstanceState keeps the URLs and the flag, and the tab is the page
   * open in the drawer again when the fragment is recreated.
   */
  public static WebImageFragment newInstance(String imageUrl, String pageUrl, FragmentRef fragmentRef, WebBar tab, boolean showTabOptions)
  {
    WebImageFragment fragment = new WebImageFragment();
    fragment.imageUrl = imageUrl;
    fragment.fragmentRef = fragmentRef;
    fragment.pageUrl = pageUrl;
    fragment.tab = tab;
    fragment.showTabOptions = showTabOptions;
    return fragment;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_web_view_image, container, false);
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("imageUrl", imageUrl);
    outState.putString("pageUrl", pageUrl);
    outState.putBoolean("showTabOptions", showTabOptions);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Only a recreated fragment reads the bundle; a fresh one keeps what newInstance set.
    if (savedInstanceState != null)
    {
      imageUrl = savedInstanceState.getString("imageUrl");
      pageUrl = savedInstanceState.getString("pageUrl");
      showTabOptions = savedInstanceState.getBoolean("showTabOptions");
      tab = WebViewFragment.currentTab;
    }
    LinearLayout saveButton = (LinearLayout)view.findViewById(R.id.web_view_image_save);
    LinearLayout viewButton = (LinearLayout)view.findViewById(R.id.web_view_image_view);
    LinearLayout copyImageUrlButton = (LinearLayout)view.findViewById(R.id.web_view_image_copy_image_url);
    LinearLayout openTabButton = (LinearLayout)view.findViewById(R.id.web_view_image_open_tab);
    LinearLayout copyUrlButton = (LinearLayout)view.findViewById(R.id.web_view_image_copy_url);
    View shareButton = view.findViewById(R.id.web_view_image_share_url);
    // Without tab options the three page buttons are hidden and get no listeners.
    if (!showTabOptions)
    {
      openTabButton.setVisibility(View.GONE);
      copyUrlButton.setVisibility(View.GONE);
      shareButton.setVisibility(View.GONE);
    }
    else
    {
      copyUrlButton.setOnClickListener(v -> copyPageUrl(v));
      openTabButton.setOnClickListener(v -> groupTab(v));
      shareButton.setOnClickListener(v -> shareUrl(v));
    }
    copyImageUrlButton.setOnClickListener(v -> copyImageUrl(v));
    saveButton.setOnClickListener(v -> extractImage(v));
    viewButton.setOnClickListener(v -> openImageViewer(v));
  }
  
  final void copyPageUrl(View view)
  {
    ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Tangram URL", pageUrl));
    Toast.makeText(getActivity(), "Link Copied", Toast.LENGTH_LONG).show();
    closeMenu();
  }
  
  /**
   * Adds a tab for pageUrl after the active tab, sending it on a channel chosen by the type of the
   * active tab's parent. For a realm group, tangram or stacked set, the index is one past the
   * active model; e.g. position 2 gives 3, and a model missing from the list (indexOf -1) gives 0.
   * A plain WebBarGroup is paired through addRelay. Only the two group branches select tab 0 and
   * show a toast.
   */
  final void groupTab(View view)
  {
    WebBar bar = new WebBar();
    bar.url = pageUrl;
    WebBar activeBar = AppEvents.currentTab;
    if ((activeBar != null) && (activeBar.parent != null))
    {
      if ((activeBar.parent instanceof RealmWebBarGroup))
      {
        RealmWebBarGroup group = (RealmWebBarGroup)activeBar.parent;
        int index = 1 + group.groupModel.getWebBars().indexOf(activeBar.model);
        AppEvents.tabSelectSubject.onNext(0);
        SearchManager.webBarRelay.onNext(new TabEntryWithGroup(bar, activeBar, group, index));
        Toast.makeText(getActivity(), "Grouped", Toast.LENGTH_LONG).show();
      }
      else if ((activeBar.parent instanceof WebBarGroup))
      {
        SearchManager.addRelay.onNext(new TabPair(activeBar, bar));
        AppEvents.tabSelectSubject.onNext(0);
        Toast.makeText(getActivity(), "Grouped", Toast.LENGTH_LONG).show();
      }
      else if ((activeBar.parent instanceof TangramBar))
      {
        TangramBar tangram = (TangramBar)activeBar.parent;
        int index = 1 + tangram.model.getWebBars().indexOf(activeBar.model);
        bar.parent = tangram;
        BookmarkManager.bookmarkAddSubject.onNext(new TabEntryWithGroup(bar, tangram, index));
      }
      else if ((activeBar.parent instanceof StackedSetBar))
      {
        StackedSetBar stackBar = (StackedSetBar)activeBar.parent;
        int index = 1 + stackBar.stackedSetModel.getWebBars().indexOf(activeBar.model);
        bar.parent = stackBar;
        StackManager.countSubject.onNext(new TabEntryWithGroup(bar, stackBar, index));
      }
      // Runs for every non-null parent, including types that match no branch above.
      NamedHostEntry entry = new NamedHostEntry();
      entry.host = bar;
      entry.value = bar.url;
      WebBarLoader.upgradeSubject.onNext(entry);
    }
    closeMenu();
  }
  
  final void shareUrl(View view)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, pageUrl);
    startActivity(Intent.createChooser(intent, "Share using"));
    closeMenu();
  }
  
  final void copyImageUrl(View view)
  {
    ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Tangram Image URL", imageUrl));
    Toast.makeText(getActivity(), "Image URL Copied", Toast.LENGTH_LONG).show();
    closeMenu();
  }
  
  /**
   * The activity is captured before closeMenu removes this fragment, so the callback can still
   * show a toast after getActivity would return null.
   */
  final void extractImage(View view)
  {
    App.getTutorials().onFeatureUsed("tutorial_bubble_open");
    final Activity activity = getActivity();
    Toast.makeText(activity, "Extracting image", Toast.LENGTH_SHORT).show();
    // download off the main thread, report the result on it
    Observable.just(imageUrl).observeOn(Schedulers.newThread()).map(url -> downloadImage(url)).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> onImageSaved(activity, file));
    closeMenu();
  }
  
  /**
   * A null file means downloadImage failed. ACTION_MEDIA_SCANNER_SCAN_FILE adds a saved file to
   * the media store so gallery apps can list it.
   */
  final void onImageSaved(Activity activity, File file)
  {
    if (file != null)
    {
      Uri uri = Uri.fromFile(file);
      activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
      Toast.makeText(activity, "Image extracted", Toast.LENGTH_LONG).show();
      // A menu restored after the process ended has no page open to take the image.
      if (tab != null)
      {
        tab.addImage(App.getCachedRealm(), file.getPath());
        AppEvents.imageAddedSubject.onNext(tab);
      }
    }
    else
    {
      Toast.makeText(activity, "Image extraction failed", Toast.LENGTH_LONG).show();
    }
  }
  
  private void openImageViewer(View view)
  {
    // The menu is popped first, then the viewer is added over R.id.everything on its own back
    // stack entry, so Back returns from the viewer.
    closeMenu();
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    ImageViewerFragment viewer = ImageViewerFragment.newInstance(imageUrl);
    fragmentManager.beginTransaction().setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out).add(R.id.everything, viewer).addToBackStack("image_viewer").commit();
  }
  
  /**
   * Returns the saved file, or null on any IOException, which onImageSaved reports as a failure;
   * a failed download removes its file.
   */
  private File downloadImage(String url)
  {
    File file = null;
    HttpURLConnection connection = null;
    BufferedOutputStream output = null;
    try
    {
      URL source = new URL(url);
      connection = (HttpURLConnection)source.openConnection();
      connection.setRequestMethod("GET");
      // The request carries the cookies the WebView holds for the image's host.
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.getCookie(source.getHost());
      String cookie = cookieManager.getCookie(source.getHost());
      if (cookie != null) {
        connection.setRequestProperty("Cookie", cookie);
      }
      connection.connect();
      connection.getHeaderField("location");
      // The name has only second resolution, so two saves within one second share it, and
      // FileOutputStream overwrites the first.
      String fileName = "saved_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
      File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      File directory = new File(picturesDirectory, "Tangram");
      // mkdir creates only the last level and its result is ignored; if the folder is still
      // missing, the FileOutputStream throws and the method returns null.
      if (!directory.exists()) {
        directory.mkdir();
      }
      file = new File(directory, fileName);
      output = new BufferedOutputStream(new FileOutputStream(file));
      InputStream input = connection.getInputStream();
      connection.getContentLength();
      byte[] buffer = new byte[1024];
      int total = 0;
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      for (;;)
      {
        int count = input.read(buffer);
        if (count <= 0) {
          break;
        }
        output.write(buffer, 0, count);
        total += count;
      }
      output.close();
      input.close();
      return file;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // An error status or a broken read leaves no open or partial file behind.
      if (output != null)
      {
        try
        {
          output.close();
        }
        catch (IOException closeFailure) {}
        // file is always set when output is, since output is opened just after file is created.
        file.delete();
      }
      file = null;
    }
    finally
    {
      // The connection is released on both the success and failure paths.
      if (connection != null) {
        connection.disconnect();
      }
    }
    return file;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
  }
  
  public void onPause()
  {
    super.onPause();
  }
  
  public void onResume()
  {
    super.onResume();
  }
  
  /**
   * POP_BACK_STACK_INCLUSIVE removes the named entry and every entry above it; the fragment must
   * still be attached for getActivity to be non-null.
   */
  private void closeMenu()
  {
    getActivity().getSupportFragmentManager().popBackStack("web_view_image_long_press", FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
}
