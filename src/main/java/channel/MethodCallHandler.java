/*
 * Takes a decoded method call and reports its outcome through the MethodResult, and
 * MethodHandlerAdapter calls it.
 */
package channel;

import core.CallAdapter;

import method.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(CallAdapter call, MethodResult result);
}
