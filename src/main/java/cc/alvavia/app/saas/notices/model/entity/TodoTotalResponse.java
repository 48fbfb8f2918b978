package cc.alvavia.app.saas.notices.model.entity;

public class TodoTotalResponse {
}
