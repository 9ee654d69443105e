/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.cache;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ConfigurationCacheManager {
	/** The workspace project that caches the configuration files, created and opened on first use */
	public static IProject getProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsConfigurations");
		try {
			if (!project.exists())
				project.create(null);
			if (!project.isOpen())
				project.open(null);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
		return project;
	}
}
