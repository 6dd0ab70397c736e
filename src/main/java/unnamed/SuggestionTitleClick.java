package unnamed;

import android.view.View;

class SuggestionTitleClick implements View.OnClickListener {

  final SearchFragment fragment;
  SuggestionTitleClick(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    // Submits the label from the title's SuggestionTitleTag, the same as the icon.
    SuggestionTitleTag holder = (SuggestionTitleTag) view.getTag();
    SearchManager.queryRelay.onNext(holder.label.text);

  }
}
