package unnamed;

import java.io.IOException;
import java.io.Serializable;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;

/**
 * Default pretty printer implementation. Uses 2-space indentation
 * with platform-default linefeeds.
 * Pretty printer instances are stateful, and cannot be shared between
 * generators (although reusing same instance multiple times for single
 * generator is fine)
 *
 */
public class JsonPrinter
        implements PrettyPrinter, Serializable {
    /**
     * Written between root-level values; a null separator writes nothing.
     */
    public final static SerializedString DEFAULT_SEPARATOR = new SerializedString(" ");
    /**
     * Indentation used for arrays.
     */
    protected Indenter arrayIndenter = SpaceIndenter.INSTANCE;
    /**
     * Indentation used for objects.
     */
    protected Indenter objectIndenter = NewlineIndenter.INSTANCE;
    /**
     * Whether spaces are printed around the colon between Object properties and their values.
     */
    protected boolean spacesAroundColon = true;
    /**
     * Transient, so a deserialized printer starts at level 0. Only indenters that are not inline
     * change it.
     */
    protected transient int nestingLevel = 0;
    protected final SerializableString rootSeparator;

    public JsonPrinter(SerializableString sep) {
        rootSeparator = sep;
    }

    public JsonPrinter() {
        this(DEFAULT_SEPARATOR);
    }

    @Override
    public void writeRootValueSeparator(JsonGenerator jg) throws IOException {
        if (rootSeparator != null) {
            jg.writeRaw(rootSeparator);
        }
    }

    /**
     * Curly brackets surrounding the START-OBJECT token
     */
    @Override
    public void writeStartObject(JsonGenerator jg) throws IOException {
        jg.writeRaw('{');
        // The level only rises for indenters that start new lines, so inline arrays do not deepen
        // the indentation of their contents.
        if (!objectIndenter.isInline()) {
            ++nestingLevel;
        }
    }

    @Override
    public void beforeObjectEntries(JsonGenerator jg) throws IOException {
        objectIndenter.writeIndentation(jg, nestingLevel);
    }

    /**
     * Writes separator between an Object property and its value
     */
    @Override
    public void writeObjectFieldValueSeparator(JsonGenerator jg) throws IOException {
        if (spacesAroundColon) {
            // Gives "key" : value; without spaces the output is "key":value.
            jg.writeRaw(" : ");
        } else {
            jg.writeRaw(':');
        }
    }

    @Override
    public void writeObjectEntrySeparator(JsonGenerator jg) throws IOException {
        // Entries are separated by a comma plus the indenter's whitespace at the current level.
        jg.writeRaw(',');
        objectIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeEndObject(JsonGenerator jg, int nrOfEntries) throws IOException {
        // Decremented before indenting so the closing brace lines up with the parent level.
        if (!objectIndenter.isInline()) {
            --nestingLevel;
        }
        // An empty object prints as "{ }" without a line break.
        if (nrOfEntries > 0) {
            objectIndenter.writeIndentation(jg, nestingLevel);
        } else {
            jg.writeRaw(' ');
        }
        jg.writeRaw('}');
    }

    @Override
    public void writeStartArray(JsonGenerator jg) throws IOException {
        if (!arrayIndenter.isInline()) {
            ++nestingLevel;
        }
        jg.writeRaw('[');
    }

    @Override
    public void beforeArrayValues(JsonGenerator jg) throws IOException {
        arrayIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeArrayValueSeparator(JsonGenerator jg) throws IOException {
        jg.writeRaw(',');
        arrayIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeEndArray(JsonGenerator jg, int nrOfValues) throws IOException {
        if (!arrayIndenter.isInline()) {
            --nestingLevel;
        }
        // As with objects, an empty array prints as "[ ]".
        if (nrOfValues > 0) {
            arrayIndenter.writeIndentation(jg, nestingLevel);
        } else {
            jg.writeRaw(' ');
        }
        jg.writeRaw(']');
    }
}
