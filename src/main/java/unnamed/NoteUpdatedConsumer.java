package unnamed;

/**
 * Stateless singleton that writes scheduled noteSaveSubject values to Realm via saveNoteToRealm.
 */
final class NoteUpdatedConsumer implements EventConsumer {

	private static final NoteUpdatedConsumer INSTANCE = new NoteUpdatedConsumer();

	private NoteUpdatedConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		NoteRepository.saveNoteToRealm((NoteBinding) arg);
	}
}
