/*
 * Stateless singleton that writes each noteSaveSubject value to Realm through saveNoteToRealm, on
 * App.realmWriteScheduler.
 */
package unnamed;

import rx.functions.Action1;

final class NoteUpdatedConsumer implements Action1 {

	private static final NoteUpdatedConsumer INSTANCE = new NoteUpdatedConsumer();

	private NoteUpdatedConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		NoteRepository.saveNoteToRealm((NoteBinding) arg);
	}
}
