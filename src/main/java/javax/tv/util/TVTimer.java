/*
 * Lazily created shared timer: getTimer returns one instance, built as TVTimerImpl on first use,
 * while implementations supply scheduling, descheduling and timing limits.
 */
package javax.tv.util;

import com.cl.bdj.tv.util.TVTimerImpl;

public abstract class TVTimer {

   private static TVTimer instance;

   private static  Class timerClass;

   /**
    * The outer null check skips locking once built; the repeated check inside the lock on the
    * TVTimer class keeps racing callers from each assigning an instance.
    */
   public static TVTimer getTimer() {

      if (instance != null) {

         return instance;

      }

      Class cls;
      if(timerClass == null){
    	  String currClsName="javax.tv.util.TVTimer";
    	  cls = loadClass(currClsName);
    	  timerClass = cls;
    	  
      }else{
    	  cls = timerClass;
      }
      
      synchronized (cls) {

         if (instance == null) {

               TVTimerImpl impl = new TVTimerImpl();

               instance = impl;

         }

      }
      return instance;

   }

   public abstract void deschedule(TVTimerSpec timerspec);

   public abstract long getGranularity();

   public abstract long getMinRepeatInterval();
   public abstract TVTimerSpec scheduleTimerSpec(TVTimerSpec timerspec) throws TVTimerScheduleFailedException;

	/**
	 * A failed lookup is rethrown as NoClassDefFoundError with the same message.
	 */
	private static Class loadClass(String currClsName) {
		try {
			return Class.forName(currClsName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
