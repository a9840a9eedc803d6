package org.dvb.dsmcc;

/**
 * An <code>ServiceXFRErrorEvent</code> object indicates the failure of a Service Transfer
 * to the selected DSMCCObject.
 * Note that this event may not be generated if the {@code synchronousLoad}
 * method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class ServiceXFRErrorEvent
			 extends AsynchronousLoadingEvent
{
   private ServiceXFRReference serviceXFR;

   /**
    * Constructs an ServiceXFRErrorEvent object.
    * @param source DSMCCObject representing the file
    * @param ref service XFR reference object
    */
   public ServiceXFRErrorEvent( DSMCCObject source, ServiceXFRReference ref)
   {
      super(source);
      // The reference is stored as given and may be null; getServiceXFR returns the same object.
      serviceXFR = ref;
   }

   /**
    * Returns the service transfer reference information.
    */
   public ServiceXFRReference getServiceXFR(){
      return serviceXFR;
   }
}
