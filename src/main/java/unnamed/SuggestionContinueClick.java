package unnamed;

import android.view.View;

import com.raldevia.search.App;

class SuggestionContinueClick implements View.OnClickListener {

  final SearchFragment fragment;
  SuggestionContinueClick(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    // Reads the label from the arrow view's SuggestionContinueTag, which showSuggestions refreshes for
    // every row.
    SuggestionContinueTag holder = (SuggestionContinueTag) view.getTag();
    App.getSuggestions().queryFromRemoteSubject.onNext(holder.label.text);

  }
}
