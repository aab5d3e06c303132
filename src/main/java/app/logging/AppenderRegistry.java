/*
 * Process-wide registry that maps tags to lists of appender names and names to appender instances,
 * with one read-write lock guarding both maps. Registration takes the write lock, and lookups by
 * Logger and the file queries take the read lock. The first FileAppender created becomes the
 * default that Logger falls back to when a tag resolves to no appender.
 */
package app.logging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import app.compat.StringUtils;

public class AppenderRegistry {

   /**
    * Maps a tag to an ArrayList of appender names; a name added again without override appears
    * twice.
    */
   public static final HashMap tagAppenders = new HashMap<>();
   public static final HashMap appenders = new HashMap<>();
   public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
   /**
    * Name of the first FileAppender created; createAppender sets it only while it is empty.
    */
   public static String defaultAppender = "";

   /**
    * For each FileAppender, this first removes files past its age limit and then deletes every
    * file in its directory whose name matches the fixed pattern; a missing directory yields null
    * and is skipped.
    */
   public static final void deleteAllLogFiles() {
      lock.readLock().lock();
      try
      {
         final HashMap hashMap = appenders;
         final Collection values = hashMap.values();
         for (Object value : values)
         {
            final boolean flag = value instanceof FileAppender;
            if (flag)
            {
               final FileAppender appender = (FileAppender)value ;
               appender.cleanOldFiles();
               final File[] files = appender.listFiles(appender.getDirectory(), ".*_AFE?$");
               if (files == null)
               {
                  continue;
               }
               for (File _internalFile : files) {
                  try {
                      _internalFile.delete();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
      finally
      {
         lock.readLock().unlock();
      }
   }

   
   /**
    * Does nothing for an empty tag or name. With override set, the tag's earlier names are cleared
    * so that only this name remains; otherwise the name is appended, e.g. registering "file" then
    * "net" leaves [file, net].
    */
   public static final void registerTag(final String tag, final String appenderName, boolean overrideOtherAppenders)
   {
      boolean flag = StringUtils.isEmpty(tag);
      ArrayList localArrayList1;
      if (flag) {
         return;
      }
      boolean flag2 = StringUtils.isEmpty(appenderName);
      if (flag2) {
         return;
      }

      lock.writeLock().lock();
      try
      {
         boolean flag4 = !tagAppenders.containsKey(tag);
         if (flag4) {
            localArrayList1 = new ArrayList();
            tagAppenders.put(tag, localArrayList1);
         }
         else {
            localArrayList1 = (ArrayList) tagAppenders.get(tag);
         }

         synchronized (localArrayList1) {
            boolean flag6 = (overrideOtherAppenders == true) && (localArrayList1.size() > 0);
            if (flag6) {
               localArrayList1.clear();
            }
            localArrayList1.add(appenderName);
         }
      } finally {
         lock.writeLock().unlock();
      }
   }

   /**
    * Returns null for an empty name, for "Console", for any class other than FileAppender and for
    * a name that is already registered; only a newly created FileAppender is stored and returned.
    */
   public static final Appender createAppender(Class appenderClass, String name_Log, boolean clearExisting)
   {
      Appender localObject = null;
      boolean flag1 = StringUtils.isEmpty(name_Log);
      if (flag1) {
         return localObject;
      }
      boolean flag2 = name_Log.equals("Console");
      if (flag2) {
         return localObject;
      }
      lock.writeLock().lock();
      try {
         // Clearing drops every registered appender but leaves the tag mappings and the default
         // name unchanged.
         boolean flag4 = clearExisting && appenders.size() > 0;
         if (flag4) {
            appenders.clear();
         }
         HashMap map = appenders;
         boolean flag5 = map.size() == 0 || !map.containsKey(name_Log);
         if (flag5) {
            if (appenderClass == FileAppender.class) {
               localObject = new FileAppender(name_Log);
               boolean flag6 = StringUtils.isEmpty(defaultAppender);
               if (flag6) {
                  defaultAppender = name_Log;
               }
            }
            if (localObject != null) {
               map.put(name_Log, localObject);
            }
         }
      }
      finally {
         lock.writeLock().unlock();
      }
      return localObject;
   }

   /**
    * Collects the current and rolled log files of every FileAppender into a new list; an appender
    * whose directory is missing adds nothing.
    */
   public static final ArrayList getLogFiles() {

      ArrayList localArrayList = new ArrayList();
      lock.readLock().lock();
      try {
         HashMap appenderMap = appenders;
         boolean flag1 = appenderMap.size() > 0;
         if (flag1) {
            HashMap tmp = appenderMap;
            Collection localIterator = tmp.values();

            for (Object localAppender : localIterator) {
               boolean bool = localAppender instanceof FileAppender;
               if (bool) {
                  FileAppender localAppenders = (FileAppender) localAppender;
                  File[] propertyValue = localAppenders.listLogFiles();
                  boolean flag5 = propertyValue != null;
                  if (flag5) {
                     ArrayList filesIterator = localArrayList;
                     List tmp0_0 = Arrays.asList(propertyValue);
                     filesIterator.addAll(tmp0_0);
                  }
               }
            }
         }
      }
      finally {
         lock.readLock().unlock();
      }
      return localArrayList;
   }

}
