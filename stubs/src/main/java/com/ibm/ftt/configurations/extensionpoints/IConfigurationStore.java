/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.extensionpoints;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IConfigurationStore {
	void uploadMultiple(String localPath, String containerPath, String[] fileNames, String encoding) throws SystemMessageException;

	/** @param fileNames the file names, separated by ';' @param permission octal, e.g. 755 */
	void setFilePermission(String containerPath, String fileNames, String permission) throws SystemMessageException;
}
