package unnamed;

/**
 * Base entry record. No constructor shown here sets targetGroup.
 */
public class TabEntry {
    public WebBar tab;
    public SelectableItemList group;
    public SelectableItemList targetGroup;
    public int position;
}
