/* Stand-in for the host IDE's analysis core: only the members that the plug-in calls. */
package com.ibm.rsaz.analysis.core.manager;

import com.ibm.rsaz.analysis.core.AnalysisCorePlugin;

import java.io.File;

public class AnalysisProviderManager {
	private static final AnalysisProviderManager manager = new AnalysisProviderManager();

	public static AnalysisProviderManager getInstance() {
		return manager;
	}

	public void loadCustomCategories() {
		load("categories");
	}

	public void loadCustomRules() {
		load("rules");
	}

	/** Reports each file of the state location's folder as loaded */
	private void load(String folder) {
		File[] files = AnalysisCorePlugin.getDefault().getStateLocation().append(folder).toFile().listFiles();
		for (File file : files == null ? new File[0] : files)
			System.out.println("Loaded custom " + folder + " file " + file.getName() + " (" + file.length() + " bytes)");
	}
}
