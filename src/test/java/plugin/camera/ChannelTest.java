/*
 * Checks CameraApi's channel behaviour over a LocalMessenger. A handler registered with a
 * TaskQueue runs only when that queue runs its task, and clearing the handler makes later sends
 * get a null reply. A method-call handler's success, error, thrown exception and not-implemented
 * answers each reach the caller's MethodResult. Both tests collect what they hear in the shared
 * heard list.
 */
package plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import channel.StandardCodec;

import embedding.LocalMessenger;

import java.util.ArrayList;
import java.util.List;

import method.MethodResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import queue.TaskQueue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private final LocalMessenger messenger = new LocalMessenger();
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void messageReachesTheHandlerOnItsQueueAndANullHandlerClears() {
        List<Runnable> queued = new ArrayList<>();
        // The queue only stores tasks, so the test decides when the handler runs.
        TaskQueue queue = queued::add;
        CameraApi host = new CameraApi(this.messenger, "some.channel", StandardCodec.INSTANCE, queue);
        host.setMessageHandler((message, reply) -> reply.reply("got " + message));
        CameraApi sender = new CameraApi(this.messenger, "some.channel");

        sender.send("hello", this.heard::add);
        // Nothing is heard until the queued task is run by hand.
        assertTrue(this.heard.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("got hello"), this.heard);

        // With the handler cleared, a send is still answered with null at once, without queuing.
        host.setMessageHandler(null);
        sender.send("again", this.heard::add);
        assertEquals(2, this.heard.size());
        assertNull(this.heard.get(1));
    }

    @Test
    public void methodCallsAnswerSuccessErrorOrNotImplemented() {
        // Arguments arrive as the Integer 21, so the "twice" branch can cast and double them.
        new CameraApi(this.messenger, "some.methods").setMethodCallHandler((call, result) -> {
            if (call.method.equals("twice")) {
                result.success(2 * (Integer) call.arguments);
            } else if (call.method.equals("fail")) {
                result.error("bad", "it failed", call.arguments);
            } else if (call.method.equals("throw")) {
                // A thrown exception reaches the caller as code "error" with the exception message
                // and null details.
                throw new IllegalStateException("thrown");
            } else {
                result.notImplemented();
            }
        });
        CameraApi caller = new CameraApi(this.messenger, "some.methods");
        MethodResult recorder = new MethodResult() {
            @Override
            public void success(Object result) {
                heard.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                heard.add(code + " " + message + " " + details);
            }

            @Override
            public void notImplemented() {
                heard.add("not implemented");
            }
        };
        // All four calls share one recorder, so heard keeps them in call order.
        for (String method : new String[] {"twice", "fail", "throw", "other"}) {
            caller.invokeMethod(method, 21, recorder);
        }
        // Doubling 21 gives 42, and the "fail" branch echoes 21 as its details.
        assertEquals(List.of(42, "bad it failed 21", "error thrown null", "not implemented"), this.heard);
    }
}
