package unnamed;

/**
 * Base entry record. No constructor shown here sets openerGroup.
 */
public class TabEntry {
    public WebBar tab;
    public SelectableItemList group;
    public SelectableItemList openerGroup;
    public int position;
}
