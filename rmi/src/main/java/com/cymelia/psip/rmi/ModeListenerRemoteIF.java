package com.cymelia.psip.rmi;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A <code>ModeListenerRemoteIF</code> is a remote whose
 * <code>modeChanged</code> methods gets called with
 * a <code>ModeInfo</code> object when the system mode changes and a mode 
 * is configured to notify this remote.
 * 
 * Interested plugins should register their ModeListenerRemoteIF with
 * the system.  
 */
public interface ModeListenerRemoteIF extends Remote {
	/**
	 * The argument is typed Serializable so any mode info object can be marshalled over RMI.
	 */
	public void modeChanged(Serializable o) throws RemoteException;
}
