/*
 * Walks a fixed title array with a cursor that sits between elements. The cursor runs from 0,
 * before the first element, to count, after the last.
 */
package com.cl.bdj.titleinfo;

import java.util.NoSuchElementException;

import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceIterator;

public class ServiceIteratorImp implements ServiceIterator {

	private TitleImp[] titles = null;

	// current position
	private int position;

	// number of titles
	private int count;

	public ServiceIteratorImp(TitleImp[] titles) {
		if (titles == null) {
			throw new NullPointerException();
		}
		this.titles = titles;
		this.position = 0;
		// The count is fixed at construction from the array length.
		this.count = this.titles.length;
	}

	/**
	 * @see ServiceIterator#hasNext()
	 */
	public boolean hasNext() {
		if (this.position < this.count) {
			return true;
		}
		return false;
	}

	/**
	 * @see ServiceIterator#hasPrevious()
	 */
	public boolean hasPrevious() {
		if (this.position > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @see ServiceIterator#nextService()
	 */
	public Service nextService() {
		if (this.position == this.count) {
			throw new NoSuchElementException();
		}
		// Returns the element after the cursor, then advances the cursor.
		return titles[this.position++];
	}

	/**
	 * @see ServiceIterator#previousService()
	 */
	public Service previousService() {
		if (this.position == 0) {
			throw new NoSuchElementException();
		}
		// From position 1, previousService moves to 0 and returns titles[0], the same element the
		// preceding nextService returned.
		return titles[--this.position];
	}

	/**
	 * @see ServiceIterator#toBeginning()
	 */
	public void toBeginning() {
		this.position = 0;
	}

	/**
	 * @see ServiceIterator#toEnd()
	 */
	public void toEnd() {
		this.position = this.count;
	}
}
