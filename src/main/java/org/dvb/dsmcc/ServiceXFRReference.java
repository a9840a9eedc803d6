package org.dvb.dsmcc;

import org.davic.net.Locator;

/**
 * This class represents the information used in a Service Transfer.
 */
public class ServiceXFRReference
{
   private byte[] nsapAddress;
   private String pathName;
   private Locator locator;
   /**
    * -1 when the reference was built from an NSAP address.
    */
   private int carouselId;

   /**
    * Constructs an <code>ServiceXFRReference</code> object for
    * Service domain transfer.
    * @param nsapAddress NSAP address to be transferred
    * @param path traversal path
    */
   public ServiceXFRReference( byte[] nsapAddress, String path)
   {
      this.nsapAddress = nsapAddress;
      this.locator = null;
      // In the NSAP form, locator and carousel id are fixed to null and -1.
      this.carouselId = -1;
      this.pathName = path;
   }

   /**
    * Constructs an <code>ServiceXFRReference</code> object for
    * MPEG-2 transport stream transfer
    * @param source org.davic.net.Locator object
    * @param carouselId Carousel ID
    * @param path traversal path
    */
   public ServiceXFRReference( Locator source, int carouselId, String path)
   {
      // In the locator form, the NSAP address is null, so getNSAPAddress returns null.
      this.nsapAddress = null;
      this.locator = source;
      this.carouselId = carouselId;
      this.pathName = path;
   }

   /**
    * Returns carousel id.
    * @return carousel id
    */
   public int getCarouselId()
   {
      return carouselId;
   }

   /**
    * Returns the <code>org.davic.net.Locator</code> within the MPEG 2 transport stream
    * for the target stream.
    * @return org.davic.net.Locator
    */
   public Locator getLocator()
   {
      return locator;
   }

   /**
    * Returns NSAP address.
    * @return NSAP address
    */
   public byte[] getNSAPAddress()
   {
      // Returns the array that was passed in; changes by either side are visible to the other.
      return nsapAddress;
   }

   /**
    * Returns traversal path.
    * @return traversal path
    */
   public String getPathName()
   {
      return pathName;
   }
}
