package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Menu for a long-pressed image: save, view and copy image URL. With tab options it also offers
 * grouping the page as a tab, copying the page URL and sharing it.
 */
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
  public static WebImageFragment newInstance(String paramString1, String paramString2, FragmentRef paramFragmentRef, WebBar paramWebBar, boolean paramBoolean)
  {
    WebImageFragment localWebImageFragment = new WebImageFragment();
    localWebImageFragment.imageUrl = paramString1;
    localWebImageFragment.fragmentRef = paramFragmentRef;
    localWebImageFragment.pageUrl = paramString2;
    localWebImageFragment.tab = paramWebBar;
    localWebImageFragment.showTabOptions = paramBoolean;
    return localWebImageFragment;
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return (ViewGroup)paramLayoutInflater.inflate(R.layout.fragment_web_view_image, paramViewGroup, false);
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("imageUrl", imageUrl);
    paramBundle.putString("pageUrl", pageUrl);
    paramBundle.putBoolean("showTabOptions", showTabOptions);
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    if (paramBundle != null)
    {
      imageUrl = paramBundle.getString("imageUrl");
      pageUrl = paramBundle.getString("pageUrl");
      showTabOptions = paramBundle.getBoolean("showTabOptions");
      tab = WebViewFragment.currentTab;
    }
    LinearLayout localLinearLayout1 = (LinearLayout)paramView.findViewById(R.id.web_view_image_save);
    LinearLayout localLinearLayout2 = (LinearLayout)paramView.findViewById(R.id.web_view_image_view);
    LinearLayout localLinearLayout3 = (LinearLayout)paramView.findViewById(R.id.web_view_image_copy_image_url);
    LinearLayout localLinearLayout4 = (LinearLayout)paramView.findViewById(R.id.web_view_image_open_tab);
    LinearLayout localLinearLayout5 = (LinearLayout)paramView.findViewById(R.id.web_view_image_copy_url);
    View localView = paramView.findViewById(R.id.web_view_image_share_url);
    // Without tab options the three page-level rows are hidden and get no listeners.
    if (!showTabOptions)
    {
      localLinearLayout4.setVisibility(8);
      localLinearLayout5.setVisibility(8);
      localView.setVisibility(8);
    }
    else
    {
      localLinearLayout5.setOnClickListener(view -> copyPageUrl(view));
      localLinearLayout4.setOnClickListener(view -> groupTab(view));
      localView.setOnClickListener(view -> shareUrl(view));
    }
    localLinearLayout3.setOnClickListener(view -> copyImageUrl(view));
    localLinearLayout1.setOnClickListener(view -> extractImage(view));
    localLinearLayout2.setOnClickListener(view -> openImageViewer(view));
  }
  
  final void copyPageUrl(View paramView)
  {
    ((ClipboardManager)getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Tangram URL", pageUrl));
    Toast.makeText(getActivity(), "Link Copied", 1).show();
    recordLongPress();
  }
  
  final void groupTab(View paramView)
  {
    WebBar localWebBar1 = new WebBar();
    localWebBar1.url = pageUrl;
    // Nothing is grouped unless the current tab has a parent.
    WebBar localWebBar2 = AppEvents.currentTab;
    if ((localWebBar2 != null) && (localWebBar2.parent != null))
    {
      if ((localWebBar2.parent instanceof RealmWebBarGroup))
      {
        RealmWebBarGroup localRealmWebBarGroup = (RealmWebBarGroup)localWebBar2.parent;
        // Inserts right after the current tab, so a tab at index 2 puts the new one at 3. If the
        // tab is not found, indexOf gives -1 and the new one goes to 0.
        int m = 1 + localRealmWebBarGroup.model2.getWebBars().indexOf(localWebBar2.model);
        AppEvents.tabSelectSubject.onNext(Integer.valueOf(0));
        SearchManager.webBarRelay.onNext(new TabEntryWithGroup(localWebBar1, localWebBar2, localRealmWebBarGroup, m));
        Toast.makeText(getActivity(), "Grouped", 1).show();
      }
      else if ((localWebBar2.parent instanceof WebBarGroup))
      {
        SearchManager.addRelay.onNext(new TabPair(localWebBar2, localWebBar1));
        AppEvents.tabSelectSubject.onNext(Integer.valueOf(0));
        Toast.makeText(getActivity(), "Grouped", 1).show();
      }
      else if ((localWebBar2.parent instanceof TangramBar))
      {
        TangramBar localTangramBar = (TangramBar)localWebBar2.parent;
        int k = 1 + localTangramBar.model.getWebBars().indexOf(localWebBar2.model);
        localWebBar1.parent = localTangramBar;
        BookmarkManager.bookmarkAddSubject.onNext(new TabEntryWithGroup(localWebBar1, localTangramBar, k));
      }
      else if ((localWebBar2.parent instanceof StackedSetBar))
      {
        StackedSetBar localStackedSetBar = (StackedSetBar)localWebBar2.parent;
        int i = 1 + localStackedSetBar.stackedSetModel.getWebBars().indexOf(localWebBar2.model);
        localWebBar1.parent = localStackedSetBar;
        StackManager.countSubject.onNext(new TabEntryWithGroup(localWebBar1, localStackedSetBar, i));
      }
      // Sent whenever the current tab has a parent, even if no branch matched its type.
      NamedHostEntry localNamedHostEntry = new NamedHostEntry();
      localNamedHostEntry.host = localWebBar1;
      localNamedHostEntry.value = localWebBar1.url;
      WebBarLoader.upgradeSubject.onNext(localNamedHostEntry);
    }
    recordLongPress();
  }
  
  final void shareUrl(View paramView)
  {
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.TEXT", pageUrl);
    startActivity(Intent.createChooser(localIntent, "Share using"));
    recordLongPress();
  }
  
  final void copyImageUrl(View paramView)
  {
    ((ClipboardManager)getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Tangram Image URL", imageUrl));
    Toast.makeText(getActivity(), "Image URL Copied", 1).show();
    recordLongPress();
  }
  
  final void extractImage(View paramView)
  {
    App.getTutorials().onFeatureUsed("tutorial_bubble_open");
    // Captured now because the callback runs later, when getActivity() may return something else.
    final Activity localActivity = getActivity();
    Toast.makeText(localActivity, "Extracting image", 0).show();
    // download off the main thread, report the result on it
    Observable.just(imageUrl).observeOn(Schedulers.newThread()).map((Func1)url -> downloadImage((String)url)).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1)file -> onImageSaved(localActivity, (File)file));
    recordLongPress();
  }
  
  final void onImageSaved(Activity paramActivity, File paramFile)
  {
    // A null file means the download failed.
    if (paramFile != null)
    {
      Uri localUri = Uri.fromFile(paramFile);
      // Asks the media scanner to index the file so galleries show it.
      paramActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
      Toast.makeText(paramActivity, "Image extracted", 1).show();
      // A menu restored after the process ended has no page open to take the image.
      if (tab != null)
      {
        tab.addImage(App.getCachedRealm(), paramFile.getPath());
        AppEvents.imageAddedSubject.onNext(tab);
      }
    }
    else
    {
      Toast.makeText(paramActivity, "Image extraction failed", 1).show();
    }
  }
  
  private void openImageViewer(View paramView)
  {
    recordLongPress();
    FragmentManager localu = getActivity().getSupportFragmentManager();
    ImageViewerFragment localImageViewerFragment = ImageViewerFragment.newInstance(imageUrl);
    // Added to the back stack as "image_viewer", so Back closes it with the pop animations.
    localu.beginTransaction().setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out).add(R.id.everything, localImageViewerFragment).addToBackStack("image_viewer").commit();
  }
  
  /**
   * Returns the saved file, or null on any IOException, which onImageSaved reports as a failure;
   * a failed download removes its file.
   */
  private File downloadImage(String paramString)
  {
    File localFile2 = null;
    HttpURLConnection localHttpURLConnection = null;
    BufferedOutputStream localOutputStream = null;
    try
    {
      URL localURL = new URL(paramString);
      localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setRequestMethod("GET");
      // Sends the WebView's cookies for the host, so images that need a session load as they did
      // on the page.
      CookieManager localCookieManager = CookieManager.getInstance();
      localCookieManager.getCookie(localURL.getHost());
      String str1 = localCookieManager.getCookie(localURL.getHost());
      if (str1 != null) {
        localHttpURLConnection.setRequestProperty("Cookie", str1);
      }
      localHttpURLConnection.connect();
      localHttpURLConnection.getHeaderField("location");
      // The timestamp is to the second, so two saves within one second write the same file. The
      // extension is always .jpg whatever the content.
      String str5 = "saved_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
      File localFile1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      File localDirectory = new File(localFile1, "Tangram");
      if (!localDirectory.exists()) {
        // Creates only the last folder, inside the public Pictures directory.
        localDirectory.mkdir();
      }
      localFile2 = new File(localDirectory, str5);
      localOutputStream = new BufferedOutputStream(new FileOutputStream(localFile2));
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      localHttpURLConnection.getContentLength();
      byte[] arrayOfByte = new byte[1024];
      int i = 0;
      for (;;)
      {
        int j = localInputStream.read(arrayOfByte);
        // read returns -1 at end of stream. With a 1024-byte buffer it never returns 0.
        if (j <= 0) {
          break;
        }
        localOutputStream.write(arrayOfByte, 0, j);
        i += j;
      }
      localOutputStream.close();
      localInputStream.close();
      return localFile2;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      // An error status or a broken read leaves no open or partial file behind.
      if (localOutputStream != null)
      {
        try
        {
          localOutputStream.close();
        }
        catch (IOException localIOException2) {}
        localFile2.delete();
      }
      localFile2 = null;
    }
    finally
    {
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
    return localFile2;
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
   * Every menu action calls this once.
   */
  private void recordLongPress()
  {
    getActivity().getSupportFragmentManager().popBackStack("web_view_image_long_press", 1);
  }
}
