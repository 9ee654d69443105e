/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.events;

import com.ibm.ftt.configurations.extensionpoints.IConfigurationFile;

public interface IConfigurationChangeEvent {
	IConfigurationFile getFile();
}
