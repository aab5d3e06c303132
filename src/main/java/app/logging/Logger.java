/*
 * Turns a tag, level, scope and message into queued lines. log finds the appender names registered
 * for the tag, resolves them to appenders and falls back to the registry's default appender, then
 * formats the message once. For each appender that accepts the scope and has the level enabled, it
 * builds the line with format2, queues it and starts that appender's worker. The wrapper methods
 * fix the level and scope.
 */
package app.logging;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import app.compat.StringUtils;

public final class Logger{
	
	public static void log(LogLevel level, LogScope scope, String tag, String format, Object...params) {
		
			// An empty tag or format ends the call before any lock is taken.
			boolean flag = !StringUtils.isEmpty(tag) && !StringUtils.isEmpty(format);
			if (!flag) {
			   return;
			}
			ArrayList list = null;
			boolean flag2 = !StringUtils.isEmpty(tag);
			if (flag2) {
			   final ArrayList found = new ArrayList();
			   ArrayList tmp = null;
			   AppenderRegistry.lock.readLock().lock();
			   try {
			      final HashMap hashMap2 = AppenderRegistry.tagAppenders;
			      boolean flag4 = hashMap2.size() <= 0 ||
			            !hashMap2.containsKey(tag);
			      if (!flag4) {
			         tmp = (ArrayList) hashMap2.get(tag);
			      }
			      else {
			         tmp = null;
			      }
			   }
			   finally
			   {
			      AppenderRegistry.lock.readLock().unlock();
			   }

			   boolean flag5 = tmp != null && tmp.size() > 0;
			   if(flag5)
			   {
			      // Names are copied out under one hold of the read lock and resolved under a
			      // second; a name with no registered appender is skipped.
			      AppenderRegistry.lock.readLock().lock();
			      try
			      {
			         for (Object name0 : tmp)
			         {
			            final String name = (String)name0;
			            final HashMap hashMap = AppenderRegistry.appenders;
			            final boolean flag6 = hashMap.size() > 0 && hashMap.containsKey(name);
			            if (flag6)
			            {
			               final Appender appender = (Appender)hashMap.get(name);
			               found.add(appender);
			            }
			         }
			      }
			      finally
			      {
			         AppenderRegistry.lock.readLock().unlock();
			      }
			   }
			   // falls back to the default appender when the tag has none
			   if(found.size() == 0)
			   {
			      // The default is used whenever no mapped name resolved, not only when the tag is
			      // unknown.
			      if (!StringUtils.isEmpty(AppenderRegistry.defaultAppender))
			      {
			         final ReentrantReadWriteLock lock = AppenderRegistry.lock;
			         lock.readLock().lock();
			         try
			         {
			            final HashMap appenders0 = AppenderRegistry.appenders;
			            final boolean flag7 = appenders0.size() > 0 &&
			                  appenders0.containsKey(AppenderRegistry.defaultAppender);
			            if(flag7)
			            {
			               final Appender defaultAppender = (Appender)appenders0.get(AppenderRegistry.defaultAppender);
			               found.add(defaultAppender);
			            }
			         }

			         finally
			         {
			            AppenderRegistry.lock.readLock().unlock();
			         }
			      }
			   }
			   list = found;
			}
         // With no resolved appender, nothing is formatted.
         boolean flag6 = list != null && list.size() > 0;
         if(flag6)
         {
            String tmp0 = format;
            // Formatting runs only when there are arguments, so a format holding "%" and no
            // arguments stays as written; Locale.US fixes how numbers are formatted.
            boolean flag7 = params != null && params.length > 0;
            if(flag7)
            {
               tmp0 = String.format(Locale.US, format, params);
            }
            tmp0 = tmp0.trim();
            Date nowDt = new Date();
            long currTeMillis = nowDt.getTime();
            // milliseconds since the start of the day
            long millis = currTeMillis % 86400000L;
            // Only the time of day remains, as a date on the epoch day: 90,061,000 ms leaves
            // 3,661,000, which is 01:01:01 UTC.
            Date date = new Date(millis - 0L);
            // The numeric id of the calling thread becomes the {…} part of each line.
            String tag0 = String.valueOf(Thread.currentThread().getId());

            for (Appender appender : (ArrayList<Appender>) list)
            {
                boolean flag9 = appender != null;
                boolean flag10 = false;
                if(flag9)
                {
                    // only file appenders receive entries of LogScope.One
                    flag10 = scope == LogScope.Zero || (appender instanceof FileAppender && scope == LogScope.One);
                }
                boolean flag11 = false;
                // An appender with no levels enabled receives nothing.
                appender.lock.readLock().lock();
                try
                {
                    final int size = appender.levels.size();
                    final boolean flag12 = size > 0;
                    final ArrayList levels = appender.levels;
                    if (flag12)
                    {
                       flag11 = levels.contains(level);
                    }
                }finally {
                   appender.lock.readLock().unlock();
                }

                boolean flag13 = false;
                if(flag10 && flag11)
                {
                    flag13 = !StringUtils.isEmpty(tmp0) &&
                            !StringUtils.isNull(date) &&
                            !StringUtils.isEmpty(tag0) &&
                            !StringUtils.isEmpty(tag);
                }

                if(flag13)
                {
                    try
                    {
                       // The empty slot and Integer.MIN_VALUE leave the ".slot" and "(n)" parts
                       // out of the line.
                       final String str = appender.format2(tmp0, date,
                             tag0, level, tag, "", Integer.MIN_VALUE);
                       boolean flag14 =  !StringUtils.isEmpty(str);
                       // Each put is followed by a submit of the shared worker; on the
                       // single-thread executor, a run that finds the queue already drained
                       // returns at once.
                       if(flag14)
                       {
                          // hier wird die Queue gefüllt
                          appender.queue.put(str);
                          // hier muß die Queue von appender gelesen werden
                          appender.executor.execute(appender.worker);
                       }
                    }
                    catch (InterruptedException localInterruptedException1)
                    {
                       localInterruptedException1.printStackTrace();
                       // Restores the interrupt flag that the exception cleared, and the loop goes
                       // on to the remaining appenders.
                       Thread.currentThread().interrupt();
                    }
                }
            }
         }
   }
   
   /**
    * Each wrapper fixes the level, and only infoFileOnly uses LogScope.One. A FileAppender built
    * by name enables only Error, Warning and Info, so debug entries reach it only after
    * enableLevel(LogLevel.Debug).
    */
   public static final void debug(String tag, String format, Object...params) {
	   Logger.log(LogLevel.Debug, LogScope.Zero, tag, format, params);
   }	
   public static final void info(String tag, String format, Object...params) {
	   Logger.log(LogLevel.Info, LogScope.Zero, tag, format, params);
   }
   public static final void infoFileOnly(String tag, String format, Object...params) {
       Logger.log(LogLevel.Info, LogScope.One, tag, format, params);
   }
   public static final void warning(String tag, String format, Object...params) {
       Logger.log(LogLevel.Warning, LogScope.Zero, tag, format, params);
   }
}
