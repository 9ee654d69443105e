/*
 * Tests the export of code review configurations to a remote folder, and the file helpers. The
 * tests expect export to show the selection dialog and wait for it. Each export therefore first
 * schedules a timer that finds the dialog's shell and answers it, either by checking one
 * configuration and pressing OK or by closing it. Uploaded files are read from remote/GROUP/
 * followed by the configuration file id. Two saved configurations, exportA and exportB, give the
 * dialog its rows.
 */
package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.configurations.file.ConfigurationFile.ExportTarget;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.BeforeClass;
import org.junit.Test;

public class CodeReviewConfigurationFileTest {

	private static Path remote;

	@BeforeClass
	public static void startRuntime() throws Exception {
		Example.start(Files.createTempDirectory("workspace").toFile());
		remote = Files.createTempDirectory("remote");
		// Set before any export, so the uploads land in this temporary folder.
		System.setProperty("ftt.remote.dir", remote.toString());
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(CodeReviewConfigurationFile.RSAR_CONFIG_ID);
		// doSave stores each configuration, so the launch manager lists it as a row in the dialog.
		type.newInstance(null, "exportA").doSave();
		type.newInstance(null, "exportB").doSave();
	}

	private static Table findTable(Composite composite) {
		for (Control child : composite.getChildren()) {
			// Depth-first search: a child that is a Table is returned, a child that is a Composite
			// is searched in turn, and the first table found wins.
			Table table = child instanceof Table ? (Table) child : child instanceof Composite ? findTable((Composite) child) : null;
			if (table != null)
				return table;
		}
		return null;
	}

	/** Exports for the group, answering the dialog by checking the named configuration and pressing OK, or by closing it */
	private static String[] export(String group, String checked) {
		Display display = Display.getDefault();
		// timerExec runs the runnable on the UI thread while events are dispatched, which happens
		// inside the dialog's event loop during export below. Rescheduling every 200 ms covers the
		// case where the dialog is not open yet.
		display.timerExec(200, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				if (shells.length == 0) {
					display.timerExec(200, this);
				} else if (checked == null) {
					shells[0].close();
				} else {
					// Leaves exactly the row whose text, the configuration name, equals checked
					// ticked, and unticks every other row.
					for (TableItem item : findTable(shells[0]).getItems())
						item.setChecked(item.getText().equals(checked));
					// A Selection event on the default button acts like a click on OK, so the
					// dialog's okPressed reads the checks.
					shells[0].getDefaultButton().notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		CodeReviewConfigurationFile file = new CodeReviewConfigurationFile();
		file.setGroupId(group);
		file.setSubSystem(() -> "localhost");
		file.export();
		// File.list gives null when the folder does not exist; the cancel test relies on that.
		return remote.resolve(group).resolve(CodeReviewConfigurationFile.CODE_REVIEW_CONFIG_FILE_ID).toFile().list();
	}

	@Test
	public void checkedConfigurationsAndCustomRulesAreUploaded() throws Exception {
		String[] uploaded = export("TEAM", "exportA");

		Arrays.sort(uploaded);
		// Only the checked configuration is uploaded, together with the custom categories and
		// rules archive.
		assertArrayEquals(new String[] { "customCategoriesAndRules.ccr", "exportA.launch" }, uploaded);
		Path launch = remote.resolve("TEAM/" + CodeReviewConfigurationFile.CODE_REVIEW_CONFIG_FILE_ID + "/exportA.launch");
		// rwxr-xr-x is octal 755: 7 for the owner (rwx), then 5 (r-x) for the group and for
		// others.
		assertEquals(PosixFilePermissions.fromString("rwxr-xr-x"), Files.getPosixFilePermissions(launch));
	}

	@Test
	public void cancelUploadsNothing() {
		// Closing the dialog counts as cancel, so no group folder is made and list gives null.
		assertEquals(null, export("CANCELLED", null));
	}

	@Test
	public void copyFileCopiesAndMarksTheSourceReadOnly() throws Exception {
		Path source = Files.createTempFile("source", ".launch");
		Files.writeString(source, "attributes");
		File target = new File(source + ".copy");

		assertTrue(CodeReviewConfigurationFile.copyFile(source.toString(), target.getPath()));
		assertEquals("attributes", Files.readString(target.toPath()));
		// copyFile also takes the owner's write permission off the source. For a missing source it
		// returns false instead of throwing.
		assertFalse(Files.getPosixFilePermissions(source).contains(PosixFilePermission.OWNER_WRITE));
		assertFalse(CodeReviewConfigurationFile.copyFile(source + ".missing", target.getPath()));
	}

	@Test
	public void exportTargetIsTheDefaultPathWithoutGroup() {
		CodeReviewConfigurationFile file = new CodeReviewConfigurationFile();
		// A new file has no group, which gives DEFAULT_PATH; setting a group such as TEAM gives
		// GROUP_PATH.
		assertEquals(ExportTarget.DEFAULT_PATH, file.getExportTargetType());
		file.setGroupId("TEAM");
		assertEquals(ExportTarget.GROUP_PATH, file.getExportTargetType());
	}
}
