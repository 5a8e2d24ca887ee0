/*
 * Declares remote calls that enable and configure an external controller: its type and its
 * selected-service, premium, double-count, page-exclusion and job-timer settings. Each setter
 * accepts any Object, while the matching getter returns a specific info type, so the parameter
 * type does not restrict what a caller may pass.
 */
package com.cymelia.psip.rmi;

import dialog.plugins.FDI.DoubleCountInfo;
import dialog.plugins.FDI.JobTimerInfo;
import dialog.plugins.FDI.PageExclusionsInfo;
import dialog.plugins.FDI.PremiumPinInfo;
import dialog.plugins.FDI.SelectedServicesInfo;

import java.rmi.RemoteException;

public interface ExternalControllerAppIF extends RemotePluginIF {
    void setControllerEnabled(boolean enable) throws RemoteException;
    boolean getControllerEnabled() throws RemoteException;
    void setControllerType(int type) throws RemoteException;
    int getControllerType() throws RemoteException;
    void setSelectedServices(Object obj) throws RemoteException;
    SelectedServicesInfo getSelectedServices() throws RemoteException;
    void setPremiumServiceTypes(Object obj) throws RemoteException;
    PremiumPinInfo getPremiumServiceTypes() throws RemoteException;
    void setDoubleCountTypes(Object obj) throws RemoteException;
    DoubleCountInfo getDoubleCountTypes() throws RemoteException;
    void setExclusionsPageTypes(Object obj) throws RemoteException;
    PageExclusionsInfo getExclusionsPageTypes() throws RemoteException;
    void setJobTimerInfo(Object obj) throws RemoteException;
    JobTimerInfo getJobTimerInfo() throws RemoteException;
    /**
     * Declared alongside the isValid inherited from RemotePluginIF.
     */
    boolean isValidInternal() throws RemoteException;
    void finish() throws RemoteException;
    /**
     * Maps an int id to an int through the implementation.
     */
    int getControllerTypeConst(int _id) throws RemoteException;
}
