package unnamed;

import android.view.View;

import com.raldevia.search.R;

class OpenOverflowClick implements View.OnClickListener {

  final RetrievalFragment host;
  private WebBarGroup retrievalSet;
  OpenOverflowClick(RetrievalFragment owner, WebBarGroup set) {

    host = owner;
    retrievalSet = set;
  }

  @Override
  public void onClick(View view) {
    u fm = host.getActivity().f();

    OverflowFragment frag = OverflowFragment.withRetrievalSet(retrievalSet);

    // Enter and exit animations repeat for the pop; OverflowFragment.dismissOverflow passes the
    // same "retrieval_set_overflow" name back.
    fm.a().a( R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out).
        a( R.id.everything, frag).a("retrieval_set_overflow").a();

  }
}
