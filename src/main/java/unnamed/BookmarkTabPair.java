package unnamed;

/**
 * Two bookmarks with a tab; all three fields start null.
 */
public class BookmarkTabPair {
    public TangramBar first;
    public TangramBar second;
    public WebBar tab;
}
