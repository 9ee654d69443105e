/* Stand-in for the host IDE's configuration framework: only the members that the plug-in calls. */
package com.ibm.ftt.configurations.extensionpoints;

import com.ibm.ftt.configurations.store.keymapping.KeyMappingConfigurationFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class ConfigurationClassRegistry {
	private static final ConfigurationClassRegistry registry = new ConfigurationClassRegistry();

	public static ConfigurationClassRegistry getConfigurationClassRegistry() {
		return registry;
	}

	/** A store whose container paths are folders on this machine, standing for the remote system; files go as they are */
	public IConfigurationStore getStore(String storeId, ISubSystem subsystem) {
		return new IConfigurationStore() {
			public void uploadMultiple(String localPath, String containerPath, String[] fileNames, String encoding) throws SystemMessageException {
				try {
					Files.createDirectories(Paths.get(containerPath));
					for (String name : fileNames)
						Files.copy(Paths.get(localPath, name), Paths.get(containerPath, name), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw new SystemMessageException(e);
				}
			}

			public void setFilePermission(String containerPath, String fileNames, String permission) throws SystemMessageException {
				int bits = Integer.parseInt(permission, 8);
				Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
				for (PosixFilePermission p : PosixFilePermission.values()) // owner read first, others execute last
					if ((bits & (0400 >> p.ordinal())) != 0)
						permissions.add(p);
				try {
					for (String name : fileNames.split(";"))
						Files.setPosixFilePermissions(Paths.get(containerPath, name), permissions);
				} catch (IOException e) {
					throw new SystemMessageException(e);
				}
			}
		};
	}

	public Object findConfigurationFile(String id, String groupId, String systemName) {
		return "com.ibm.ftt.configurations.keymapping".equals(id) ? new KeyMappingConfigurationFile(groupId) : null;
	}
}
