/*
 * Collects encoder delay and padding for gapless playback, either from ID3 comment and internal
 * frames or from one packed integer. Both fields start at -1. Each parser sets the two values
 * together, and only when at least one of them is positive, so hasGaplessInfo reports whether any
 * source succeeded.
 */
package app.booster.core;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoParser {

    private static final String commentDescription = "";
    private static final String internalFrameDescription = "";
    private static final Pattern gaplessPattern =
            Pattern.compile("");

    public int encoderDelay = -1;
    public int encoderPadding = -1;

    /**
     * Expects two capture groups holding hexadecimal numbers. A malformed number is swallowed and
     * treated as no match.
     */
    private boolean parseGaplessTag(String value) {
        Matcher matcher = gaplessPattern.matcher(value);
        if (matcher.find()) {
            try {
                int delay = Integer.parseInt(matcher.group(1), 16);
                int padding = Integer.parseInt(matcher.group(2), 16);
                // A pair of zeros is not stored, so any earlier values stay in place.
                if (delay > 0 || padding > 0) {
                    encoderDelay = delay;
                    encoderPadding = padding;
                    return true;
                }
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        return false;
    }

    public boolean hasGaplessInfo() {
        return encoderDelay != -1 && encoderPadding != -1;
    }

    /**
     * Returns at the first frame that parses, so later frames never overwrite it. Comment frames
     * are matched on their description, and internal frames on both domain and description.
     */
    public boolean applyMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) entry;
                if (commentDescription.equals(commentFrame.description)
                        && parseGaplessTag(commentFrame.text)) {
                    return true;
                }
            } else if (entry instanceof InternalFrame) {
                InternalFrame internalFrame = (InternalFrame) entry;
                if (commentDescription.equals(internalFrame.domain)
                        && internalFrameDescription.equals(internalFrame.description)
                        && parseGaplessTag(internalFrame.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean setFromPacked(int packedDelayPadding) {
        // The bits above the low 12 hold the delay, and the low 12 bits hold the padding. For
        // example, 0x00A05F gives delay 0x00A = 10 and padding 0x05F = 95.
        int delay = packedDelayPadding >> 12;
        int padding = packedDelayPadding & ((1 << 12) - 1);
        if (delay > 0 || padding > 0) {
            encoderDelay = delay;
            encoderPadding = padding;
            return true;
        }
        return false;
    }
}
