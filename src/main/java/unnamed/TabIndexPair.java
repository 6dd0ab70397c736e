/*
 * Pairs a tab with an index, both set by the constructor.
 */
package unnamed;

public class TabIndexPair {
    public WebBar tab;
    public int index;

    public TabIndexPair(WebBar tab, int index) {
        this.tab = tab;
        this.index = index;
    }
}
