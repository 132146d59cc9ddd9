package nei.neiquan.hippo.bean.eventbus;

/**
 * A POS order push shown on the payment code page. status is the push's text code: "0".."4"
 * ("1" means the balance is not enough and offers recharge).
 */
public class EventOrderPos {
    private String status;
    private String title;
    private String message;

    public EventOrderPos(String status, String title, String message) {
        this.status = status;
        this.title = title;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
