package unnamed;

/**
 * Stateless singleton that clears notes in memory for noteRemoveEvents via removeNoteInMemory.
 */
final class NoteDeletedConsumer implements EventConsumer {

	private static final NoteDeletedConsumer INSTANCE = new NoteDeletedConsumer();

	private NoteDeletedConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		NoteRepository.removeNoteInMemory((NoteBinding) arg);
	}
}
