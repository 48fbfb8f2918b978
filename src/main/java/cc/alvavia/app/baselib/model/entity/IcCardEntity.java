/*
 * Serializable holder for a single IC card string, read and set through its getter and setter.
 */
package cc.alvavia.app.baselib.model.entity;

import java.io.Serializable;

public class IcCardEntity implements Serializable {
    private String IcCard;

    public String getIcCard() {
        return IcCard;
    }

    public void setIcCard(String icCard) {
        IcCard = icCard;
    }
}
