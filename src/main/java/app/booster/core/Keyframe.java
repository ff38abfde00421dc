/*
 * Animation keyframes that pair a fraction with a typed value: each factory builds a
 * FloatKeyframe, IntKeyframe or ObjectKeyframe, and the one-argument forms store 0f, 0 or null as
 * the value. getValue hands the value back as an Object, boxing the primitive kinds, and clone
 * gives a field-by-field copy.
 */
package app.booster.core;

import android.view.animation.Interpolator;

/** A value at a fraction of an animation, for KeyframeSet (the framework keeps its typed keyframes package-private). */
public abstract class Keyframe implements Cloneable
{
    /**
     * Package-private so same-package code can set them; each subclass constructor assigns
     * fraction.
     */
    float fraction;
    Interpolator interpolator;

    public static Keyframe ofFloat(float fraction)
    {
        return new FloatKeyframe(fraction, 0f);
    }

    public static Keyframe ofFloat(float fraction, float value)
    {
        return new FloatKeyframe(fraction, value);
    }

    public static Keyframe ofInt(float fraction)
    {
        return new IntKeyframe(fraction, 0);
    }

    public static Keyframe ofInt(float fraction, int value)
    {
        return new IntKeyframe(fraction, value);
    }

    public static Keyframe ofObject(float fraction)
    {
        return new ObjectKeyframe(fraction, null);
    }

    public static Keyframe ofObject(float fraction, Object value)
    {
        return new ObjectKeyframe(fraction, value);
    }

    public abstract Object getValue();

    public float getFraction()
    {
        return fraction;
    }

    public Interpolator getInterpolator()
    {
        return interpolator;
    }

    /**
     * Keyframe implements Cloneable, so Object.clone does not throw and the catch is unreachable;
     * the copy is shallow, so an ObjectKeyframe's clone shares its value object.
     */
    @Override
    public Keyframe clone()
    {
        try
        {
            return (Keyframe) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    public static class FloatKeyframe extends Keyframe
    {
        private final float value;

        FloatKeyframe(float fraction, float value)
        {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue()
        {
            // Boxed to a Float here; IntKeyframe likewise returns an Integer.
            return value;
        }
    }

    public static class IntKeyframe extends Keyframe
    {
        private final int value;

        IntKeyframe(float fraction, int value)
        {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue()
        {
            return value;
        }
    }

    public static class ObjectKeyframe extends Keyframe
    {
        private final Object value;

        ObjectKeyframe(float fraction, Object value)
        {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue()
        {
            return value;
        }
    }
}
