package com.cymelia.psip.rmi.fetchServer;

import java.net.ServerSocket;

/**
 * Makes the thread body that sends one file over its server socket.
 */
public class PluginDownloadThreadFactory {

    /**
     * @param serverSocket the socket the client connects to
     * @param filename the name of the file in the public directory
     * @return a new download thread body
     */
    public PluginDownloadThreadIF createDownloadThread(ServerSocket serverSocket, String filename) {
        // Each call returns a new body bound to one socket and one file, so it serves a single
        // download.
        return new PluginDownloadThread(serverSocket, filename);
    }
}
