/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.pushtoclient.properties;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class PushtoclientPropertiesProvider {
	public static PushtoclientProperties getPushtoclientProperties(ISubSystem subsystem) {
		return new PushtoclientProperties();
	}

	public static class PushtoclientProperties {
		/** Octal permission of pushed files: setting ftt.file.permission */
		public String getFilePermission() {
			return System.getProperty("ftt.file.permission", "755");
		}
	}
}
