/*
 * Runs the plug-in outside the IDE. start boots an embedded OSGi framework from the class path
 * through Atomos. main then loads or exports for the group named in its arguments: mode, workspace
 * folder and an optional group, which is empty when left out. The host alias comes from the
 * ftt.host property, with localhost as the default. The framework is stopped afterwards, even
 * after a failure.
 */
package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations;

import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.store.keymapping.KeyMappingConfigurationFile;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Plays the host's part for the two jobs: Example load|export WORKSPACE [GROUP]
 */
public class Example {

	private static Framework framework;

	/**
	 * Starts the Eclipse runtime on the class path, with WORKSPACE as instance area; once per JVM
	 */
	public static synchronized void start(File workspace) throws Exception {
		if (framework != null)
			return;
		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.instance.area", workspace.getAbsolutePath());
		config.put("osgi.configuration.area", Files.createTempDirectory("osgi").toString());
		framework = Atomos.newAtomos().newFramework(config);
		framework.start();
		// Fragments cannot be started, so only bundles without a Fragment-Host header are started.
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
				bundle.start();
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[1]));
		CodeReviewConfigurationFile file = new CodeReviewConfigurationFile();
		file.setGroupId(args.length > 2 ? args[2] : "");
		file.setSubSystem(() -> System.getProperty("ftt.host", "localhost"));
		try {
			if ("load".equals(args[0])) {
				load(file);
			} else {
				new Display();
				file.export();
			}
		} finally {
			framework.stop();
			// A timeout of 0 waits without limit until the framework has fully stopped.
			framework.waitForStop(0);
		}
	}

	/**
	 * As the host's download: copies the remote container's files into the local folder, then tells the listener
	 */
	static void load(CodeReviewConfigurationFile file) {
		CodeReviewConfigurationFile.initialize();
		KeyMappingConfigurationFile keyMapping = (KeyMappingConfigurationFile) ConfigurationClassRegistry.getConfigurationClassRegistry()
				.findConfigurationFile("com.ibm.ftt.configurations.keymapping", file.getGroupId(), file.getSubSystem().getHostAliasName());
		File[] files = new File(keyMapping.getKeyMappingElement(CodeReviewConfigurationFile.CODE_REVIEW_CONFIG_FILE_ID).getContainerPath()).listFiles();
		// listFiles gives null for a missing container folder, which is treated as an empty
		// folder.
		for (File remote : files == null ? new File[0] : files)
			CodeReviewConfigurationFile.copyFile(remote.getPath(), file.getLocalPath() + File.separator + remote.getName());
		new CodeReviewConfigurationChangeListener().configurationChanged(() -> file);
	}
}
