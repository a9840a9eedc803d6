/*
 * Carries one pending call of a listener with an argument as a user event. callEvent passes both
 * to the owning BDJListenerContainer's iterate, and either callEvent or release then drops the
 * references so the event no longer holds them.
 */
package com.cl.bdj.util;

import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.RegistryHelper;

import java.util.EventListener;

final class HandleListenerEvent
    implements BDJUserEventObject
{
    private final BDJListenerContainer container;
    private Object argument;
    private EventListener listener;

    public HandleListenerEvent(BDJListenerContainer pListenerContainer,
                               EventListener pListener,
                               Object pArgument)
    {
        container = pListenerContainer;
        argument = null;
        listener = null;
        listener = pListener;
        argument = pArgument;
    }

    /**
     * A second call passes a null listener and a null argument to iterate, since the first call
     * cleared them.
     */
    public final void callEvent()
    {
        container.iterate(listener, argument);
        listener = null;
        argument = null;
    }

    public final void release()
    {
        listener = null;
        argument = null;
    }

    public final String toString()
    {
        if(RegistryHelper.isDebugLogEnabled())
        {
            return (new StringBuffer("com.cl.bdj.util.BDJListenerContainer$BDJHandleListenerEvent( ")).append(String.valueOf(listener)).append(", ").append(String.valueOf(argument)).append(" )").toString();
        } else
        {
            return "";
        }
    }
}
