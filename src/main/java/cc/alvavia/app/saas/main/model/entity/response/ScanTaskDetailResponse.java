package cc.alvavia.app.saas.main.model.entity.response;

public class ScanTaskDetailResponse {
}
