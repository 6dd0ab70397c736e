/*
 * A RowActionsBase whose tap first publishes a TabWindowEntry holding the tab and its parent group
 * on SearchManager.moveRelay, then runs the base tap that loads the tab.
 */
package unnamed;

import android.view.View;

import com.raldevia.search.R;

class RowActionsWithHistory extends RowActionsBase {

	final RetrievalFragment fragment;

	public RowActionsWithHistory(RetrievalFragment fragment, WebBar set, View view) {
		// The one-argument base constructor leaves the row fields unset, so they are set here in
		// the same way as the three-argument one.
		super(fragment);
		this.fragment = fragment;

		owner = set;
		this.deleteLayoutRes = R.layout.swiped_deleted;
		this.undoLayoutRes = R.layout.swiped_stacked;
		views = (SwipeRowHolder) view.getTag();
	}

	@Override
	public void onTap() {

		WebBarGroup set = (WebBarGroup) owner.parent;
		TabWindowEntry entry = new TabWindowEntry();
		entry.tab = owner;
		entry.window = set;
		SearchManager.moveRelay.onNext(entry);

		super.onTap();
	}

}
