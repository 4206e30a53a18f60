/*
 * One output target for Logger, given a priority, tag, message and optional throwable.
 */
package com.ralvivex.app.ltprovpn.common.util.log;

public interface LogSink {

    void println(int priority, String tag, String message, Throwable t);

}
