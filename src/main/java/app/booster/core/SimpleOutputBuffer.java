/*
 * An ExoPlayer decoder output buffer that holds decoded bytes in a direct ByteBuffer and reuses it
 * from frame to frame. The decoder fills it through prepareBuffer, and release hands it back to
 * its owner for reuse.
 */
package app.booster.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SimpleOutputBuffer extends DecoderOutputBuffer {
    private final DecoderOutputBuffer.Owner<SimpleOutputBuffer> owner;
    @Nullable public ByteBuffer data;

    public SimpleOutputBuffer(DecoderOutputBuffer.Owner<SimpleOutputBuffer> owner) {
        this.owner = owner;
    }

    @Override
    public void clear() {
        super.clear();
        if (data != null) {
            ((Buffer) data).clear();
        }
    }

    public ByteBuffer prepareBuffer(long timeUs, int size) {
        this.timeUs = timeUs;
        ByteBuffer currentBuffer;
        // Allocates only when there is no buffer yet or the held one is too small. For example,
        // 4096 held and 8192 asked allocates anew, while 8192 held and 4096 asked reuses the
        // buffer with its limit set to 4096.
        if (data == null || data.capacity() < size) {
            currentBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
            data = currentBuffer;
        } else {
            currentBuffer = data;
        }
        ((Buffer) currentBuffer).position(0);
        ((Buffer) currentBuffer).limit(size);
        return currentBuffer;
    }

    @Override
    public void release() {
        // Returns the buffer to its owner instead of dropping it.
        owner.releaseOutputBuffer(this);
    }
}
