/*
 * Tests how CodeReviewConfigurationChangeListener treats the files in the code review folder when
 * a change event arrives. The tests expect .launch files to become saved launch configurations, a
 * .ccr archive to put custom rules back into the analysis state location, and other files to be
 * ignored. All tests share one started runtime and one CodeReviewConfigurationFile. Each test
 * fills that file's local folder and then sends an event whose getFile returns it.
 */
package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rsaz.analysis.core.AnalysisCorePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class CodeReviewConfigurationChangeListenerTest {

	private static ILaunchManager manager;
	private static ILaunchConfigurationType type;
	private static CodeReviewConfigurationFile file;

	@BeforeClass
	public static void startRuntime() throws Exception {
		// If both test classes run in one JVM, the second start returns early, so the first
		// class's temporary workspace stays in use.
		Example.start(Files.createTempDirectory("workspace").toFile());
		manager = DebugPlugin.getDefault().getLaunchManager();
		type = manager.getLaunchConfigurationType(CodeReviewConfigurationFile.RSAR_CONFIG_ID);
		file = new CodeReviewConfigurationFile();
		// As in Example.load, initialize runs before the listener is first used.
		CodeReviewConfigurationFile.initialize();
	}

	private static void push(String name) throws Exception {
		// The working copy has no container and an "Unsaved" suffix and is never saved. The
		// configuration that find looks up under the bare name can therefore only come from the
		// .launch file written below.
		ILaunchConfigurationWorkingCopy copy = type.newInstance(null, name + "Unsaved");
		copy.setAttribute("rules", new ArrayList<String>(List.of("R1", name)));
		copy.setAttribute("stopOnError", true);
		assertTrue(CodeReviewConfigurationFile.serializeConfiguration(copy, file.getLocalPath() + File.separator + name + ".launch"));
	}

	private static ILaunchConfiguration find(String name) throws Exception {
		for (ILaunchConfiguration config : manager.getLaunchConfigurations(type))
			if (config.getName().equals(name))
				return config;
		return null;
	}

	@Test
	public void pushedFilesBecomeLaunchConfigurationsAndCustomRules() throws Exception {
		push("pushedA");
		push("pushedB");
		File state = AnalysisCorePlugin.getDefault().getStateLocation().toFile();
		// The rule file is archived into the .ccr and then deleted. If it is found again after the
		// event, the listener must have restored it from the archive.
		File rule = new File(state, "rules/R1.xml");
		rule.getParentFile().mkdirs();
		Files.writeString(rule.toPath(), "<rule id=\"R1\"/>");
		assertTrue(CodeReviewConfigurationFile.serializeCustomCategoriesAndRules(file.getLocalPath() + "/customCategoriesAndRules.ccr"));
		rule.delete();
		// This file is neither .launch nor .ccr; the test checks that it yields no configuration
		// named "notes".
		Files.writeString(new File(file.getLocalPath(), "notes.txt").toPath(), "not a configuration");

		new CodeReviewConfigurationChangeListener().configurationChanged(() -> file);

		for (String name : new String[] { "pushedA", "pushedB" }) {
			// The list attribute must come back in order: for pushedA, [R1, pushedA].
			assertEquals(List.of("R1", name), find(name).getAttribute("rules", List.of()));
			assertTrue(find(name).getAttribute("stopOnError", false));
			// The saved configuration file is expected in the debug core's .launches folder, next
			// to the analysis state folder.
			assertTrue(new File(state.getParentFile(), "org.eclipse.debug.core/.launches/" + name + ".launch").exists());
		}
		assertEquals("<rule id=\"R1\"/>", Files.readString(rule.toPath()));
		assertEquals(null, find("notes"));
	}

	@Test
	public void launchFileWithUnexpectedTypeIsRefused() throws Exception {
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("created", new Date());
		// The refused file is a Java-serialized HashMap holding a Date, which the listener is
		// expected to reject. A valid file is pushed beside it in the same folder.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(file.getLocalPath(), "refused.launch")))) {
			out.writeObject(attributes);
		}
		push("accepted");

		new CodeReviewConfigurationChangeListener().configurationChanged(() -> file);

		assertEquals(null, find("refused"));
		// The valid file still loads, so one rejected file does not stop the others.
		assertArrayEquals(new Object[] { "R1", "accepted" }, find("accepted").getAttribute("rules", List.of()).toArray());
		assertFalse(new File(AnalysisCorePlugin.getDefault().getStateLocation().toFile().getParentFile(), "org.eclipse.debug.core/.launches/refused.launch").exists());
	}

	@Test
	public void rulesArchiveEntryOutsideItsFoldersIsNotWritten() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(file.getLocalPath(), "outside.ccr")))) {
			// The entry climbs two levels above rules/. Resolved under the state folder S,
			// S/rules/../../outside.xml is S's parent folder plus outside.xml, which is the path
			// the assertion checks.
			zip.putNextEntry(new ZipEntry("/rules/../../outside.xml"));
			zip.write("<rule/>".getBytes());
		}

		new CodeReviewConfigurationChangeListener().configurationChanged(() -> file);

		assertFalse(new File(AnalysisCorePlugin.getDefault().getStateLocation().toFile().getParentFile(), "outside.xml").exists());
	}
}
