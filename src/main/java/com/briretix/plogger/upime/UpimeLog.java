/*
 * Static logging facade that is set up once, sends each record to a file printer (and optionally
 * to logcat), and leaves marker files recording which levels have been written. Each d/i/w/e call
 * logs through PLogger and then calls setLoggerMark, which creates "<level>.mark" in the log
 * directory. checkExistError reads those markers to tell whether a directory holds logs at or
 * above a level. sCurrMaxLevel caches the highest level marked in the current log path, so
 * repeated calls skip disk checks. Levels run from 0 for debug to 3 for error.
 */
package com.briretix.plogger.upime;

import android.text.TextUtils;

import com.briretix.plogger.PFlattener;
import com.briretix.plogger.PLogger;
import com.briretix.xlog.LogConfiguration;
import com.briretix.xlog.internal.Platform;
import com.briretix.xlog.printer.AndroidPrinter;
import com.briretix.xlog.printer.Printer;
import com.briretix.xlog.printer.PrinterSet;
import com.briretix.xlog.printer.file.FilePrinter;
import com.briretix.xlog.printer.file.backup.NeverBackupStrategy;
import com.briretix.xlog.printer.file.clean.FileLastModifiedCleanStrategy;

import java.io.File;

public class UpimeLog {

   private static PLogger sLogger;
   static boolean sIsInitialized;

   static LogConfiguration sLogConfiguration;
   static Printer sPrinter;
   static String sLogPath;
   //已做标记的最高日志等级, -1 表示没有
   static int sCurrMaxLevel = -1;

   /**
    * @param logPath 存储路径
    */
   public static void init(LogConfiguration logConfiguration, String logPath, long maxAge,
                           Boolean androidLog) {
       // A second init is ignored with a warning; dispose must run first to re-initialize.
       if (sIsInitialized) {
           Platform.get().warn("UpimeLog is already initialized, do not initialize again");
           return;
       }
       sIsInitialized = true;

       if (logConfiguration == null) {
           throw new IllegalArgumentException("Please specify a LogConfiguration");
       }
       sLogConfiguration = logConfiguration;
       sCurrMaxLevel = -1;
       sLogPath = logPath;

       // Files are named by date, are never backed up, and are cleaned by last-modified age using
       // maxAge.
       FilePrinter filePrinter = new FilePrinter.Builder(sLogPath)
               .fileNameGenerator(new UpimeDateFileNameGenerator())
               .backupStrategy(new NeverBackupStrategy())
               .cleanStrategy(new FileLastModifiedCleanStrategy(maxAge)).flattener(new PFlattener())
               .build();
       // androidLog is unboxed here, so it must not be null.
       if(androidLog){
          AndroidPrinter androidPrinter = new AndroidPrinter(true);
          sPrinter = new PrinterSet(filePrinter, androidPrinter);
       }else{
          sPrinter = new PrinterSet(filePrinter);
       }

       sLogger = new PLogger(sLogConfiguration, sPrinter);
   }

   /**
    * Closes the logger and clears state so that init can run again; sLogPath is kept, and init
    * resets the level cache.
    */
   public static void dispose() {
      if(sLogger != null) {
         sLogger.close();
      }
      sLogger = null;
      sPrinter = null;
      sLogConfiguration = null;
      sIsInitialized = false;
   }

   static void assertInitialization() {
      // This only reports the problem; callers then guard against null themselves.
      if (!sIsInitialized) {
         Platform.get().error("Do you forget to initialize UpimeLog?");
      }
   }


   public static void setLogLevel(int logLevel) {
      assertInitialization();

      if(sLogConfiguration == null){
         return;
      }

      // Changing the shared configuration also raises or lowers the threshold that setLoggerMark
      // uses.
      sLogConfiguration.logLevel = logLevel;
   }

   /**
    * 检测指定路径是否存在指定级别以上的日志
    */
   public static boolean checkExistError(int level, String path) {
      if (TextUtils.isEmpty(path)) {
         return false;
      }
      //已经存在过
      if (path.equals(sLogPath) && sCurrMaxLevel != -1 && sCurrMaxLevel >= level) {
         return true;
      }

      //检测从level到fatal的日志, mark文件命名为：[0-3].mark，数字代表日志等级。
      int[] allLevels = new int[]{3, 2, 1, 0};
      for (int l : allLevels) {
         // Example: with level 2, the loop checks 3.mark and then 2.mark, and skips 1 and 0.
         if (l < level) {
            continue;
         }

         String markName = String.format("%d.mark", l);
         File mark = new File(path, markName);
         if (mark.exists()) {
            // The cache is updated only for the active log path, because it describes that
            // directory alone.
            if (path.equals(sLogPath)) {
               sCurrMaxLevel = level;
            }
            return true;
         }
      }

      return false;
   }

   /**
    * 为写入指定级别的日志做标记
    */
   private static void setLoggerMark(int level) {
      if (TextUtils.isEmpty(sLogPath)) {
         return;
      }

      // Levels below the configured log level leave no marker.
      if(sLogConfiguration == null
              || level <sLogConfiguration.logLevel ){
         return;
      }

      // Example: after an error has marked 3, a later warning creates no 2.mark, because
      // checkExistError(2) already finds 3.mark.
      if (sCurrMaxLevel >= level) {
         return;
      }

      String markName = String.format("%d.mark", level);
      File dirFile = new File(sLogPath, markName);
      // A marker left by an earlier run only refreshes the cache.
      if (dirFile.exists()) {
         sCurrMaxLevel = level;
         return;
      }

      try {
         dirFile.createNewFile();
         sCurrMaxLevel = level;
      } catch (Exception e) {
          e.printStackTrace();
      }
   }

   public static void d(String tag, Object content){
      assertInitialization();

      if(sLogger == null){
         return;
      }

      sLogger.d(tag, content);
      // The marker is written after the record, for level 0; i, w and e do the same with levels 1,
      // 2 and 3.
      setLoggerMark(0);
   }

    /**
     * Same as the Object overload, but for a plain message.
     */
    public static void d(String tag, String message){
        assertInitialization();

        if(sLogger == null){
            return;
        }

        sLogger.d(tag, message);
        setLoggerMark(0);
    }


   public static void i(String tag, Object content){
      assertInitialization();

      if(sLogger == null){
         return;
      }

      sLogger.i(tag, content);
      setLoggerMark(1);
   }

    public static void i(String tag, String message){
        assertInitialization();

        if(sLogger == null){
            return;
        }

        sLogger.i(tag, message);
        setLoggerMark(1);
    }


   public static void w(String tag, Object content){
      assertInitialization();

      if(sLogger == null){
         return;
      }

      sLogger.w(tag, content);
      setLoggerMark(2);
   }

    public static void w(String tag, String message){
        assertInitialization();

        if(sLogger == null){
            return;
        }

        sLogger.w(tag, message);
        setLoggerMark(2);
    }


   public static void e(String tag, Object content){
      assertInitialization();

      if(sLogger == null){
         return;
      }
      sLogger.e(tag, content);
      setLoggerMark(3);
   }

    public static void e(String tag, String message){
        assertInitialization();

        if(sLogger == null){
            return;
        }
        sLogger.e(tag, message);
        setLoggerMark(3);
    }

   private UpimeLog() {
   }

   public static boolean isInitialized() {
       return sIsInitialized;
   }

   /**
    * Overrides the level cache; setting it to -1 makes the next log call check for or create its
    * marker file again.
    */
   public static void setCurrMaxLevel(int maxLevel) {
       sCurrMaxLevel = maxLevel;
   }
}
