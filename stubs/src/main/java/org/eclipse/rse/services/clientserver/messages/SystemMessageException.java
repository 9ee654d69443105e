/* Stand-in for the Remote System Explorer: only the members that the plug-in calls. */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {
	public SystemMessageException(Throwable cause) {
		super(cause);
	}
}
