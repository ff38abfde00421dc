package app.booster.core;

/** The Ogg stream an OggSeeker seeks in: converts between granules and time (ExoPlayer's StreamReader). */
public interface StreamSource
{
    long granuleToTimeUs(long granule);

    long timeUsToGranule(long timeUs);
}
