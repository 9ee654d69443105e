/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.store.keymapping;

public class KeyMappingElement {
	private final String containerPath;
	private final String encoding;

	public KeyMappingElement(String containerPath, String encoding) {
		this.containerPath = containerPath;
		this.encoding = encoding;
	}

	public String getContainerPath() {
		return containerPath;
	}

	public String getEncoding() {
		return encoding;
	}
}
