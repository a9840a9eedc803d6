/*
 * Transport whose delivery system type comes from a name given at construction.
 * getDeliverySystemType maps the names BD_ROM, CABLE, SATELLITE, TERRESTRIAL and UNKNOWN to
 * Blu-ray delivery system types. It throws TitleInfoError for null or any other name. Listeners
 * are kept in one static list, so every instance adds to and removes from the same set.
 */
package com.cl.bdj.titleinfo;

import java.util.LinkedList;
import java.util.List;

import javax.tv.service.navigation.DeliverySystemType;
import javax.tv.service.transport.ServiceDetailsChangeListener;
import javax.tv.service.transport.Transport;

public class TransportImp implements Transport {
  /**
   * Static, so a listener registered through one transport is held for all of them.
   */
  private static List listeners = new LinkedList();
  private String deliverySystem = null;

  public TransportImp(String deliverySystem_) {
    deliverySystem = deliverySystem_;
  }

  public void addServiceDetailsChangeListener(ServiceDetailsChangeListener serviceDetailsChangeListener_)
  {
    if (null == serviceDetailsChangeListener_) {
      throw new NullPointerException();
    }

    // A listener already in the list, by its equals, is not added twice.
    if (listeners.contains(serviceDetailsChangeListener_)) {
      return;
    }
    listeners.add(serviceDetailsChangeListener_);
  }

  public DeliverySystemType getDeliverySystemType() {
    DeliverySystemType type = null;

    if (deliverySystem != null) {
      if (deliverySystem.equals("BD_ROM")) {
        type = org.bluray.ti.DeliverySystemType.BD_ROM;
      } else if (deliverySystem.equals("CABLE")) {
        type = org.bluray.ti.DeliverySystemType.CABLE;
      } else if (deliverySystem.equals("SATELLITE")) {
        type = org.bluray.ti.DeliverySystemType.SATELLITE;
      } else if (deliverySystem.equals("TERRESTRIAL")) {
        type = org.bluray.ti.DeliverySystemType.TERRESTRIAL;
      } else if (deliverySystem.equals("UNKNOWN")) {
        type = org.bluray.ti.DeliverySystemType.UNKNOWN;
      }
    }
    // E.g. "bd_rom" matches nothing, since the comparison is case-sensitive, and ends here.
    if (null == type) {
      throw new TitleInfoError();
    }
    return type;
  }

  public void removeServiceDetailsChangeListener(ServiceDetailsChangeListener serviceDetailsChangeListener_)
  {
    if (null == serviceDetailsChangeListener_) {
      throw new NullPointerException();
    }
    listeners.remove(serviceDetailsChangeListener_);
  }
}
