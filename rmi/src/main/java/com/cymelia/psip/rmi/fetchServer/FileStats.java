package com.cymelia.psip.rmi.fetchServer;

import common.util.inspect.gdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * The CRC32 and byte count of a file, read through once when made.
 */
public class FileStats {

    private final CRC32 crc = new CRC32();
    private long bytes = 0;

    /**
     * @param file the file to read
     */
    public FileStats(File file) {
        // Same 1024-byte block size the sender uses.
        byte[] block = new byte[FetchPluginServer.getOneKBlock()];
        try (InputStream in = new FileInputStream(file)) {
            int count;
            while ((count = in.read(block)) != -1) {
                crc.update(block, 0, count);
                bytes += count;
            }
        } catch (IOException ex) {
            // Only logged. The CRC and count then cover only the bytes read before the failure. An
            // empty file gives 0 bytes and CRC 0.
            gdb.printex("FileStats: ", ex);
        }
    }

    /**
     * @return the CRC32 of the bytes read
     */
    public CRC32 getCrc() {
        return crc;
    }

    /**
     * @return the number of bytes read
     */
    public long getBytes() {
        return bytes;
    }
}
