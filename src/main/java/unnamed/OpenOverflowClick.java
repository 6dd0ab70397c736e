/*
 * On click, pushes an OverflowFragment for the bound WebBarGroup over R.id.everything, with enter
 * and exit animations used for both the push and the pop. The back-stack name
 * "retrieval_set_overflow" is what OverflowFragment.dismissOverflow pops by.
 */
package unnamed;

import android.view.View;

import com.raldevia.search.R;
import android.support.v4.app.FragmentManager;

class OpenOverflowClick implements View.OnClickListener {

  final RetrievalFragment host;
  private WebBarGroup retrievalSet;
  OpenOverflowClick(RetrievalFragment owner, WebBarGroup set) {

    host = owner;
    retrievalSet = set;
  }

  @Override
  public void onClick(View view) {
    FragmentManager fm = host.getActivity().getSupportFragmentManager();

    OverflowFragment frag = OverflowFragment.withRetrievalSet(retrievalSet);

    fm.beginTransaction().setCustomAnimations( R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out).
        add( R.id.everything, frag).addToBackStack("retrieval_set_overflow").commit();

  }
}
