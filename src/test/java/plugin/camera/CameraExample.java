package plugin.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import camerax.ResolutionInfoMessage;

import channel.BinaryMessenger;

import embedding.HostActivity;
import embedding.LocalMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The README's start example. It does the host's part, then plays the Dart side: asks for a
 * provider, the cameras, a selector and an image analysis, binds it and asks for its resolution,
 * printing each reply and each message that the plug-in sends to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraExample {
    /**
     * A HostActivity with one back camera "0", sensor turned 90 degrees, in its camera manager.
     */
    static HostActivity hostWithBackCamera() {
        // setup() drives the activity through create, start and resume before the camera is added.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // The shadow camera manager then lists id "0" from getCameraIdList.
        shadowOf(activity.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        return activity;
    }

    /**
     * Sends the arguments on a host channel, as the Dart side does, and returns the reply.
     */
    static List<?> call(BinaryMessenger messenger, String name, Object... arguments) {
        // The one-slot array lets the lambda store the reply; with no task queue the reply arrives
        // before send returns, so it is set here.
        List<?>[] reply = new List<?>[1];
        new CameraApi(messenger, "dev.flutter.pigeon." + name).send(new ArrayList<>(Arrays.asList(arguments)), answer -> reply[0] = (List<?>) answer);
        return reply[0];
    }

    @Test
    public void run() {
        HostActivity activity = hostWithBackCamera();
        LocalMessenger messenger = new LocalMessenger();
        // These handlers are registered before the plug-in attaches, so the first messages it
        // sends to the Dart side are heard.
        for (String name : new String[] {"CameraInfoFlutterApi.create", "CameraFlutterApi.create"}) {
            new CameraApi(messenger, "dev.flutter.pigeon." + name).setMessageHandler((message, reply) -> System.out.println("Dart side heard " + name + " " + message));
        }
        CameraPlugin plugin = new CameraPlugin();
        plugin.onAttachedToEngine(messenger, activity);
        plugin.onAttachedToActivity(activity);

        // Every later provider call passes the id that this reply returns.
        Long provider = (Long) print(call(messenger, "ProcessCameraProviderHostApi.getInstance"), "provider");
        print(call(messenger, "ProcessCameraProviderHostApi.getAvailableCameraInfos", provider), "camera infos");
        // The caller picks ids 1 and 2, and later calls refer to these objects by them.
        print(call(messenger, "CameraSelectorHostApi.create", 1L, (long) CameraCharacteristics.LENS_FACING_BACK), "selector 1");
        // The two nulls leave rotation and resolution selector unset.
        print(call(messenger, "ImageAnalysisHostApi.create", 2L, null, null), "image analysis 2");
        print(call(messenger, "ProcessCameraProviderHostApi.bindToLifecycle", provider, 1L, List.of(2L)), "bound camera");
        // With no selector the analysis binds at 640x480, and this line prints that size.
        ResolutionInfoMessage resolution = (ResolutionInfoMessage) call(messenger, "ImageAnalysisHostApi.getResolutionInfo", 2L).get(0);
        System.out.println("resolution: " + resolution.width + "x" + resolution.height);
    }

    private static Object print(List<?> reply, String what) {
        System.out.println(what + ": " + reply);
        return reply.get(0);
    }
}
