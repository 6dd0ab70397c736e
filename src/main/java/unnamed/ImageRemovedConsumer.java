package unnamed;

/**
 * Stateless singleton that removes the image named by each KeyedPosition via removeImage.
 */
final class ImageRemovedConsumer implements EventConsumer {

	private static final ImageRemovedConsumer INSTANCE = new ImageRemovedConsumer();

	private ImageRemovedConsumer() {
	}

	public static EventConsumer instance() {
		return INSTANCE;
	}

	@Override
	public void accept(final Object arg) {
		NoteRepository.removeImage((KeyedPosition) arg);
	}
}
