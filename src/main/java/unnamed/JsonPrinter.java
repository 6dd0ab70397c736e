package unnamed;

import java.io.Serializable;

/**
 * Default pretty printer implementation. Uses 2-space indentation
 * with platform-default linefeeds.
 * Pretty printer instances are stateful, and cannot be shared between
 * generators (although reusing same instance multiple times for single
 * generator is fine)
 *
 */
public class JsonPrinter extends Object
        implements JsonPrettyPrinter, Serializable {
    /**
     * Written between root-level values; a null separator writes nothing.
     */
    public final static SerializedText DEFAULT_SEPARATOR = new SerializedText(" ");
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
    protected final SerializableText rootSeparator;

    public JsonPrinter(SerializableText sep) {
        rootSeparator = sep;
    }

    public JsonPrinter() {
        this(DEFAULT_SEPARATOR);
    }

    @Override
    public void writeRootValueSeparator(JsonOutput jg) {
        if (rootSeparator != null) {
            jg.writeSerialized(rootSeparator);
        }
    }

    /**
     * Curly brackets surrounding the START-OBJECT token
     */
    @Override
    public void writeStartObject(JsonOutput jg) {
        jg.writeChar('{');
        // The level only rises for indenters that start new lines, so inline arrays do not deepen
        // the indentation of their contents.
        if (!objectIndenter.isInline()) {
            ++nestingLevel;
        }
    }

    @Override
    public void beforeObjectEntries(JsonOutput jg) {
        objectIndenter.writeIndentation(jg, nestingLevel);
    }

    /**
     * Writes separator between an Object property and its value
     */
    @Override
    public void writeObjectFieldValueSeparator(JsonOutput jg) {
        if (spacesAroundColon) {
            // Gives "key" : value; without spaces the output is "key":value.
            jg.writeText(" : ");
        } else {
            jg.writeChar(':');
        }
    }

    @Override
    public void writeObjectEntrySeparator(JsonOutput jg) {
        // Entries are separated by a comma plus the indenter's whitespace at the current level.
        jg.writeChar(',');
        objectIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeEndObject(JsonOutput jg, int nrOfEntries) {
        // Decremented before indenting so the closing brace lines up with the parent level.
        if (!objectIndenter.isInline()) {
            --nestingLevel;
        }
        // An empty object prints as "{ }" without a line break.
        if (nrOfEntries > 0) {
            objectIndenter.writeIndentation(jg, nestingLevel);
        } else {
            jg.writeChar(' ');
        }
        jg.writeChar('}');
    }

    @Override
    public void writeStartArray(JsonOutput jg) {
        if (!arrayIndenter.isInline()) {
            ++nestingLevel;
        }
        jg.writeChar('[');
    }

    @Override
    public void beforeArrayValues(JsonOutput jg) {
        arrayIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeArrayValueSeparator(JsonOutput jg) {
        jg.writeChar(',');
        arrayIndenter.writeIndentation(jg, nestingLevel);
    }

    @Override
    public void writeEndArray(JsonOutput jg, int nrOfValues) {
        if (!arrayIndenter.isInline()) {
            --nestingLevel;
        }
        // As with objects, an empty array prints as "[ ]".
        if (nrOfValues > 0) {
            arrayIndenter.writeIndentation(jg, nestingLevel);
        } else {
            jg.writeChar(' ');
        }
        jg.writeChar(']');
    }
}
