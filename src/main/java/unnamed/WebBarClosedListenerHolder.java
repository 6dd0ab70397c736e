package unnamed;

import rx.functions.Action1;


/**
 * Forwards each value to refreshSetView on the bound fragment; anything but a WebBar throws
 * ClassCastException.
 */
final class WebBarClosedListenerHolder implements Action1 {

	private final RetrievalFragment fragment;

	private WebBarClosedListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1 create(RetrievalFragment fragment) {
		return new WebBarClosedListenerHolder(fragment);
	}

	@Override
	public void call(Object value) {
		fragment.refreshSetView((WebBar) value);
	}
}
