/*
 * Maps an animation fraction to a value by finding the two keyframes around it and passing their
 * values to a TypeEvaluator. The static factories either spread plain values evenly over fractions
 * 0 to 1 or wrap keyframes supplied by the caller, choosing the float or int subclass when every
 * keyframe has that type. The constructor here leaves the evaluator null, so setEvaluator has to
 * be called before getValue.
 */
package app.booster.core;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyframeSet {
    public TypeEvaluator evaluator;
    public Keyframe firstKeyframe;
    public Interpolator interpolator;
    public Keyframe lastKeyframe;

    public int keyframeCount;

    public ArrayList<Keyframe> keyframes;

    /**
     * Needs at least one keyframe, because get(0) fails on an empty list. The interpolator for the
     * whole set comes from the last keyframe and is used only in the two-keyframe case of
     * getValue.
     */
    public KeyframeSet(Keyframe... keyframeArray) {
        this.keyframeCount = keyframeArray.length;
        this.keyframes = new ArrayList<>(Arrays.asList(keyframeArray));
        this.firstKeyframe = this.keyframes.get(0);
        this.lastKeyframe = this.keyframes.get(this.keyframes.size() - 1);
        this.interpolator = this.lastKeyframe.getInterpolator();
    }

    /**
     * A single value becomes a start keyframe at 0 with no value, followed by the value at 1.
     * Otherwise value i goes to fraction i/(n-1), so three values land at 0, 0.5 and 1. At least
     * one value is required.
     */
    public static KeyframeSet ofFloat(float... values) {
        int length = values.length;
        Keyframe.FloatKeyframe[] floatKeyframes = new Keyframe.FloatKeyframe[Math.max(length, 2)];
        if (length == 1) {
            floatKeyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0.0f);
            floatKeyframes[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1.0f, values[0]);
        } else {
            floatKeyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                floatKeyframes[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat((float) i / (length - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(floatKeyframes);
    }

    /**
     * Places values at the same fractions as ofFloat, but uses int keyframes.
     */
    public static KeyframeSet ofInt(int... values) {
        int length = values.length;
        Keyframe.IntKeyframe[] intKeyframes = new Keyframe.IntKeyframe[Math.max(length, 2)];
        if (length == 1) {
            intKeyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0.0f);
            intKeyframes[1] = (Keyframe.IntKeyframe) Keyframe.ofInt(1.0f, values[0]);
        } else {
            intKeyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                intKeyframes[i] = (Keyframe.IntKeyframe) Keyframe.ofInt((float) i / (length - 1), values[i]);
            }
        }
        return new IntKeyframeSet(intKeyframes);
    }

    /**
     * Returns a FloatKeyframeSet only when every keyframe is a float keyframe, and an
     * IntKeyframeSet only when every one is an int keyframe; one float and one int keyframe
     * together give a base KeyframeSet.
     */
    public static KeyframeSet ofKeyframes(Keyframe... keyframeArray) {
        int length = keyframeArray.length;
        boolean hasFloat = false;
        boolean hasInt = false;
        boolean hasOther = false;
        for (int i = 0; i < length; i++) {
            if (keyframeArray[i] instanceof Keyframe.FloatKeyframe) {
                hasFloat = true;
            } else if (keyframeArray[i] instanceof Keyframe.IntKeyframe) {
                hasInt = true;
            } else {
                hasOther = true;
            }
        }
        // The outer condition is false only when float keyframes are present and no other kind is,
        // which leads to the float branch below.
        if (!hasFloat || hasInt || hasOther) {
            if (!hasInt || hasFloat || hasOther) {
                return new KeyframeSet(keyframeArray);
            }
            Keyframe.IntKeyframe[] intKeyframes = new Keyframe.IntKeyframe[length];
            for (int i = 0; i < length; i++) {
                intKeyframes[i] = (Keyframe.IntKeyframe) keyframeArray[i];
            }
            return new IntKeyframeSet(intKeyframes);
        }
        Keyframe.FloatKeyframe[] floatKeyframes = new Keyframe.FloatKeyframe[length];
        for (int i = 0; i < length; i++) {
            floatKeyframes[i] = (Keyframe.FloatKeyframe) keyframeArray[i];
        }
        return new FloatKeyframeSet(floatKeyframes);
    }

    /**
     * Places values at the same fractions as ofFloat and always returns the base KeyframeSet.
     */
    public static KeyframeSet ofObject(Object... values) {
        int length = values.length;
        Keyframe.ObjectKeyframe[] objectKeyframes = new Keyframe.ObjectKeyframe[Math.max(length, 2)];
        if (length == 1) {
            objectKeyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0.0f);
            objectKeyframes[1] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(1.0f, values[0]);
        } else {
            objectKeyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                objectKeyframes[i] = (Keyframe.ObjectKeyframe) Keyframe.ofObject((float) i / (length - 1), values[i]);
            }
        }
        return new KeyframeSet(objectKeyframes);
    }

    /**
     * Clones each keyframe, but builds the copy through the constructor, so the evaluator is not
     * carried over and the copy needs setEvaluator.
     */
    @Override
    public KeyframeSet clone() {
        ArrayList<Keyframe> list = this.keyframes;
        int size = list.size();
        Keyframe[] copies = new Keyframe[size];
        for (int i = 0; i < size; i++) {
            copies[i] = list.get(i).clone();
        }
        return new KeyframeSet(copies);
    }

    public Object getValue(float fraction) {
        int count = this.keyframeCount;
        // With exactly two keyframes, the set's interpolator is applied to the whole fraction
        // before evaluating between the first and last values.
        if (count == 2) {
            Interpolator setInterpolator = this.interpolator;
            float interpolation = setInterpolator != null ? setInterpolator.getInterpolation(fraction) : fraction;
            return this.evaluator.evaluate(interpolation, this.firstKeyframe.getValue(), this.lastKeyframe.getValue());
        } else if (fraction <= 0.0f) {
            Keyframe nextKeyframe = this.keyframes.get(1);
            Interpolator nextInterpolator = nextKeyframe.getInterpolator();
            if (nextInterpolator != null) {
                fraction = nextInterpolator.getInterpolation(fraction);
            }
            float prevFraction = this.firstKeyframe.getFraction();
            return this.evaluator.evaluate((fraction - prevFraction) / (nextKeyframe.getFraction() - prevFraction), this.firstKeyframe.getValue(), nextKeyframe.getValue());
        } else if (fraction >= 1.0f) {
            Keyframe prevKeyframe = this.keyframes.get(count - 2);
            Interpolator lastInterpolator = this.lastKeyframe.getInterpolator();
            if (lastInterpolator != null) {
                fraction = lastInterpolator.getInterpolation(fraction);
            }
            float prevFraction = prevKeyframe.getFraction();
            return this.evaluator.evaluate((fraction - prevFraction) / (this.lastKeyframe.getFraction() - prevFraction), prevKeyframe.getValue(), this.lastKeyframe.getValue());
        } else {
            // Walks forward to the first keyframe whose fraction is greater than the given one.
            // With keyframes at 0, 0.25 and 1 and a fraction of 0.5, it skips 0.25 and maps into
            // [0.25, 1] as 0.25/0.75, about 0.333.
            Keyframe prevKeyframe = this.firstKeyframe;
            int i = 1;
            while (true) {
                // Reached only when no later keyframe has a larger fraction, for example when the
                // last keyframe sits below 1; the last value is then returned unchanged.
                if (i >= this.keyframeCount) {
                    return this.lastKeyframe.getValue();
                }
                Keyframe nextKeyframe = this.keyframes.get(i);
                if (fraction >= nextKeyframe.getFraction()) {
                    prevKeyframe = nextKeyframe;
                    i++;
                } else {
                    // The fraction is mapped into the interval, then the interval's interpolator is applied
                    Interpolator nextInterpolator = nextKeyframe.getInterpolator();
                    float prevFraction = prevKeyframe.getFraction();
                    float intervalFraction = (fraction - prevFraction) / (nextKeyframe.getFraction() - prevFraction);
                    float interpolated = nextInterpolator != null ? nextInterpolator.getInterpolation(intervalFraction) : intervalFraction;
                    return this.evaluator.evaluate(interpolated, prevKeyframe.getValue(), nextKeyframe.getValue());
                }
            }
        }
    }

    public void setEvaluator(TypeEvaluator typeEvaluator) {
        this.evaluator = typeEvaluator;
    }

    /**
     * Produces a leading space followed by each value and two spaces.
     */
    @Override
    public String toString() {
        String str = " ";
        for (int i = 0; i < this.keyframeCount; i++) {
            StringBuilder builder = new StringBuilder(str);
            builder.append(this.keyframes.get(i).getValue());
            builder.append("  ");
            str = builder.toString();
        }
        return str;
    }
}
