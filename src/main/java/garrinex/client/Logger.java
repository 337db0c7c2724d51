/*
 * Static wrapper over android.util.Log that joins its varargs into one message and can be switched
 * off globally. It also has helpers that dump logcat to a file on external storage and stop that
 * dump.
 */
package garrinex.client;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Logger {

  private static Process logcatProcess;


  /**
   * The single switch for all output; isLoggable ignores both tag and level.
   */
  public static boolean enabled = true;

  public static void verbose(String tag, Object... str) {
    log(Log.VERBOSE, tag, str);
  }

  public static void debug(String tag, Object... str) {
    log(Log.DEBUG, tag, str);
  }

  public static void info(String tag, Object... str) {
    log(Log.INFO, tag, str);
  }

  public static void warn(String tag, Object... str) {
    log(Log.WARN, tag, str);
  }

  public static void error(String tag, Object... str) {
    log(Log.ERROR, tag, str);
  }

  public static boolean isLoggable(String tag, int level) {
    return enabled;
  }

  private static void log(int level, String tag, Object... str) {
    if (Logger.isLoggable(tag, level)) {
      StringBuilder logMsg = new StringBuilder("");
      for (Object o : str) {
        // Parts are joined with no separator, e.g. ("a", 1, "b") logs "a1b".
        logMsg.append(o);
      }
      Log.println(level, tag, logMsg.toString());
    }
  }

  public static void startLogcat() {
    try {
      File logDir = new File(Environment.getExternalStorageDirectory(), "logs_lfi_app");
      logDir.mkdirs();
      File log = new File(logDir, "log.dump");

      // Clears the buffered log entries so the dump starts from an empty log; this call is not
      // waited on.
      Runtime.getRuntime().exec("logcat -c");

      ProcessBuilder pb = new ProcessBuilder("logcat", "-v", "time", "-f", log.getAbsolutePath());
      pb.redirectErrorStream(true);
      // Kept so that stopLogcat can end the background logcat process.
      logcatProcess = pb.start();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public static void stopLogcat() {
    if (logcatProcess != null) {
      logcatProcess.destroy();
    }
  }
}
