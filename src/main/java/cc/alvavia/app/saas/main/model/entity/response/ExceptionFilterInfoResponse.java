/*
 * Read-only counts for filtering exception records: a total plus reviewed, pending and complete
 * counts, none derived from another; unset ones read 0.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class ExceptionFilterInfoResponse {
    private int total;
    private int reviewedCount;
    private int pendingCount;
    private int completeCount;

    public int getTotal() {
        return total;
    }

    public int getReviewedCount() {
        return reviewedCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }
}
