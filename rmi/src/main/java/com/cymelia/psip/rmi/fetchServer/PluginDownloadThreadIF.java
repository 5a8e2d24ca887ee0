package com.cymelia.psip.rmi.fetchServer;

/**
 * Implementations run on their own thread per download, started by the server after the listening
 * socket exists.
 */
public interface PluginDownloadThreadIF extends Runnable {

    /**
     * This is the runnable that does the work of sending the file to the client
     */
    @Override
    void run();

}
