/*
 * Read-only version record; VersionPresenter compares version with the installed version code and
 * forwards remark, currentVersion and forcedUpdate to the download dialog. Fields stay zero or
 * null unless deserialization fills them.
 */
package cc.alvavia.app.baselib.model.entity;

public class UpdateRequestEntity {
    private int version;
    private String currentVersion;
    private int forcedUpdate;
    private String remark;
    private String description;
    private String address;

    public int getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }
}
