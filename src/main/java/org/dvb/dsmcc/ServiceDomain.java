package org.dvb.dsmcc;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.StringUtil;

import java.io.FileNotFoundException;
import java.net.URL;

import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/**
 * This class represents a Service Domain for acquisition for DSMCC Objects.
 * This class is providing the method for getting JAR File and attaches it in order to use it in BDJ Package.
 * Notice : Attaching by NSAP address is not supported.
 */
public class ServiceDomain
{
	/**
	 * The last attached JAR locator; detach leaves it set, and getLocator still returns it.
	 */
	private BDLocator locator = null ;
	private String mountPath;
	private boolean attached;
	
	/**
    * Gets a structured URL for a Locator. The form of the URL is specific to the type of the
    * locator. This URL shall allow the data to be accessed through the java.io package. The locator should
    * not refer to a partial Java file.
    */
   public static URL getURL(Locator locator) throws FileNotFoundException, InvalidLocatorException, NotLoadedException{
      // 1. Make a BDLocator instance first
      BDLocator bdLocator = new BDLocator(locator.toExternalForm()); // It will throw Invalid Locator
      
      //check for correctness of bdLocator
     if(!bdLocator.isJarFileItem())
         throw new InvalidLocatorException("Not a Jar file.");

     // Only ids listed as "jar" entries in the application cache info are accepted.
     if( !isJarListed(bdLocator.getJarFileId()) )
    	 throw new InvalidLocatorException();  // The Jar file is not listed in AppCacheInfo
 
      //2. check mount path. If not, throw NotLoadedException
      String mPath = buildJarCachePath(bdLocator);
      // The JAR must already be mounted by attach; getURL never attaches.
      if(!BDJSecurityManager.getInstance().hasMountJar( mPath ))
         throw new NotLoadedException();
      
      // 3. create DSMCCObject with mountpath and BDLocatorpath
      DSMCCObject mountObj = new DSMCCObject(mPath, bdLocator.getPathSegments());

      // 4. check whether it exists or not.
      if( !mountObj.exists() )
         throw new FileNotFoundException();

      // 5. If it succeeded, return DSMCCObject.getUrl().
      return mountObj.getURL();
      
   }
   
   /**
    * Each row holds a type in column 0 and a decimal id in column 1; an empty table gives false.
    */
   private static boolean isJarListed( int JarFileId ){
   
		String appType = "jar";
		 // Getting list type info through api in AppsDatabaseHelper
		 String[][] appdbinfo = AppsDatabaseHelper.getAppCacheInfo();
		 
		 // Finding jar file info in each index
		 for(int i=0; i<appdbinfo.length; i++)
		 {
		     //In the case of Jar File
		     if (appdbinfo[i][0].equals(appType)) 
		     {
		     	// A non-numeric id throws NumberFormatException; the long is cut to int before the
		     	// comparison.
		     	int  jarID = (int)Long.parseLong(appdbinfo[i][1]);

		     	if( jarID == JarFileId )
		     		return true;
			}
		 }

		 return false;
	}
      
   /**
    * attach, detach and getURL must build the same path for one JAR, or the mount check and the
    * deletion miss it.
    */
   private static String buildJarCachePath(BDLocator locator){
	   
   	  MainXletContext context = MainXletContext.getCurrentContext(); // You can get OID & AID from here automatically.
      
      // AppsDatabaseHelper's api for getAppJarCacheBase
      String AppjarCachePath = AppsDatabaseHelper.getAppJarCacheBase(context.getOID(), context.getAID());
      
      int jarID = locator.getJarFileId();
      String jarFileId = StringUtil.toZeroPadString(jarID, 5);
      
      return new StringBuffer().append(AppjarCachePath).append(jarFileId).toString();
   }

   /**
    * Constructs a new ServiceDomain instance.
    */
   public ServiceDomain(){
   	 attached = false;
   }

   /**
    * NSAP attach does nothing; isAttached is unchanged.
    */
   public void attach( byte[] nsapAddress ){
   }

   // Hard-attach
   public void attach( Locator locator ) throws DSMCCException
   {
		// 1. Try to cast Locator -> BDLocator
		BDLocator jarLocator = (BDLocator)locator;
   
		// 2. If Locator is not JAR file, throws DSMCCException
      	if(!jarLocator.isJarFileItem()) 	
      		throw new DSMCCException("The specified locator does not refer a JAR File");
   
		// 3. If Locator is not listed in AppCacheInfo, throws DSMCCException
		if( !isJarListed( jarLocator.getJarFileId() ) ){ 
			throw new DSMCCException("The JAR File refered by the specified locator is not listed in AppCacheInfo()"
					+ "Jar File ID: " + jarLocator.getJarFileId() + ", BDLocator: " + jarLocator.toString());	
		}
      	// The same locator, by equals, is a no-op; a different one is detached and its folder
      	// deleted first.
      	if(attached){
	 		// Attach() is not failed when one Jar File is attached and 
     		// this method is called with the same Locator. 
      		if(locator.equals(this.locator)) 
	     		return;
	 		// Replace if already exists
	 		else
	 			detach();
		}

		this.locator = jarLocator;
   
		// 4. extract the jar file into the application's jar cache
   
		// 4-1. Build jarpath and apppath by using AppDB	 	 
	 	int  jarID = this.locator.getJarFileId();
	 	String jarFileId = StringUtil.toZeroPadString(jarID, 5);	
		// The source is the id under the cache base with ".jar" appended; the target is the id
		// folder under this application's JAR cache.
		String  jarPath = new StringBuffer().append(AppsDatabaseHelper.getAppCacheBase()).append(jarFileId).append(".jar").toString();
	 		
	 	MainXletContext context = MainXletContext.getCurrentContext(); // You can get OID & AID from here automatically.
	 	String appPath = new StringBuffer().append(AppsDatabaseHelper.getAppJarCacheBase(context.getOID(), context.getAID())).append(jarFileId).toString(); 
	 	// 4-2. make jar folder
	 	JarAuthenication.extractJar(jarPath, appPath, BDJSecurityUtil.isAppIDSignedRange(context.getAID()));
    
	 	// Set only after extraction returns, so a failed extraction leaves the domain detached.
	 	attached = true;
	 		
	 	// The same string as appPath, rebuilt through buildJarCachePath.
	 	this.mountPath = buildJarCachePath(this.locator);
	 	BDJSecurityManager.getInstance().addMountJar( mountPath );
   }

   /**
    * titleID serves as the JAR file id, both for the JAR locator and for the listing check; the
    * locator only supplies the title number.
    */
   public void attach( Locator locator, int titleID ) throws DSMCCException
   {
   
	 	BDLocator bdLocator = (BDLocator)  locator;
   
		// 1. Build Jar BDLocator
	 	String appType = "bd://JAR:";
	 	String jarID = StringUtil.toZeroPadString(titleID, 5);
	    String jarPath = new StringBuffer().append(appType).append(jarID).toString();
   	 	
   	 	BDLocator jarLocator;
   	 	try{
   	 		jarLocator = new BDLocator(jarPath);
   	 	} catch (InvalidLocatorException ile){
   	 		throw new DSMCCException();
   	 	} 
   
   		//1-2. Get titleID From ServiceContext
	 	ServiceContextFactory  scf = ServiceContextFactory.getInstance();
	 	ServiceContext[] sctx = scf.getServiceContexts();
	 	int titleNum=-1;
	 	ServiceContext target = null;
	 	Service ser = null;
	 	
	 	// The first service context that has a service decides the running title.
	 	for(int i=0;i<sctx.length;i++)
	 	{
	 		ser = sctx[i].getService();
	 		if(ser!=null)
	 		{
	 			target = sctx[i];
	 			break;
	 		}
	 	}
	 	
	 	// If no context has a service, a new one is tried; if that fails, titleNum stays -1.
	 	if(target==null)
	 	{
	 		try {
				ServiceContext ttemp = scf.createServiceContext();
				ser = ttemp.getService();
			} catch (javax.tv.service.selection.InsufficientResourcesException e) {
			}
	 	}
	 	
	 	if(ser!=null) titleNum = ((BDLocator)ser.getLocator()).getTitleNumber();
   
		// 2. If Locator is not ServiceDomain refered by titleID, throws MPEGDeliveryException
		if( titleNum != bdLocator.getTitleNumber() ) {
			throw new MPEGDeliveryException("The specified locator does not refer the current running title"); 
		}
   
      	// 3. If the JAR File is not listed, throws MPEGDeliveryException
      	if( !isJarListed( titleID ) ){
			throw new MPEGDeliveryException("The specified locator does not refer the current running title"); 
	 	}

	 	// The listing and re-attach rules of the single-argument attach apply again.
	 	attach(jarLocator); 
   }

   /**
    * Marks detached and unmounts before deleting, so a failed deletion still leaves the domain
    * detached.
    */
   public void detach() throws NotLoadedException{
   	// 1. if attached is false in the beginning, NotLoadedException
	if( attached == false )
		throw new NotLoadedException();
	
	attached = false;
	 	
	BDJSecurityManager.getInstance().removeMountJar( mountPath );

	 	// 2. delete jar file folder
	BDJSecurityManager.getInstance().enterMiddleWare();
	// The finally block keeps enterMiddleWare and leaveMiddleWare paired when deletion throws.
	try{
		// 2-1. make appPath
		int jarID = this.locator.getJarFileId();

		String jarFileId = StringUtil.toZeroPadString(jarID, 5);

		MainXletContext context = MainXletContext.getCurrentContext(); // You can get OID & AID from here automatically.
		String appPath = new StringBuffer().append(AppsDatabaseHelper.getAppJarCacheBase(context.getOID(), context.getAID())).append(jarFileId).toString();
		
   		// 2-2. delete Extracted Folder(jarfile)
		JarAuthenication.deleteExtracted(appPath);  
	} finally {
		BDJSecurityManager.getInstance().leaveMiddleWare();	
	}
   }

   public Locator getLocator(){
      if (locator == null) {
         return null;
      } else {
		return locator;
	  }
   }

   /**
    * Returns a new DSMCCObject on each call.
    */
   public DSMCCObject getMountPoint(){
   	// the mount point only exists while attached
   	if( !isAttached() )
   		return null;
   		
    return new DSMCCObject(mountPath);
   }

   public byte[] getNSAPAddress(){
    // Always null, since NSAP attach is not supported.
    return null;
   }

   public boolean isAttached(){
	return attached;
   }

   public boolean isNetworkConnectionAvailable(){
      // Always true; nothing is checked.
      return true;
   }  

   protected void finalize(){
	   
	  // A domain that was never attached throws NotLoadedException, which is ignored.
	  try{
		detach();
	  } catch(NotLoadedException e){ }
   }

}
