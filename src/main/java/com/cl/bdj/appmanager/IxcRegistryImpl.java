/*
 * A single registry through which xlets publish Remote objects under keys of the form
 * "/org/app/name" and look up each other's objects. Values that cross between xlet contexts pass
 * through marshalValue. A Remote is returned raw to its own context and as a dynamic Proxy backed
 * by RemoteInvocationHandler to any other. Other Serializable values are deep-copied through the
 * receiving xlet's class loader. RemoteMethod uses marshalWith to carry arguments, results and
 * exceptions across a call.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import javax.tv.xlet.XletContext;

public final class IxcRegistryImpl {
  /**
   * Created lazily on the first getInstance call, under instanceLock.
   */
  private static IxcRegistryImpl instance = null;

  private static final Object instanceLock = new Object();

  /**
   * Maps the full key, prefix plus name, to a RemoteTarget. For example, org "1", app "2" and name
   * "foo" give "/1/2/foo".
   */
  private final HashMap bindings = new HashMap();

  /**
   * Both classes are loaded the first time createProxy needs them and are then cached.
   */
  private static Class remoteExceptionClass;

  private static Class remoteInterfaceClass;

  public static final IxcRegistryImpl getInstance() {
    synchronized (instanceLock) {
      if (null == instance)
        instance = new IxcRegistryImpl();
    }
    return instance;
  }

  /**
   * Binding from a disposed context is silently ignored. Otherwise the name is stored under the
   * caller's own prefix, and a key that is already taken throws AlreadyBoundException.
   */
  public final void bind(XletContext xlc, String name, Remote remote)
      throws AlreadyBoundException {
    if (((MainXletContext) xlc).isDisposed())
      return;

    if (null == xlc || null == name || null == remote)
      throw new NullPointerException();
    String key = bindingPrefix(xlc) + name;
    if (bindings.containsKey(key))
      throw new AlreadyBoundException();
    RemoteTarget remoteTarget = new RemoteTarget(this, remote);
    bindings.put(key, remoteTarget);
    return;
  }

  /**
   * Returns every key of every xlet, with its full prefix. The context argument does not filter
   * the result.
   */
  public final String[] list(XletContext xlc) {
    String[] result = new String[bindings.size()];
    Iterator itr = bindings.keySet().iterator();
    for (int i = 0; itr.hasNext(); ++i)
      result[i] = (String) itr.next();
    return result;
  }

  /**
   * Takes a full key, not a short name. It must start with "/", split into at least three tokens,
   * and have hexadecimal second and third tokens; otherwise IllegalArgumentException is thrown.
   * For example, "/1a/4001/foo" passes. The found target is marshalled into the caller's context,
   * so the caller gets its own object back or a proxy.
   */
  public final Remote lookup(XletContext xlc, String name) throws NotBoundException,
      RemoteException {
    String[] tokens = null;
    try {
      tokens = StringUtil.split(name, '/');
      if (tokens.length < 3 || !tokens[0].equals(""))
        throw new IllegalArgumentException();
      Long.parseLong(tokens[1], 16);
      Long.parseLong(tokens[2], 16);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException();
    }
    if (!bindings.containsKey(name))
      throw new NotBoundException();
    RemoteTarget target = (RemoteTarget) bindings.get(name);
    return (Remote) marshalValue(target, xlc);
  }

  /**
   * Removes any existing binding and then binds again, ignoring both "not bound" and "already
   * bound". For a disposed context the old binding is still removed but no new one is added.
   */
  public final void rebind(XletContext xlc, String name, Remote remote) {
    if (null == xlc || null == name || null == remote)
      throw new NullPointerException();
    try {
      unbind(xlc, name);
    } catch (NotBoundException ignored) {
    }
    try {
      bind(xlc, name, remote);
    } catch (AlreadyBoundException ignored) {
    }
  }



  /**
   * Drops every binding under this context's prefix. Removal goes through the iterator so the walk
   * over the key set stays valid.
   */
  public final void removeBinding(MainXletContext ctx) {
    String prefix = bindingPrefix(ctx);
    Iterator itr = bindings.keySet().iterator();
    while (itr.hasNext()) {
      String key = (String) itr.next();
      if (key.startsWith(prefix))
        itr.remove();
    }

  }

  /**
   * Works on the caller's short name, which is prefixed here, unlike lookup, which takes the full
   * key.
   */
  public final void unbind(XletContext xlc, String name) throws NotBoundException {
    if (null == xlc || null == name)
      throw new NullPointerException();
    String key = bindingPrefix(xlc) + name;
    if (!bindings.containsKey(key))
      throw new NotBoundException();
    bindings.remove(key);
  }

  /**
   * Serializes the value into memory and reads it back with the given loader, so the copy's
   * classes resolve in the receiving xlet. The output stream is closed even if writing fails.
   */
  private Serializable deepCopy(ClassLoader loader, Serializable obj) throws IOException,
      ClassNotFoundException {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    ObjectOutputStream oOut = new ObjectOutputStream(bOut);
    try {
      oOut.writeObject(obj);
    } finally {
      oOut.close();
    }
    LoaderObjectInputStream oIn = new LoaderObjectInputStream(this, loader,
        new ByteArrayInputStream(bOut.toByteArray()));
    return (Serializable) oIn.readObject();
  }

  /**
   * The owning context gets the raw object. For any other context, every method of every interface
   * the class declares directly must declare RemoteException or a subclass. Remote parameter and
   * return types must be interfaces. Any failure throws RemoteException before a proxy is built.
   */
  private Object createProxy(RemoteTarget target, XletContext context)
      throws RemoteException {
    if (context == target.context)
      return target.remote;
    boolean generic = true;
    Class cls = target.remote.getClass();

    Class[] interfaces = cls.getInterfaces();

    for (int i = 0; (i < interfaces.length) && generic; i++) {
      Class interfake = interfaces[i];
      Method[] methods = interfake.getMethods();
      for (int j = 0; (j < methods.length) && generic; j++) {
        Method method = methods[j];
        Class[] exceptions = method.getExceptionTypes();
        boolean containsRemoteException = false;
        for (int k = 0; k < exceptions.length; k++) {
          if (null == remoteExceptionClass)
            remoteExceptionClass = loadClassOrFail("java.rmi.RemoteException");
          if (remoteExceptionClass.isAssignableFrom(exceptions[k]))
            containsRemoteException = true;
        }
        if (!containsRemoteException) {
          generic = false;
        } else {
          Class[] params = method.getParameterTypes();
          for (int k = 0; k < params.length; k++) {
            if (null == remoteInterfaceClass)
              remoteInterfaceClass = loadClassOrFail("java.rmi.Remote");
            if (remoteInterfaceClass.isAssignableFrom(params[k])) {
              if (!params[k].isInterface()) {
                generic = false;
                break;
              }
            } else if (!params[k].isPrimitive()
                && !(params[k] instanceof Serializable)) {
              generic = false;
              break;
            }
          }
          Class rValue = method.getReturnType();
          if (null == remoteInterfaceClass)
            remoteInterfaceClass = loadClassOrFail("java.rmi.Remote");
          if (remoteInterfaceClass.isAssignableFrom(rValue)) {
            if (!rValue.isInterface()) {
              generic = false;
            }
          } else if (!rValue.isPrimitive()
              && !rValue.getClass().equals(Void.TYPE)
              && !(rValue instanceof Serializable)) {
            generic = false;
          }
        }
      }
    }

    if (!generic)
      throw new RemoteException("invalid Remote, can't generate stub class");

    RemoteInvocationHandler handler = new RemoteInvocationHandler(this, target);
    MainXletContext newCtx = (MainXletContext) context;
    ClassLoader loader = newCtx.getClassLoader();

    // The interface array is fetched again because the earlier one is not reused for loading.
    interfaces = target.remote.getClass().getInterfaces();

    // The interfaces are reloaded through the target context's loader so the proxy can be cast to
    // that xlet's types. On a load failure the original class is kept.
    for (int i = 0; i < interfaces.length; i++) {
      try {
        interfaces[i] = loader.loadClass(interfaces[i].getName());
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    // The proxy is defined in the target context's loader, and every call on it goes through the
    // handler that holds the target.
    return (Remote) Proxy.newProxyInstance(loader, interfaces, handler);
  }

  /**
   * The Remote case is tested before Serializable, so a Remote that is also Serializable is
   * proxied rather than copied. One of this registry's proxies is unwrapped when it returns to its
   * owning context and passed through unchanged otherwise. A plain Remote is wrapped in a
   * RemoteTarget and handled again as one. A failed copy becomes a RemoteException carrying the
   * cause.
   */
  private Object marshalValue(Object value, XletContext targetContext)
      throws RemoteException {
    if (null == value)
      return null;
    if (value instanceof Remote) {
      Remote remote = (Remote) value;
      // a stub handed back to the xlet that owns the object is unwrapped again
      if (Proxy.isProxyClass(remote.getClass())
          && Proxy.getInvocationHandler(remote) instanceof RemoteInvocationHandler) {
        RemoteInvocationHandler handler =
            (RemoteInvocationHandler) Proxy.getInvocationHandler(remote);
        if (handler.target.context == targetContext)
          return handler.target.remote;
        return remote;
      }
      return marshalValue(new RemoteTarget(this, remote), targetContext);
    }
    if (value instanceof RemoteTarget) {
      return createProxy((RemoteTarget) value, targetContext);
    } else if (value.getClass().isPrimitive()
        || value.getClass().equals(Void.TYPE)) {
      return value;
    } else if (value instanceof Serializable) {
      try {
        MainXletContext newCtx = (MainXletContext) targetContext;
        return deepCopy(newCtx.getClassLoader(), (Serializable) value);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RemoteException("exception when serialization/deserialization", e);
      }
    }
    // Anything that is not Remote, RemoteTarget or Serializable reaches this assertion and yields
    // null.
    BDJAssert.doAssert(false);
    return null;
  }

  /**
   * Builds "/" + org id + "/" + app id + "/" from the xlet properties. For example, "1a" and
   * "4001" give "/1a/4001/".
   */
  private static String bindingPrefix(XletContext xlc) {
    return "/" + (String) xlc.getXletProperty("dvb.org.id") + "/"
        + (String) xlc.getXletProperty("dvb.app.id") + "/";
  }

  /**
   * A static entry point that RemoteMethod uses to marshal arguments, return values and
   * exceptions.
   */
  static Object marshalWith(IxcRegistryImpl registry, Object value,
      XletContext targetContext) throws RemoteException {
    return registry.marshalValue(value, targetContext);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
   * handling.
   */
  private static Class loadClassOrFail(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
