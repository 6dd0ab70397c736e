/*
 * Public tab and window pair with no constructor; both start null.
 */
package unnamed;

public class TabWindowEntry {
    public WebBarGroup window;
    public WebBar tab;
}
