/*
 * Stateless singleton subscribed to noteSaveEvents. It sets the binding's note in memory and
 * announces it on noteAddedSubject.
 */
package unnamed;

import rx.functions.Action1;

final class NoteAddedConsumer implements Action1 {

	private static final NoteAddedConsumer INSTANCE = new NoteAddedConsumer();

	private NoteAddedConsumer() {
	}

	public static Action1 instance() {
		return INSTANCE;
	}

	@Override
	public void call(final Object arg) {
		NoteRepository.addNoteInMemory((NoteBinding) arg);
	}
}
