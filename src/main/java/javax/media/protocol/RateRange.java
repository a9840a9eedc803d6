/*
 * Value holder for a playback rate: a minimum, a maximum, a current rate and an exactness flag.
 * Only the current rate can change after construction.
 */
package javax.media.protocol;

public class RateRange
{
    private float minimumRate;
    private float maximumRate;
    private float currentRate;
    private boolean exact;

 
    /**
     * The argument order is current, minimum, maximum. Nothing checks that minimum <= current <=
     * maximum.
     */
    public RateRange(float tvCurrentRate, float tvMinimumRate, float tvMaximumRate, boolean tvExact)
    {
        minimumRate = tvMinimumRate;
        maximumRate = tvMaximumRate;
        currentRate = tvCurrentRate;
        exact = tvExact;
    }

  
    public RateRange(RateRange tvRateRange)
    {
        minimumRate = tvRateRange.minimumRate;
        maximumRate = tvRateRange.maximumRate;
        currentRate = tvRateRange.currentRate;
        exact = tvRateRange.exact;
    }

    /**
     * Package-private; leaves all rates at 0 and exact false.
     */
    RateRange()
    {
    }

    public float getCurrentRate()
    {
        return currentRate;
    }

    public float getMaximumRate()
    {
        return maximumRate;
    }

    public float getMinimumRate()
    {
        return minimumRate;
    }

    public boolean isExact()
    {
        return exact;
    }

    /**
     * Stores any value without clamping it to the minimum or maximum, and returns the stored
     * value.
     */
    public float setCurrentRate(float tvCurrentRate)
    {
        currentRate = tvCurrentRate;
        return currentRate;
    }
}
