package unnamed;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonGenerator;

/**
 * Writes the whitespace between elements of pretty-printed output.
 */

public interface Indenter {
    public abstract void writeIndentation(JsonGenerator jg, int level) throws IOException;

    /**
     * True when output stays on one line; the printer then leaves its nesting level unchanged.
     */
    public abstract boolean isInline();
}
