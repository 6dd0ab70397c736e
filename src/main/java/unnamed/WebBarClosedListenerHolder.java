package unnamed;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards each value to access$4900 on the bound fragment; anything but a WebBar throws
 * ClassCastException.
 */
final class WebBarClosedListenerHolder implements Consumer {

	private final RetrievalFragment fragment;

	private WebBarClosedListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Consumer create(RetrievalFragment fragment) {
		return new WebBarClosedListenerHolder(fragment);
	}

	@Override
	@LambdaForm$Hidden
	public void accept(Object value) {
		RetrievalFragment.access$4900(fragment, (WebBar) value);
	}
}
