/*
 * Packages one call across xlets as a Runnable. The constructor records the caller's context,
 * finds the callee's version of the method and marshals the arguments into the target context.
 * run, which expects to execute in the target context, invokes the method on the remote object and
 * marshals the return value or exception back to the caller. It leaves the outcome in the
 * package-visible result, failure and finished fields.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class RemoteMethod implements
    Runnable {
  private MainXletContext targetContext;

  private Method method;

  private Object[] arguments;

  private MainXletContext callerContext;

  Object result;

  Exception failure;

  boolean finished;

  private final RemoteInvocationHandler handler;

  /**
   * Arguments are marshalled here, on the caller's thread, before run. Null arguments become an
   * empty array, and a marshalling failure propagates as RemoteException.
   */
  public RemoteMethod(RemoteInvocationHandler handler, Method method,
      MainXletContext context, Object[] arguments) throws RemoteException {
    this.handler = handler;
    this.arguments = new Object[0];
    callerContext = MainXletContext.getCurrentContext();
    targetContext = context;
    this.method = resolveMethod(method);

    if (null != arguments) {
      this.arguments = new Object[arguments.length];
      for (int i = 0; i < arguments.length; i++)
        this.arguments[i] = IxcRegistryImpl.marshalWith(
            RemoteInvocationHandler.getRegistry(handler), arguments[i], targetContext);
    }
    result = null;
    failure = null;
    finished = false;
  }

  /**
   * finished is set in a finally block, so it turns true even when an unexpected runtime exception
   * escapes. Of result and failure, at most one is set.
   */
  public void run() {
    Object returnValue = null;
    BDJAssert.doAssert(MainXletContext.getCurrentContext() == targetContext);
    try {
      try {
        returnValue = method.invoke(handler.target.remote, arguments);
        result = IxcRegistryImpl.marshalWith(RemoteInvocationHandler.getRegistry(handler), returnValue
            , callerContext);
      } catch (IllegalArgumentException e) {
        BDJTrace.info("RemoteObj=" + handler.target.remote.getClass().getName());
        BDJTrace.info("MethodName=" + method.getName());
        for (int i = 0; i < method.getParameterTypes().length; i++)
          BDJTrace.info("ParameterType[" + i + "]=" + method.getParameterTypes()[i]);
        for (int i = 0; i < arguments.length; i++)
          BDJTrace.info("Argu[" + i + "]=" + arguments[i].getClass().getName());
        failure = e;
      } catch (IllegalAccessException e) {
        failure = e;
      } catch (InvocationTargetException e) {
        try {
          failure = (Exception) IxcRegistryImpl.marshalWith(RemoteInvocationHandler.getRegistry(
              handler), e, callerContext);
        } catch (RemoteException e1) {
          failure = e1;
        }
      } catch (RemoteException e) {
        failure = e;
      }
    } finally {
      finished = true;
    }
  }

  /**
   * Loads the declaring class by name through both xlets' loaders. It finds the given method's
   * index among the caller's declared methods and returns the callee method at that same index,
   * relying on both arrays listing methods in the same order. The security manager's middleware
   * mode is left in finally. If nothing matches, the method asserts and returns null.
   */
  private Method resolveMethod(Method method) {
    Method[] calleeMethods;
    BDJSecurityManager.getInstance().enterMiddleWare();
    try {
      Class cls = method.getDeclaringClass();

      Method[] callerMethods = callerContext.getClassLoader().loadClass(
          cls.getName()).getDeclaredMethods();

      calleeMethods = targetContext.getClassLoader().loadClass(cls.getName())
          .getDeclaredMethods();
      for (int i = 0; i < callerMethods.length; i++) {
        if (callerMethods[i].equals(method)) {
          return calleeMethods[i];
        }
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } finally {
      BDJSecurityManager.getInstance().leaveMiddleWare();
    }
    BDJAssert.doAssert(false, "can't find coresponding method in callee");
    return null;
  }

}
