package unnamed;

import rx.functions.Action1;


/**
 * Forwards each value uncast to clearSelection, so a value of any type reaches the fragment.
 */
final class ListenerHolderRaw implements Action1 {

	private final RetrievalFragment fragment;

	private ListenerHolderRaw(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1 create(RetrievalFragment fragment) {
		return new ListenerHolderRaw(fragment);
	}

	@Override
	public void call(Object value) {
		fragment.clearSelection(value);
	}
}
