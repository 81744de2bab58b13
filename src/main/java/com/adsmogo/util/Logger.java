/*
 * Wraps android.util.Log with a global on/off switch, which a static initializer sets from a
 * marker file on external storage when the class loads. Each method forwards to the matching Log
 * level only when logging is enabled and both tag and message are non-null. Each converts the tag
 * and message with toString.
 */
package com.adsmogo.util;

import android.util.Log;

import java.io.File;

/**
 * 输出log的工具类。
 * 
 * 
 */
public final class Logger
{
    /**
     * Stays true if the marker check throws, since the catch leaves it untouched.
     */
    public static boolean enabled = true;
    private static String tag = "adlink";
                 
    static
    {
    	try{
        // logging is switched on only when this marker file exists
        File markerFile = new File("/sdcard/Mogo/log.mogo");
        if (markerFile.exists())
            enabled = true;
        else
            enabled = false;
    	}
		catch(Exception ex){
			ex.printStackTrace();
    	}
    }

    /**
     * Tag and message may be any object; if either is null, the line is dropped silently.
     */
    public static void logVerbose(Object tagObject, Object message)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.v(str, message.toString());
        }
    }

    public static void logDebug(Object tagObject, Object message)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.d(str, message.toString());
        }
    }

    public static void logInfo(Object tagObject, Object message)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.i(str, message.toString());
        }
    }

    public static void logWarn(Object tagObject, Object message)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.w(str, message.toString());
        }
    }

    public static void logError(Object tagObject, Object message)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.e(str, message.toString());
        }
    }

    /**
     * Logs at info level even though it carries a throwable, which is passed straight through to
     * Log.i.
     */
    public static void logInfoWithError(Object tagObject, Object message, Throwable throwable)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.i(str, message.toString(), throwable);
        }
    }
    
    public static void logErrorWithThrowable(Object tagObject, Object message, Throwable throwable)
    {
        if ((enabled) && (tagObject != null) && (message != null))
        {
            String str = tagObject.toString();
            Log.e(str, message.toString(), throwable);
        }
    }
}
