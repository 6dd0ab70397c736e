/*
 * Mutable pair of a text and a count, both set by the constructor.
 */
package unnamed;

public class TextCountPair {
    public String text;
    public int count;

    public TextCountPair(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
