package unnamed;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards each value to the bound fragment; anything but a WebBar throws ClassCastException at
 * the cast.
 */
final class WebBarListenerHolder implements Consumer {

	private final RetrievalFragment fragment;

	private WebBarListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Consumer create(RetrievalFragment fragment) {
		return new WebBarListenerHolder(fragment);
	}

	@Override
	@LambdaForm$Hidden
	public void accept(Object value) {
		RetrievalFragment.access$4600(fragment, (WebBar) value);
	}
}
