/*
 * Declares the remote data of one stack point: its name, minimum limit, maximum capacity and
 * current value; a bin with its own limits and value; scuffer and buffer flags; run-until-full
 * support; and an unload policy with bounds, step size and display units. Most values are read
 * through a getter and written through a matching setter.
 */
package com.cymelia.psip.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface StackPointDataIF extends Remote {
	
	// Interface definition for stacker and binnerApp data objects  
	public int getMinLimit() throws RemoteException;
	
	public int getCurrentValue() throws RemoteException;
	
	public String getStackName() throws RemoteException;
	
	public int getMaxCapacity() throws RemoteException;
	
	public void setCurrentValue(int value) throws RemoteException;
	
	public boolean isScufferBufferAvailable() throws RemoteException;
	
	public boolean isBinAvailable() throws RemoteException;
	
	public int getBinMinLimit() throws RemoteException;
	
	public int getBinMaxLimit() throws RemoteException;
	
	public int getBinCurrentValue() throws RemoteException;
	
	public void setBinCurrentValue(int value) throws RemoteException;
	
	public String getBinDisplayString() throws RemoteException;
	
	public boolean getScufferCurrentValue() throws RemoteException;
	
	public void setScufferCurrentValue(boolean value) throws RemoteException;
	
	public boolean getBufferCurrentValue() throws RemoteException;
	
	public void setBufferCurrentValue(boolean value) throws RemoteException;
	
	public boolean getRunUntilFullinitValue() throws RemoteException;
	
	public boolean isRunUntilFullSupported() throws RemoteException;
	
	public void setRunUntilFullCurrentValue(boolean value) throws RemoteException;

	public boolean isUnloadPolicySupported() throws RemoteException;
	
	public double getManualUnloadHeight() throws RemoteException;
	
	/**
	 * Writes the policy type and the manual and cart values in one call, since getUnloadPolicy,
	 * getManualUnloadHeight and getCartUnloadHeight have no setters of their own.
	 */
	public void setUnloadPolicySettings(int unloadPolicyType,double unloadManualSpinner,double unloadCartSpinner) throws RemoteException;
	
	public double getCartUnloadHeight() throws RemoteException;
	
	public int getUnloadPolicy() throws RemoteException;

	public double getUnloadMinHeight() throws RemoteException;

	public double getUnloadMaxHeight() throws RemoteException;

	public double getUnloadStepSize() throws RemoteException;

	public String getDisplayUnits() throws RemoteException;

	
}
