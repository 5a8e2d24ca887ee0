/*
 * Declares remote calls listing finishing-point modules and one module's finishing points, each
 * returned as a raw list.
 */
package com.cymelia.psip.rmi;

import java.rmi.RemoteException;
import java.util.ArrayList;

public interface FinishingPointAppIF extends RemotePluginIF {
	public ArrayList getFinishingPointModulesList() throws RemoteException;
	public ArrayList getFinishingPoints(Integer currentModule) throws RemoteException;
}
