/*
 * Pairs a window group with a tab, both assigned by the constructor.
 */
package unnamed;

public class TabWindowPair {
    public WebBarGroup window;
    public WebBar tab;

    public TabWindowPair(final WebBarGroup window, final WebBar tab) {
        this.window = window;
        this.tab = tab;
    }
}
