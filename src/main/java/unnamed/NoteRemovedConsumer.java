/*
 * Stateless singleton that runs NoteRepository.deleteNoteFromRealm for each noteRemoveSubject
 * value, observed on App.realmWriteScheduler.
 */
package unnamed;

import rx.functions.Action1;

final class NoteRemovedConsumer implements Action1 {

	private static final NoteRemovedConsumer INSTANCE = new NoteRemovedConsumer();

	private NoteRemovedConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		NoteRepository.deleteNoteFromRealm((NoteBinding) arg);
	}
}
