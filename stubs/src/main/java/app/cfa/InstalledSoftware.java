/*
 * Stand-in for the controller's InstalledSoftware, which no registry serves: it reads the
 * installed modules from a properties file, one type=version entry each, named by the system
 * property INSTALLED_SOFTWARE_FILE.
 */
package app.cfa;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * Stand-in for the installed software of this machine.
 */
public class InstalledSoftware implements InstalledSoftwareIF {

    private static final String FILE_PROP = "INSTALLED_SOFTWARE_FILE";

    /**
     * Reads the file named by INSTALLED_SOFTWARE_FILE on each call.
     * @return an InstalledSoftwareItem per entry, none when there is no such file
     */
    @Override
    public Collection getInstalledSoftware() {
        Collection<InstalledSoftwareItem> items = new ArrayList<InstalledSoftwareItem>();
        String file = System.getProperty(FILE_PROP);
        if (file == null) {
            return items;
        }
        Properties modules = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            modules.load(in);
        } catch (IOException e) {
            return items;
        }
        for (String type : modules.stringPropertyNames()) {
            items.add(new InstalledSoftwareItem(type, modules.getProperty(type)));
        }
        return items;
    }
}
