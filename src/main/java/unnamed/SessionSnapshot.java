package unnamed;

import java.util.ArrayList;

/**
 * All lists start empty and never null; sourceFolder starts null.
 */
public class SessionSnapshot {
    public TangramBar sourceFolder;
    public ArrayList<BookmarkTabPair> pairs = new ArrayList<>();
    public ArrayList<BookmarkSet> sets = new ArrayList<>();
    public ArrayList<TangramBar> folders = new ArrayList<>();
    public ArrayList<WebBar> tabs = new ArrayList<>();
}
