package com.cymelia.psip.rmi.fetchServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The names of the files in the public directory, as sent to a client.
 */
public class PublicFilenames implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Names are kept in the order listFiles returned them.
     */
    private final List<String> filenames = new ArrayList<String>();

    /**
     * @param filename a name to add
     */
    public void addFilename(String filename) {
        filenames.add(filename);
    }

    /**
     * @return the names
     */
    public List<String> getFilenames() {
        // Returns the list itself, so later additions show through.
        return filenames;
    }
}
