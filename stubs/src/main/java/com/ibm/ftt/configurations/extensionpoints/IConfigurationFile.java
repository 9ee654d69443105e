/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.extensionpoints;

import org.eclipse.core.resources.mapping.ResourceTraversal;

public interface IConfigurationFile {
	ResourceTraversal[] getUpdatedContents();

	void export();
}
