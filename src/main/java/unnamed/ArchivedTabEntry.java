package unnamed;

/**
 * Fills the inherited tab, group and position; targetGroup stays null.
 */
public class ArchivedTabEntry extends TabEntry {
    public ArchivedTabEntry(WebBar tab, SelectableItemList group, int position) {
        this.tab = tab;
        this.group = group;
        this.position = position;
    }
}
