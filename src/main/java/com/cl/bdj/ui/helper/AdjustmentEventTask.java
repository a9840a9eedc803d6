/*
 * Queued task that delivers one HAdjustmentEvent to the helper's adjustment listener through
 * callEvent.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.event.BDJUserEventObject;

import org.havi.ui.event.HAdjustmentEvent;

final class AdjustmentEventTask implements BDJUserEventObject
{
    private final HAdjustmentValueHelper helper;
    private HAdjustmentEvent             event;

    public AdjustmentEventTask(HAdjustmentValueHelper helper,
            HAdjustmentEvent e)
    {
        event = null;

        this.helper = helper;
        event = e;
    }

    public final void callEvent()
    {
        HAdjustmentValueHelper.getAdjustmentListener(helper)
                .valueChanged(event);
        // Drops the event reference once it has been delivered, as release also does.
        event = null;
    }

    public final void release()
    {
        event = null;
    }

}
