/*
 * Four read-only counters; allNum is stored as sent rather than summed from the other three, and
 * any field left unset reads Java's default of 0.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Task counts per status, the obj of check/checkSite/pageCheckSite.
 */
public class CheckTaskNumResponse {
    private int allNum;
    private int normalNum;
    private int noPatrolNum;
    private int singularNum;

    public int getAllNum() {
        return allNum;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public int getNoPatrolNum() {
        return noPatrolNum;
    }

    public int getSingularNum() {
        return singularNum;
    }
}
