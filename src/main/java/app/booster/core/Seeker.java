package app.booster.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.IOException;

/** Seeks in an Ogg stream: what ExoPlayer keeps package-private as its ogg OggSeeker. */
public interface Seeker
{
    long getNextPosition(ExtractorInput input) throws IOException, InterruptedException;

    void startSeek(long targetGranule);

    SeekMap createSeekMap();
}
