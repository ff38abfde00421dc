package app.booster.core;

/** A KeyframeSet of float keyframes. */
public class FloatKeyframeSet extends KeyframeSet
{
    public FloatKeyframeSet(Keyframe.FloatKeyframe... keyframes)
    {
        super(keyframes);
    }
}
