package cc.alvavia.app.saas.module.msg.model.entity;

/**
 * One page of the message list (MsgService.getMsgList).
 */
public class MsgEntityResponse {
}
