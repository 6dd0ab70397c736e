package unnamed;

import android.view.View;

class SuggestionExecuteClick implements View.OnClickListener {

  final SearchFragment fragment;
  SuggestionExecuteClick(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    // The icon's SuggestionExecuteTag supplies the label; its text is submitted as the query.
    SuggestionExecuteTag holder = (SuggestionExecuteTag) view.getTag();
    SearchManager.queryRelay.onNext(holder.label.text);

  }
}
