package unnamed;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Consumer bound to one fragment; each received WebBarGroup is passed to appendSets.
 */
final class WebBarGroupListenerHolder implements Consumer {

	private final RetrievalFragment fragment;

	private WebBarGroupListenerHolder(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Consumer create(RetrievalFragment fragment) {
		return new WebBarGroupListenerHolder(fragment);
	}

	@Override
	@LambdaForm$Hidden
	public void accept(Object value) {
		fragment.appendSets((WebBarGroup) value);
	}
}
