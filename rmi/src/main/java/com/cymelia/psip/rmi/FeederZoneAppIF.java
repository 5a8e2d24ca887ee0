/*
 * Declares remote calls that fetch feed-zone information as a raw list, set one zone value,
 * restore all zones, and read the getDisplayMM flag.
 */
package com.cymelia.psip.rmi;

import java.rmi.RemoteException;
import java.util.ArrayList;

public interface FeederZoneAppIF extends RemotePluginIF {

    public ArrayList updateFeedZonesInfo() throws RemoteException;
    public void setZone(String id_feederOrModule, int sensor, int edge, int val) throws RemoteException;
    public void restoreAll() throws RemoteException;
    public boolean getDisplayMM() throws RemoteException;

}
