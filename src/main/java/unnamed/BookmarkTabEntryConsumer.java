package unnamed;

/**
 * Passes each event, cast to BookmarkTabEntry, to the owner's onWebBarRemoved.
 */
final class BookmarkTabEntryConsumer implements Consumer {
    private final StacksFragment owner;

    private BookmarkTabEntryConsumer(StacksFragment owner) {
        this.owner = owner;
    }

    public static Consumer create(StacksFragment owner) {
        return new BookmarkTabEntryConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        owner.onWebBarRemoved((BookmarkTabEntry) o);
    }
}
