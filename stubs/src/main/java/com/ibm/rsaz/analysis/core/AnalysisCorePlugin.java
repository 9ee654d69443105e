/* Stand-in for the host IDE's analysis core: only the members that the plug-in calls. */
package com.ibm.rsaz.analysis.core;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class AnalysisCorePlugin {
	private static final AnalysisCorePlugin plugin = new AnalysisCorePlugin();

	public static AnalysisCorePlugin getDefault() {
		return plugin;
	}

	/** The plug-in's folder in the workspace metadata, made when missing */
	public IPath getStateLocation() {
		IPath location = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.plugins/com.ibm.rsaz.analysis.core");
		location.toFile().mkdirs();
		return location;
	}
}
