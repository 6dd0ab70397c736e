/*
 * TabEntry built with tab, group and position, or with none; targetGroup stays null.
 */
package unnamed;

public class BookmarkTabEntry extends TabEntry {
    public BookmarkTabEntry(WebBar tab, SelectableItemList group, int position) {
        this.tab = tab;
        this.group = group;
        this.position = position;
    }

    public BookmarkTabEntry() {
    }
}
