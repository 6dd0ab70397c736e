package unnamed;

/**
 * A tab to move, the folder it leaves and the one it goes to; all three start null.
 */
public class BookmarkTabPair {
    public TangramBar from;
    public TangramBar to;
    public WebBar tab;
}
