/*
 * Drives CameraPlugin through its host channels the way the Dart side would, over a
 * LocalMessenger, with a Robolectric host activity that has one back camera. Before each test the
 * plugin is attached to the engine but not to the activity, and a provider, camera selector 1 and
 * image analysis 2 are created. Listeners on three Dart-side channels record each message in
 * heard. Tests that bind or listen attach the activity first. Failures come back as replies whose
 * first element is the exception class name.
 */
package plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import camerax.ResolutionInfoMessage;

import embedding.HostActivity;
import embedding.LocalMessenger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import provider.CameraLifecycleProvider;

import selector.ResolutionChoice;

import usecase.ImageAnalysisUseCase;

/**
 * Jobs 3 to 10 and the start: the Dart side's messages on the channels that CameraPlugin sets.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * The Dart-side channel for orientation changes; its name also prefixes the entries it
     * records.
     */
    private static final String ORIENTATION = "DeviceOrientationManagerFlutterApi.onDeviceOrientationChanged";

    private final LocalMessenger messenger = new LocalMessenger();
    private final CameraPlugin plugin = new CameraPlugin();
    private final List<String> heard = new ArrayList<>();
    private HostActivity activity;
    /**
     * Instance id of the provider that getInstance returned.
     */
    private Long provider;

    @Before
    public void attachToEngine() {
        this.activity = CameraExample.hostWithBackCamera();
        // Each entry is the channel name plus the message, so tests can check what was announced
        // and how often.
        for (String name : new String[] {"CameraInfoFlutterApi.create", "CameraFlutterApi.create", ORIENTATION}) {
            new CameraApi(this.messenger, "dev.flutter.pigeon." + name).setMessageHandler((message, reply) -> this.heard.add(name + " " + message));
        }
        // Only the engine is attached here; each test that binds or listens calls
        // onAttachedToActivity itself.
        this.plugin.onAttachedToEngine(this.messenger, this.activity);
        this.provider = (Long) call("ProcessCameraProviderHostApi.getInstance").get(0);
        // Lens facing 1 is LENS_FACING_BACK, which matches the host's only camera.
        call("CameraSelectorHostApi.create", 1L, 1L);
        // Image analysis 2 is created with no rotation and no resolution selector.
        call("ImageAnalysisHostApi.create", 2L, null, null);
    }

    private List<?> call(String name, Object... arguments) {
        return CameraExample.call(this.messenger, name, arguments);
    }

    /**
     * Binds the given use case ids with camera selector 1 under the provider.
     */
    private List<?> bind(Long... useCases) {
        return call("ProcessCameraProviderHostApi.bindToLifecycle", this.provider, 1L, List.of(useCases));
    }

    private Object isBound(long useCase) {
        return call("ProcessCameraProviderHostApi.isBound", this.provider, useCase).get(0);
    }

    @Test
    public void listsTheCamerasAndAnnouncesEachOnce() {
        List<?> infos = call("ProcessCameraProviderHostApi.getAvailableCameraInfos", this.provider);
        // Listing twice gives equal replies.
        assertEquals(infos, call("ProcessCameraProviderHostApi.getAvailableCameraInfos", this.provider));
        // Heard holds one create message, so a camera's info is announced only the first time it
        // is seen.
        assertEquals(List.of("CameraInfoFlutterApi.create " + infos.get(0)), this.heard);
    }

    @Test
    public void bindsToTheSelectedCameraAndAnnouncesIt() {
        this.plugin.onAttachedToActivity(this.activity);
        List<?> camera = bind(2L);
        // Binding announces the camera once.
        assertEquals(List.of("CameraFlutterApi.create " + camera), this.heard);
        // Binding to the same camera again returns the same reply and sends no second create.
        assertEquals(camera, bind(2L));
        assertEquals(true, isBound(2));
        // Selector 6 asks for lens facing 0, the front camera, which the host lacks.
        call("CameraSelectorHostApi.create", 6L, 0L);
        // Selection finds no front camera, so binding fails with IllegalArgumentException.
        assertEquals("java.lang.IllegalArgumentException", call("ProcessCameraProviderHostApi.bindToLifecycle", this.provider, 6L, List.of(2L)).get(0));
    }

    @Test
    public void unbindAndUnbindAllRelease() {
        this.plugin.onAttachedToActivity(this.activity);
        call("ImageAnalysisHostApi.create", 3L, null, null);
        bind(2L, 3L);
        call("ProcessCameraProviderHostApi.unbind", this.provider, List.of(2L));
        // Unbind removes only the listed use cases, so 3 stays bound.
        assertEquals(List.of(false, true), List.of(isBound(2), isBound(3)));
        call("ProcessCameraProviderHostApi.unbindAll", this.provider);
        // UnbindAll releases the rest.
        assertEquals(false, isBound(3));
    }

    @Test
    public void createsAnImageAnalysisAndRefusesABadRotation() {
        // A rotation of 1 is accepted, and the new use case keeps DEFAULT_MODE.
        call("ImageAnalysisHostApi.create", 3L, 1L, null);
        assertEquals(ImageAnalysisUseCase.DEFAULT_MODE, ((ImageAnalysisUseCase) this.plugin.instanceManager.getInstance(3)).mode);
        // A rotation of 4 is refused.
        assertEquals("java.lang.IllegalArgumentException", call("ImageAnalysisHostApi.create", 4L, 4L, null).get(0));
    }

    @Test
    public void resolutionInfoGivesTheChosenOrDefaultSize() {
        this.plugin.onAttachedToActivity(this.activity);
        // Instance 5 is created directly in the instance manager, standing in for a selector made
        // by the Dart side.
        this.plugin.instanceManager.addDartCreatedInstance(5, new ResolutionChoice(new Size(1280, 720)));
        call("ImageAnalysisHostApi.create", 3L, null, 5L);
        bind(2L, 3L);
        List<String> sizes = new ArrayList<>();
        for (long useCase : new long[] {2, 3}) {
            ResolutionInfoMessage info = (ResolutionInfoMessage) call("ImageAnalysisHostApi.getResolutionInfo", useCase).get(0);
            sizes.add(info.width + "x" + info.height);
        }
        // Use case 2 has no selector, so it reports the 640x480 default; use case 3 reports its
        // chosen 1280x720.
        assertEquals(List.of("640x480", "1280x720"), sizes);
    }

    @Test
    public void makesAnEmptyTemporaryFileInTheCache() {
        File file = new File((String) call("SystemServicesHostApi.getTempFilePath", "image", ".jpg").get(0));
        // The file lies directly in the activity's cache directory.
        assertEquals(this.activity.getCacheDir(), file.getParentFile());
        assertTrue(file.getName().startsWith("image") && file.getName().endsWith(".jpg"));
        // The file already exists and is empty.
        assertEquals(0, file.length());
    }

    @Test
    public void tellsTheOrientationAtOnceThenEachChange() {
        this.plugin.onAttachedToActivity(this.activity);
        // Starting to listen sends the current orientation, PORTRAIT_UP, at once.
        call("DeviceOrientationManagerHostApi.startListeningForDeviceOrientationChange", false, 90L);
        // The display is turned and the configuration switched to landscape before any broadcast.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        RuntimeEnvironment.setQualifiers("+land");
        for (int broadcast = 0; broadcast < 2; broadcast++) {
            this.activity.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            // Idling the main looper delivers each broadcast before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two broadcasts give a single LANDSCAPE_LEFT message, so a repeat of an unchanged
        // orientation sends nothing.
        assertEquals(List.of(ORIENTATION + " [PORTRAIT_UP]", ORIENTATION + " [LANDSCAPE_LEFT]"), this.heard);
    }

    @Test
    public void withoutTheActivityBindingAndListeningFail() {
        // Without an activity, binding replies with the exception class, its message and null
        // details.
        assertEquals(Arrays.asList("java.lang.IllegalStateException", "LifecycleOwner must be set to get ProcessCameraProvider instance.", null), bind(2L));
        // Element 1 of the error reply is the message.
        assertEquals("Activity must be set to start listening for device orientation changes.",
                call("DeviceOrientationManagerHostApi.startListeningForDeviceOrientationChange", false, 90L).get(1));
    }

    @Test
    public void concurrentModeRefusesBindAndUnbindUntilUnbindAll() {
        this.plugin.onAttachedToActivity(this.activity);
        bind(2L);
        // Mode 2 is concurrent cameras in CameraCoordinator's numbering.
        CameraLifecycleProvider.setOperatingMode((CameraLifecycleProvider) this.plugin.instanceManager.getInstance(this.provider), 2);
        // In concurrent mode, bind and unbind both throw UnsupportedOperationException, and use
        // case 2 stays bound.
        assertEquals("java.lang.UnsupportedOperationException", bind(2L).get(0));
        assertEquals("java.lang.UnsupportedOperationException", call("ProcessCameraProviderHostApi.unbind", this.provider, List.of(2L)).get(0));
        assertEquals(true, isBound(2));
        call("ProcessCameraProviderHostApi.unbindAll", this.provider);
        // After unbindAll, binding works again and returns a one-element reply.
        assertEquals(1, bind(2L).size());
    }

    @Test
    public void unknownIdsFailBeforeAnythingChanges() {
        this.plugin.onAttachedToActivity(this.activity);
        bind(2L);
        // Id 99 is unknown, so unbind fails with NullPointerException before it unbinds anything;
        // use case 2 stays bound.
        assertEquals("java.lang.NullPointerException", call("ProcessCameraProviderHostApi.unbind", this.provider, List.of(2L, 99L)).get(0));
        assertEquals(true, isBound(2));
        // An unknown id in isBound also fails with NullPointerException.
        assertEquals("java.lang.NullPointerException", call("ProcessCameraProviderHostApi.isBound", this.provider, 99L).get(0));
    }
}
