/*
 * Stand-in for the controller's InstalledSoftwareItem, which no registry serves: one installed
 * module, its type and version.
 */
package app.cfa;

/**
 * Stand-in for one installed software module.
 */
public class InstalledSoftwareItem {

    private final String moduleType;
    private final String moduleVersion;

    /**
     * @param moduleType the module's type, such as PSIP
     * @param moduleVersion the module's version
     */
    public InstalledSoftwareItem(String moduleType, String moduleVersion) {
        this.moduleType = moduleType;
        this.moduleVersion = moduleVersion;
    }

    /**
     * @return the module's type
     */
    public String getModuleType() {
        return moduleType;
    }

    /**
     * @return the module's version
     */
    public String getModuleVersion() {
        return moduleVersion;
    }
}
