package unnamed;

/**
 * A folder to move, the folder it leaves and the one it goes to; each null until assigned.
 */
public class BookmarkSet {
    public TangramBar folder;
    public TangramBar from;
    public TangramBar to;
}
