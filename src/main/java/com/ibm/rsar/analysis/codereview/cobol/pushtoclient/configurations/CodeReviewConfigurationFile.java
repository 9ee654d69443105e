package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.cache.ConfigurationCacheManager;
import com.ibm.ftt.configurations.core.ConfigurationUtils;
import com.ibm.ftt.configurations.core.ConfigurationsCoreResources;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.export.wizards.ExportWizard;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationStore;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.ftt.configurations.store.keymapping.KeyMappingConfigurationFile;
import com.ibm.ftt.configurations.store.keymapping.KeyMappingElement;
import com.ibm.ftt.pushtoclient.properties.PushtoclientPropertiesProvider;
import com.ibm.rsar.analysis.codereview.cobol.messages.Messages;
import com.ibm.rsar.analysis.codereview.cobol.pushtoclient.ui.ConfigSelectDialog;
import com.ibm.rsaz.analysis.core.AnalysisCorePlugin;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.manager.AnalysisProviderManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;

public class CodeReviewConfigurationFile extends ConfigurationFile
{
	public static final String copyright = "Licensed Materials - Property of Sample Vendor 5724-T07(C) Copyright Sample Vendor Ltd. 2011 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; //$NON-NLS-1$
	
	public static final String CODE_REVIEW_CONFIG_FILE_ID = "com.ibm.rsar.analysis.codereview.cobol.pushtoclient.configurations.CodeReviewConfigurationFile"; //$NON-NLS-1$
	
	public static final String RSAR_CONFIG_ID = "com.ibm.rsaz.analysis.core.ui.launch.analysisLaunchConfigurationType";
	
	public static final String CUSTOM_CATEGORY_RULES_FILENAME = "customCategoriesAndRules.ccr";
	
	// Types that may occur in a serialized launch configuration attribute map
	private static final Set<String> ATTRIBUTE_CLASSES = new HashSet<String>(Arrays.asList(
			"java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap", "java.util.Hashtable",
			"java.util.ArrayList", "java.util.LinkedList", "java.util.Vector",
			"java.util.HashSet", "java.util.LinkedHashSet", "java.util.TreeSet",
			"java.lang.String", "java.lang.String$CaseInsensitiveComparator",
			"java.lang.Number", "java.lang.Boolean", "java.lang.Integer", "java.lang.Long",
			"java.lang.Short", "java.lang.Byte", "java.lang.Character", "java.lang.Float", "java.lang.Double",
			"[Ljava.lang.String;", "[Ljava.lang.Object;"));
	
	/**
	 * CodeReviewConfigurationFile constructor
	 */
	public CodeReviewConfigurationFile() 
	{
		super();
	}

	/**
	 * This method creates a folder in the workspace for this configuration file
	 */
	public static void initialize()
	{
		// Retrieve the location of the configuration project
	    File file = ConfigurationCacheManager.getProject().getLocation().toFile();
	    File globalFolder = new File(file,"global");
	    
	    // Create the global folder, if necessary
	    if (!globalFolder.exists())
	    {
	    	globalFolder.mkdir();
	    }
	    
	    File folder = new File(globalFolder,CODE_REVIEW_CONFIG_FILE_ID);
	    
	    // Check if the configuration-specific folder exists
	    if (!folder.exists()) // If code review folder does not exist then create folder
	    {
		    folder.mkdir();
	    }
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ftt.configurations.extensionpoints.IConfigurationFile#export()
	 */
	/**
	 * Exports the launch configurations chosen by the user together with the custom categories and rules
	 */
	public void export()
	{
		export(getGroupId());
	}
	
	/**
	 * Exports the launch configurations chosen by the user together with the custom categories and rules,
	 * and uploads them for the given remote group
	 */
	public void export(String remoteGroupId)
	{
		initialize();
		ILaunchConfigurationType[] launchConfigs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationTypes();
		ILaunchConfigurationType rsarConfigType = null;
		for(ILaunchConfigurationType tempConfig : launchConfigs){
			if(tempConfig.getIdentifier().equals(RSAR_CONFIG_ID)){
				rsarConfigType = tempConfig;
				break;
			}
		}
		
		if(rsarConfigType == null) // cannot find the config type, quit
			return;
		
		try {
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(rsarConfigType);
			ConfigSelectDialog dlg = new ConfigSelectDialog(Display.getCurrent().getActiveShell(),configs);
			dlg.open();
			Object[] o = dlg.getResult();

			if(o == null) // cancelled or error
				return;
			
			ILaunchConfiguration[] selectedConfigs = new ILaunchConfiguration[o.length];
			for (int i = 0; i < o.length; i++) {
				selectedConfigs[i] = (ILaunchConfiguration)o[i];
			}
			
			List<String> fileNamesList = new ArrayList<String>();
			// Export all the selected configs
			for(ILaunchConfiguration tempConfig : selectedConfigs){
				String tempFileName = tempConfig.getName();
				String source = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString()+File.separator+".metadata"+File.separator+".plugins"+File.separator+"org.eclipse.debug.core"+File.separator+".launches"+File.separator+tempFileName+".launch"; //$NON-NLS-1$
				String dst = getLocalPath()+File.separator+tempFileName+".launch"; //$NON-NLS-1$
				boolean rc = serializeConfiguration(tempConfig, dst);
				if(!rc)
					return;
				fileNamesList.add(tempFileName+".launch"); 
				System.out.println(source);
			}
			
			// export "customCategoriesAndRules.ccr"
			String dst = getLocalPath()+File.separator+CUSTOM_CATEGORY_RULES_FILENAME;
			
			if (!serializeCustomCategoriesAndRules(dst))
			{
				return;
			}
			
			fileNamesList.add(dst.substring(dst.lastIndexOf(File.separator)+1));
			
			// Refresh local workspace
			ConfigurationCacheManager.getProject().refreshLocal(IResource.DEPTH_ZERO, null);
			
			if (configs.length == 0) // No configurations to export, quitting
				return;
			
			// Upload the local files to the remote system
			String fileNames[] = fileNamesList.toArray(new String[fileNamesList.size()]);
			
			
			ISubSystem subsystem = getSubSystem();
			String systemName = subsystem.getHostAliasName();
			ConfigurationClassRegistry registry = ConfigurationClassRegistry.getConfigurationClassRegistry();
			IConfigurationStore store = registry.getStore(ConfigurationUtils.getStoreId(CODE_REVIEW_CONFIG_FILE_ID, systemName), subsystem);
			KeyMappingConfigurationFile keyMappingConfigurationFile = (KeyMappingConfigurationFile)registry.findConfigurationFile("com.ibm.ftt.configurations.keymapping", remoteGroupId, systemName);
			KeyMappingElement element = (KeyMappingElement)keyMappingConfigurationFile.getKeyMappingElement(CODE_REVIEW_CONFIG_FILE_ID);
			try {
				store.uploadMultiple(getLocalPath(), element.getContainerPath(), fileNames, element.getEncoding());
				// Set the remote file permissions
				String allFiles = fileNames[0];
				int len = fileNames.length;
				for (int i = 1; i < len; i++) {
					allFiles += ";" + fileNames[i];
				}
				store.setFilePermission(element.getContainerPath(), allFiles, PushtoclientPropertiesProvider.getPushtoclientProperties(subsystem).getFilePermission());
			} catch (SystemMessageException e) {
				LogUtil.log(IStatus.ERROR, "Exception in uploadMultiple", "com.ibm.ftt.configurations.core", e);
				ExportWizard.displayMessage(ConfigurationsCoreResources.ExportConfigurationFile, ConfigurationsCoreResources.Message_ExportWriteError + " " + element.getContainerPath(), IConfigurationConstants.MessageType.Error);
			}
			// Synchronize the local files with the remote files
			synchronizeFiles(fileNames, remoteGroupId);
			
			
		} catch (CoreException ce) {
			// Handle the exception
			Log.severe(Messages.bind(Messages.configuration_exportError, ce.getMessage()) );
		}	
	}

	/**
	 * This method stores the custom categories and custom rules by writing them
	 * into a zip file at the destination
	 * @return true if the zip file was completely written
	 */
	public static boolean serializeCustomCategoriesAndRules(String dest){
		
		String[] folders = new String[] { "/categories", "/rules" };
		IPath prefPath = AnalysisCorePlugin.getDefault().getStateLocation();
		FileInputStream fi = null;
		ZipOutputStream zip = null;
		
		 
		boolean result = true;
		
		try
		{
			zip = new ZipOutputStream(new FileOutputStream(dest));
			
			for(String folder : folders){
				// Open the categories and rules folder
			
				String temp = prefPath.toString() + folder;
				File f1 = new File(temp);
				
				// Walk the folder and read all the files
				File[] files = f1.listFiles();
				
				if (files != null) {
					byte[] buffer = new byte[1024];
					for (int i = 0; i < files.length; i++) {
	
						fi = new FileInputStream(files[i]);
	
						String path = files[i].getPath();
	
						// Make the entry path relative to the state location
						path = path.substring(prefPath.toString().length());
	
						zip.putNextEntry(new ZipEntry(path));
						int length = 0;
	
						while ((length = fi.read(buffer)) > 0) {
							zip.write(buffer, 0, length);
						}
	
						zip.closeEntry();
						fi.close();
						fi = null;
					}
				}
			}
		}
		catch (FileNotFoundException e)
		{
			Log.severe(Messages.bind(Messages.configuration_exportError, e.getMessage()) );
			e.printStackTrace();
			result = false;
		}
		catch (IOException e)
		{
			Log.severe(Messages.bind(Messages.configuration_exportError, e.getMessage()) );
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if (fi != null)
			{
				try
				{
					fi.close();
				}
				catch (IOException e)
				{
					Log.severe(Messages.bind(Messages.configuration_exportError, e.getMessage()) );
					e.printStackTrace();
				}
			}
			
			if (zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					Log.severe(Messages.bind(Messages.configuration_exportError, e.getMessage()) );
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * This method stores the launch configuration parameters by writing the attribute map to disk
	 * @return true if the configuration was written
	 */
	public static boolean serializeConfiguration(ILaunchConfiguration config, String dst){
		
			FileOutputStream fos;
			try {
				File f = new File(dst);
				
				// Delete the file if it exists
				if (f.exists())
				{
					f.delete();
				}
				
				// Create directories if necessary.
				String path = dst.substring(0, dst.lastIndexOf(File.separator)+1);
				if (path.length() > 0)
				{
					File p = new File(path);
					p.mkdir();
				}
				
				// Create the file
				f.createNewFile();
				
				// Write the attribute to the file
				fos = new FileOutputStream(dst);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				
				oos.writeObject(config.getAttributes());
				oos.close();
			} catch (Exception e) {
				Log.severe(Messages.bind(Messages.configuration_exportError, e.getMessage()) );
				e.printStackTrace();
				return false;
			}
			return true;
	}
	
	/**
	 * This method loads the launch configuration found in the source file and constructs it
	 * @return the saved launch configuration, or null if it could not be loaded
	 */
	public static ILaunchConfiguration deserializeConfiguration(String src){
		
		try {
			
			// Save attributes
			@SuppressWarnings("unchecked")
			Map attributes;
			try (FileInputStream fis = new FileInputStream(src); ObjectInputStream ois = createAttributeInputStream(fis)) {
				attributes = (Map) ois.readObject();
			}
			
			// Create new launch configuration
			ILaunchManager launchManager= DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType launchType = launchManager.getLaunchConfigurationType(RSAR_CONFIG_ID);
			
			// Remove extension from file and format name
			String config = src.substring(src.lastIndexOf(File.separator)+1, src.lastIndexOf("."));
			ILaunchConfigurationWorkingCopy lc = launchType.newInstance(null, config);
			
			/* Set attribute values from saved map */
			lc.setAttributes(attributes);
			
			return lc.doSave();
		} catch (Exception e) {
			e.printStackTrace();
			Log.severe(Messages.bind(Messages.configuration_refreshError, e.getMessage()) );
			return null;
		}
		 
	}
	
	/**
	 * Creates an object stream that only resolves the types used by launch configuration attributes
	 */
	private static ObjectInputStream createAttributeInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!ATTRIBUTE_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected launch configuration attribute type"); //$NON-NLS-1$
				}
				return super.resolveClass(desc);
			}
			
			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected launch configuration attribute type"); //$NON-NLS-1$
			}
		};
	}

	/**
	 * Copies the contents of the source file to the destination file
	 * @param src  Source file
	 * @param dst  Destination file
	 * @return true if both files could be opened
	 */
	public static boolean copyFile(String src,String dst) {
		try {
			File srcFile = new File(src);
			File dstFile = new File(dst);

			// Mark the source as read only
			srcFile.setReadOnly();

			System.out.println(srcFile+"-->"+dstFile);

			// Create the destination file, if necessary
			if (!dstFile.exists())
			{
			    // Create directories if necessary.
			    String path = dst.substring(0, dst.lastIndexOf(File.separator)+1);
			    if (path.length() > 0) {
			        File p = new File(path);
			    	p.mkdir();
			    }
			    // Create the destination file
			    dstFile.createNewFile();
			}

			// Create channel on the source
			FileChannel srcChannel = null;
			FileChannel dstChannel = null;

			// Copy file contents from source to destination
			try {
				srcChannel = new FileInputStream(srcFile).getChannel();
				dstChannel = new FileOutputStream(dstFile).getChannel();
				dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			}
			catch (Exception e)
			{
				Log.severe(Messages.bind(Messages.configuration_transferError, new Object[] { src, dst, e.getMessage() }) );
			}
			finally {
				if (srcChannel != null) srcChannel.close();
				if (dstChannel != null) dstChannel.close();
				if ((srcChannel == null) || (dstChannel == null)) return false;
			}
			
			return true;
			
		}
		catch (IOException ioe)
		{
			Log.severe(Messages.bind(Messages.configuration_copyError, ioe.getMessage()) );
		}
		return false;
	}
	
	/**
	 * @see com.ibm.ftt.configurations.file.ConfigurationFile#getExportTargetType()
	 */
	@Override
	protected ConfigurationFile.ExportTarget getExportTargetType()
	{
		// Set the default export target type if a group ID does not exist for a system
		if ("".equals(getGroupId()))
			return ConfigurationFile.ExportTarget.DEFAULT_PATH;
		
		return super.getExportTargetType();
	}
	
	public static void deserializeCustomCategoriesAndRules(String src) {
	    
		String[] folders = new String []{"/categories", "/rules"};
		IPath prefPath = AnalysisCorePlugin.getDefault().getStateLocation();
		// Creates categories and rules folder if they don't exist
		for (String folder : folders) {
	    	File f = new File(prefPath.toString() + folder);
	    	f.mkdirs();
	    }
		
		ZipInputStream zip = null;
		FileOutputStream os = null;
		try {
			zip = new ZipInputStream(new FileInputStream(src));
			ZipEntry entry = zip.getNextEntry();
	
			while (entry != null) {
			    Path path = Paths.get(prefPath.toString() + entry.getName()).normalize();
			    // Write only inside the categories and rules folders
			    if (!path.startsWith(prefPath.toString() + folders[0]) && !path.startsWith(prefPath.toString() + folders[1]))
			    	throw new IOException("Entry outside the categories and rules folders: " + entry.getName()); //$NON-NLS-1$
			    os = new FileOutputStream(path.toFile());
			    // Write the contents of the entry to the file
			    int length = 0;
			    byte[] buffer = new byte[1024];
			    while ((length = zip.read(buffer)) > 0) {
			    	os.write(buffer, 0, length);
			    }
			    os.close();
			    os = null;
			    entry = zip.getNextEntry();
			}
		} catch (IOException e) {
			Log.severe("", e);
		} finally {
			if(os!=null)
				try {
					os.close();
				} catch (IOException e) {
					Log.severe("", e);
				}
			if(zip!=null)
				try {
					zip.close();
				} catch (IOException e) {
					Log.severe("", e);
				}
		}
		
		AnalysisProviderManager.getInstance().loadCustomCategories();
		AnalysisProviderManager.getInstance().loadCustomRules();
	}
}
