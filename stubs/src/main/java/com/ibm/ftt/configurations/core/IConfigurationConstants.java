/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.core;

public interface IConfigurationConstants {
	enum MessageType { Error }
}
