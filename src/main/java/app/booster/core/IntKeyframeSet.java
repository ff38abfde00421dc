package app.booster.core;

/** A KeyframeSet of int keyframes. */
public class IntKeyframeSet extends KeyframeSet
{
    public IntKeyframeSet(Keyframe.IntKeyframe... keyframes)
    {
        super(keyframes);
    }
}
