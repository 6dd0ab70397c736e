/*
 * A raw Action1 that hands each emitted value to appendSets on the bound fragment; create is the
 * only way to build it, and a value that is not a WebBarGroup throws ClassCastException.
 */
package unnamed;

import rx.functions.Action1;


final class WebBarGroupListenerHolder implements Action1 {

	private final RetrievalFragment fragment;

	private WebBarGroupListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1 create(RetrievalFragment fragment) {
		return new WebBarGroupListenerHolder(fragment);
	}

	@Override
	public void call(Object value) {
		fragment.appendSets((WebBarGroup) value);
	}
}
