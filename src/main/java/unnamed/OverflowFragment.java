/*
 * Shows an overflow panel for one WebBarGroup, with a delete row and four rows that each open a
 * new tab for the group's query. It is built only through withRetrievalSet, which stores the group
 * in a plain field. Delete publishes a TabTransition on SearchManager.deleteRelay. The other rows
 * build a WebBar, add it to the group and publish a TabWindowPair on SearchManager.attachRelay.
 * Every click ends by popping the "retrieval_set_overflow" entry that OpenOverflowClick pushed.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldevia.search.R;

import java.net.URLEncoder;

public class OverflowFragment extends Fragment {

  private WebBarGroup retrievalSet;

  public static OverflowFragment withRetrievalSet(WebBarGroup set) {
    OverflowFragment result = new OverflowFragment();
    result.retrievalSet = set;
    return result;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    return inflater.inflate(R.layout.fragment_retrieval_set_overflow, container, false);

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The casts require these ids in the layout to be a RelativeLayout and four LinearLayouts, or
    // a ClassCastException is thrown.
    RelativeLayout deleteButton = (RelativeLayout) view.findViewById(R.id.query_overflow_delete);
    LinearLayout maps = (LinearLayout) view.findViewById(R.id.query_overflow_maps);
    LinearLayout videos = (LinearLayout) view.findViewById(R.id.query_overflow_videos);
    LinearLayout images = (LinearLayout) view.findViewById(R.id.query_overflow_images);
    LinearLayout news = (LinearLayout) view.findViewById(R.id.query_overflow_news);

    deleteButton.setOnClickListener( this::onDeleteClicked);
    news.setOnClickListener( this::onNewsClicked);
    maps.setOnClickListener( this::onMapsClicked);
    videos.setOnClickListener( this::onVideosClicked);
    images.setOnClickListener( this::onImagesClicked);

  }

  final void onDeleteClicked(View view) {
    // Only from is filled in; the transition carries just the group to delete.
    TabTransition trans = new TabTransition();
    trans.from = retrievalSet;

    SearchManager.deleteRelay.onNext(trans);

    dismissOverflow();
  }

  final void onNewsClicked(View view) {
    WebBar tab = new WebBar();
    tab.title = "News articles for " + retrievalSet.queryString;
    // The one-argument URLEncoder.encode uses the platform default charset and turns spaces into
    // plus signs, so the query "red cats" gives the title "News articles for red cats" and a URL
    // ending in q=red+cats.
    tab.url = "https://www.google.com/search?tbm=nws&q=" + URLEncoder.encode(retrievalSet.queryString);
    // The tab is added to the group before the pair is published, so subscribers already find it
    // inside the group.
    retrievalSet.addBar(tab);

    SearchManager.attachRelay.onNext( new TabWindowPair(retrievalSet, tab));
    dismissOverflow();

  }

  final void onMapsClicked(View view) {
    WebBar tab = new WebBar();
    tab.title = "Search maps for " + retrievalSet.queryString;
    tab.url = "https://www.google.com/maps/search/" + URLEncoder.encode(retrievalSet.queryString) + "/";
    // The tab keeps a link back to its group, as in the video and image handlers.
    tab.parent = retrievalSet;
    retrievalSet.addBar(tab);

    SearchManager.attachRelay.onNext( new TabWindowPair(retrievalSet, tab));
    dismissOverflow();
  }

  final void onVideosClicked(View view) {
    WebBar tab = new WebBar();
    tab.title = "Search videos for " + retrievalSet.queryString;
    tab.url = "https://m.youtube.com/results?q=" + URLEncoder.encode(retrievalSet.queryString);
    tab.parent = retrievalSet;
    retrievalSet.addBar(tab);

    SearchManager.attachRelay.onNext( new TabWindowPair(retrievalSet, tab));
    dismissOverflow();
  }

  private void onImagesClicked(View view) {
    WebBar tab = new WebBar();
    tab.title = "Search images for " + retrievalSet.queryString;
    tab.url = "https://www.google.com/search?site=&tbm=isch&source=hp&q=" + URLEncoder.encode(retrievalSet.queryString);
    tab.parent = retrievalSet;
    retrievalSet.addBar(tab);

    SearchManager.attachRelay.onNext( new TabWindowPair(retrievalSet, tab));
    dismissOverflow();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();


  }

  @Override
  public void onPause() {
    super.onPause();

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void dismissOverflow() {
    // Pops back to and including the named entry, removing this overlay and anything pushed after
    // it; the name must match the one OpenOverflowClick passes to addToBackStack.
    getActivity().getSupportFragmentManager().popBackStack("retrieval_set_overflow", FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
}
