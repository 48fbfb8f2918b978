package cc.alvavia.app.baselib.model.net.servers;

public class MsgResponseEntity<T> {
}
