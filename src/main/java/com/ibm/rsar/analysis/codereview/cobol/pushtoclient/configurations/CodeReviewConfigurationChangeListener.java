package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations;

import com.ibm.ftt.configurations.events.IConfigurationChangeEvent;
import com.ibm.ftt.configurations.events.IConfigurationChangeListener;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceTraversal;

public class CodeReviewConfigurationChangeListener implements IConfigurationChangeListener {

	public static final String copyright = "Licensed Materials - Property of Sample Vendor 5724-T07(C) Copyright Sample Vendor Ltd. 2011 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public CodeReviewConfigurationChangeListener() {
		super();
	}
	
	/**
	 * The configurationChanged method is called whenever a change is made 
	 * to the code review configuration.  Launch configurations (.launch) and
	 * custom categories and rules (.ccr) found in the updated contents are loaded.
	 * 
	 * @param event the configuration change event
	 * @see com.ibm.ftt.configurations.events.IConfigurationChangeListener#configurationChanged(com.ibm.ftt.configurations.events.IConfigurationChangeEvent)
	 */
	public void configurationChanged(IConfigurationChangeEvent event) {
		
		// Get the configuration file that changed
		IConfigurationFile configFile = event.getFile();
		
		// Get the updated contents of the configuration
		ResourceTraversal[] traversals = configFile.getUpdatedContents();
		
		
		if (traversals.length > 0) {
		
			IResource[] resources = traversals[0].getResources();
			
			// There could be multiple files in the resources. We need to load both launch configurations and rules.
			for (IResource resource : resources) {
				if(resource instanceof IFile){
					if("launch".equalsIgnoreCase(((IFile)resource).getFileExtension())){
						loadConfiguration((IFile) resource);
					}else if ("ccr".equalsIgnoreCase(((IFile)resource).getFileExtension())){
						loadCustomRules((IFile) resource);
					}
				}
			}
		}
	}
	
	public static void loadCustomRules(IFile resource) {
		// the ccr file is a zip archive of the custom categories and rules folders
		CodeReviewConfigurationFile.deserializeCustomCategoriesAndRules(resource.getLocation().toOSString());
	}

	/**
	 * Loads the launch configuration stored in the given file
	 * 
	 * @param file the serialized launch configuration
	 */
	public static void loadConfiguration(IFile file)
	{
		
		// Identify where to load/deserialize from
		String src = file.getLocation().toOSString();
		
		// Load the attributes from the file
		CodeReviewConfigurationFile.deserializeConfiguration(src);
	}
}
