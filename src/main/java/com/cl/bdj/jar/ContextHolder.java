/*
 * Pairs a MainXletContext with a linked list of names that starts out holding only the name passed
 * to the constructor.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;

import java.util.LinkedList;
import java.util.List;

final class ContextHolder
{
	public MainXletContext context;
	public List names;
	
	public ContextHolder(final BDJSecurityManager securityManager, final MainXletContext c, final String name) {
		this.context = null;
		this.names = new LinkedList();
		this.context = c;
		this.names.add(name);
	}
}
