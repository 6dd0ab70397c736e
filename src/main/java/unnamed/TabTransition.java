/*
 * From and to item lists plus a position, all unset at first.
 */
package unnamed;

public class TabTransition {
    public SelectableItemList from;
    public SelectableItemList to;
    public int position;
}
