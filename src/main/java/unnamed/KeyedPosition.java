/*
 * Mutable holder pairing a key and a WebBar with a position that defaults to -1.
 */
package unnamed;

public class KeyedPosition {
    public String key;
    public int position = -1;
    public WebBar host;
}
