/*
 * Stateless singleton subscribed to imageRemoveEvents. It passes each KeyedPosition to
 * NoteRepository.removeImage on the thread that pushed it.
 */
package unnamed;

import rx.functions.Action1;

final class ImageRemovedConsumer implements Action1 {

	private static final ImageRemovedConsumer INSTANCE = new ImageRemovedConsumer();

	private ImageRemovedConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		NoteRepository.removeImage((KeyedPosition) arg);
	}
}
