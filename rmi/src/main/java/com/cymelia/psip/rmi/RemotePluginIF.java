package com.cymelia.psip.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A <code>RemotePluginIF</code> is an RMI-capable plugin.
 * Its methods should be remote enabled if needed.
 */
public interface RemotePluginIF extends Remote {
	/**
	 * Have the plugin free its critical resources.  Plugins should be expected
	 * to make themselves invalid after calling this method.
	 */
	public void close() throws RemoteException;

	/**
	 * Displays the plugin's current view.
	 */
	public void display() throws RemoteException;

	/**
	 * Determines if plugin is valid.  Plugin should generally expect access
	 * between calls to <code>isValid()</code> and an operation on the plugin
	 * unless these operations are performed in a synchronized block.
	 */
	public boolean isValid() throws RemoteException;

	/**
	 * Retrives string representing current value of indexed item.
	 */
	public String getDisplayString(String value) throws RemoteException;

	/**
	 * Prints a debug line through the plugin.
	 */
	public void gdb_println(String text) throws RemoteException;
	
	/**
	 * Determine if a plugin is healthy and its responding to calls.
	 */
	public boolean ping() throws RemoteException;
	
    /**
     * Checks if the application is sleeping.
     * 
     * @return true if the application is sleeping, false otherwise.
     */
    public boolean isSleeping() throws RemoteException;
    
    /**
     * Notifies if another or a certain diagnostic application is active.
     * 
     * @param checkAny If true, then checks if any diagnostic application is
     * active except then one has been passed in. If false and diagUIDs is not
     * null, then it checks if only those diagnostic applications are active.
     * @param diagUIDs The diagnostic application GUIDs. If null, then argument
     * checkAny is supposed to be true.
     * @return True if any or the given diagnostic application is active;
     * otherwise, false.
     */
	public boolean isAnotherDiagnosticActive(final boolean checkAny,
			              final String... diagUIDs) throws RemoteException;
    
    /**
     * Checks if the feature is available.
     * 
     * @return true if the feature is available, false otherwise.
     */
	public boolean isFeatureAvailable() throws RemoteException;
}
