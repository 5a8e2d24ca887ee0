/*
 * Declares the remote brightness plugin calls: stepping up or down, opening and closing a port,
 * and remote auto-adjustment with a completion query.
 */
package com.cymelia.psip.rmi;

import java.rmi.RemoteException;

public interface BrightnessIF extends RemotePluginIF {
	public void increase() throws RemoteException;
	public void decrease() throws RemoteException;
	public void openPort() throws RemoteException;
	public void closePort() throws RemoteException;
	public void autoadjust_remote(boolean type) throws RemoteException;
	public Boolean hasAdjustmentDone() throws RemoteException;
}
