package f8;

/**
 * The result a manager hands to its callback. Codes follow the server envelope
 * (model/response/ResponseApiModel): 1 success, 0 error, -1 warning.
 */
public class a_2 {
    int code;
    String message;
    Object data;
    boolean first = true;

    public boolean q() {
        return code == 1;
    }

    public boolean p() {
        return code == 0;
    }

    public boolean r() {
        return code == -1;
    }

    /**
     * True for the first delivery of a load: the cached copy when there is one, otherwise the
     * network reply.
     */
    public boolean o() {
        return first;
    }

    @SuppressWarnings("unchecked")
    public <T> T n(Class<T> c) {
        return (T) data;
    }

    public Object m() {
        return data;
    }

    /**
     * The message; a result that carries no message gives its data.
     */
    @SuppressWarnings("unchecked")
    public <T> T l() {
        return (T) (message != null || data == null ? message : data);
    }

    public void s(int code) {
        this.code = code;
    }

    public void t(String message) {
        this.message = message;
    }

    public void u(Object data) {
        this.data = data;
    }

    public void v(boolean first) {
        this.first = first;
    }
}
