/*
 * Describes a loaded stream object through a locator and four media flags. Each constructor passes
 * its object to initialize. initialize resets the fields, loads the object synchronously if it is
 * not yet loaded, checks that it is a stream and then calls parseStreamMessage. A subclass
 * override of parseStreamMessage also runs from this path. Failures are rethrown unchecked through
 * sneakyThrow, so checked exceptions reach callers whose constructors declare none.
 */
package org.dvb.dsmcc;

import java.io.IOException;
import java.util.Vector;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class DSMCCStream
{
   private Locator streamLocator;
   private boolean mpegProgram;
   private boolean audio;
   private boolean video;
   private boolean data;
   private Vector nptListeners;

   DSMCCObject object;

   public DSMCCStream(DSMCCObject entry)
   {
      // must not create DSMCCStream when object is not loaded
      if(!entry.isLoaded()){
         // sneakyThrow never returns; the throw keyword only tells the compiler the constructor
         // ends here.
         throw sneakyThrow(new NotLoadedException());
      }

      try{
         initialize(entry);
      }catch(Exception e){
         // An object that is not a stream is reported to the caller.
         // A stream description that cannot be read leaves the stream empty.
         if(e instanceof IOException && !(e instanceof IllegalObjectTypeException)){
            // initialize creates nptListeners before any check, so a stream left empty here still
            // accepts listeners.
            return;
         }
         throw sneakyThrow(e);
      }
   }

   public DSMCCStream(String path)
   {
      DSMCCObject file = new DSMCCObject(path);
      // Unlike the DSMCCObject constructor, every failure propagates here, including an object
      // that does not exist.
      initialize(file);
   }

   public DSMCCStream(String path,String nsapAddress)
   {
      DSMCCObject file = new DSMCCObject(path,nsapAddress);
      initialize(file);
   }

   public void addNPTListener(NPTListener listener)
   {
      // Duplicates, judged by equals, are ignored.
      if (nptListeners.contains(listener) == false)
      {
         nptListeners.add(listener);
      }
   }

   public long getDuration()
   {
      //TODO
      return 0;
   }

   public long getNPT()
   {
      //TODO
      return 0;
   }

   public NPTRate getNPTRate()
   {
      //TODO
      return null;
   }

   public Locator getStreamLocator()
   {
      return streamLocator;
   }

   public boolean isAudio()
   {
      return audio;
   }

   public boolean isData()
   {
      return data;
   }

   public boolean isMPEGProgram()
   {
      return mpegProgram;
   }

   public boolean isVideo()
   {
      return video;
   }

   public void removeNPTListener(NPTListener listener)
    {
       nptListeners.remove(listener);
    }

   protected void initialize(DSMCCObject entry)
   {
      try{
         object = entry;

         streamLocator = null;
         mpegProgram = false;
         audio = false;
         video = false;
         data = false;

         // Recreated on each initialize, so any earlier listeners are dropped.
         nptListeners = new Vector(10);

         if(!object.exists()){
            throw new IOException();
         }
         // object should be loaded synchronously
         try{
            if(!object.isLoaded()){
               object.synchronousLoad();
            }
         }catch(Exception e) {
            // Every load failure becomes a plain IOException, and the original cause is lost.
            throw new IOException();
         }

         if(!object.isStream()){
            throw new IllegalObjectTypeException();
         }

         parseStreamMessage();
      }catch(Exception e){
         throw sneakyThrow(e);
      }
   }

   protected void parseStreamMessage() throws IOException
   {
      // Length of message is 6 bytes.
      // 4 bytes for streamLocator.
      // 1 byte for setting some Flags.

      byte[] sm = object.getFileBuffer();

      // Six bytes are required, although only the first five are read here.
      if(sm.length < 6){
         throw new IOException("The content of Stream description is wrong.");
      }
            
      // streamLocator is composed by 4 bytes.

      StringBuffer dmb = new StringBuffer("");
      dmb.append((char)sm[0]);
      dmb.append((char)sm[1]);
      dmb.append((char)sm[2]);
      dmb.append((char)sm[3]);
      // The first four bytes are read as decimal text, so "0101" gives PID 101. Non-digit bytes
      // make parseLong throw NumberFormatException, which this method does not catch.
      long tmp = Long.parseLong(dmb.toString());
      int streamPID = (int)(tmp);

      try{
         streamLocator = new BDLocator(null, streamPID, -1);
      }catch(InvalidLocatorException e){
         // The flags keep the false values set in initialize.
         streamLocator = null;
         e.printStackTrace();
         return;
      }

      
      // Flags in byte 4:
      
      // Media_audio  : 0x80
      // Media_video  : 0x40
      // Media_data   : 0x20
      // MPEG_program : 0x10
      
      if((sm[4] & 0x80) != 0){
         // Every flag is set both ways. For example, byte 4 = 0xC0 sets audio and video and clears
         // data and mpegProgram.
         audio = true;
      }else{
         audio = false;
      }
      
      if((sm[4] & 0x40) != 0){
         video = true;
      }else{
         video = false;
      }

      if((sm[4] & 0x20) != 0){
         data = true;
      }else{
         data = false;
      }

      if((sm[4] & 0x10) != 0){
         mpegProgram = true;
      }else{
         mpegProgram = false;
      }
   }

   // rethrows any exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast is erased, so the Throwable is thrown unchanged. The return type lets callers
      // write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
