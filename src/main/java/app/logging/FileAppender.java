/*
 * Appends each entry, gzip-compressed on its own, to a per-day file inside the configured
 * directory, named from the appender name and the current date. write works out today's name and
 * rolls the file when needed: a new day starts a fresh file, and a full file is renamed to a
 * numbered copy before a new one opens under the same name. listLogFiles and cleanOldFiles find
 * these files by name and delete old ones. While the directory is empty, nothing is written.
 */
package app.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import app.compat.StringUtils;

public class FileAppender extends Appender
{
   public final String name;
   public String directory;
   public int maxDays;
   /**
    * The limit is in whole kilobytes: a file of 524,288 bytes reaches 512 and is rolled before the
    * next write.
    */
   public int maxFileSizeKb;
   public File currentFile;
   /**
    * Holds the next rollover number to try for today's file; it keeps rising across rollovers and
    * goes back to 1 when the day in the file name changes.
    */
   public int fileIndex;
   public static final ThreadLocal dateFormat = new DayFileDateFormat();
   public static final ThreadLocal builders = new ThreadLocalStringBuilder();
   /**
    * Writes nothing for empty text or when no file can be opened, for instance with an empty name
    * or directory.
    */
   @Override
   public void write(String text)
   {
      boolean flag1 = StringUtils.isEmpty(text);
      if (flag1) {
         return;
      }
      final String str = text + "\r\n";
      final String filename = _getFileName();
      File file = this.currentFile;
      boolean flag2 = file == null;
      if (flag2)
      {
         file = this.openLogFile(filename, true);
      }

      boolean flag4 = false;
      boolean flag6 = file != null && !StringUtils.isEmpty(filename);
      if (flag6) {
         flag4 = file.getName().equals(filename);
      }

      // True while the current file is below the limit, with its size in kilobytes rounded down.
      boolean flag7 = file != null && file.length() / 1024 >= 0 && file.length() / 1024 < this.maxFileSizeKb;
      boolean flag10 = !flag4;
      // A name mismatch means the day changed: the old file is left untouched and today's file is
      // opened fresh.
      if (flag10)
      {
         this.fileIndex = 1;
         file = null;
      } else
      {
         final boolean flag11 = !flag7;
         if (flag11)
         {
            // the full file is renamed to the first free ".NNN" name
            final boolean flag12 = file != null;
            while (flag12)
            {
               final String fileName = file.getName();
               final StringBuilder builder = (StringBuilder)builders.get();
               File fileToMove = null;
               boolean flag15 = false;
               // The float bound casts to Integer.MAX_VALUE; each tried index is used up even when
               // its name is already taken.
               while (!flag15 && this.fileIndex < (int)2.14748365E9f)
               {
                  builder.setLength(0);
                  builder.append(String.valueOf(this.fileIndex));
                  // Pads the index to at least three digits: 7 gives the suffix ".007", while 1234
                  // gives ".1234" with no padding.
                  final int i = 3 - builder.length();
                  for (int j = 0; j < i; j++)
                  {
                     builder.insert(0, "0");
                  }
                  builder.insert(0, ".");
                  builder.insert(0, fileName);
                  fileToMove = new File(file.getParent(), builder.toString());
                  flag15 = !fileToMove.exists();
                  ++this.fileIndex;
               }
               // After the move the original path is free, so the file opened below starts empty
               // under today's name.
               file.renameTo(fileToMove);
               break;
            }
            file = null;
         }
      }
      boolean flag16 = file == null;
      if (flag16)
      {
         file = this.openLogFile(filename, true);
      }
      final boolean flag22 = file == null;
      if (!flag22)
      {
         FileOutputStream stream = null;
         try
         {
            stream = new FileOutputStream(file, true);
            // Append mode puts this block after the earlier ones, so the file becomes a series of
            // gzip members.
            byte[] buffer = this.compress(str);
            stream.write(buffer);
         }
         catch (IOException localIOException)
         {
            // the entry is dropped when the file cannot be written
         }
         finally
         {
            if (stream != null)
            {
               try {
                  stream.flush();
                  stream.close();
               } catch (IOException localIOException9) {
                  // closing errors are ignored
               }
            }
         }
      }
      // Stored even when null, so a failed open is tried again on the next write.
      this.currentFile = file;
   }

   /**
    * Uses the platform default charset; each call yields a complete gzip stream with its own
    * header and trailer.
    */
   public final byte[] compress(String paramString)
      throws IOException
   {
      ByteArrayOutputStream bos = new ByteArrayOutputStream(paramString.length());
      GZIPOutputStream gzip = new GZIPOutputStream(bos);
      gzip.write(paramString.getBytes());
      gzip.close();
      byte[] compressed = bos.toByteArray();
      bos.close();
      return compressed;
   }

   /**
    * Returns "" when the name is empty; otherwise it returns name, "_", today as ddMMyyyy and
    * ".log", e.g. "app" gives "app_" plus eight digits plus ".log".
    */
   private String _getFileName()
   {
      String str1 = "";
      boolean flag1 = !StringUtils.isEmpty(this.name);
      if (flag1)
      {
         StringBuilder localStringBuilder = (StringBuilder)builders.get();
         SimpleDateFormat localSimpleDateFormat = (SimpleDateFormat)dateFormat.get();
         String str2 = localSimpleDateFormat.format(StringUtils.now());
         localStringBuilder.setLength(0);
         str1 = localStringBuilder.append(this.name).append("_").append(str2).append(".log").toString();
      }
      return str1;
   }

   public final File getDirectory()
   {
      return new File(this.directory);
   }

   public final File[] listLogFiles()
   {
      String pattern = "(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])\\d{4}";
      // Matches names like "app_DDMMYYYY.log" and rolled ones like "app_DDMMYYYY.log.001".
      String str = String.format(Locale.US, "%s_%s", name, pattern + ".log(.[0-9]{3,})?");
      return listFiles(getDirectory(), str);
   }

   /**
    * Returns null when the directory or name is empty, when the directory cannot be made or when
    * creating the file fails; with the flag false, a missing file is returned without being
    * created.
    */
   public final File openLogFile(String fileName, boolean boolint)
   {
      boolean flag1 = StringUtils.isEmpty(this.directory);
      File localFile = null;
      boolean flag3 = !flag1 && !StringUtils.isEmpty(fileName);
      if (flag3)
      {
         File localFile1 = this.getDirectory();
         boolean flag4 = localFile1.exists() || localFile1.mkdirs();
         if (flag4)
         {
            File localFile2 = new File(localFile1, fileName);
            try
            {
               boolean flag6 = !localFile2.exists();
               if (flag6) {
                  if (boolint) {
                     localFile2.createNewFile();
                  }
               }
               localFile = localFile2;
            }
            catch (IOException localIOException1)
            {
               localIOException1.printStackTrace();
            }
         }
      }
      return localFile;
   }

   /**
    * Returns null unless the directory exists and the pattern is non-empty; the pattern must match
    * the whole file name.
    */
   public final File[] listFiles(File directory, String str1)
   {
      File[] arrayOfFile = null;
      boolean flag1 = directory.isDirectory() && !StringUtils.isEmpty(str1);
      if (flag1) {
         arrayOfFile = directory.listFiles(new RegexFilenameFilter(this, str1));
      }
      return arrayOfFile;
   }

   /**
    * Deletes listed files whose name date, shifted by the zone's raw offset in hours, is not after
    * the cutoff that StringUtils.addDays derives from now and -maxDays.
    */
   public final void cleanOldFiles()
   {
      final File[] arrayOfFile = this.listLogFiles();
      if (arrayOfFile == null)
      {
         return;
      }
      Date localDate1 = StringUtils.now();
      StringUtils.addDays(localDate1, -this.maxDays);
      SimpleDateFormat localSimpleDateFormat = (SimpleDateFormat)dateFormat.get();
      for (int i = 0; i < arrayOfFile.length; ++i)
      {
         File localFile = arrayOfFile[i];
         String str1 = localFile.getName();
         // The date text lies between the last underscore and the first dot, so
         // "app_DDMMYYYY.log.003" yields "DDMMYYYY".
         int j = str1.lastIndexOf("_");
         int k = str1.indexOf(".");
         boolean flag3 = j >= 0 && k > 0;
         if (!flag3) {
            continue;
         }
         String str2 = str1.substring(j + 1, k);
         try
         {
            Date localDate2 = localSimpleDateFormat.parse(str2);
            StringUtils.addHours(localDate2, (int)TimeUnit.HOURS.convert(TimeZone.getDefault().getRawOffset(), TimeUnit.MILLISECONDS));
            int m = localDate2.compareTo(localDate1);
            boolean flag4 = m <= 0;
            if (flag4) {
               localFile.delete();
            }
         }
         catch (ParseException localParseException)
         {
            // A file whose date fails to parse is kept.
            localParseException.printStackTrace();
         }
      }
   }
   /**
    * Starts with Error, Warning and Info enabled, a 512 KB limit, seven days of files and no
    * directory.
    */
   public FileAppender(String name)
   {
      this.currentFile = null;
      this.fileIndex = 1;
      this.directory = "";
      this.maxFileSizeKb = 512;
      this.maxDays = 7;
      this.name = name;
      this.enableLevel(LogLevel.Error);
      this.enableLevel(LogLevel.Warning);
      this.enableLevel(LogLevel.Info);
   }
   /**
    * Enables no levels, so Logger hands it no entries until enableLevel is called.
    */
   public FileAppender()
   {
      this.currentFile = null;
      this.fileIndex = 1;
      this.directory = "";
      this.maxFileSizeKb = 512;
      this.maxDays = 7;
      this.name = "";
   }

}
