/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.core;

public class ConfigurationUtils {
	public static String getStoreId(String configurationFileId, String systemName) {
		return configurationFileId + "@" + systemName;
	}
}
