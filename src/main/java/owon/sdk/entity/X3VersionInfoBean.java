/*
 * Holds version details for parts named by the suffixes ble, rootfs, x3 and zb, plus a separate
 * int code. Each suffix has its own chip type, file, file size, url and verify field. The ble,
 * rootfs and zb suffixes also have a suffixed version, while x3 has none and a plain version field
 * sits alongside. Values go in through setters and come out through getters unchanged, with no
 * checks between related fields.
 */
package owon.sdk.entity;

public class X3VersionInfoBean extends BaseBean {
    /**
     * Chip type strings, one per suffix; like every String field here, they read null until set.
     */
    private String chiptypeble;
    private String chiptyperootfs;
    private String chiptypex3;
    private String chiptypezb;
    /**
     * Sits outside the four suffix groups and reads 0 when never set.
     */
    private int code;
    /**
     * Each file string pairs with the size int that follows it, such as fileble with fileblesize,
     * matched only by name.
     */
    private String fileble;
    /**
     * Sizes are ints, so the largest value they can hold is 2147483647; an unset size reads as 0.
     */
    private int fileblesize;
    private String filerootfs;
    private int filerootfssize;
    private String filex3;
    private int filex3size;
    private String filezb;
    private int filezbsize;
    /**
     * Url strings, one per suffix, kept as plain text with no parsing or format check.
     */
    private String urlble;
    private String urlrootfs;
    private String urlx3;
    private String urlzb;
    /**
     * Verify strings, one per suffix, stored as given; nothing here compares them with the file or
     * size fields.
     */
    private String verifyble;
    private String verifyrootfs;
    private String verifyx3;
    private String verifyzb;
    /**
     * Has no suffix, unlike versionble, versionrootfs and versionzb that follow; all four read 0
     * until set.
     */
    private int version;
    private int versionble;
    private int versionrootfs;
    private int versionzb;

    public String getChiptypeble() {
        return this.chiptypeble;
    }

    public String getChiptyperootfs() {
        return this.chiptyperootfs;
    }

    public String getChiptypex3() {
        return this.chiptypex3;
    }

    public String getChiptypezb() {
        return this.chiptypezb;
    }

    public int getCode() {
        return this.code;
    }

    public String getFileble() {
        return this.fileble;
    }

    public int getFileblesize() {
        return this.fileblesize;
    }

    public String getFilerootfs() {
        return this.filerootfs;
    }

    public int getFilerootfssize() {
        return this.filerootfssize;
    }

    public String getFilex3() {
        return this.filex3;
    }

    public int getFilex3size() {
        return this.filex3size;
    }

    public String getFilezb() {
        return this.filezb;
    }

    public int getFilezbsize() {
        return this.filezbsize;
    }

    public String getUrlble() {
        return this.urlble;
    }

    public String getUrlrootfs() {
        return this.urlrootfs;
    }

    public String getUrlx3() {
        return this.urlx3;
    }

    public String getUrlzb() {
        return this.urlzb;
    }

    public String getVerifyble() {
        return this.verifyble;
    }

    public String getVerifyrootfs() {
        return this.verifyrootfs;
    }

    public String getVerifyx3() {
        return this.verifyx3;
    }

    public String getVerifyzb() {
        return this.verifyzb;
    }

    public int getVersion() {
        return this.version;
    }

    public int getVersionble() {
        return this.versionble;
    }

    public int getVersionrootfs() {
        return this.versionrootfs;
    }

    public int getVersionzb() {
        return this.versionzb;
    }

    public void setChiptypeble(String chiptypeble) {
        this.chiptypeble = chiptypeble;
    }

    public void setChiptyperootfs(String chiptyperootfs) {
        this.chiptyperootfs = chiptyperootfs;
    }

    public void setChiptypex3(String chiptypex3) {
        this.chiptypex3 = chiptypex3;
    }

    public void setChiptypezb(String chiptypezb) {
        this.chiptypezb = chiptypezb;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFileble(String fileble) {
        this.fileble = fileble;
    }

    /**
     * Accepts any int, including negatives; nothing checks it against fileble.
     */
    public void setFileblesize(int fileblesize) {
        this.fileblesize = fileblesize;
    }

    public void setFilerootfs(String filerootfs) {
        this.filerootfs = filerootfs;
    }

    public void setFilerootfssize(int filerootfssize) {
        this.filerootfssize = filerootfssize;
    }

    public void setFilex3(String filex3) {
        this.filex3 = filex3;
    }

    public void setFilex3size(int filex3size) {
        this.filex3size = filex3size;
    }

    public void setFilezb(String filezb) {
        this.filezb = filezb;
    }

    public void setFilezbsize(int filezbsize) {
        this.filezbsize = filezbsize;
    }

    public void setUrlble(String urlble) {
        this.urlble = urlble;
    }

    public void setUrlrootfs(String urlrootfs) {
        this.urlrootfs = urlrootfs;
    }

    public void setUrlx3(String urlx3) {
        this.urlx3 = urlx3;
    }

    public void setUrlzb(String urlzb) {
        this.urlzb = urlzb;
    }

    public void setVerifyble(String verifyble) {
        this.verifyble = verifyble;
    }

    public void setVerifyrootfs(String verifyrootfs) {
        this.verifyrootfs = verifyrootfs;
    }

    public void setVerifyx3(String verifyx3) {
        this.verifyx3 = verifyx3;
    }

    public void setVerifyzb(String verifyzb) {
        this.verifyzb = verifyzb;
    }

    /**
     * Sets only the plain version field; versionble, versionrootfs and versionzb each have their
     * own setter below.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionble(int versionble) {
        this.versionble = versionble;
    }

    public void setVersionrootfs(int versionrootfs) {
        this.versionrootfs = versionrootfs;
    }

    public void setVersionzb(int versionzb) {
        this.versionzb = versionzb;
    }
}
