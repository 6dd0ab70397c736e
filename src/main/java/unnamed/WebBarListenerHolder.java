/*
 * A raw Action1 that hands each emitted value to bindSetView on the bound fragment; create builds
 * it, and a value that is not a WebBar throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;


final class WebBarListenerHolder implements Action1 {

	private final RetrievalFragment fragment;

	private WebBarListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1 create(RetrievalFragment fragment) {
		return new WebBarListenerHolder(fragment);
	}

	@Override
	public void call(Object value) {
		fragment.bindSetView((WebBar) value);
	}
}
