/*
 * Stateless singleton subscribed to noteRemoveEvents. It clears the owner's in-memory note
 * synchronously, before the Realm delete runs on the write scheduler.
 */
package unnamed;

import rx.functions.Action1;

final class NoteDeletedConsumer implements Action1 {

	private static final NoteDeletedConsumer INSTANCE = new NoteDeletedConsumer();

	private NoteDeletedConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		NoteRepository.removeNoteInMemory((NoteBinding) arg);
	}
}
