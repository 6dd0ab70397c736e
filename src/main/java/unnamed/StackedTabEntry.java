/*
 * TabEntry filled with tab, group and position, or left unset; targetGroup stays null.
 */
package unnamed;

public class StackedTabEntry extends TabEntry {
    public StackedTabEntry() {
    }

    public StackedTabEntry(WebBar tab, SelectableItemList group, int position) {
        this.tab = tab;
        this.group = group;
        this.position = position;
    }
}
