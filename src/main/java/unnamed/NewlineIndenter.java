package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import com.fasterxml.jackson.core.JsonGenerator;

/**
 * Implementation of {@link Indenter}: a singleton
 * instance that adds a line separator followed by two spaces
 * per nesting level, and indicates that it is not inline
 *
 */
public class NewlineIndenter
        implements Indenter, Serializable {
    public static NewlineIndenter INSTANCE = new NewlineIndenter();
    final static String lineSeparator;

    static {
        String lf = null;
        try {
            lf = System.getProperty("line.separator");
        } catch (Throwable t) {
        } // property access may be denied
        // Falls back to "\n" when the property is missing or reading it is denied.
        lineSeparator = (lf == null) ? "\n" : lf;
    }

    final static char[] SPACES;

    static {
        SPACES = new char[64];
        Arrays.fill(SPACES, ' ');
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public void writeIndentation(JsonGenerator jg, int level) throws IOException {
        jg.writeRaw(lineSeparator);
        // Level 0 writes only the line separator.
        if (level > 0) {
            // Spaces are written in runs of at most 64. Example: level 40 gives 80 spaces, written
            // as 64 and then 16.
            level += level; // 2 spaces per level
            while (level > SPACES.length) {
                jg.writeRaw(SPACES, 0, SPACES.length);
                level -= SPACES.length;
            }
            jg.writeRaw(SPACES, 0, level);
        }
    }
}
