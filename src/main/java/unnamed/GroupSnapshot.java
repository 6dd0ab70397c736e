package unnamed;

/**
 * Both the bookmark and the snapshot are null until assigned.
 */
public class GroupSnapshot {
    public TangramBar bookmark;
    public SessionSnapshot snapshot;
}
