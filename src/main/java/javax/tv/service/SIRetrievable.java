/*
 * The common supertype of retrieved service information, exposing its update time as a Date.
 */
package javax.tv.service;

import java.util.Date;

public interface SIRetrievable {
    Date getUpdateTime();
}
