/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.events;

public interface IConfigurationChangeListener {
	void configurationChanged(IConfigurationChangeEvent event);
}
