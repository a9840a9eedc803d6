package org.dvb.dsmcc;

/**
 * This class represents one single EventData message within an EventDescriptor.
 */
final class EventData
{
   /**
    * name holds five characters read from the stream event record; eventId holds its two-byte id.
    */
   private String name;
   private int eventId;
   private byte[] data;

   /**
    * The data array is stored without a copy.
    */
   EventData( String n, int id, byte[] d)
   {
      name = n;
      eventId = id;
      data = d;
   }
   /**
    * Returns the play mark id at which the data is delivered.
    */
   public final int getEventId()
   {
      return eventId;
   }

   /**
    * Retrieves actual data for the event.
    */
   public final byte[] getData()
   {
      return data;
   }

   /**
    * Returns the play list name this data belongs to.
    */
   public final String getName()
   {
      return name;
   }
}
