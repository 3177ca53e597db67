/* Replacement server (stubs/server): one path's answer, computed from the request and the area's records. */
package replacement;

public interface Handler {
    Response handle(Request request) throws Exception;
}
