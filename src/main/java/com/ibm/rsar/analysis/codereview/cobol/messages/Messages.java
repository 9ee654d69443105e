/*
 * Holds the plug-in's translatable strings: the static block has NLS fill each public static
 * String field from the messages properties bundle entry whose key matches the field's name.
 */
package com.ibm.rsar.analysis.codereview.cobol.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rsar.analysis.codereview.cobol.messages.messages"; //$NON-NLS-1$

	public static String configuration_exportError;
	public static String configuration_refreshError;
	public static String configuration_transferError;
	public static String configuration_copyError;
	public static String ConfigSelectDialog_title;
	public static String ConfigSelectDialog_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
