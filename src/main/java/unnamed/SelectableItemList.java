/*
 * Holds a list of WebBar items and a selectable flag, starting empty and false; getItems returns
 * the list itself, so callers' edits change it.
 */
package unnamed;

import java.util.ArrayList;

public class SelectableItemList {

    protected boolean selectable;
    protected ArrayList<WebBar> items;

    public SelectableItemList() {
        this.selectable = false;
        this.items = new ArrayList<>();
    }

    public boolean getSelectable() {
        return this.selectable;
    }

    public ArrayList<WebBar> getItems() {
        return this.items;
    }
}
