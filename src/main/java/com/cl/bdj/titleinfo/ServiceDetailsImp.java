/*
 * Describes one title, identified by its service number, as JavaTV service details. It gives fixed
 * answers for CA systems, delivery type, minor number and cost, and it forwards the locator,
 * service type and playlists to a TitleImp built in the constructor. Component counts and a status
 * are loaded from the title info helper. A later call to notifyServiceComponentChange compares new
 * counts, status and version with the stored ones. It then sends ADD, REMOVE and MODIFY events to
 * the registered listeners and stores the new values. The listener list is guarded by
 * synchronizing on the list itself.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.Locator;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.ServiceMinorNumber;
import javax.tv.service.ServiceNumber;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;
import javax.tv.service.navigation.DeliverySystemType;
import javax.tv.service.navigation.ServiceComponentChangeEvent;
import javax.tv.service.navigation.ServiceComponentChangeListener;
import javax.tv.service.navigation.ServiceDetails;

import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleInformationType;
import org.bluray.ti.TitleType;

public class ServiceDetailsImp implements ServiceMinorNumber, ServiceNumber,
		ServiceDetails {

	/**
	 * Version last passed to notifyServiceComponentChange; starts at 0 and is compared there to
	 * decide on MODIFY events.
	 */
	private int version = 0;

	/**
	 * Numeric component status; -2 when the helper returned nothing, otherwise the helper's string
	 * parsed as an int.
	 */
	private int status = 0;

	private int serviceNumber = 0;

	/**
	 * One stream count per component kind, indexed 0 to 4 to match createComponent. An update must
	 * supply an array of the same length.
	 */
	private int[] componentCounts = null;

	private Title title = null;

	private List listeners = new LinkedList();

	/**
	 * initServiceInfo runs here so that componentCounts is set before any
	 * notifyServiceComponentChange call reads its length.
	 */
	public ServiceDetailsImp(int serviceNumber) {
		this.serviceNumber = serviceNumber;
		this.title = new TitleImp(this.serviceNumber);
		initServiceInfo();
	}

	/**
	 * @see ServiceDetails#retrieveComponents(SIRequestor)
	 */
	public SIRequest retrieveComponents(SIRequestor siRequestor) {
		if (siRequestor == null) {
			throw new NullPointerException();
		}

		// The request is built immediately with this service number and a request kind; no result
		// is computed in this method.
		return new SIRequestImp(siRequestor, serviceNumber, SIRequestImp.REQ_SERVICE_COMPONENT);
	}

	/**
	 * @see ServiceDetails#retrieveServiceDescription(SIRequestor)
	 */
	public SIRequest retrieveServiceDescription(SIRequestor siRequestor) {
		if (siRequestor == null) {
			throw new NullPointerException();
		}

		return new SIRequestImp(siRequestor, serviceNumber, SIRequestImp.REQ_SERVICE_DESCRIPTION);
	}

	/**
	 * @see ServiceDetails#addServiceComponentChangeListener(ServiceComponentChangeListener)
	 */
	public void addServiceComponentChangeListener(
			ServiceComponentChangeListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		synchronized (this.listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		// Equality depends on the service number alone, so two separately built instances for the
		// same title compare equal.
		if (!(obj instanceof ServiceDetailsImp)) {
			return false;
		}

		ServiceDetailsImp another = (ServiceDetailsImp) obj;
		if (this.serviceNumber != another.serviceNumber) {
			return false;
		}

		return true;
	}

	/**
	 * @see ServiceDetails#getCASystemIDs()
	 */
	public int[] getCASystemIDs() {
		return new int[0];
	}

	/**
	 * @see ServiceDetails#getDeliverySystemType()
	 */
	public DeliverySystemType getDeliverySystemType() {
		return org.bluray.ti.DeliverySystemType.BD_ROM;
	}

	/**
	 * @see ServiceDetails#getLocator()
	 */
	public Locator getLocator() {
		return title.getLocator();
	}

	/**
	 * @see ServiceDetails#getLongName()
	 */
	public String getLongName() {
		// For service number 3 the name is "Title3".
		return new StringBuffer().append("Title").append(serviceNumber)
				.toString();
	}

	/**
	 * @see ServiceMinorNumber#getMinorNumber()
	 */
	public int getMinorNumber() {
		return 0;
	}

	/**
	 * @see ServiceDetails#getProgramSchedule()
	 */
	public ProgramSchedule getProgramSchedule() {
		return null;
	}

	/**
	 * @see ServiceDetails#getService()
	 */
	public Service getService() {
		return title;
	}

	/**
	 * @see ServiceDetails#getServiceInformationType()
	 */
	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	/**
	 * @see ServiceNumber#getServiceNumber()
	 */
	public int getServiceNumber() {
		return serviceNumber;
	}

	/**
	 * @see ServiceDetails#getServiceType()
	 */
	public ServiceType getServiceType() {
		TitleType type = (TitleType) title.getServiceType();
		return type;
	}

	/**
	 * @see ServiceDetails#getUpdateTime()
	 */
	@SuppressWarnings("deprecation")
	public Date getUpdateTime() {
		// A null playlist array gives a null date. Otherwise the latest date among all playlists
		// is returned.
		PlayList[] pls = title.getPlayLists();
		if (null == pls) {
			return null;
		}
		int maxYear = 0;
		int maxMonth = 0;
		int maxDay = 0;
		for (int i = 0; i < pls.length; i++) {
			String fn = pls[i].getFileName();
			// Each playlist's file name gets ".mpls" appended before the helper looks up its time.
			// The result is split on '/' into year, month and day, so a string with fewer than
			// three parts throws ArrayIndexOutOfBoundsException.
			String updateTime = BDJTitleInfoHelper
					.getUpdateTimeFromC(fn + ".mpls");
			String[] segment = StringUtil.split(updateTime, '/');
			int year = (int) Long.parseLong(segment[0]);
			int month = (int) Long.parseLong(segment[1]);
			int day = (int) Long.parseLong(segment[2]);
			// Dates are compared year first, then month, then day. A later year replaces all three
			// fields, and a later month in the same year replaces month and day.
			if (year > maxYear) {
				maxYear = year;
				maxMonth = month;
				maxDay = day;
			} else if ((year == maxYear) && (month > maxMonth)) {
				maxMonth = month;
				maxDay = day;
			} else if ((year == maxYear) && (month == maxMonth)
					&& (day > maxDay)) {
				maxDay = day;
			}
		}
		// Only year, month and day are set, so the hour, minute and second come from the current
		// time at the call.
		Calendar calendar = Calendar.getInstance();
		// Calendar counts months from 0.
		calendar.set(maxYear, maxMonth - 1, maxDay);
		return calendar.getTime();
	}

	/**
	 * @see ServiceDetails#isFree()
	 */
	public boolean isFree() {
		return true;
	}

	/**
	 * Compares the new component counts, status and version with the
	 * current ones and dispatches ADD, REMOVE and MODIFY events.
	 */
	public synchronized void notifyServiceComponentChange(int status,
			int version, int[] componentCounts) {
		// The stored counts must already exist, which initServiceInfo ensures, and both arrays
		// must have the same number of component kinds.
		if (this.componentCounts.length != componentCounts.length) {
			throw new IllegalArgumentException("Argument length is incorrect!");
		}

		SIChangeType type = null;
		String updStatus = null;
		updStatus = StringUtil.toZeroPadString(status, 5);

		int begin = 0;
		int end = 0;
		// Every component kind, from index 0, is compared in both passes.
		for (int i = 0; i < componentCounts.length; i++) {
			if (componentCounts[i] != this.componentCounts[i]) {
				begin = 0;
				end = 0;
				// REMOVE mirrors ADD: going from 3 streams to 1 gives begin 2 and end 3, so
				// streams 2 and 3 are reported removed.
				if (componentCounts[i] > this.componentCounts[i]) {
					type = SIChangeType.ADD;
					// Streams are numbered from 1: going from 1 to 3 adds streams 2 and 3.
					begin = this.componentCounts[i] + 1;
					end = componentCounts[i];
				} else {
					type = SIChangeType.REMOVE;
					begin = componentCounts[i] + 1;
					end = this.componentCounts[i];
				}
				// One event is sent per stream in the range, using the new status and version for
				// every one.
				for (int j = begin; j <= end; j++) {
					dispatchEvent(new ServiceComponentChangeEvent(this, type,
							createComponent(updStatus, version, j, i)));
				}
			}
		}
		// if the component of a service has changed, there will be many MODIFY
		// refers to the same component, and many events
		if ((status != this.status) || (version != this.version)) {
			// MODIFY events are sent only when the status or version differs. A change in counts
			// alone produces only ADD or REMOVE events.
			type = SIChangeType.MODIFY;
			for (int i = 0; i < componentCounts.length; i++) {
				// Example: old count 2 and new count 4 with a new version give ADD for streams 3
				// and 4 from the first pass, then MODIFY for streams 1 and 2.
				int length = Math.min(componentCounts[i],
						this.componentCounts[i]);
				// Components common to both counts are sent as MODIFY, streams 1 to min.
				for (int j = 1; j <= length; j++) {
					dispatchEvent(new ServiceComponentChangeEvent(this, type,
							createComponent(updStatus, version, j, i)));
				}
			}
		}

		this.status = status;
		this.version = version;
		// The caller's array object itself becomes the stored counts, so it is what the next call
		// compares against.
		this.componentCounts = componentCounts;
	}

	/**
	 * @see ServiceDetails#removeServiceComponentChangeListener(ServiceComponentChangeListener)
	 */
	public void removeServiceComponentChangeListener(
			ServiceComponentChangeListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}
		synchronized (this.listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Loads the service details.
	 */
	public void initServiceInfo() {
		// With no status string from the helper, five zero counts and status -2 are used.
		// Otherwise the counts come from the helper and the string is parsed with
		// Integer.parseInt, which throws NumberFormatException on non-numeric text.
		String serviceComponentStatus = BDJTitleInfoHelper
				.retrieveServiceComponents();
		if (null == serviceComponentStatus
				|| serviceComponentStatus.equals("")) {
			this.componentCounts = new int[] { 0, 0, 0, 0, 0 };
			this.status = -2;

		} else {
			this.componentCounts = BDJTitleInfoHelper
					.getEachComponentLengthFromC(0, serviceComponentStatus);
			this.status = Integer.parseInt(serviceComponentStatus);
		}
	}

	/**
	 * Maps a component kind index 0 to 4 to the last constructor argument of BDJServiceComponent.
	 * Any other index yields null, which is then wrapped in the event.
	 */
	private BDJServiceComponent createComponent(String status, int version,
			int index, int type) {
		switch (type) {
		case 0:
			return new BDJServiceComponent(serviceNumber, status, version,
					index, 1);
		case 1:
			return new BDJServiceComponent(serviceNumber, status, version,
					index, 2);
		case 2:
			return new BDJServiceComponent(serviceNumber, status, version,
					index, 5);
		case 3:
			return new BDJServiceComponent(serviceNumber, status, version,
					index, 6);
		case 4:
			return new BDJServiceComponent(serviceNumber, status, version,
					index, 3);
		default:
			return null;
		}
	}

	private void dispatchEvent(ServiceComponentChangeEvent event) {
		// Tracing happens only when the registry flag is on and does not affect delivery.
		if (RegistryHelper.isTraceServiceEvent()) {
			BDJTrace.info(new StringBuffer().append(
					"Receive <ServiceComponentChangeEvent>: Type = ").append(
					event.getChangeType()).append(", \nComponent = ").append(
					event.getServiceComponent()).toString());
		}

		// Holding the list's lock during delivery makes add and remove wait until all listeners
		// have been called. An exception from a listener is not caught here and propagates to the
		// caller.
		synchronized (this.listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ServiceComponentChangeListener listener = (ServiceComponentChangeListener) it
						.next();
				listener.notifyChange(event);
			}
		}
	}

}
