/*
 * An empty marker interface that the program-schedule and service-component listeners extend.
 */
package javax.tv.service;

import java.util.EventListener;

public interface SIChangeListener extends EventListener {
}
