/*
 * A read-only to-do item: business code, id, name and content, deadline and finish flag, plus who
 * created it and who it is for, each person reduced to a user name. The nested beans also
 * implement Serializable, which Java serialization of the whole item requires.
 */
package cc.alvavia.app.saas.main.model.entity;

import java.io.Serializable;
import java.util.List;

public class ToDoEntity implements Serializable {
    private String busiCode;
    private String busiContent;
    private String busiId;
    private String busiName;
    /**
     * deadline and finishFlag are plain strings; nothing here parses or compares them.
     */
    private String deadline;
    private String finishFlag;
    private CreateUserBean createUser;
    private List<ToUserListBean> toUserList;

    public String getBusiCode() {
        return busiCode;
    }

    public String getBusiContent() {
        return busiContent;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getBusiName() {
        return busiName;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getFinishFlag() {
        return finishFlag;
    }

    public CreateUserBean getCreateUser() {
        return createUser;
    }

    public List<ToUserListBean> getToUserList() {
        return toUserList;
    }

    public static class CreateUserBean implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    public static class ToUserListBean implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
