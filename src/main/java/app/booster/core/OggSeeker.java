/*
 * Seeks within an Ogg stream by granule position, using a state machine that the extractor drives
 * with repeated getNextPosition calls. Without a known total, it first jumps near the end to read
 * the last page's granule, then returns to the first page. After startSeek, it narrows a byte
 * range by interpolating between page granules, then walks pages forward to the last one at or
 * before the target. A non-negative return is the next byte position to read, -1 means nothing is
 * pending, and any other negative value carries a granule.
 */
package app.booster.core;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;

public final class OggSeeker implements Seeker {
    /**
     * Once the byte window is narrower than this, bisection stops and the seeker moves to linear
     * page scanning.
     */
    private static final int MATCH_BYTE_RANGE = 100000;
    /**
     * A page whose granule is below the target by less than this counts as close enough to stop
     * bisecting.
     */
    private static final int MATCH_RANGE = 72000;
    /**
     * Bytes subtracted from the linear estimate in the seek map, which moves the seek point
     * earlier.
     */
    private static final int DEFAULT_OFFSET = 30000;
    private static final int STATE_SUCCEEDED = 4;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SEEK = 2;
    private static final int STATE_READ_LAST_PAGE = 1;
    private static final int STATE_SKIP = 3;

    private final OggPageHeader pageHeader = new OggPageHeader();
    private final StreamSource source;
    private final long startPosition;
    private long totalGranules;
    private final long endPosition;
    private int state = 0;

    private long targetGranule;
    private long searchStart;
    private long searchEnd;
    private long pageGranule;
    private long searchEndGranule;

    private long firstPagePosition;

    public OggSeeker(
            StreamSource source,
            long startPosition,
            long endPosition,
            long streamLength,
            long totalGranules,
            boolean isComplete) {
        Assertions.checkArgument(startPosition >= 0 && endPosition > startPosition);
        this.source = source;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        // When the byte span covers the whole stream, or the stream is marked complete, the given
        // total granules are taken as known and no last-page read is needed.
        if (streamLength == endPosition - startPosition || isComplete) {
            this.totalGranules = totalGranules;
            state = STATE_SUCCEEDED;
        } else {
            state = STATE_IDLE;
        }
    }

    /**
     * Reads the next page at or after the current position and moves one bound of the search
     * range. Returns -1 if the range is empty or if the page lies within MATCH_RANGE below the
     * target.
     */
    private long getNextSeekPosition(ExtractorInput input) throws IOException, InterruptedException {
        if (searchStart == searchEnd) {
            return -1;
        }
        long initialPosition = input.getPosition();
        // If no page starts before searchEnd, the search falls back to searchStart. A failure that
        // occurs at searchStart itself means the region holds no page at all.
        if (!skipToNextPage(input, searchEnd)) {
            if (searchStart == initialPosition) {
                throw new IOException("No ogg page can be found.");
            }
            return searchStart;
        }
        pageHeader.populate(input, false);
        input.resetPeekPosition();
        long targetGranuleDiff = targetGranule - pageHeader.granulePosition;
        int pageSize = pageHeader.headerSize + pageHeader.bodySize;

        if (targetGranuleDiff >= 0 && targetGranuleDiff < MATCH_RANGE) {
            return -1;
        } else if (targetGranuleDiff < 0) {
            searchEnd = initialPosition;
            searchEndGranule = pageHeader.granulePosition;
        } else {
            searchStart = input.getPosition() + pageSize;
            pageGranule = pageHeader.granulePosition;
        }
        if (searchEnd - searchStart < MATCH_BYTE_RANGE) {
            searchEnd = searchStart;
            return searchStart;
        } else {
            // Example: target 300,000, and a 4,000-byte page at byte 200,000 has granule 200,000,
            // so searchStart moves to 204,000. With searchEnd and searchEndGranule both 1,000,000,
            // the estimate is 196,000 + 100,000 * 796,000 / 800,000 = 295,500. When the page
            // overshoots the target, the estimate backs off two page sizes instead of one.
            long offset = pageSize * ((targetGranuleDiff <= 0) ? 2L : 1L);
            long position = input.getPosition() - offset;
            long estimatedPosition = position
                    + targetGranuleDiff * (searchEnd - searchStart) / (searchEndGranule - pageGranule);
            return Util.constrainValue(estimatedPosition, searchStart, searchEnd - 1);
        }
    }

    /**
     * Scans forward in peeks of up to 2,048 bytes for the capture pattern, stopping at position +
     * 3 or endPosition, whichever comes first. On success the input is left at the pattern's first
     * byte.
     */
    private boolean skipToNextPage(ExtractorInput input, long position) throws IOException, InterruptedException {
        long maxScan = Math.min(position + 3, endPosition);
        int bufferLength = 2048;
        byte[] bytes = new byte[2048];

        while (true) {
            int currentIndex = 0;
            if (input.getPosition() + bufferLength > maxScan) {
                bufferLength = (int) (maxScan - input.getPosition());
                if (bufferLength < 4) {
                    return false;
                }
            }
            input.peekFully(bytes, 0, bufferLength, false);
            // Look for the "OggS" capture pattern.
            while (currentIndex < bufferLength - 3) {
                if (bytes[currentIndex] == 79
                        && bytes[currentIndex + 1] == 103
                        && bytes[currentIndex + 2] == 103
                        && bytes[currentIndex + 3] == 83) {
                    input.skipFully(currentIndex);
                    return true;
                }
                currentIndex++;
            }
            // Advancing by all but three bytes lets the next pass see a pattern that was split
            // across two buffers.
            input.skipFully(bufferLength - 3);
        }
    }

    /**
     * Steps over whole pages while each page's granule is at or below the target. It records the
     * end of the last such page as searchStart and that page's granule as pageGranule.
     */
    private void skipToPageOfTargetGranule(ExtractorInput input) throws IOException, InterruptedException {
        while (true) {
            pageHeader.populate(input, false);
            if (pageHeader.granulePosition <= targetGranule) {
                input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                searchStart = input.getPosition();
                pageGranule = pageHeader.granulePosition;
            } else {
                break;
            }
        }
        input.resetPeekPosition();
    }

    @Override
    public long getNextPosition(ExtractorInput input) throws IOException, InterruptedException {
        switch (state) {
            case STATE_IDLE:
                firstPagePosition = input.getPosition();
                state = STATE_READ_LAST_PAGE;
                // 65,307 is the largest possible Ogg page (27-byte header + 255 lacing values +
                // 255 * 255 body bytes), so a jump this far back from the end reaches the last
                // page.
                long lastPagePosition = endPosition - 65307;
                if (lastPagePosition > firstPagePosition) {
                    return lastPagePosition;
                }
                // fall through
            case STATE_READ_LAST_PAGE:
                totalGranules = readLastGranule(input);
                state = STATE_SUCCEEDED;
                return firstPagePosition;
            case STATE_SEEK:
                long pos = getNextSeekPosition(input);
                if (pos != -1) {
                    return pos;
                }
                state = STATE_SKIP;
                // fall through
            case STATE_SKIP:
                skipToPageOfTargetGranule(input);
                state = STATE_SUCCEEDED;
                // Encodes the found page's granule as -(pageGranule + 2). Granule 0 gives -2, so
                // the result never collides with -1.
                return -(pageGranule + 2);
            case STATE_SUCCEEDED:
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void startSeek(long timeUs) {
        // The value passed in is clamped as a granule into [0, totalGranules - 1], and the search
        // window resets to the full byte range.
        targetGranule =
                Util.constrainValue(timeUs, 0, totalGranules - 1);
        state = STATE_SEEK;
        searchStart = startPosition;
        searchEnd = endPosition;
        pageGranule = 0;
        searchEndGranule = totalGranules;
    }

    @Override
    public OggSeekMap createSeekMap() {
        // No seek map is built when the total granule count is zero, which also keeps
        // getSeekPoints from dividing by zero.
        return totalGranules != 0 ? new OggSeekMap() : null;
    }

    @VisibleForTesting
    public long readLastGranule(ExtractorInput input) throws IOException, InterruptedException {
        locateLastPage(input);
        pageHeader.reset();
        // Header type bit 0x04 marks the end-of-stream page. Pages are skipped until that bit
        // appears or endPosition is reached, and the last populated granule is returned.
        while ((pageHeader.headerType & 0x04) != 0x04 && input.getPosition() < endPosition) {
            pageHeader.populate(input, false);
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        }
        return pageHeader.granulePosition;
    }

    @VisibleForTesting
    public void locateLastPage(ExtractorInput input) throws IOException, InterruptedException {
        if (!skipToNextPage(input, endPosition)) {
            throw new EOFException();
        }
    }

    public final class OggSeekMap implements SeekMap {

        private OggSeekMap() {}

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return source.granuleToTimeUs(totalGranules);
        }

        @Override
        public SeekMap.SeekPoints getSeekPoints(long timeUs) {
            long granule = source.timeUsToGranule(timeUs);
            // Linear estimate. For example, with start 0, end 1,000,000 and 1,000,000 total
            // granules, granule 500,000 gives 500,000 - 30,000 = 470,000 before clamping.
            long estimatedPosition = startPosition
                    + (granule * (endPosition - startPosition) / totalGranules)
                    - DEFAULT_OFFSET;
            estimatedPosition = Util.constrainValue(estimatedPosition, startPosition, endPosition - 1);
            return new SeekMap.SeekPoints(new SeekPoint(timeUs, estimatedPosition));
        }
    }
}
