/*
 * Pairs a StackedSetBar with a list of tabs; both start null.
 */
package unnamed;

import java.util.ArrayList;

public class ArchiveGroup {
    public StackedSetBar archive;
    public ArrayList<WebBar> tabs;
}
