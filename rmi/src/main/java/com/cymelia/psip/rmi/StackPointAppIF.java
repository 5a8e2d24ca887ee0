package com.cymelia.psip.rmi;

import app.adminSwitches.ScopeID;
import app.adminSwitches.SerializableSwitch;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Modules are listed first; each module is then queried by its Integer key for names and stack
 * points.
 */
public interface StackPointAppIF extends RemotePluginIF {
	
	public ArrayList getStackPointModulesList() throws RemoteException;
	public String getModuleShortName(Integer currentModule) throws RemoteException;
	public ArrayList getStackPoints(Integer currentModule) throws RemoteException;
	public ArrayList getStackerAdminSwitches() throws RemoteException;
	/**
	 * Admin switch values are read and written per ScopeID as plain ints.
	 */
	public int getStackerAdmSwitchValue(ScopeID scopeID) throws RemoteException;
	/**
	 * Sets the switch to its default value for the given scope.
	 */
	public void initStackerDefaultCurrentValue(ScopeID scopeID)throws RemoteException;
	public void setStackerAdmSwitchValue(ScopeID scopeID, int value)throws RemoteException;
	/**
     * Get a widget to control the given admin switch.
     *
     * @param swtichScope the switch and scope definition
     * @return a widget for manipulating this switch, or null if the request could not be
     *         fulfilled
     */
    public JComponent getWidget(SerializableSwitch swtichScope) throws RemoteException;
    /**
     * Get the tool tip that could be used for the given admin switch.
     * 
     * @param scopeID the switch and scope definition
     * @param devID: the device ID this is related to
     */
    public String getStackerAdmSwitchToolTip(ScopeID scopeID, String devID)throws RemoteException;
}
