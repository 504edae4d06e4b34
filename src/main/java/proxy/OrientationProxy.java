/*
 * Forwards one device orientation string to the Dart side as a one-element list on the
 * orientation-changed channel. Each call builds a new CameraApi sender with a MessageBuilder codec
 * and no task queue.
 */
package proxy;

import camerax.ReplyStub;

import channel.BinaryMessenger;
import channel.MessageBuilder;

import core.ReplyWrapper;

import java.util.ArrayList;
import java.util.Collections;

import plugin.camera.CameraApi;

public final class OrientationProxy {
    private final BinaryMessenger messenger;

    public OrientationProxy(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void send(String orientation) {
        new CameraApi(this.messenger, "dev.flutter.pigeon.DeviceOrientationManagerFlutterApi.onDeviceOrientationChanged", new MessageBuilder(), null)
                .send(new ArrayList<>(Collections.singletonList(orientation)), new ReplyWrapper(new ReplyStub(0), 0));
    }
}
