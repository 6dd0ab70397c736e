/*
 * Watches omni bar edits for SearchFragment. Non-empty text goes to queryInputSubject to ask for
 * suggestions, while empty text clears the rows and hides the list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldevia.search.App;

class SuggestionTextWatcher implements TextWatcher {

  final SearchFragment fragment;
  SuggestionTextWatcher(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    // The flag is used up once: after a programmatic setText the cursor moves to the end of the
    // text, and later typing leaves it where it is.
    if (fragment.ignoreTextChange) {
      fragment.ignoreTextChange = false;
      fragment.omniBar.setSelection(editable.length());
    }
    if (editable.length() > 0) {
      App.getSuggestions().queryInputSubject.onNext(editable.toString());

    } else {
      fragment.suggestionList.removeAllViews();

      fragment.suggestionContainer.setVisibility(View.GONE);

    }
  }
}
