/*
 * Two lists, both starting empty: stacked tab entries and tab transitions.
 */
package unnamed;

import java.util.ArrayList;

public class SessionState {
    public ArrayList<StackedTabEntry> stacked = new ArrayList<>();
    public ArrayList<TabTransition> transitions = new ArrayList<>();
}
