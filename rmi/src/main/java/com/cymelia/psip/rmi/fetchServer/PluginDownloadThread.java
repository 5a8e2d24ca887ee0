package com.cymelia.psip.rmi.fetchServer;

import common.util.inspect.gdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Sends one file of the public directory to the first client that connects to its server socket.
 */
public class PluginDownloadThread implements PluginDownloadThreadIF {

    private final ServerSocket serverSocket;
    private final String filename;

    /**
     * @param serverSocket the socket the client connects to
     * @param filename the name of the file in the public directory
     */
    public PluginDownloadThread(ServerSocket serverSocket, String filename) {
        this.serverSocket = serverSocket;
        this.filename = filename;
    }

    /**
     * Accepts one connection, sends the whole file, then closes the connection and the server
     * socket.
     */
    @Override
    public void run() {
        // The directory is read from the current singleton when the thread runs, not when it was
        // created.
        File file = new File(FetchPluginServer.getInstance().getPublicDir(), filename);
        byte[] block = new byte[FetchPluginServer.getOneKBlock()];
        // accept blocks until one client connects, and only that client is served. The resources
        // close in reverse order: file, client, then listener.
        try (ServerSocket listener = serverSocket;
                Socket client = listener.accept();
                InputStream in = new FileInputStream(file)) {
            OutputStream out = client.getOutputStream();
            int count;
            while ((count = in.read(block)) != -1) {
                out.write(block, 0, count);
            }
            // Flushes before the socket closes so the client receives the last block.
            out.flush();
            System.out.println("PluginDownloadThread sent " + filename);
        } catch (IOException ex) {
            gdb.printex("PluginDownloadThread: ", ex);
        }
    }
}
