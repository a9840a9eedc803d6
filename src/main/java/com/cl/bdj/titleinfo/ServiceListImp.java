/*
 * Holds an array of titles and answers JavaTV list queries on it. contains and indexOf match
 * titles by name, while findService and filtering match by service number. filterServices,
 * sortByName and sortByNumber each return a new ServiceListImp over a new array. Iterators are
 * created over the list's own array.
 */
package com.cl.bdj.titleinfo;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceIterator;
import javax.tv.service.navigation.ServiceList;

import org.bluray.net.BDLocator;

public class ServiceListImp implements ServiceList {

	// the titles in this list
	private TitleImp[] titles;

	public ServiceListImp(TitleImp[] titles) {
		if (titles == null) {
			throw new NullPointerException();
		}
		this.titles = titles;
	}

	/**
	 * @see ServiceList#contains(Service)
	 */
	public boolean contains(Service service) {
		// A null service throws NullPointerException, and a service with a null name is never
		// found.
		if (null == service) {
			throw new NullPointerException();
		}
		String serviceName = service.getName();
		if (null != serviceName) {
			for (int i = 0; i < this.titles.length; i++) {
				if (this.titles[i].getName().equals(serviceName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @see ServiceList#createServiceIterator()
	 */
	public ServiceIterator createServiceIterator() {
		return new ServiceIteratorImp(this.titles);
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ServiceListImp)) {
			return false;
		}

		ServiceListImp another = (ServiceListImp) obj;
		// Lists are equal when they have the same length and equal titles at each position, so
		// order matters.
		if (this.titles.length != another.titles.length) {
			return false;
		}
		for (int i = 0; i < this.titles.length; i++) {
			TitleImp thisTitle = this.titles[i];
			TitleImp anotherTitle = another.titles[i];
			if (thisTitle == null ? anotherTitle != null : !thisTitle
					.equals(anotherTitle)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see ServiceList#filterServices(ServiceFilter)
	 */
	public ServiceList filterServices(ServiceFilter filter) {
		// Accepted titles keep their original relative order and are copied into an array sized to
		// the number selected, which may be zero.
		List selected = new LinkedList();
		boolean needed = false;
		for (int i = 0; i < this.titles.length; i++) {
			needed = filter.accept(this.titles[i]);
			if (needed) {
				selected.add(this.titles[i]);
			}
		}
		TitleImp[] titleArray = new TitleImp[selected.size()];
		Iterator it = selected.iterator();
		for (int i = 0; it.hasNext(); i++) {
			titleArray[i] = (TitleImp) it.next();
		}
		ServiceListImp list = new ServiceListImp(titleArray);
		return list;
	}

	/**
	 * @see ServiceList#findService(Locator)
	 */
	public Service findService(Locator locator) throws InvalidLocatorException {
		Service service = null;
		// Only BDLocator is accepted; any other locator type, including null, throws
		// InvalidLocatorException.
		if (locator instanceof BDLocator) {
			BDLocator ld = (BDLocator) locator;
			if (null == ld) {
				throw new NullPointerException();
			}
			int sn = ld.getTitleNumber();
			// A title number of -1 is rejected as invalid. A valid number with no matching title
			// makes the method return null.
			if (-1 == sn) {
				throw new InvalidLocatorException(locator);
			}
			for (int i = 0; i < this.titles.length; i++) {
				if (this.titles[i].getServiceNumber() == sn) {
					// The result is a new TitleImp built from the number, not the element stored
					// in this list.
					service = new TitleImp(sn);
					break;
				}
			}
		} else {
			throw new InvalidLocatorException(locator);
		}

		return service;
	}

	/**
	 * @see ServiceList#getService(int)
	 */
	public Service getService(int index) {
		// An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
		return titles[index];
	}

	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		// Lists that are equal have equal lengths, so using the length keeps hashCode consistent
		// with equals.
		return this.titles.length;
	}

	/**
	 * @see ServiceList#indexOf(Service)
	 */
	public int indexOf(Service service) {
		// A null service throws NullPointerException; -1 is returned when no title has the same
		// name.
		String serviceName = service.getName();
		int index = -1;
		for (int i = 0; i < this.titles.length; i++) {
			String name = this.titles[i].getName();
			if (name.equals(serviceName)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * @see ServiceList#size()
	 */
	public int size() {
		if (null == this.titles) {
			return 0;
		}
		return this.titles.length;
	}

	/**
	 * @see ServiceList#sortByName()
	 */
	public ServiceList sortByName() {
		TitleImp[] tl = new TitleImp[this.titles.length];
		for (int i = 0; i < this.titles.length; ++i) {
			int sn = this.titles[i].getServiceNumber();
			// New TitleImp objects are built from the service numbers, and these are sorted by
			// TitleNameComparator.
			tl[i] = new TitleImp(sn);
		}
		Arrays.sort(tl, new TitleNameComparator());
		return new ServiceListImp(tl);
	}

	/**
	 * @see ServiceList#sortByNumber()
	 */
	public ServiceList sortByNumber() {
		// Sorts a copy of the array, so the list itself stays in its order.
		TitleImp[] tl = this.titles.clone();
		Arrays.sort(tl, new Comparator() {
			public int compare(Object a, Object b) {
				int x = ((TitleImp) a).getServiceNumber();
				int y = ((TitleImp) b).getServiceNumber();
				// Explicit comparisons give -1, 0 or 1 without subtracting the two numbers.
				return x < y ? -1 : (x == y ? 0 : 1);
			}
		});
		return new ServiceListImp(tl);
	}

}
