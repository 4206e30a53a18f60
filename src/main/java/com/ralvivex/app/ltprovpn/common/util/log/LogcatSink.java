/*
 * Writes log records to Android logcat. println merges the message with the throwable's stack
 * trace, then printChunked splits long text into pieces of at most 4000 characters, each sent
 * through logPlatform, which maps the priority to the matching Log method.
 */
package com.ralvivex.app.ltprovpn.common.util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogcatSink implements LogSink {

    private String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private void logPlatform(int logPriority, String logTag, String message) {
        // Any priority other than the five named ones, including VERBOSE, is written with Log.v.
        switch (logPriority) {
            case Log.DEBUG:
                Log.d(logTag, message);
                break;

            case Log.INFO:
                Log.i(logTag, message);
                break;

            case Log.WARN:
                Log.w(logTag, message);
                break;

            case Log.ERROR:
                Log.e(logTag, message);
                break;

            case Log.ASSERT:
                Log.wtf(logTag, message);
                break;

            case Log.VERBOSE:
            default:
                Log.v(logTag, message);
        }
    }

    @Override
    public void println(int logPriority, String logTag, String message, Throwable t) {
        // Treats an empty message like a missing one, so an empty message with no throwable prints
        // nothing.
        if (message != null && message.length() == 0) {
            message = null;
        }

        if (message == null) {
            if (t == null) {
                return;
            }
            // With no message, the stack trace alone becomes the text; with both, the trace
            // follows the message on a new line.
            message = stackTraceToString(t);
        } else {
            if (t != null) {
                message += '\n' + stackTraceToString(t);
            }
        }

        printChunked(logPriority, logTag, message);
    }

    public void printChunked(int type, String msgTag, String msg) {
        final int MAX_CHUNK_SIZE = 4000;
        // Example: 9000 characters gives countOfSub 2, so chunks cover 0 to 4000 and 4000 to 8000,
        // and the final call prints the last 1000. Exactly 8000 characters prints two full chunks,
        // then an empty one.
        int countOfSub = msg.length() / MAX_CHUNK_SIZE;

        if (countOfSub > 0) {
            int index = 0;
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_CHUNK_SIZE);
                logPlatform(type, msgTag, sub);
                index += MAX_CHUNK_SIZE;
            }
            msg = msg.substring(index, msg.length());
        }

        logPlatform(type, msgTag, msg);
    }
}
