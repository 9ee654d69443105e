/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.core;

public class ConfigurationsCoreResources {
	public static String ExportConfigurationFile = "Export Configuration File";
	public static String Message_ExportWriteError = "The configuration files could not be written to";
}
