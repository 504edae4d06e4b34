/*
 * Wires up the host side of the camera channels. onAttachedToEngine must run first, because it
 * builds the InstanceManager and the CameraApi objects that the handlers and onAttachedToActivity
 * use. Each handler receives its arguments as a list, calls into the InstanceManager or a
 * CameraApi, and replies with a list. Objects made on the Dart side arrive with ids chosen there,
 * and objects made here get their ids from the InstanceManager. Calling onAttachedToActivity
 * before onAttachedToEngine throws NullPointerException on the null CameraApi fields.
 */
package plugin.camera;

import android.content.Context;

import camerax.InstanceManager;

import channel.BinaryMessenger;

import embedding.HostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import provider.CameraLifecycleProvider;

import proxy.OrientationProxy;

import usecase.CameraSelection;

/**
 * The start. Attached to the engine, it makes the InstanceManager and the CameraApi of each host
 * role and sets a handler on each host channel; attached to the activity, it gives them the
 * activity. A handler replies [result], or [error class, message, null] when the call throws.
 */
public final class CameraPlugin {
    /**
     * Prepended to each channel name, so for example CameraSelectorHostApi.create listens on
     * dev.flutter.pigeon.CameraSelectorHostApi.create.
     */
    private static final String PREFIX = "dev.flutter.pigeon.";

    /**
     * Replaced by a new, empty manager on every onAttachedToEngine call, which drops all ids
     * registered earlier.
     */
    public InstanceManager instanceManager;
    private CameraApi cameraHost;
    private CameraApi orientationHost;

    public void onAttachedToEngine(BinaryMessenger messenger, Context context) {
        this.instanceManager = new InstanceManager();
        this.cameraHost = new CameraApi(messenger, this.instanceManager, null);
        this.orientationHost = new CameraApi(new OrientationProxy(messenger), null, null, null);
        // A separate CameraApi around the context that only the temp-file handler uses.
        CameraApi systemServices = new CameraApi(context, null, null, null);
        // The provider is made here, so it gets a host-created id from 65536 upward, and that id
        // is the reply.
        handle(messenger, "ProcessCameraProviderHostApi.getInstance", args -> this.instanceManager.addHostCreatedInstance(new CameraLifecycleProvider(context)));
        handle(messenger, "CameraSelectorHostApi.create", args -> {
            // Element 0 is the id chosen by the Dart side. Element 1 arrives as a Long and is
            // narrowed to int for the CameraSelection.
            this.instanceManager.addDartCreatedInstance((Long) args.get(0), new CameraSelection(((Long) args.get(1)).intValue()));
            return null;
        });
        handle(messenger, "ProcessCameraProviderHostApi.getAvailableCameraInfos", args -> this.cameraHost.getAvailableCameraInfos((Long) args.get(0)));
        handle(messenger, "ProcessCameraProviderHostApi.bindToLifecycle",
                args -> this.cameraHost.bindToLifecycle((Long) args.get(0), (Long) args.get(1), (List) args.get(2)));
        handle(messenger, "ProcessCameraProviderHostApi.isBound", args -> this.cameraHost.isBound((Long) args.get(0), (Long) args.get(1)));
        // Handlers for calls with no result return null, so their reply is [null].
        handle(messenger, "ProcessCameraProviderHostApi.unbind", args -> {
            this.cameraHost.unbind((Long) args.get(0), (List) args.get(1));
            return null;
        });
        handle(messenger, "ProcessCameraProviderHostApi.unbindAll", args -> {
            this.cameraHost.unbindAll((Long) args.get(0));
            return null;
        });
        handle(messenger, "ImageAnalysisHostApi.create", args -> {
            this.cameraHost.createImageAnalysis((Long) args.get(0), (Long) args.get(1), (Long) args.get(2));
            return null;
        });
        handle(messenger, "ImageAnalysisHostApi.getResolutionInfo", args -> this.cameraHost.getResolutionInfo((Long) args.get(0)));
        handle(messenger, "SystemServicesHostApi.getTempFilePath", args -> systemServices.getTempFilePath((String) args.get(0), (String) args.get(1)));
        handle(messenger, "DeviceOrientationManagerHostApi.startListeningForDeviceOrientationChange", args -> {
            // Element 0 must be a Boolean and element 1 a Long. Any other type throws
            // ClassCastException, which handle turns into an error reply.
            this.orientationHost.startListeningForOrientationChanges((Boolean) args.get(0), (Long) args.get(1));
            return null;
        });
    }

    public void onAttachedToActivity(HostActivity activity) {
        // Stores the activity in the orientationExecutor field of the camera and orientation
        // CameraApi objects only, not the system-services one.
        this.cameraHost.orientationExecutor = activity;
        this.orientationHost.orientationExecutor = activity;
    }

    /**
     * Each call builds a new CameraApi for one channel name and sets a handler on it. The message
     * is cast to a List, so arguments that are not a list throw ClassCastException, which is
     * caught below.
     */
    private static void handle(BinaryMessenger messenger, String name, Function<List<?>, Object> call) {
        new CameraApi(messenger, PREFIX + name).setMessageHandler((message, reply) -> {
            ArrayList<Object> answer = new ArrayList<>();
            try {
                // A success reply is a one-element list, for example [65536] for the first
                // host-created id or [null] for a call with no result.
                answer.add(call.apply((List<?>) message));
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, so an Error propagates and no reply is sent.
                // The error reply has three elements: the exception class name, its message and
                // null.
                answer.addAll(Arrays.asList(e.getClass().getName(), e.getMessage(), null));
            }
            reply.reply(answer);
        });
    }
}
