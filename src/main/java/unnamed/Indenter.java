package unnamed;

/**
 * Writes the whitespace between elements of pretty-printed output.
 */

public interface Indenter {
    public abstract void writeIndentation(JsonOutput jg, int level);

    /**
     * True when output stays on one line; the printer then leaves its nesting level unchanged.
     */
    public abstract boolean isInline();
}
