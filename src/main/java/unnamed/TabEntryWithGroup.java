package unnamed;

/**
 * The three-argument constructor leaves openerTab null. tabType is typed as a group, not a tab
 * type.
 */
public class TabEntryWithGroup {
    public WebBar tab;
    public SelectableItemList tabType;
    public WebBar openerTab;
    public int index;

    public TabEntryWithGroup(WebBar tab, SelectableItemList tabType, int index) {
        this.tab = tab;
        this.tabType = tabType;
        this.index = index;
    }

    public TabEntryWithGroup(WebBar tab, WebBar openerTab, SelectableItemList tabType, int index) {
        this.tab = tab;
        this.tabType = tabType;
        this.index = index;
        this.openerTab = openerTab;
    }
}
