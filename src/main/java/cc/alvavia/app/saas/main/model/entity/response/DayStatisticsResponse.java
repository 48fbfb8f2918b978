/*
 * Three read-only day counters and the time of the last statistics run, kept as a string. Unlike
 * CheckTaskNumResponse there is no total, and unset counters read 0.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * The day's check statistics (check/checkSite/getDayStatistics).
 */
public class DayStatisticsResponse {
    private int normalNum;
    private int noPatrolNum;
    private int singularNum;
    private String lastStatisticsTime;

    public int getNormalNum() {
        return normalNum;
    }

    public int getNoPatrolNum() {
        return noPatrolNum;
    }

    public int getSingularNum() {
        return singularNum;
    }

    public String getLastStatisticsTime() {
        return lastStatisticsTime;
    }
}
