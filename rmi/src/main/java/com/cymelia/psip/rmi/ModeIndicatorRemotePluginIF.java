package com.cymelia.psip.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A <code>ModeIndicatorRemotePluginIF</code> is a remote plugin which accepts
 * a {@link ModeListenerRemoteIF} as a listener for mode change events.
 * 
 * @see ModeListenerRemoteIF
 */
public interface ModeIndicatorRemotePluginIF extends Remote {
	/**
	 * Takes a remote listener, so mode change events reach it through an RMI callback.
	 */
	public void setModeListener(ModeListenerRemoteIF listener) throws RemoteException;
}
