package org.dvb.dsmcc;

import org.davic.net.Locator;

/**
 * A <code>ServiceXFRException</code> object indicates the requirement of a Service Transfer
 * to the selected content.
 */
public class ServiceXFRException extends DSMCCException {
   private ServiceXFRReference serviceXFR = null;

   /**
    * Constructs an ServiceXFRException.
    * @param nsapAddress NSAP address
    * @param path traversal path
    */
   public ServiceXFRException( byte[] nsapAddress, String path){
      super();
      // Builds the NSAP form of the reference: the locator is null and the carousel id is -1.
      serviceXFR = new ServiceXFRReference(nsapAddress,path);
   }

   /**
    * Constructs an ServiceXFRException.
    * @param source org.davic.net.Locator object
    * @param carouselId Carousel ID
    * @param path traversal path
    */
   public ServiceXFRException( Locator source, int carouselId, String path){
      super();
      // Builds the locator form of the reference: the NSAP address is null.
      serviceXFR = new ServiceXFRReference(source, carouselId, path);
   }

   /**
    * Retrieves the details of the service transfer reference.
    * @return ServiceXFRReference object
    */
   public ServiceXFRReference getServiceXFR(){
      return serviceXFR;
   }
}
