/*
 * Pairs an installation height with an installation method code, both ints stored as given with no
 * range check.
 */
package owon.sdk.entity;

public class FDS315InstallationMethodBean extends BaseBean {
    /**
     * Package-private, so same-package code can set these directly.
     */
    int installationHeight;
    int installationMethod;

    public int getInstallationHeight() {
        return installationHeight;
    }

    public int getInstallationMethod() {
        return installationMethod;
    }

    public void setInstallationHeight(int installationHeight) {
        this.installationHeight = installationHeight;
    }

    public void setInstallationMethod(int installationMethod) {
        this.installationMethod = installationMethod;
    }
}
