package com.to.base.common;

import java.util.Random;

/** Stateless convenience mathematics functions. */
public final class MathUtils {
    private MathUtils() {} //Prevent any accidental instantiation

    /**
     * These are pi/180 and 180/pi as floats, e.g. 180 * DEG_TO_RAD is about 3.14159.
     */
    private static final float DEG_TO_RAD = 0.017453292F;
    private static final float RAD_TO_DEG = 57.295784F;

    /**
     * Returns the smallest of the three float parameters.
     */
    public static float minOfThree(final float a, final float b, final float c)
    {
        return a < b ? ( a < c ? a : c) : (b < c ? b : c);
    }

    /**
     * Returns the largest of the three float parameters.
     */
    public static float maxOfThree(final float a, final float b, final float c)
    {
        return a > b ? ( a > c ? a : c) : (b > c ? b : c);
    }

    /**
     * Returns the smallest of the two parameters.
     */
    public static float min(final float a, final float b)
    {
        return a < b ? a : b;
    }

    /**
     * Returns the smallest of the two parameters.
     */
    public static float minIntAsFloat(final int a, final int b)
    {
        // Compares as ints and widens only the result; ints beyond 2^24 may not be exact as
        // floats.
        return a < b ? a : b;
    }

    /**
     * Returns the largest of the two parameters.
     */
    public static float max(final float a, final float b)
    {
        return a > b ? a : b;
    }

    /**
     * Returns the largest of the two parameters.
     */
    public static float maxIntAsFloat(final int a, final int b)
    {
        return a > b ? a : b;
    }

    /**
     * Returns the value of the absolute parameter.
     */
    public static float abs(final float a)
    {
        return a > 0 ? a : -a;
    }

    /** Returns the value of the parameter squared. */
    public static float square(final float a)
    {
        return a * a;
    }

    /**
     * For positive max the result lies in [0, max).
     */
    public static float randomFloatBelow(float max) {
        return random.nextFloat() * max;
    }
    // ////////// Random Utilities
    private static final Random random = new Random();

    public static void setRandomSeed(long seed) {
        random.setSeed(seed);
    }

    public static float randomRange(final float low, final float high)
    {
        // Returns low when the range is empty or inverted; otherwise the result lies in [low,
        // high).
        return low >= high ? low : random.nextFloat() * (high - low) + low;
    }

    public static int randomIntRange(final int low, final int high)
    {
        // Example: randomIntRange(2, 5) yields 2, 3 or 4.
        return low >= high ? low : (int) (random.nextFloat() * (high - low) + low);
    }

    public static int randomIntBelow(final int high)
    {
        // Has no empty-range guard: 0 gives 0, and a negative high gives values between high and
        // 0.
        return (int) (random.nextFloat() * high);
    }

    /**
     * Expects low <= high; if they are inverted, a value below low still returns low.
     */
    public static long clampLong(final long value, final long low, final long high)
    {
        return value < low ? low : (value > high ? high : value);
    }

    public static int clampInt(final int value, final int low, final int high)
    {
        return value < low ? low : (value > high ? high : value);
    }

    public static float clamp(final float value, final float low, final float high)
    {
        return value < low ? low : (value > high ? high : value);
    }

    /** Inverse of linear interpolation */
    public final static float inverseLerp(final float start, final float stop, final float value) {
        // start == stop divides by zero and gives infinity or NaN.
        return (value - start) / (stop - start);
    }

    /** Linearly interpolates between start and stop values, and does not guard against tRatio outside 0..1 */
    public final static float lerp(final float start, final float stop, final float tRatio) {
        return start + (stop - start) * tRatio;
    }

    /** Extrapolates from start, away from end, by the ratio (start_value - ratio) / (middle - ratio). */
    public final static float extrapolate(
            final float ratio, final float middle, final float start,
            final float end, final float start_value)
    {
        // Example: ratio 0, middle 1, start 10, end 20, start_value 0.5 gives 10 + (10 - 20) * 0.5
        // = 5, moving away from end. middle == ratio divides by zero.
        final float subRatio = start_value - ratio;
        final float totalRatio = middle - ratio;
        return start + (start - end) * (subRatio / totalRatio);
    }

    /** Arc tangent of y / x, using the signs of both to find the quadrant. */
    public static float atan2(final float y, final float x) {
        return (float) Math.atan2(y, x);
    }

    /** Tangent of an angle given in radians. */
    public static float tan(final float radians) {
        return (float) Math.tan(radians);
    }

    public static float pow(final float a, final float b) {
        return (float) Math.pow(a,b);
    }

    public static float exp(final float a) { return (float) Math.exp(a); }
    public static float log(final float a) { return (float) Math.log(a); }
    public static float acos(final float a) {
        return (float) Math.acos(a);
    }

    public static float asin(final float a) {
        return (float) Math.asin(a);
    }
    public static float atan(final float a) {
        return (float) Math.atan(a);
    }

    /**
     * The third argument caps the smaller value, e.g. (5, 8, 3) gives 3 and (5, 8, 7) gives 5.
     */
    public static float minOfIntsClamped(final int v1, final int v2, final int clampInt1And2To) {
        return v1 < v2 ? (v1 < clampInt1And2To ? v1 : clampInt1And2To)
                       : (v2 < clampInt1And2To ? v2 : clampInt1And2To);
    }

    /**
     * The third argument is a floor for the larger value, e.g. (2, 4, 6) gives 6.
     */
    public static float maxOfIntsClamped(final int v1, final int v2, final int clampInt1And2To) {
        return v1 > v2 ? (v1 > clampInt1And2To ? v1 : clampInt1And2To)
                : (v2 > clampInt1And2To ? v2 : clampInt1And2To);
    }

    /** Calculate the distance between the two points for 2d. */
    public static float distance2d( final float x1, final float y1, final float x2, final float y2) {
        final float cx = x2 - x1;
        final float cy = y2 - y1;
        // StrictMath gives the same result on every platform.
        return (float) (StrictMath.sqrt(cx * cx + cy * cy));
    }

    /** Convert degrees to radians. */
    public static float toRadians(final float degrees)
    {
        return degrees * DEG_TO_RAD;
    }

    /** Convert radians to degrees. */
    public static float toDegrees(final float radians)
    {
        return radians * RAD_TO_DEG;
    }

    /** Calculate the distance between the two points for 3d. */
    public static float distance3d(float x_source, float y_source, float z_source, float x_target, float y_target, float z_target)
    {
        float difx = x_target-x_source;
        float dify = y_target-y_source;
        float difz = z_target-z_source;
        return (float) StrictMath.sqrt(difx * difx + dify * dify + difz * difz);
    }

    /** 3-dimensional magnitude / length operation. */
    public static float length3d(final float x, final float y, final float z)
    {
        return (float) StrictMath.sqrt(x * x + y * y + z * z);
    }

    public static float length2d(final float x, final float y) {
        return (float) StrictMath.sqrt(x * x + y * y);
    }
}
