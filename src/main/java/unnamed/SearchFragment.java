/*
 * Drives the search overlay: the omni bar, its suggestion list and an engine button that toggles
 * SearchEngineSelector. Typing reaches App.getSuggestions() through SuggestionTextWatcher, and
 * results come back on suggestionsObservable into showSuggestions, which reuses row views. Enter,
 * the search action, or a click on a suggestion's icon or title puts text on
 * SearchManager.queryRelay; the keyboard path also hides the keyboard and pops the
 * "search_overlay" back-stack entry. All four subscriptions made in onViewCreated go into
 * lifecycleSubscriptions from the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.view.BackAwareEditText;
import com.raldevia.search.view.SearchEngineSelector;

import java.util.ArrayList;

public class SearchFragment extends SubscriptionFragment {

  BackAwareEditText omniBar;
  private SearchEngineSelector engineSelector;
  private ImageView searchButton;
  ViewGroup suggestionList;
  View suggestionContainer;

  /**
   * When set, the next text change moves the cursor to the end of the omni bar.
   * */
  boolean ignoreTextChange = false;

  /**
   * Pool of suggestion rows. showSuggestions takes rows from its front before inflating new ones,
   * then adds back every row it shows, so rows on screen also sit here. Example: three rows are
   * shown and then two suggestions arrive; two rows are reused, one stays pooled, and the pool
   * holds three again.
   */
  private ArrayList<View> recycledRows = new ArrayList<>();

  public SearchFragment() {
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    engineSelector = (SearchEngineSelector) view.findViewById(R.id.search_engine_selector);
    searchButton = (ImageView) view.findViewById(R.id.active_search_button);
    omniBar = (BackAwareEditText) view.findViewById(R.id.omni_bar);
    // Set before the watcher is attached below, so the first text change after this moves the
    // cursor to the end and clears the flag.
    ignoreTextChange = true;
    omniBar.setHorizontallyScrolling(false);
    // With horizontal scrolling off, long text wraps onto as many as 20 lines instead of scrolling
    // sideways.
    omniBar.setMaxLines(20);
    suggestionList = (ViewGroup) view.findViewById(R.id.autocomplete_list);
    suggestionContainer = view.findViewById(R.id.autocomplete_container);

    searchButton.setImageResource(SearchEngineSelector.getSmallIconRes(SearchEngineSelector.selectedEngine));
    searchButton.setOnClickListener(this::onEngineButtonClick);
    omniBar.setOnEditorActionListener( this::handleSubmitKey);
    omniBar.addTextChangedListener(new SuggestionTextWatcher(this));

    omniBar.setOnImeBackListener( this::onImeBack);

    // Suggestion results rebuild the list, remote query text replaces the bar's text, each query
    // on queryStream is tracked and closes the overlay, and engine changes update the icon and the
    // stored setting.
    lifecycleSubscriptions.add( App.getSuggestions().suggestionsObservable.subscribe( this::showSuggestions));
    lifecycleSubscriptions.add( App.getSuggestions().queryFromRemoteObservable.subscribe( this::setQueryText));
    lifecycleSubscriptions.add( SearchManager.queryStream.subscribe( this::submitQuery));
    lifecycleSubscriptions.add( AppEvents.engineEvents.subscribe( this::setEngine));

  }

  private void onEngineButtonClick(View view) {
    engineSelector.toggle();
  }

  /**
   * Submits the omni bar text when enter or the search action is pressed.
   */
  final boolean handleSubmitKey(TextView textView, int actionId, KeyEvent event) {

    // Enter counts only on key-up: a key-down returns true without submitting, and the matching
    // key-up does the submit.
    boolean handled;
    boolean actionUp;
    // A null event, as when the editor reports an action with no key, is treated as a finished
    // submit.
    if (event != null) {
      handled = event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
      actionUp = event.getAction() == KeyEvent.ACTION_UP;
    } else {
      handled = true;
      actionUp = true;
    }
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      handled = true;
      actionUp = true;
    }

    if (handled && actionUp && omniBar != null) {

      String result = omniBar.getText().toString();
      // Empty text is consumed but changes nothing; the keyboard and overlay stay as they are.
      if (result.length() == 0) return handled;
      hideKeyboard();
      closeSearchOverlay();
      SearchManager.queryRelay.onNext(result);

    }

    return handled;
  }

  final void onImeBack(BackAwareEditText text, String phrase) {
    hideKeyboard();
    closeSearchOverlay();
  }

  private void showSuggestions(SuggestionList suggestions) {

    LayoutInflater inflater = LayoutInflater.from(getActivity());

    String omniText = omniBar.getText().toString();

    // Shown only when there are suggestions whose query lies inside the current text; rows are
    // still rebuilt below even when hidden.
    if (suggestions.suggestions.size() > 0 && omniText.contains(suggestions.query)) {
      suggestionContainer.setVisibility(View.VISIBLE);
      suggestionList.removeAllViews();
    } else {
      suggestionContainer.setVisibility(View.GONE);
      suggestionList.removeAllViews();
    }

    ArrayList<View> toAdd = new ArrayList<>();

    for (TextCountPair label : suggestions.suggestions) {
      View v;
      ItemViewHolder holder;
      SuggestionExecuteTag executeTag;
      SuggestionContinueTag continueTag;
      SuggestionTitleTag titleTag;

      // Reuse the first pooled row if there is one; otherwise inflate a row and give each child a
      // fresh tag object, which later calls only update.
      if (recycledRows.size() == 0) {

        v = inflater.inflate(R.layout.omni_suggestion, suggestionList, false);
        holder = new ItemViewHolder();
        holder.iconView = (ImageView) v.findViewById(R.id.omni_suggestion_execute);
        holder.iconView.setTag(new SuggestionExecuteTag());

        holder.titleView = (TextView) v.findViewById(R.id.omni_suggestion_title);
        holder.titleView.setTag(new SuggestionTitleTag());

        holder.arrowView = (ImageView) v.findViewById(R.id.omni_suggestion_continue);
        holder.arrowView.setTag(new SuggestionContinueTag());
        v.setTag(holder);

      } else {
        v = recycledRows.get(0);
        recycledRows.remove(v);
      }

      holder = (ItemViewHolder) v.getTag();
      executeTag = (SuggestionExecuteTag) holder.iconView.getTag();
      continueTag = (SuggestionContinueTag) holder.arrowView.getTag();
      titleTag = (SuggestionTitleTag) holder.titleView.getTag();
      // Count 2 gets the search icon, and 0 and 1 get the history icon. Any other count sets no
      // images or text, so a reused row keeps its earlier contents.
      if (label.count == 2) {

        holder.iconView.setImageResource(R.drawable.auto_search);
        holder.titleView.setText(label.text);
        holder.arrowView.setImageResource(R.drawable.auto_add);

      } else if (label.count == 0) {
        holder.iconView.setImageResource(R.drawable.auto_history);
        holder.titleView.setText(label.text);
        holder.arrowView.setImageResource(R.drawable.auto_add);

      } else if (label.count == 1) {
        holder.iconView.setImageResource(R.drawable.auto_history);
        holder.titleView.setText(label.text);
        holder.arrowView.setImageResource(R.drawable.auto_add);
      }

      // The three shared listeners read the label from the clicked view's tag, so every tag has to
      // be pointed at this row's label.
      holder.iconView.setOnClickListener(executeListener);
      holder.arrowView.setOnClickListener(continueListener);
      holder.titleView.setOnClickListener(titleListener);
      holder.label = label;
      executeTag.label = label;
      continueTag.label = label;
      titleTag.label = label;
      toAdd.add(v);
    }

    // Rows are attached only after the loop, and each goes back into the pool for the next call.
    for (View v1 : toAdd) {
      suggestionList.addView(v1);
      recycledRows.add(v1);
    }
  }

  /**
   * One listener of each kind serves every row; they are built when the fragment is constructed.
   */
  private View.OnClickListener continueListener = new SuggestionContinueClick(this);

  public View.OnClickListener executeListener = new SuggestionExecuteClick(this);
  public View.OnClickListener titleListener = new SuggestionTitleClick(this);

  /**
   * sets input field value
   */
  final void setQueryText(String query) {

    // setText fires the watcher during the call, so the flag must be set first for the cursor to
    // move to the end.
    ignoreTextChange = true;

    omniBar.setText(query);
  }

  final void submitQuery(String query) {
    // Subscribed to SearchManager.queryStream in onViewCreated; the query is tracked before the
    // keyboard and overlay are closed.
    Analytics.trackSearch(query);

    hideKeyboard();
    closeSearchOverlay();

  }

  private void setEngine(String targetEngine) {
    searchButton.setImageResource(SearchEngineSelector.getSmallIconRes(targetEngine));
    // The choice is saved under "searchEngine" in the private "settings" preferences; apply writes
    // asynchronously, so this returns without waiting for the disk.
    SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("searchEngine", targetEngine);
    editor.apply();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The keyboard is hidden on pause and shown again in onResume, so it follows whether the
    // fragment is visible.
    hideKeyboard();
    if ( engineSelector.open) engineSelector.clear();
  }

  @Override
  public void onResume() {
    super.onResume();

    omniBar.requestFocus();
    showKeyboard();

  }

  private void hideKeyboard() {
    Activity activity = getActivity();
    if (activity == null) return;
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.
        INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(omniBar.getWindowToken(), 0);
  }

  private void showKeyboard() {
    Activity activity = getActivity();
    if (activity == null) return;
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.
        INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    imm.showSoftInput(omniBar, 0);
  }

  private void closeSearchOverlay() {
    // This first clear still runs if the pop below throws.
    engineSelector.clear();

    // Any exception while popping, e.g. NullPointerException when getActivity returns null, goes
    // to DefaultConfig.logException instead of propagating.
    try {
      getActivity().getSupportFragmentManager().popBackStack("search_overlay", FragmentManager.POP_BACK_STACK_INCLUSIVE);

      AppEvents.overlayShownSubject.onNext(false);
      engineSelector.clear();
    } catch (Exception ex) {
      DefaultConfig.logException(ex);
    }
  }

}
