package unnamed;

/**
 * Stateless singleton that deletes scheduled noteRemoveSubject values from Realm via
 * deleteNoteFromRealm.
 */
final class NoteRemovedConsumer implements EventConsumer {

	private static final NoteRemovedConsumer INSTANCE = new NoteRemovedConsumer();

	private NoteRemovedConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		NoteRepository.deleteNoteFromRealm((NoteBinding) arg);
	}
}
