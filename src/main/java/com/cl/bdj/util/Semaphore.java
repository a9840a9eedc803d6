package com.cl.bdj.util;

/**
 * A counting semaphore built on the object monitor. The permit count never goes below zero.
 */
public class Semaphore
{
    public Semaphore()
    {
        this(0);
    }

    public Semaphore(int num)
    {
        if(num < 0)
        {
            throw new IllegalArgumentException(num + " < 0");
        }
        mPermits = num;
    }

    /**
     * The loop, not a plain if, guards against spurious wakeups and against another thread taking
     * the permit first.
     */
    public synchronized void acquire() throws InterruptedException
    {
        while(mPermits == 0)
        {
            wait();
        }
        --mPermits;
    }

    public synchronized void release()
    {
        // A release that moves the count off zero wakes every waiter, since later releases wake none.
        if(mPermits == 0)
        {
            notifyAll();
        }
        mPermits++;
    }

    private int mPermits;
}
