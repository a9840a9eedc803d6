package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * A <code>StreamEvent</code> object describes the events related to the
 * DVB DSM-CC stream.
 * This represents the Media Time Event List.
 */
public class StreamEvent
      extends
         EventObject
{
   private String eventName;
   private int eventId;
   private byte[] eventData;

   /**
    * Constructs an <code>StreamEvent</code> object.
    * @param source DSMCCStreamEvent object representing the DSMCC stream event list
    * @param eNPT NPT value of this event (not stored)
    * @param eName name of this event
    * @param eId event ID of this event
    * @param eData data in the this event
    */
   public StreamEvent( DSMCCStreamEvent source, long eNPT, String eName, int eId,
         byte[] eData)
   {
      // eNPT is not stored; getEventNPT returns -1 whatever value was passed.
      super(source);
      eventName = eName;
      eventId = eId;
      eventData = eData;
   }

   /**
    * Returns raw data associated with the event.
    * @return raw data of this event
    */
   public byte[] getEventData()
   {
      // Returns the array that was passed in; changes by a listener are visible to other
      // listeners.
      return eventData;
   }

   /**
    * Returns ID of the event, 2 bytes value which represents within the
    * DSMCC stream of a program the event ID for this component.
    * @return event ID of this event
    */
   public int getEventId()
   {
      return eventId;
   }

   /**
    * Returns timestamp for the event; always -1.
    * @return time stamp of this event
    */
   public long getEventNPT()
   {
      // Always -1, whatever NPT the event was built with.
      return -1;
   }

   /**
    * Returns name of the event.
    * @return name of this event
    */
   public String getEventName()
   {
      return eventName;
   }
}
