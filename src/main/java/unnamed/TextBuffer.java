package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import com.fasterxml.jackson.core.io.NumberInput;
import com.fasterxml.jackson.core.util.BufferRecycler;

/**
 * TextBuffer is a class similar to {@link StringBuilder},
 * with following differences:
 * <ul>
 * <li>May use segmented storage, if necessary (to avoid
 * reallocating when max size exceeded)
 * <li>Uses recycled input buffer, if available
 * and feasible.
 * </ul>
 */

public final class TextBuffer {
    /**
     * Shared empty buffer returned if nothing is in the buffer.
     */
    static final char[] EMPTY_CHARS = new char[0];

    /**
     * Shared input buffer; stored here in case some input can be returned
     * as is, without being copied to collector's own buffers.
     */
    private char[] currentSegment;
    /**
     * -1 means no shared input; otherwise the content is currentSegment from currentStart for
     * currentSize chars.
     */
    private int currentStart;
    private int currentSize;
    /**
     * Full segments collected so far.
     */
    private ArrayList<char[]> segments;
    /**
     * Total length of the full segments held in segments.
     */
    private int segmentsLength;
    /**
     * Buffer that we currently use, if not using shared input buffer;
     * null if none.
     */
    private char[] currentSegmentBuffer;
    /**
     * Number of chars used in currentSegmentBuffer.
     */
    private int currentSegmentSize;
    /*
     ************************************************
     * Then the result...
     ************************************************
      */
    private String resultString;
    /**
     * Cached results; every mutating method clears them so they never outlive the content they
     * came from.
     */
    private char[] resultArray;
    /**
     * True only while segments holds stored buffers; it is set together with segments being
     * allocated, so clearSegments can rely on the list existing.
     */
    private boolean hasSegments = false;

    /**
     * Buffer recycler instance used for buffer recycling
     */
    private final BufferRecycler recycler;

    public TextBuffer(BufferRecycler recycler) {
        this.recycler = recycler;
    }


    /**
     * Method to call when the buffers are no longer needed
     */
    public void releaseBuffers() {
        // Without a recycler the own buffer is kept for reuse; with one it is handed back and must
        // no longer be touched here.
        if (recycler == null) {
            reset();
        } else if (currentSegmentBuffer != null) {
            // First, let's get rid of all segments:
            reset();
            // And then return the initial buffer
            char[] buf = currentSegmentBuffer;
            currentSegmentBuffer = null;
            recycler.releaseCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, buf);
        }
    }

    /**
     * Method called to clear out any content collector has
     */
    public void reset() {
        // currentSegmentBuffer is kept, so later appends reuse it.
        currentStart = -1;
        currentSegmentSize = 0;
        currentSize = 0;
        currentSegment = null;
        resultString = null;
        resultArray = null;
        // And then reset internal input buffers, if necessary:
        if (hasSegments) {
            clearSegments();
        }
    }

    /**
     * The array is not copied; it must stay unchanged while this content is read.
     */
    public void setCurrentSegment(char[] segment, int start, int len) {
        resultString = null;
        resultArray = null;
        //we will not touch input buffer since it could belong to anyone
        currentSegment = segment;
        currentStart = start;
        currentSize = len;
        //Clear segments to prevent possible content clash
        if (hasSegments) {
            clearSegments();
        }
    }

    /**
     * Method that resets the buffer and copies the given characters into it
     */
    public void appendChars(char[] str, int offset, int len) {
        currentSegment = null;
        currentStart = -1;
        currentSize = 0;
        resultString = null;
        resultArray = null;
        // Leftover segments are dropped but the current own buffer is kept; a buffer is allocated
        // only if none exists.
        if (hasSegments) {
            clearSegments();
        } else if (currentSegmentBuffer == null) {
            currentSegmentBuffer = allocBuffer(len);
        }
        segmentsLength = 0;
        currentSegmentSize = 0;
        appendSegment(str, offset, len);
    }

    public void setCurrentString(String strValue) {
        currentSegment = null;
        currentStart = -1;
        currentSize = 0;
        // The string becomes the whole content; size() and the accessors read from it.
        resultString = strValue;
        resultArray = null;
        //Clear segments to prevent possible content clash
        if (hasSegments) {
            clearSegments();
        }
        currentSegmentSize = 0;
    }

    private char[] allocBuffer(int needed) {
        if (recycler != null) {
            return recycler.allocCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, needed);
        }
        // Without a recycler the buffer is at least 1000 chars, so allocBuffer(0) yields 1000.
        return new char[Math.max(needed, 1000)];
    }

    private void clearSegments() {
        hasSegments = false;
        segments.clear();
        segmentsLength = 0;
        currentSegmentSize = 0;
    }

    /*
     ************************************************
     * Public API, accessors
     ************************************************
      */

    public int size() {
        // Checked in this order: shared input, then cached results, then own segments.
        if (currentStart >= 0) {
            return currentSize;
        }
        if (resultArray != null) {
            return resultArray.length;
        }
        if (resultString != null) {
            return resultString.length();
        }
        return segmentsLength + currentSegmentSize;
    }

    public int getStartOffset() {
        return (currentStart >= 0) ? currentStart : 0;
    }

    /**
     * The returned array may be longer than the content; read it from getStartOffset() for size()
     * chars.
     */
    public char[] getTextBuffer() {
        //Are we using the shared input buffer?
        if (currentStart >= 0) {
            return currentSegment;
        }
        if (resultArray != null) {
            return resultArray;
        }
        if (resultString != null) {
            return (resultArray = resultString.toCharArray());
        }
        if (!hasSegments) {
            // May be null if no own buffer was ever allocated.
            return currentSegmentBuffer;
        }
        // Segmented content has to be joined
        return contentsAsArray();
    }

    public String contentsAsString() {
        if (resultString == null) {
            // Has array been requested? Constructing String from it is simplest
            if (resultArray != null) {
                resultString = new String(resultArray);
            } else {
                // Do we use shared array?
                if (currentStart >= 0) {
                    if (currentSize < 1) {
                        return (resultString = "");
                    }
                    resultString = new String(currentSegment, currentStart, currentSize);
                } else { // nope, not shared
                    int segLen = segmentsLength;
                    int currLen = currentSegmentSize;
                    if (segLen == 0) { // no segments
                        resultString = (currLen == 0) ? "" : new String(currentSegmentBuffer, 0, currLen);
                    } else { // one or more segments present:
                        StringBuilder sb = new StringBuilder(segLen + currLen);
                        // First stored segments, if any:
                        if (segments != null) {
                            // Stored segments are copied whole, so a segment may only be stored
                            // once it is completely filled.
                            for (int i = 0, len = segments.size(); i < len; ++i) {
                                char[] curr = segments.get(i);
                                sb.append(curr, 0, curr.length);
                            }
                        }
                        sb.append(currentSegmentBuffer, 0, currentSegmentSize);
                        resultString = sb.toString();
                    }
                }
            }
        }
        return resultString;
    }

    public char[] contentsAsArray() {
        char[] result = resultArray;
        if (result == null) {
            resultArray = result = buildResultArray();
        }
        return result;
    }

    /**
     * Parses straight from the char storage without building a String; empty or malformed content
     * makes BigDecimal throw NumberFormatException.
     */
    public BigDecimal contentsAsDecimal() {
        //Do we have a result array to parse?
        if (resultArray != null) {
            return new BigDecimal(resultArray);
        }
        //Or external buffer shared
        if (currentStart >= 0) {
            return new BigDecimal(currentSegment, currentStart, currentSize);
        }
        // Or no full segments?
        if (segmentsLength == 0 && resultString == null) { // whole contents in main buffer
            return new BigDecimal(currentSegmentBuffer, 0, currentSegmentSize);
        }
        // nope, need the slow route...
        return new BigDecimal(contentsAsArray());
    }

    public double contentsAsDouble() {
        return NumberInput.parseDouble(contentsAsString());
    }

    /*
     ************************************************
     * (Output) content access: copy buffer and/or
     * expand it
     ************************************************
      */

    /**
     * Method called to append characters, allocating more segments as needed
     */
    public void appendSegment(char[] buffer, int offset, int len) {
        // Shared input is first copied into an own buffer, since it must not be written to.
        if (currentStart >= 0) { // using shared input buffer?
            resetWithShared(len);
        } else if (currentSegmentBuffer == null) {
            currentSegmentBuffer = allocBuffer(len);
        }
        resultString = null;
        resultArray = null;
        char[] currentBuffer = currentSegmentBuffer;
        int accessibleSpace = currentBuffer.length - currentSegmentSize;
        if (accessibleSpace >= len) {
            // Enough room without resizing?
            System.arraycopy(buffer, offset, currentBuffer, currentSegmentSize, len);
            currentSegmentSize += len;
        } else {
            if (accessibleSpace > 0) { // at first then, insert part that will fit:
                System.arraycopy(buffer, offset, currentBuffer, currentSegmentSize, accessibleSpace);
                offset += accessibleSpace;
                len -= accessibleSpace;
            }
            // Example: a 1000-char buffer with 900 used and 300 to add takes 100 here, then
            // allocMore(200) opens a 1500-char segment for the remaining 200.
            do { // then allocate more segments
                allocMore(len);
                int segLength = Math.min(currentSegmentBuffer.length, len);
                System.arraycopy(buffer, offset, currentSegmentBuffer, 0, segLength);
                currentSegmentSize += segLength;
                offset += segLength;
                len -= segLength;
            } while (len > 0);
        }
    }

    /**
     * Guarantees room for at least one more char in the returned buffer, written at
     * getCurrentSegmentSize().
     */
    public char[] getCurrentSegment() {
        // Shared input buffer has to be copied before it can be written to
        if (currentStart >= 0) {
            resetWithShared(1);
        } else {
            char[] curr = currentSegmentBuffer;
            if (curr == null) {
                currentSegmentBuffer = allocBuffer(0);
            } else if (currentSegmentSize >= curr.length) { // Or perhaps we have no more room in current buffer?
                // yes, need to reallocate
                allocMore(1);
            }
        }
        return currentSegmentBuffer;
    }

    /**
     * Method that clears the content and returns the current segment buffer
     */
    public char[] emptyAndGetCurrentSegment() {
        // Drops all content but keeps the own buffer, allocating one only when none exists.
        currentStart = -1;
        currentSegmentSize = 0;
        currentSize = 0;
        currentSegment = null;
        resultString = null;
        resultArray = null;
        if (hasSegments) {
            clearSegments();
        }
        char[] curr = currentSegmentBuffer;
        if (curr == null) {
            curr = allocBuffer(0);
            currentSegmentBuffer = curr;
        }
        return curr;
    }

    public int getCurrentSegmentSize() {
        return currentSegmentSize;
    }

    /**
     * For callers that wrote directly into the current segment; the size must not exceed its
     * length.
     */
    public void setCurrentSegmentSize(int size) {
        currentSegmentSize = size;
    }

    /**
     * The old buffer is stored whole, so the caller must have filled it first.
     */
    public char[] finishCurrentSegment() {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        hasSegments = true;
        segments.add(currentSegmentBuffer);
        int oldLen = currentSegmentBuffer.length;
        segmentsLength += oldLen;
        // 50% growth capped at 262144; example: 1000 grows to 1500.
        int newLen = oldLen + (oldLen >> 1);
        if (newLen > 262144) {
            newLen = 262144;
        }
        char newSegmentBuffer[] = allocChars(newLen);
        currentSegmentSize = 0;
        currentSegmentBuffer = newSegmentBuffer;
        return newSegmentBuffer;
    }

    public char[] expandCurrentSegment() {
        char[] oldSegmentBuffer = currentSegmentBuffer;
        int oldLen = oldSegmentBuffer.length;
        // Content and currentSegmentSize are kept. Example: 1000 grows to 1500; 262144 or more
        // grows by one char so the buffer still gets larger.
        currentSegmentBuffer = allocChars(oldLen >= 262144 ? oldLen + 1 : Math.min(262144, oldLen + (oldLen >> 1)));
        // standard expansion, 50%
        System.arraycopy(oldSegmentBuffer, 0, currentSegmentBuffer, 0, oldLen);
        return currentSegmentBuffer;
    }

    /*
     ************************************************
     * Standard method overrides
     ************************************************
      */

    @Override
    public String toString() {
        return contentsAsString();
    }

    /*
     ************************************************
     * Internal methods
     ************************************************
      */

    /**
     * Method called to copy the shared input buffer into an own buffer
     */
    private void resetWithShared(int minLen) {
        // The shared fields are read before being cleared, because the copy below needs them.
        int len = currentSize;
        currentSize = 0;
        char[] curr = currentSegment;
        currentSegment = null;
        int start = currentStart;
        currentStart = -1;
        // But first, let's see if we can find buffer of enough size:
        int needLen = len + minLen;
        // An existing own buffer is reused when it is large enough.
        if (currentSegmentBuffer == null || needLen > currentSegmentBuffer.length) {
            currentSegmentBuffer = allocBuffer(needLen);
        }
        if (len > 0) {
            System.arraycopy(curr, start, currentSegmentBuffer, 0, len);
        }
        segmentsLength = 0;
        currentSegmentSize = len;
    }

    /**
     * Method that stores the current buffer as a segment and allocates a new one
     */
    private void allocMore(int minLen) {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        char[] curr = currentSegmentBuffer;
        hasSegments = true;
        segments.add(curr);
        segmentsLength += curr.length;
        int oldLen = curr.length;
        // Grows by 50% or to oldLen + minLen if that is larger, capped at 262144. A capped segment
        // may hold less than minLen; appendSegment keeps allocating until everything fits.
        int newLen = oldLen + (oldLen >> 1);
        int needLen = oldLen + minLen;
        if (newLen < needLen) { // 50% growth not enough, use needed length
            newLen = needLen;
        }
        if (newLen > 262144) { // upper limit
            newLen = 262144;
        }
        char newSegmentBuffer[] = allocChars(newLen);
        currentSegmentSize = 0;
        currentSegmentBuffer = newSegmentBuffer;
    }

    private char[] buildResultArray() {
        char[] result;
        if (resultString != null) { // Can take a shortcut...
            return resultString.toCharArray();
        } //  Nope, need to do it the hard way...
        int size;
        // This first assignment only tests for shared mode; size is set to the real length below.
        if ((size = currentStart) >= 0) { // all in one segment (fastest)
            if ((size = currentSize) < 1) {
                // Returns the shared empty array, which callers must not write into.
                return EMPTY_CHARS;
            }
            result = allocChars(size);
            System.arraycopy(currentSegment, currentStart, result, 0, size);
            return result;
        }
        // Nope, need to assemble
        size = size();
        if (size < 1) {
            return EMPTY_CHARS;
        }
        int offset = 0;
        result = allocChars(size);
        if (segments != null) { // add completed segments:
            for (int i = 0, len = segments.size(); i < len; ++i) {
                char[] curr = segments.get(i);
                int currLen = curr.length;
                System.arraycopy(curr, 0, result, offset, currLen);
                offset += currLen;
            }
        }
        // and finally, current explicit buffer:
        System.arraycopy(currentSegmentBuffer, 0, result, offset, currentSegmentSize);
        return result;
    }

    private char[] allocChars(int size) {
        return new char[size];
    }

}
