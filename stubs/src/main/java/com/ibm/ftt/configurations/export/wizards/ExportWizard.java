/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.export.wizards;

import com.ibm.ftt.configurations.core.IConfigurationConstants.MessageType;

public class ExportWizard {
	public static void displayMessage(String title, String message, MessageType type) {
		System.out.println(type + ": " + title + ": " + message);
	}
}
