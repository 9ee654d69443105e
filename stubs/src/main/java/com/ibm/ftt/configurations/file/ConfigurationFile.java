/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.file;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.cache.ConfigurationCacheManager;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationFile;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.subsystems.ISubSystem;

public abstract class ConfigurationFile implements IConfigurationFile {
	public enum ExportTarget { DEFAULT_PATH, GROUP_PATH }

	private String groupId = "";
	private ISubSystem subSystem;

	/** Set by the host: the group of the system that the file is pushed to */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	/** Set by the host: the system that the file is pushed to */
	public void setSubSystem(ISubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	/** The file's folder in the configuration project: global/ and the file's id, which is its class name */
	private IFolder getFolder() {
		return ConfigurationCacheManager.getProject().getFolder("global/" + getClass().getName());
	}

	public String getLocalPath() {
		return getFolder().getLocation().toOSString();
	}

	/** The files in the local folder, refreshed from the disk first */
	public ResourceTraversal[] getUpdatedContents() {
		try {
			getFolder().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			return new ResourceTraversal[] { new ResourceTraversal(getFolder().members(), IResource.DEPTH_ZERO, IResource.NONE) };
		} catch (CoreException e) {
			LogUtil.log(IStatus.ERROR, "Cannot read " + getLocalPath(), "com.ibm.ftt.configurations.core", e);
			return new ResourceTraversal[0];
		}
	}

	/** Brings the workspace up to date with the files written for the group */
	public void synchronizeFiles(String[] fileNames, String groupId) throws CoreException {
		getFolder().refreshLocal(IResource.DEPTH_ONE, null);
	}

	protected ExportTarget getExportTargetType() {
		return ExportTarget.GROUP_PATH;
	}
}
