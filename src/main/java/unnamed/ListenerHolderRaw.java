package unnamed;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards each value uncast to access$4100, so a value of any type reaches the fragment.
 */
final class ListenerHolderRaw implements Consumer {

	private final RetrievalFragment fragment;

	private ListenerHolderRaw(RetrievalFragment fragment) {
		this.fragment = fragment;
	}

	public static Consumer create(RetrievalFragment fragment) {
		return new ListenerHolderRaw(fragment);
	}

	@Override
	@LambdaForm$Hidden
	public void accept(Object value) {
		RetrievalFragment.access$4100(fragment, value);
	}
}
