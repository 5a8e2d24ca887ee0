package com.cymelia.psip.rmi.fetchServer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote face of the plugin fetch service: clients list the public directory and download
 * plugin files from it.
 */
public interface FetchPluginPSIPIF extends Remote {

    /**
     * @return the version of the installed PSIP module
     */
    String getPSIPVersion() throws RemoteException;

    /**
     * Tells whether the service answers.
     */
    void ping() throws RemoteException;

    /**
     * Opens a port that sends the file to the first client that connects to it.
     * @param filename the name of a file in the public directory
     * @return the port, CRC32 and byte count of the file
     */
    DownloadFileInfo download(String filename) throws RemoteException;

    /**
     * @return the names in the public directory
     */
    PublicFilenames getPublicFilenames() throws RemoteException;
}
