package com.cl.bdj.ui.helper;

/**
 * Lets the action helper read and set the interaction state of an actionable component.
 */
public interface HActionablePrivateInterface
{
    public int getInteractionState();

    public void privateSetInteractionState(int state);
}
