package org.dvb.dsmcc;

import java.util.Vector;

/**
 * One named event of a stream event list: its NPT and the EventData records that say at which
 * play mark of which play list it fires. The id is the event's position in the list.
 */
final class EventDescriptor
{
   private DSMCCStreamEvent source;
   private String name;
   private int npt;
   private int id;
   private Vector<EventData> dataList;

   EventDescriptor(DSMCCStreamEvent source, String name, int npt, Vector<EventData> dataList)
   {
      this.source = source;
      this.name = name;
      this.npt = npt;
      this.dataList = dataList;
      // Id is the list length at construction, so build it before adding it to the list; with 3
      // events already listed, it gets id 3.
      this.id = source.getEventList().length;
   }

   Object getSource()
   {
      return source;
   }

   String getEventName()
   {
      return name;
   }

   int getEventId()
   {
      return id;
   }

   /**
    * Stored as int and widened to long on return.
    */
   long getEventNPT()
   {
      return npt;
   }

   /**
    * Returns the held vector itself; changes show in this descriptor.
    */
   Vector<EventData> getEventDataList()
   {
      return dataList;
   }
}
