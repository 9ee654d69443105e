/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.common.logging;

public class LogUtil {
	public static void log(int severity, String message, String pluginId, Throwable e) {
		System.err.println(pluginId + " [" + severity + "] " + message + ": " + e);
	}
}
