package unnamed;

/**
 * Stateless singleton that applies noteSaveEvents values to memory via addNoteInMemory.
 */
final class NoteAddedConsumer implements EventConsumer {

	private static final NoteAddedConsumer INSTANCE = new NoteAddedConsumer();

	private NoteAddedConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		NoteRepository.addNoteInMemory((NoteBinding) arg);
	}
}
