package unnamed;

import java.io.IOException;
import java.io.Serializable;
import com.fasterxml.jackson.core.JsonGenerator;

/**
 * Implementation of {@link Indenter}: a singleton
 * instance that always adds a single space between elements,
 * and indicates that it is inline
 *
 */
public class SpaceIndenter
        implements Indenter, Serializable {
    /**
     * Ignores the level and is inline, so it never changes the printer's nesting level.
     */
    public static SpaceIndenter INSTANCE = new SpaceIndenter();

    @Override
    public void writeIndentation(JsonGenerator jg, int level) throws IOException {
        jg.writeRaw(' ');
    }

    @Override
    public boolean isInline() {
        return true;
    }
}
