package cc.alvavia.app.baselib.model.net.servers;

/**
 * Reply envelope of the message-center endpoints (MsgService).
 */
public class MsgResponseEntity<T> {
}
