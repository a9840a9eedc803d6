/*
 * A boolean signal built on wait and notify, where every change of the flag wakes all waiters.
 */
package com.cl.bdj.event;

final class SignalLock {

    private boolean signaled = false;

    public SignalLock() {}

    public boolean isSignaled() {
        return signaled;
    }

    public synchronized void clearSignal() {
        signaled = false;
        notifyAll();
    }

    public synchronized void setSignal() {
        signaled = true;
        notifyAll();
    }

    /**
     * Waits while signaled, but only for one wait of timeout milliseconds (0 means no limit), then
     * returns whether or not the signal cleared.
     */
    public synchronized void awaitClear(boolean flag, int timeout) {
        while (signaled) {
            try {
                wait(timeout);
                break;
            } catch (InterruptedException exc) {
            	exc.printStackTrace();
            }
        }
    }

    /**
     * Blocks with no time limit until signaled, then clears the signal and wakes the others.
     */
    public synchronized void awaitSignalAndReset(int timeout) {
        while (!signaled) {
            try {
                wait(0L);
            } catch (InterruptedException exc) {
            	exc.printStackTrace();
            }
        }
        signaled = false;
        notifyAll();
    }

    /**
     * Behaves like awaitClear, then sets the signal even if it never cleared.
     */
    public synchronized void awaitClearAndSet(int timeout) {
        while (signaled) {
            try {
                wait(timeout);
                break;
            } catch (InterruptedException exc) {
            	exc.printStackTrace();
            }
        }
        signaled = true;
        notifyAll();
    }

}
