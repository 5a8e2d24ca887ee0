package com.cymelia.psip.rmi.fetchServer;

import java.io.Serializable;

/**
 * What a client needs to receive one file: the port to read it from, its CRC32 and its length.
 */
public class DownloadFileInfo implements Serializable {

    /**
     * Serializable because the remote download call returns it to the client.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are final, so the port, CRC and length cannot change after they are sent.
     */
    private final int port;
    private final long crc;
    private final long bytes;

    /**
     * @param port the port that sends the file
     * @param crc the CRC32 value of the file
     * @param bytes the number of bytes in the file
     */
    public DownloadFileInfo(int port, long crc, long bytes) {
        this.port = port;
        this.crc = crc;
        this.bytes = bytes;
    }

    /**
     * @return the port that sends the file
     */
    public int getPort() {
        return port;
    }

    /**
     * @return the CRC32 value of the file
     */
    public long getCrc() {
        return crc;
    }

    /**
     * @return the number of bytes in the file
     */
    public long getBytes() {
        return bytes;
    }
}
