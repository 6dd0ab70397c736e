package unnamed;

import java.util.ArrayList;

/**
 * All lists start empty and never null; activeBookmark starts null.
 */
public class SessionSnapshot {
    public TangramBar activeBookmark;
    public ArrayList<BookmarkTabPair> pairs = new ArrayList<>();
    public ArrayList<BookmarkSet> sets = new ArrayList<>();
    public ArrayList<TangramBar> bookmarks = new ArrayList<>();
    public ArrayList<WebBar> tabs = new ArrayList<>();
}
