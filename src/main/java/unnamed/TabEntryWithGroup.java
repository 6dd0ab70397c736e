/*
 * Records a tab, its group and an index, plus an optional opener tab. The four-argument
 * constructor takes openerTab second, between tab and group.
 */
package unnamed;

/**
 * The three-argument constructor leaves openerTab null.
 */
public class TabEntryWithGroup {
    public WebBar tab;
    public SelectableItemList group;
    public WebBar openerTab;
    public int index;

    public TabEntryWithGroup(WebBar tab, SelectableItemList group, int index) {
        this.tab = tab;
        this.group = group;
        this.index = index;
    }

    public TabEntryWithGroup(WebBar tab, WebBar openerTab, SelectableItemList group, int index) {
        this.tab = tab;
        this.group = group;
        this.index = index;
        this.openerTab = openerTab;
    }
}
