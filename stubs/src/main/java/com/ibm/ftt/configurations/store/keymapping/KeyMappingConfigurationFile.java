/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.store.keymapping;

import java.io.File;

public class KeyMappingConfigurationFile {
	private final String groupId;

	public KeyMappingConfigurationFile(String groupId) {
		this.groupId = groupId;
	}

	/** Container paths lie under the folder that stands for the remote system: setting ftt.remote.dir */
	public KeyMappingElement getKeyMappingElement(String configurationFileId) {
		File root = new File(System.getProperty("ftt.remote.dir", System.getProperty("java.io.tmpdir") + "/ftt-remote"));
		return new KeyMappingElement(new File(root, groupId + File.separator + configurationFileId).getPath(), "UTF-8");
	}
}
