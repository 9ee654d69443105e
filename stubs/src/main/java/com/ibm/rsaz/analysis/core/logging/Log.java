/* Stand-in for the host IDE's analysis core: only the members that the plug-in calls. */
package com.ibm.rsaz.analysis.core.logging;

public class Log {
	public static void severe(String message) {
		System.err.println("SEVERE: " + message);
	}

	public static void severe(String message, Throwable e) {
		severe(message + " " + e);
	}
}
