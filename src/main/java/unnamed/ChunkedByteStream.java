package unnamed;

import java.io.OutputStream;
import java.util.LinkedList;
import com.fasterxml.jackson.core.util.BufferRecycler;

/**
 * Similar to ByteArrayOutputStream (API is a strict subset),
 * except that it is optimized for writing potentially large thing as one chunk.
 * Implementation makes an attempt to reduce overhead by not initially allocating
 * full input buffer, but instead using bounded chunks, allocated as necessary.
 */

public final class ChunkedByteStream extends OutputStream {
    /**
     * Shared result for an empty stream, so toByteArray allocates nothing when no bytes were
     * written.
     */
    private static final byte[] EMPTY = new byte[0];
    /**
     * Bounded chunks, if any
     */
    private final LinkedList<byte[]> chunks = new LinkedList<>();
    /**
     * Buffer recycler, if any
     */
    private final BufferRecycler recycler;
    /**
     * Current work buffer.
     */
    private byte[] buffer;
    /**
     * Total length of all full chunks; used to know
     * how much memory is being used.
     */
    private int flushedLength;
    /**
     * Next write position in the current buffer
     */
    private int count;

    /**
     * With a recycler the pooled buffer is used and exactSize is ignored.
     */
    public ChunkedByteStream(BufferRecycler recycler, int exactSize) {
        this.recycler = recycler;
        if (recycler == null) {
            buffer = new byte[exactSize];
        } else {
            buffer = recycler.allocByteBuffer(BufferRecycler.ByteBufferType.WRITE_CONCAT_BUFFER);
        }
    }

    public ChunkedByteStream() {
        this(null);
    }

    public ChunkedByteStream(BufferRecycler recycler) {
        // Without a pool the first buffer holds 500 bytes; later chunks are sized by
        // allocateNextChunk.
        this(recycler, 500);
    }

    /**
     * Method that resets the stream without closing it
     */
    public void reset() {
        // The current buffer is kept for reuse; only the counters and the chunk list are dropped.
        flushedLength = 0;
        count = 0;
        if (!chunks.isEmpty()) {
            chunks.clear();
        }
    }

    /**
     * Method that allows writing a single byte of output
     */
    public void writeByte(int b) {
        if (count >= buffer.length) {
            allocateNextChunk();
        }
        buffer[count++] = (byte) b;
    }

    public byte[] toByteArray() {
        int totalLen = flushedLength + count;
        if (totalLen == 0) {
            return EMPTY;
        }
        byte[] result = new byte[totalLen];
        int offset = 0;
        // Every stored chunk is copied whole, which holds only because a chunk is stored once it
        // is full.
        for (byte[] block : chunks) {
            int len = block.length;
            System.arraycopy(block, 0, result, offset, len);
            offset += len;
        }
        System.arraycopy(buffer, 0, result, offset, count);
        offset += count;
        if (offset != totalLen) {
            throw new RuntimeException("Internal error: total len assumed to be " + totalLen + ", copied " + offset + " bytes");
        }
        // Clears the stream only when chunks were used; content held in a single buffer stays in
        // place after this call.
        if (!chunks.isEmpty()) {
            reset();
        }
        return result;
    }

    /**
     * Method that resets the stream and returns its current buffer.
     */
    public byte[] releaseBuffer() {
        reset();
        return buffer;
    }

    public byte[] finishBuffer() {
        allocateNextChunk();
        return buffer;
    }

    public byte[] toByteArrayOfLength(int length) {
        // Only the first length bytes of the current buffer are taken as written.
        count = length;
        return toByteArray();
    }

    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int len) {
        // Fills the current buffer, then continues in new chunks. Example: with 400 of 500 bytes
        // used, writing 300 copies 100, opens a 1000-byte chunk and copies the other 200.
        while (true) {
            int max = buffer.length - count;
            int toCopy = Math.min(max, len);
            if (toCopy > 0) {
                System.arraycopy(data, offset, buffer, count, toCopy);
                offset += toCopy;
                count += toCopy;
                len -= toCopy;
            }
            // Zero-length writes return here without allocating a chunk.
            if (len <= 0) {
                break;
            }
            allocateNextChunk();
        }
    }

    @Override
    public void write(int b) {
        writeByte(b);
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    private void allocateNextChunk() {
        flushedLength += buffer.length;
        // The next chunk is half of all bytes flushed so far, at least 1000 and at most 262144.
        // Example: a 500-byte first buffer gives max(250, 1000) = 1000; 1500 flushed still gives
        // 1000, and 2500 gives 1250.
        int newLength = Math.max(flushedLength >> 1, 1000);
        if (newLength > 262144) {
            newLength = 262144;
        }
        chunks.add(buffer);
        buffer = new byte[newLength];
        count = 0;
    }
}
