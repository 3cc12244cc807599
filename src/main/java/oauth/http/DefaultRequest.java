/*
 * A request object whose contents are set from RequestDefaults.create() when it is constructed.
 */
package oauth.http;

public class DefaultRequest extends com.baidu.a.b.a_2 {
    public DefaultRequest() {
        c(RequestDefaults.create());
    }

}
