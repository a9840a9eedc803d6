/*
 * Abstract factory for service contexts. Its single shared instance is created lazily as a
 * ServiceContextFactoryImp on the first getInstance call.
 */
package javax.tv.service.selection;

import com.cl.bdj.titleinfo.ServiceContextFactoryImp;

import javax.tv.xlet.XletContext;

public abstract class ServiceContextFactory {
    private static Object lock = new Object();
    private static ServiceContextFactory instance = null;

    public static ServiceContextFactory getInstance() {
        // Locking on the private lock object means concurrent first calls create only one
        // instance, and later calls reuse it.
        synchronized (lock) {
            if (instance == null) {
                instance = new ServiceContextFactoryImp();
            }
        }
        return instance;
    }

    protected ServiceContextFactory() {

    }

    public abstract ServiceContext createServiceContext() throws InsufficientResourcesException;

    public abstract ServiceContext getServiceContext(XletContext context) throws ServiceContextException;

    public abstract ServiceContext[] getServiceContexts();
}
