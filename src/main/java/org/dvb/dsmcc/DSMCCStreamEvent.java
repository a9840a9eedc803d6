package org.dvb.dsmcc;

import com.cl.bdj.media.BDJPlaybackLinister;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.StringUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a BD-J media time event list.
 */
 public class DSMCCStreamEvent extends DSMCCStream implements BDJPlaybackLinister {

      /**
       * boolean value storing for existence of current listener
       */
      private boolean subscribed;
      /**
       * Holds EventDescriptor entries; null until initialize creates it after the base parse.
       */
      private Vector events;
      /**
       * Holds ListenerSlot entries; the same listener and event id may appear more than once.
       */
      private Vector subscriptions;
      private String playListName;

      /**
       * Creates DSMCCStreamEvent object for the corresponding DSMCC object
       * represented by the passed <code>DSMCCObject</code>.
       * @param entry DSMCCObject for DSMCC stream event
       * @exception NotLoadedException the entry is not loaded
       * @exception IllegalObjectTypeException the entry is not a stream event
       */
      public DSMCCStreamEvent( DSMCCObject entry){
         // The superclass constructor runs the initialize override below.
         super(entry);
      }

      /**
       * Creates DSMCCStreamEvent object for the DSMCC Object file specified by the path.
       * @param path traversal path or java.io.File style
       * @exception IllegalObjectTypeException the object is not a stream event
       */
      public DSMCCStreamEvent( String path){
         super(path);
      }

      /**
       * Creates DSMCCStreamEvent object for the DSMCC Object file specified by the path
       * and nsapAddress.
       * @param path traversal path or java.io.File style
       * @param nsapAddress URI for NSAP address
       * @exception IllegalObjectTypeException the object is not a stream event
       */
      public DSMCCStreamEvent(String path,String nsapAddress){
         super(path,nsapAddress);
      }

      /**
       * Returns a snapshot of the complete list of event names available
       * in this media time event list
       * @return list of event names
       */
      public String[] getEventList() {
         String[] ret = new String[events.size()];
         Iterator it = events.iterator();
         for(int i = 0; it.hasNext(); i ++){
            EventDescriptor tmp = (EventDescriptor)it.next();
            ret[i] = tmp.getEventName();
         }
         return ret;
      }
      /**
       * Request notification of events with the specified eventName(name of
       * the event).
       * @param eventName name of the event
       * @param listener listener to which events are to be sent
       * @return values specifying the index of the event within its stream
       * @exception UnknownEventException when the name of event is not registered
       */
      public synchronized int subscribe( String eventName, StreamEventListener listener)
                                 throws UnknownEventException{
         // Only the first descriptor with this name is used. Every call adds a new slot, so a
         // listener subscribed twice is notified twice.
         for( EventDescriptor ed : (Vector<EventDescriptor>) events ){
            if(ed.getEventName().equals(eventName)){
            	ListenerSlot slot = new ListenerSlot(ed.getEventId(), listener);
                this.subscriptions.add(slot);
                if(this.subscribed==false) {
                	// The player manager is told about this object once, on the first
                	// subscription.
                	BDJPlayerMgr.getInstance().addPlaybackEventLinister(this);
                	this.subscribed = true;
                }
                return ed.getEventId();
	        }
         }
         throw new UnknownEventException("Can't find event (name="+eventName+")");
      }

      /**
       * Terminate notification of events which have the specified eventId
       * @param listener the registered listener
       * @param eventId ID of the event
       * @exception UnknownEventException eventID is not found.
       */
      public synchronized void unsubscribe( int eventId, StreamEventListener listener)
                                   throws UnknownEventException{
         boolean found = false;
         Iterator it = events.iterator();
         while(it.hasNext()){
            EventDescriptor ed = (EventDescriptor)it.next();
            if(ed.getEventId() == eventId){
               found = true;
               break;
            }
         }
         if(found == false){
            throw new UnknownEventException("Can't find event (ID="+eventId+")");
         }

         // Only the slots holding this listener with this event id are removed.
         it = subscriptions.iterator();
         while(it.hasNext()){
            ListenerSlot tmp = (ListenerSlot)it.next();
            if(tmp.index == eventId && tmp.listener == listener){
               it.remove();
            }
         }
         if(subscribed == true){
            // Once no slots remain, this object is removed from the player manager, so play mark
            // changes stop arriving.
            if(subscriptions.size() == 0){
               BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
               subscribed = false;
            }
         }
      }

      /**
       * Terminate notification of events with the specified name(eventName of
       * the event).
       * @param eventName name of the event
       * @param listener the registered listener
       * @exception UnkownEventException eventName is not found.
       */
      public synchronized void unsubscribe( String eventName, StreamEventListener listener)
                                   throws UnknownEventException{
         boolean found = false;
         int eventId = 0;

         Iterator it = events.iterator();
         while(it.hasNext()){
            EventDescriptor ed = (EventDescriptor)it.next();
            if(ed.getEventName().equals(eventName)){
               found = true;
               eventId = ed.getEventId();
               break;
            }
         }
         if(found == false){
            throw new UnknownEventException("Can't find event (name="+eventName+")");
         }

         // As above, only the slots holding this listener with this id are removed.
         it = subscriptions.iterator();
         while(it.hasNext()){
            ListenerSlot tmp = (ListenerSlot)it.next();
            if(tmp.index == eventId && tmp.listener == listener){
               it.remove();
            }
         }
         if(subscribed == true){
            if(subscriptions.size() == 0){
               BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
               subscribed = false;
            }
         }
      }

      /**************************************************************************/
      /* This function is inherited from Interface (BDJPlaybackLinister)
      /**************************************************************************/
      public void updatePlayItemChange(int playItemID) {}
      
      /**************************************************************************/
      /* This function is inherited from Interface (BDJPlaybackLinister)
      /**************************************************************************/
      public void updatePlayListChange(int playListID){
         // Stored for updatePlayMarkChange, which matches it against the five-character play list
         // name of each EventData.
         playListName = StringUtil.toZeroPadString(playListID, 5);
      }
      
      /**************************************************************************/
      /* This function is inherited from Interface (BDJPlaybackLinister)
      /**************************************************************************/
      public void updatePlayMarkChange( int playMarkID){
     	 String listN = playListName;
     	 int pID = playMarkID;
     	 String plName = listN;
     	 int playMarkID3 = pID;
     	 
          // Until a play list change has been seen, playListName is null and nothing matches. Each
          // matching data entry fires one StreamEvent to every slot with the descriptor's event
          // id.
          for(int i=0; i<events.size(); i++) {
         	  EventDescriptor ed = (EventDescriptor)events.get(i);
         	  Vector<EventData> edl = ed.getEventDataList();
         	  int edlSize = edl.size();
         	  for(int j=0; j<edlSize; j++){
         		  
         		  EventData eventData = edl.get(j);
         		  if(eventData.getName().equals(plName) && eventData.getEventId() == playMarkID3 ){
         			 // StreamEvent does not store the NPT passed here; its getEventNPT returns -1.
         			 StreamEvent streamEvent = new StreamEvent((DSMCCStreamEvent)ed.getSource(), ed.getEventNPT(), ed.getEventName(), ed.getEventId(), eventData.getData()); 
         			 
         			 for(ListenerSlot inner : (ListenerSlot[]) this.subscriptions.toArray(new ListenerSlot[0])){
         				 if(ed.getEventId() == inner.index){
         					// Listeners run on the thread that delivered the play mark change.
         					inner.listener.receiveStreamEvent(streamEvent);
         				 }   					 
         			 }
         		  }
         	  }
          }
      }

      protected void finalize(){
         if(this.subscribed){
            // Deregisters only while still subscribed, so after everything is unsubscribed there
            // is nothing left to do.
            BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
            this.subscribed = false;
         }
      }
      
      protected void initialize( DSMCCObject entry) {
         try{
            try{
               // Runs the base checks and the header parse; parseStreamMessage below stops early
               // here because events is still null.
               super.initialize(entry);
            }catch(Exception e){
               // a stream event need not pass the plain stream check
               if(!(e instanceof IllegalObjectTypeException)){
                  throw sneakyThrow(e);
               }
            }

            // The lists are created only after the base initialize, so that the first parse stops
            // after the header.
            this.events = new Vector(20);
            this.subscriptions = new Vector(20);
            this.subscribed = false;

            // This check replaces isStream, whose failure was ignored above.
            if(!object.isStreamEvent()){
               throw new IllegalObjectTypeException();
            }

            // Second parse: with events now set, it reads the header again and then the event
            // list.
            parseStreamMessage();
         }catch(Exception e){
            throw sneakyThrow(e);
         }
      }

      protected void parseStreamMessage() throws IOException {
         super.parseStreamMessage();

         // While the superclass is still initializing, events is null.
         if(events == null){
            return;
         }
         // Clearing keeps a repeated parse from appending duplicate descriptors.
         events.clear();

         int current = 0;
         byte[] streamEvent = object.getFileBuffer();
         int[] msg = new int[streamEvent.length];

         // msg holds the bytes as unsigned values, e.g. byte -1 becomes 255.
         for(int k = 0; k < msg.length; k++){
            if(streamEvent[k] < 0){
               msg[k] = streamEvent[k]+0x100;
            }else{
               msg[k] = streamEvent[k];
            }
         }

         int length = streamEvent.length;

         // 6 bytes are served for Stream property. (see above)
         current = 6;

         // The event count needs two bytes after the header.
         if((current+2) > length){
            throw new IOException("The content of BD-J media time event list is wrong");
         }

         // The event count is big-endian, e.g. 0x01 0x02 gives 258.
         int eventNum = (0x00FF & msg[current])<<8;
         current++;
         eventNum = eventNum+(0x00FF & msg[current]);
         current++;

         for(int i = 0; i < eventNum; i++){
            int len = msg[current];
            current++;

            if((current+len) > length){
               throw new IOException("The content of BD-J media time event list is wrong");
            }

            StringBuffer evBf = new StringBuffer(len);
            for(int k = 0; k < len; k++){
               evBf.append((char)streamEvent[current+k]);
            }
            current += len;

            // the length byte and the name are padded to an even size
            int padding = (len + 1) % 2;
            // E.g. len 3 gives 4 bytes and no padding; len 4 gives 5 bytes and one pad byte.
            current+= padding;

            if((current+4) > length){
               throw new IOException("The content of BD-J media time event list is wrong");
            }

            // eventNPT : the upper 14 bits of the next two bytes

            int eventNPT = (0x00FF & msg[current]) << 6;
            // E.g. bytes 0x12 0x34 give (0x12 << 6) + (0x34 >> 2) = 1152 + 13 = 1165, which is
            // 0x1234 shifted right by 2.
            eventNPT =  eventNPT + ((0x00FF & msg[current+1])>>2);

            // The data count is the big-endian pair after the NPT; the four bytes checked above
            // cover both.
            int numData = (0x00FF & msg[current+2]) << 8;
            numData = numData+(0x00FF & msg[current+3]);
            current += 4;

            Vector eventDatas = new Vector(numData);
            for(int k = 0; k < numData; k++){
               StringBuffer nm = new StringBuffer(5);
               // Ten bytes cover the fixed part of a record: five name characters, one skipped
               // byte, the two-byte id, the length and one skipped byte.
               if((current+10) > length){
                  throw new IOException("The content of BD-J media time event list is wrong");
               }
               nm.append((char)streamEvent[current]);
               nm.append((char)streamEvent[current+1]);
               nm.append((char)streamEvent[current+2]);
               nm.append((char)streamEvent[current+3]);
               nm.append((char)streamEvent[current+4]);
               // Skips the five name bytes and the byte after them.
               current += 6;
               int id = (0x00FF & msg[current]) << 8;
               current++;
               id = id + (0x00FF & msg[current]);
               current++;
               int l = 0x00FF & msg[current];
               // the byte after the length is skipped
               current += 2;

               // The data is checked separately because its length is only known now.
               if((current+l) > length){
                  throw new IOException("The content of BD-J media time event list is wrong");
               }

               byte[] eventData = new byte[l];
               for(int hac = 0; hac < l;hac++){
                  eventData[hac] = streamEvent[current+hac];
               }
               current += l;
               // the data is padded to an even size
               padding = l % 2;
               // E.g. l = 3 skips one pad byte; l = 4 skips none.
               current += padding;

               // nm is the play list name and id the play mark id that updatePlayMarkChange
               // compares.
               eventDatas.add(new EventData(nm.toString(),id,eventData));
            }

            // Descriptors keep file order, which getEventList returns.
            EventDescriptor ev = new EventDescriptor(this,evBf.toString(),eventNPT,eventDatas);
            events.add(ev);
         }
      }

      // rethrows any exception without declaring it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         // This class has its own copy because the superclass one is private.
         throw (T) thrown;
      }

}
