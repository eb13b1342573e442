/*
 * Common root for outgoing requests. Each request holds its Method, and send logs the request,
 * then hands it with an optional callback to the FlutterModule instance returned by getMODULE.
 */
package cn.briretix.server.req;

import cn.briretix.bridge.FlutterModule;
import cn.briretix.bridge.RequestResult;
import cn.briretix.server.Method;

import com.briretix.plogger.upime.UpimeLog;

public abstract class Request {

    protected final Method method;

    private static final String TAG = Request.class.getName();

    public Request(Method method) {
        this.method = method;
    }

    public void send() {
        // Same as send(callback) with a null callback.
        send(null);
    }

    public void send(RequestResult callback) {
        // Logging goes through toString, which calls getParameter, so the subclass parameter is
        // already built once here before the module receives the request.
        UpimeLog.d(TAG, "sendRequest " + this);
        FlutterModule.Companion.getMODULE().sendRequest(this, callback);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "method=" + method +
                ",paramter=" + getParameter() +
                '}';
    }

    public abstract Object getParameter();

    public Method getMethod() {
        return method;
    }

}
