/*
 * Holds one SI query (the requestor, the target BDLocator and a type code) and queues itself on
 * the SIManagerImp singleton as it is built. cancel can withdraw it only while it is still queued,
 * and the worker reports back through notifySuccess or notifyFailure, which pass straight to the
 * requestor.
 */
package com.cl.bdj.titleinfo;

import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class SIRequestImp implements SIRequest {
    /**
     * No case in processNextRequest handles REQ_GENERAL itself; its default branch answers from
     * the service details cache.
     */
    public static final int REQ_GENERAL = 0;
    public static final int REQ_SIElEMENT = 1;
    public static final int REQ_SERVICE_COMPONENT = 3;
    public static final int REQ_SERVICE_DESCRIPTION = 4;
    public static final int REQ_PROGRAM_EVENT = 5;
    
	private SIRequestor requestor;
	private BDLocator requestLocator;
	
	private int requestType;
	
	public SIRequestImp(SIRequestor siRequestor, BDLocator locator, int reqType) {
		requestor = null;
		requestLocator = null;
		requestType = -1;
		
		requestor = siRequestor;
		requestType = reqType;
		requestLocator = locator;
		
		// The fields are set before the request is queued because the worker may take it at once;
		// createInstance must return an SIManagerImp, or the cast throws.
		SIManager mgr = SIManager.createInstance();
		((SIManagerImp)mgr).addRequest(this);
	}
	
	/**
	 * The locator is built before the request is enqueued; a bad title number leaves it null.
	 */
	public SIRequestImp(SIRequestor siRequestor, int titleNo, int reqType)
	{
		this(siRequestor, titleLocator(titleNo), reqType);
	}

	private static BDLocator titleLocator(int titleNo) {
		try {
			return new BDLocator("bd://" + Integer.toHexString(titleNo));
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean cancel() {
		SIManager mgr = SIManager.createInstance();
		return ((SIManagerImp)mgr).cancelRequest(this);
	}
	
	public BDLocator getRequestLocator()
	{
		return requestLocator;
	}
	
	public int getRequestType() {
		return requestType;
	}
	
	public void notifyFailure(SIRequestFailureType failureType) {
		requestor.notifyFailure(failureType);
	}
	
	public void notifySuccess(SIRetrievable[] retrieved) {
		requestor.notifySuccess(retrieved);
	}
}
