package f8;

/**
 * The result a manager hands to its callback. Codes follow the server envelope
 * (model/response/ResponseApiModel): 1 success, 0 error, -1 warning.
 */
public class ManagerResult {
    int code;
    String message;
    Object data;
    boolean firstDelivery = true;

    public boolean succeeded() {
        return code == 1;
    }

    public boolean failed() {
        return code == 0;
    }

    public boolean warned() {
        return code == -1;
    }

    /**
     * True for the first delivery of a load: the cached copy when there is one, otherwise the
     * network reply.
     */
    public boolean isFirstDelivery() {
        return firstDelivery;
    }

    @SuppressWarnings("unchecked")
    public <T> T dataAs(Class<T> type) {
        return (T) data;
    }

    public Object data() {
        return data;
    }

    /**
     * The message; a result that carries no message gives its data.
     */
    @SuppressWarnings("unchecked")
    public <T> T messageOrData() {
        return (T) (message != null || data == null ? message : data);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFirstDelivery(boolean firstDelivery) {
        this.firstDelivery = firstDelivery;
    }
}
