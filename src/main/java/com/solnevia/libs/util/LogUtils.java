/*
 * Gates every call on either the enabled or the loggable flag and builds each message by appending
 * the caller's class, method, file and line, found from the current stack. loggable is read from
 * Log.isLoggable for the tag once at class load and again in setTag, while enabled starts false
 * and changes through setEnabled. Either flag being true is enough for the gated work to run, so
 * turning enabled on bypasses the system log level.
 */
package com.solnevia.libs.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Only the wtf methods write to the log; the other methods just format the message.
public class LogUtils {
    public static String tag = "LogUtils";

    /**
     * Computed at class initialization with the default tag, so a later direct write to tag does
     * not update it; setTag does.
     */
    public static boolean loggable = Log.isLoggable(tag, Log.VERBOSE);

    public static boolean enabled = false;

    /**
     * Turning this on makes every gated method run whatever the system log level for the tag is.
     */
    public static void setEnabled(boolean enabled){
        LogUtils.enabled = enabled;
    }

    public static void debug(String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void info(String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void warn(String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void setTag(String newTag) {
        // Issued before the switch, so this message is gated by the old tag's loggable value.
        debug("Changing log tag to " + newTag);
        tag = newTag;

        // Reload Loggable
        loggable = Log.isLoggable(tag, Log.VERBOSE);
    }

    public static void debug(String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void info(String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void verbose(String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void warn(String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void error(String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void wtf(String message) {
        if (enabled || loggable) {
            Log.wtf(tag, formatMessage(message));
        }
    }

    public static String getCallerInfo() {
        Throwable throwable = new Throwable().fillInStackTrace();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // Index 0 is this method and index 1 its immediate caller; from index 2 on, frames still
        // inside LogUtils are passed over, so the first frame outside the class is reported.
        for ( int i = 2; i < stackTraceElements.length; i++ ) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            if ( !TextUtils.equals( stackTraceElement.getClassName(), LogUtils.class.getName() ) ) {
                String callerClassName = stackTraceElement.getClassName();
                // Drops the package and any enclosing class: "com.app.Foo$Bar" becomes "Foo$Bar",
                // then "Bar"; an anonymous class "Foo$1" becomes "1".
                callerClassName = callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
                callerClassName = callerClassName.substring(callerClassName.lastIndexOf('$') + 1);
                // Produces text like "Bar.onClick(Foo.java:42)"; the file may print as "null" and
                // the line as a negative number when the frame lacks that data.
                String callerPositionInfo = String.format("%s.%s(%s:%s)", callerClassName,
                        stackTraceElement.getMethodName(),
                        stackTraceElement.getFileName(),
                        stackTraceElement.getLineNumber() );
                return callerPositionInfo;
            }
        }
        // Reached only when every frame from index 2 onward belongs to LogUtils.
        return "<unknown>";
    }

    public static String formatMessage(String message) {
        // Example: "saved" called from Bar.onClick gives "saved[Bar.onClick(Foo.java:42)]".
        return String.format(Locale.US, "%s[%s]", message, getCallerInfo());
    }

    public static void debugWithTag(String tagOverride, String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void infoWithTag(String tag, String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void verboseWithTag(String tag, String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void warnWithTag(String tagOverride, String message) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void wtfWithThrowable(String message, Throwable throwable) {
        if (enabled || loggable) {
            // The throwable is handed to Log.wtf so its stack trace is written with the formatted
            // message.
            Log.wtf(tag, formatMessage(message), throwable);
        }
    }

    public static void errorWithTag(String tag, String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void logConditional(String tagOverride, String message, boolean condition) {
        if (!enabled) {
            boolean isLoggable = loggable;
        }
    }

    public static void logJson(String message, JSONObject json) {
        if (enabled || loggable) {
            json.toString();
        }
    }
    public static void logError(String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }

    public static void logJsonArray(String message, JSONArray jsonArray) {
        if (enabled || loggable) {
            jsonArray.toString();
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (enabled || loggable) {
            // An empty message still gets the caller suffix, giving "[Bar.onClick(Foo.java:42)]".
            formatMessage("");
        }
    }


    public static void logWithTagAndThrowable(String tag, String message, Throwable throwable) {
        if (enabled || loggable) {
            formatMessage(message);
        }
    }
}
