/*
 * Holds the newest flash-sale message: its text and a long time stamp, read and written through
 * plain accessors with no checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:最新一条秒杀消息
 */
public class PushSeckillFirstInfo {

    private String content;
    private long time;//时间(毫秒)

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
