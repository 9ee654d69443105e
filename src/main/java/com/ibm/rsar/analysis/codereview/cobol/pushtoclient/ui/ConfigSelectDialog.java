/*
 * Shows a check list of the given launch configurations, one row per configuration labelled with
 * its name, and keeps the ones the user checked when OK is pressed. createDialogArea builds the
 * viewer over the configs array. okPressed reads the checks before the base class closes the
 * dialog, and getResult hands that array to the caller.
 */
package com.ibm.rsar.analysis.codereview.cobol.pushtoclient.ui;

import com.ibm.rsar.analysis.codereview.cobol.messages.Messages;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user check the launch configurations to export
 */
public class ConfigSelectDialog extends Dialog {

	private final ILaunchConfiguration[] configs;

	private CheckboxTableViewer viewer;

	private Object[] result;

	public ConfigSelectDialog(Shell parentShell, ILaunchConfiguration[] configs) {
		super(parentShell);
		this.configs = configs;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.ConfigSelectDialog_title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(Messages.ConfigSelectDialog_message);
		// No row starts checked, so OK with nothing ticked gives an empty array, not null.
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// The input is the configs array, so every element is an ILaunchConfiguration;
				// this name is the row text that callers match against.
				return ((ILaunchConfiguration) element).getName();
			}
		});
		viewer.setInput(configs);
		return area;
	}

	@Override
	protected void okPressed() {
		// This must run before super.okPressed(), which closes the dialog and disposes the table
		// that the viewer reads from.
		result = viewer.getCheckedElements();
		super.okPressed();
	}

	/**
	 * @return the checked launch configurations after OK, null after Cancel
	 */
	public Object[] getResult() {
		return result;
	}
}
