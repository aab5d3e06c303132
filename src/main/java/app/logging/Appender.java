/*
 * Base for log destinations: format2 turns one entry into a line of text, and each subclass writes
 * lines in write. Every instance owns a queue, a single-thread executor and a worker that drains
 * the queue into write, so one appender's lines are written one at a time in queue order. The
 * level list, guarded by the read-write lock, decides which entries Logger hands over.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import app.render.util.ChartHelpers;
import app.compat.StringUtils;

public abstract class Appender {

   /**
    * One thread per appender; the same worker may be submitted many times, and each run drains
    * whatever is queued.
    */
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
   public final LinkedBlockingQueue queue = new LinkedBlockingQueue();
   public final ArrayList levels = new ArrayList<>();
   /**
    * Formatter and builder are held per thread, so format2 can run on many caller threads at once
    * without sharing them.
    */
   public static final ThreadLocal timeFormat = new TimeStampFormat();
   public static final ThreadLocal builderCache = new ThreadLocalBuilder();
   public final Runnable worker = new LogWorker(this);

   public String format2(String text, Date date, String threadTag,
         LogLevel level, String tagIn, String tagSlot, int lineNumber) {

      boolean flag = StringUtils.isEmpty(text) || StringUtils.isNull(date) ||
            StringUtils.isEmpty(threadTag) || StringUtils.isEmpty(tagIn);
      if (flag) { return ""; }

      final StringBuilder builder = (StringBuilder)builderCache.get();
      final SimpleDateFormat time = (SimpleDateFormat)timeFormat.get();
      String formatted = time.format(date);
      builder.setLength(0);
      builder.append(formatted);

      builder.append(" {");
      builder.append(threadTag);
      builder.append("} ");

      String levelTag = "";
      // The mapping goes by ordinal, so the letters follow LogLevel's declaration order.
      final int level_index = level.ordinal();
      switch(level_index)
      {
         case 0:
            levelTag = "E";
            break;
         case 1:
            levelTag = "W";
            break;
         case 2:
            levelTag = "I";
            break;
         case 3:
            levelTag = "D";
            break;
         case 4:
            levelTag = "V";
            break;
         case 5:
            levelTag = "LC"; // lifecycle
            break;
      }

      builder.append(levelTag);
      builder.append("/ ");
      builder.append("[");
      builder.append(tagIn);
      boolean flag2 = !StringUtils.isEmpty(tagSlot);
      if (flag2) {
         builder.append(".");
         builder.append(tagSlot);
      }
      builder.append("]");
      boolean flag3 = lineNumber > 0;
      if (flag3) {
         builder.append("(");
         builder.append(lineNumber);
         builder.append(")");
      }

      String resulst = ChartHelpers.appendTwo(builder, " ", text);
      return resulst;

   }
   public abstract void write(String text);

   /**
    * A level that is already present is not added a second time.
    */
   public final void enableLevel(LogLevel level) {
     lock.writeLock().lock();
     try
     {
        boolean flag = levels.size() == 0 || !levels.contains(level);
        if (flag) {
           levels.add(level);
        }
     }
     finally
     {
        lock.writeLock().unlock();
     }
   }
}
