/* Stand-in for the Remote System Explorer: only the members that the plug-in calls. */
package org.eclipse.rse.core.subsystems;

public interface ISubSystem {
	String getHostAliasName();
}
