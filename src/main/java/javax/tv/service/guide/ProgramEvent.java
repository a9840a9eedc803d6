/*
 * An SIElement for one scheduled program, with start and end dates, a long duration, a name, a
 * rating and its service.
 */
package javax.tv.service.guide;

import java.util.Date;

import javax.tv.service.SIElement;
import javax.tv.service.Service;

public interface ProgramEvent extends SIElement {
    Date getStartTime();

    Date getEndTime();

    long getDuration();

    String getName();

    ContentRatingAdvisory getRating();

    Service getService();
}
