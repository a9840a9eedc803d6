package javax.tv.service.guide;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

/**
 * Each retrieve method returns an SIRequest and delivers its outcome to the given SIRequestor, not
 * as a return value. The returned SIRequest identifies the pending request. Listeners added here
 * receive ProgramScheduleEvents for changes to the current program.
 */
public interface ProgramSchedule
{

    /**
     * Voegt een ProgramScheduleListener toe. De listener wordt ge&#239;nformeerd van veranderingen in het huidige programma.
     */
    public abstract void addListener(ProgramScheduleListener listener0);

    /**
     * Geeft de locator terug die de service identificeert waar dit programmaschema bij hoort.
     */
    public abstract Locator getServiceLocator();

    /**
     * Verwijdert de opgegeven ProgramScheduleListener.
     */
    public abstract void removeListener(ProgramScheduleListener listener0);

    /**
     * Haalt het huidige programma op dat momenteel wordt uitgezonden. De gegeven SIRequestor wordt over de uitkomst geïnformeerd.
     */
    public abstract SIRequest retrieveCurrentProgramEvent(SIRequestor requestor);

    /**
     * Haalt het programma op dat op het gegeven tijdstip wordt uitgezonden. De gegeven SIRequestor wordt over de uitkomst geïnformeerd.
     */
    public abstract SIRequest retrieveFutureProgramEvent(Date time, SIRequestor requestor);

    /**
     * Haalt de programma's op tussen de twee gegeven tijdstippen. De gegeven SIRequestor wordt over de uitkomst geïnformeerd.
     */
    public abstract SIRequest retrieveFutureProgramEvents(Date onAfter, Date onBefore, SIRequestor requestor);

    /**
     * Haalt het ProgramEvent op dat op dezelfde service na het gegeven ProgramEvent wordt uitgezonden. De gegeven SIRequestor wordt over de uitkomst geïnformeerd.
     */
    public abstract SIRequest retrieveNextProgramEvent(ProgramEvent programEvent, SIRequestor requestor);

    /**
     * Haalt het ProgramEvent op dat door de gegeven Locator wordt geïdentificeerd. De gegeven SIRequestor wordt over de uitkomst geïnformeerd.
     */
    public abstract SIRequest retrieveProgramEvent(Locator locator, SIRequestor requestor);
}
