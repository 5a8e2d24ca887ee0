/*
 * Declares a single remote query for the remaining staples count.
 */
package com.cymelia.psip.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FinishingPointDataIF extends Remote {
	public int getRemainingStaplesCount() throws RemoteException;
}
