/*
 * Reads an Ogg page header by peeking, so the input's read position does not move; populate()
 * fills the public fields after reset() clears them. One scratch buffer is reused, first for the
 * fixed 27-byte part and then for the segment table.
 */
package app.booster.core;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/** The header of an Ogg page (ExoPlayer keeps its own package-private). */
public final class OggPageHeader
{
    private static final int EMPTY_PAGE_HEADER_SIZE = 27;
    private static final int CAPTURE_PATTERN = 0x4f676753; // "OggS"

    public int headerType;
    public long granulePosition;
    public int headerSize;
    public int bodySize;
    /**
     * 255 bytes is the most a segment table can hold, since its length is a single unsigned byte.
     */
    private final ParsableByteArray scratch = new ParsableByteArray(255);

    public void reset()
    {
        headerType = 0;
        granulePosition = 0;
        headerSize = 0;
        bodySize = 0;
    }

    /** Peeks the page header at the input's position; false (or an exception unless quiet) when there is none. */
    public boolean populate(ExtractorInput input, boolean quiet) throws IOException
    {
        // Clearing first matters because bodySize is summed into below, not assigned.
        reset();
        scratch.reset(EMPTY_PAGE_HEADER_SIZE);
        // Rejects input that ends early, lacks the capture pattern, or whose stream structure
        // version byte is not 0.
        if (!input.peekFully(scratch.getData(), 0, EMPTY_PAGE_HEADER_SIZE, quiet)
                || scratch.readUnsignedInt() != CAPTURE_PATTERN || scratch.readUnsignedByte() != 0)
        {
            if (quiet)
            {
                return false;
            }
            throw ParserException.createForMalformedContainer("not an Ogg page", null);
        }
        headerType = scratch.readUnsignedByte();
        granulePosition = scratch.readLittleEndianLong();
        // Skips the stream serial number, page sequence number and checksum, four bytes each.
        scratch.skipBytes(12);
        int segmentCount = scratch.readUnsignedByte();
        // 3 segments, for example, give a 30-byte header.
        headerSize = EMPTY_PAGE_HEADER_SIZE + segmentCount;
        scratch.reset(segmentCount);
        // This peek is not quiet, so input ending inside the segment table throws even when quiet
        // was asked for.
        input.peekFully(scratch.getData(), 0, segmentCount);
        for (int i = 0; i < segmentCount; i++)
        {
            // Lacing values 255, 255 and 10 give a 520-byte body.
            bodySize += scratch.readUnsignedByte();
        }
        return true;
    }
}
