/*
 * Exercises CameraApi in its other roles, each time building it with the arguments that role's
 * caller passes. The roles are zoom control over camera characteristics, audio encoder callbacks
 * for a VideoRecorder, builders for video settings, audio settings, AES-CTR-HMAC keys and HMAC
 * parameters, a serialization registry, a glyph index over flatbuffer metadata and a TaskScheduler
 * factory. Each test checks one accepted case together with the refusal or cancellation that goes
 * with it.
 */
package plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import aead.AeadVariant;
import aead.AesCtrHmacAeadParams;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Range;

import backend.TransportBackends;

import bytes.ByteArray;

import camerax.KeyMaterial;
import camerax.OutputSettings;
import camerax.SchedulerProvider;

import com.google.flatbuffers.FlatBufferBuilder;

import compat.CharacteristicsWrapper;

import concurrent.Completer;

import consumer.ErrorConsumer;

import encoder.EncodeError;
import encoder.EncodedData;

import flatbuffer.MetadataList;

import glyph.CodepointTree;

import inject.InstanceProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import mac.HmacOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import registry.KeyParser;
import registry.KeySerializer;
import registry.ParametersParser;
import registry.ParametersSerializer;
import registry.SerializationMaps;

import request.RequestOptionsBuilder;

import scheduling.TaskScheduler;
import scheduling.UploadScheduler;

import storage.EventStorage;

import usecase.CanceledOperationException;

import video.QualitySelection;
import video.RecordingRecord;
import video.VideoRecorder;

/**
 * Jobs 11 to 19: CameraApi called in each role as its callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {
    /**
     * A 4000x3000 active array; zoom crop regions are computed inside it.
     */
    private static final Rect ACTIVE_ARRAY = new Rect(0, 0, 4000, 3000);

    /**
     * Builds the zoom role from characteristics that hold the active array and the given maximum
     * digital zoom; the last three arguments are null.
     */
    private static CameraApi zoom(float maxZoom) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, ACTIVE_ARRAY);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        return new CameraApi(new CharacteristicsWrapper(characteristics), null, null, null);
    }

    /**
     * A mocked result whose request carries the given crop region, which is where onCaptureResult
     * reads it from.
     */
    private static TotalCaptureResult result(Rect cropRegion) {
        CaptureRequest request = mock(CaptureRequest.class);
        when(request.get(CaptureRequest.SCALER_CROP_REGION)).thenReturn(cropRegion);
        TotalCaptureResult result = mock(TotalCaptureResult.class);
        when(result.getRequest()).thenReturn(request);
        return result;
    }

    @Test
    public void zoomCropsTheCentreAndCompletesOnAMatchingResult() {
        // A maximum digital zoom of 0.5 is below 1.
        CameraApi zoom = zoom(0.5f);
        Completer completer = new Completer();
        // Ratio 2 halves each side about the centre: 4000/2 = 2000 and 3000/2 = 1500, so left =
        // (4000 - 2000)/2 = 1000 and top = (3000 - 1500)/2 = 750, which gives (1000, 750, 3000,
        // 2250).
        zoom.setZoomRatio(2.0f, completer);
        Rect crop = new Rect(1000, 750, 3000, 2250);
        assertEquals(crop, zoom.getCropRegion());
        RequestOptionsBuilder builder = new RequestOptionsBuilder();
        zoom.addRequestOption(builder);
        // The crop region also reaches the next request's options.
        assertEquals(crop, builder.options.get(CaptureRequest.SCALER_CROP_REGION));
        // A result that still carries the full active array does not match the requested crop, so
        // the completer stays open.
        zoom.onCaptureResult(result(ACTIVE_ARRAY));
        assertFalse(completer.future.isDone());
        // The result with the matching crop completes it normally.
        zoom.onCaptureResult(result(crop));
        assertTrue(completer.future.isDone() && !completer.future.isCompletedExceptionally());
        // The 0.5 maximum is reported as 1.0.
        assertEquals(1.0f, zoom.getMaxZoom(), 0);
    }

    @Test
    public void aNewZoomOrAResetCancelsThePendingOne() {
        // A maximum of 4 allows both ratios that follow.
        CameraApi zoom = zoom(4.0f);
        Completer first = new Completer();
        Completer second = new Completer();
        zoom.setZoomRatio(2.0f, first);
        // The second request cancels the first completer, and the reset cancels the second.
        zoom.setZoomRatio(3.0f, second);
        zoom.resetZoom();
        for (Completer completer : List.of(first, second)) {
            // Get wraps each cancellation in an ExecutionException.
            ExecutionException failure = assertThrows(ExecutionException.class, completer.future::get);
            assertTrue(failure.getCause() instanceof CanceledOperationException);
        }
        // After the reset, the crop is the full active array again.
        assertEquals(ACTIVE_ARRAY, zoom.getCropRegion());
    }

    /**
     * An 8-byte sample at offset 0, with presentation time 0 and no flags.
     */
    private static EncodedData sample() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 8, 0, 0);
        return new EncodedData(ByteBuffer.wrap(new byte[8]), info);
    }

    @Test
    public void audioWaitsForVideoThenGoesToTheMuxer() throws Exception {
        VideoRecorder recorder = new VideoRecorder();
        Completer stopped = new Completer();
        List<EncodeError> errors = new ArrayList<>();
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recording.mp4");
        // Built as the audio encoder's listener from a stop completer, an error consumer, the
        // recording and its recorder.
        CameraApi listener = new CameraApi(stopped, (ErrorConsumer) errors::add, new RecordingRecord(output), recorder);
        // This is the AAC mono 44100 Hz format that startMuxer later needs for its audio track.
        listener.onOutputConfigUpdate(new OutputSettings(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)));
        List<EncodedData> samples = List.of(sample(), sample(), sample());
        listener.onEncodedData(samples.get(0));
        // With no video data yet, the sample is only queued and no muxer exists.
        assertNull(recorder.mediaMuxer);
        // Once video data is present, the next sample starts the muxer, which first writes the
        // queued sample, then this one and the third.
        recorder.firstVideoData = sample();
        listener.onEncodedData(samples.get(1));
        listener.onEncodedData(samples.get(2));
        recorder.mediaMuxer.stop();
        // Three 8-byte samples give 24 bytes.
        assertEquals(24, output.length());
        // Every sample's buffer is cleared once it is handled.
        for (EncodedData data : samples) {
            assertNull(data.buffer);
        }
        listener.onEncodeError(new EncodeError("first"));
        recorder.audioError = new IllegalStateException();
        listener.onEncodeError(new EncodeError("second"));
        // The first error is passed on; once audioError is set, the second is not, so the consumer
        // gets one.
        assertEquals(1, errors.size());
        listener.onEncodeStop();
        // Stopping the encoder completes the stop completer.
        assertTrue(stopped.future.isDone());
    }

    @Test
    public void stoppingDropsAudioAndDisabledAudioFails() throws Exception {
        VideoRecorder recorder = new VideoRecorder();
        // These paths need no completer, consumer or recording.
        CameraApi listener = new CameraApi(null, null, null, recorder);
        recorder.stopping = true;
        EncodedData dropped = sample();
        listener.onEncodedData(dropped);
        // While stopping, audio is neither queued nor written.
        assertTrue(recorder.pendingAudioData.isEmpty());
        // The dropped sample's buffer is still cleared.
        assertNull(dropped.buffer);
        recorder.audioState = 3;
        EncodedData refused = sample();
        // With audio disabled, incoming data triggers an AssertionError.
        assertThrows(AssertionError.class, () -> listener.onEncodedData(refused));
        // The refused sample's buffer is cleared before the failure.
        assertNull(refused.buffer);
    }

    @Test
    public void videoSettingsNameEveryMissingProperty() {
        Range<Integer> frameRate = new Range<>(24, 30);
        // Complete settings keep the very same frame-rate range object.
        assertSame(frameRate, new CameraApi(new QualitySelection(), frameRate, new Range<>(1, 2), 1).buildVideoSettings().frameRate);
        IllegalStateException refusal = assertThrows(IllegalStateException.class,
                () -> new CameraApi(new QualitySelection(), null, null, 1).buildVideoSettings());
        // The message names every missing property, not just the first.
        assertEquals("Missing required properties: frameRate bitrate", refusal.getMessage());
    }

    @Test
    public void audioSettingsNameEveryBadValue() {
        // 44100 passes through as the sample rate.
        assertEquals(44100, new CameraApi(1, 44100, 2, 2).buildAudioSettings().sampleRate);
        IllegalArgumentException refusal = assertThrows(IllegalArgumentException.class, () -> new CameraApi(-1, 0, 2, 2).buildAudioSettings());
        // A negative audio source and a zero sample rate are both named in one message.
        assertEquals("Required settings missing or non-positive: audioSource sampleRate", refusal.getMessage());
    }

    @Test
    public void keyNeedsMatchingSizesAndTheRightIdRequirement() throws Exception {
        // The parameters ask for a 16-byte AES key and a 32-byte HMAC key.
        AesCtrHmacAeadParams parameters = new AesCtrHmacAeadParams(16, 32, AeadVariant.TINK);
        KeyMaterial aesKey = new KeyMaterial(ByteArray.copyFrom(new byte[16]));
        KeyMaterial hmacKey = new KeyMaterial(ByteArray.copyFrom(new byte[32]));
        assertNotNull(new CameraApi(parameters, aesKey, hmacKey, 7).buildKey());
        GeneralSecurityException refusal = assertThrows(GeneralSecurityException.class, () -> new CameraApi(parameters, hmacKey, hmacKey, 7).buildKey());
        // Passing the 32-byte key in the AES position fails the size check.
        assertEquals("AES key size mismatch", refusal.getMessage());
    }

    @Test
    public void hmacTagMustFitTheHash() throws Exception {
        // A 32-byte tag fits SHA256's 32-byte output; 33 bytes does not.
        assertEquals(32, new CameraApi(16, 32, HmacOption.SHA256, HmacOption.SHA1).buildHmacParameters().tagSizeBytes);
        assertThrows(GeneralSecurityException.class, () -> new CameraApi(16, 33, HmacOption.SHA256, HmacOption.SHA1).buildHmacParameters());
    }

    @Test
    public void registrationsAcceptTheSameOneAndRefuseAnother() throws Exception {
        SerializationMaps maps = new SerializationMaps();
        CameraApi registry = new CameraApi(maps);
        ParametersParser parser = new ParametersParser("id");
        registry.registerParametersParser(parser);
        // Registering the same parser object twice is accepted.
        registry.registerParametersParser(parser);
        registry.registerParametersSerializer(new ParametersSerializer(String.class));
        registry.registerKeyParser(new KeyParser("id"));
        registry.registerKeySerializer(new KeySerializer(String.class));
        GeneralSecurityException refusal = assertThrows(GeneralSecurityException.class, () -> registry.registerParametersParser(new ParametersParser("id")));
        // A new but non-equal parser under the same ParametersRecord and "id" key is refused, and
        // the message ends with that key's text.
        assertEquals("Attempt to register non-equal parser for already existing object of type: registry.ParametersRecord, id", refusal.getMessage());
        assertThrows(GeneralSecurityException.class, () -> registry.registerParametersSerializer(new ParametersSerializer(String.class)));
        assertThrows(GeneralSecurityException.class, () -> registry.registerKeyParser(new KeyParser("id")));
        // Second serializers and parsers of every kind are refused too.
        assertThrows(GeneralSecurityException.class, () -> registry.registerKeySerializer(new KeySerializer(String.class)));
        assertEquals(1, ((Map<?, ?>) registry.instanceManager).size());
        assertTrue(maps.parametersParsers.isEmpty());
    }

    /**
     * Builds a MetadataList with one table per sequence: field 0 holds the first codepoint, or 'a'
     * when the sequence is empty, and field 1 the codepoint vector; the list is field 1 of the
     * root table.
     */
    private static MetadataList metadata(int[]... sequences) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int[] items = new int[sequences.length];
        for (int index = 0; index < sequences.length; index++) {
            int[] codepoints = sequences[index];
            builder.startVector(4, codepoints.length, 4);
            // FlatBufferBuilder fills vectors from the back, so adding from last to first keeps
            // the given order.
            for (int at = codepoints.length - 1; at >= 0; at--) {
                builder.addInt(codepoints[at]);
            }
            int vector = builder.endVector();
            builder.startTable(2);
            builder.addInt(0, codepoints.length > 0 ? codepoints[0] : 'a', 0);
            builder.addOffset(1, vector, 0);
            items[index] = builder.endTable();
        }
        int list = builder.createVectorOfTables(items);
        builder.startTable(2);
        builder.addOffset(1, list, 0);
        builder.finish(builder.endTable());
        return MetadataList.fromRoot(builder.dataBuffer());
    }

    @Test
    public void glyphIndexKeepsFirstCodepointsAndLeadsToEachEntry() {
        CameraApi glyphIndex = new CameraApi(Typeface.DEFAULT, metadata(new int[] {0x1F600}, new int[] {0x1F468, 0x200D}));
        // The index keeps each entry's first codepoint; both are above 0xFFFF, so each takes two
        // chars.
        assertEquals(new String(Character.toChars(0x1F600)) + new String(Character.toChars(0x1F468)), new String((char[]) glyphIndex.instanceManager));
        CodepointTree root = (CodepointTree) glyphIndex.codec;
        assertEquals(1, root.children.get(0x1F600).entry.codepointsLength());
        // The two-codepoint entry sits one level deeper, under 0x200D.
        assertEquals(0x200D, root.children.get(0x1F468).children.get(0x200D).entry.codepointAt(1));
        // An entry with no codepoints is refused.
        IllegalArgumentException refusal = assertThrows(IllegalArgumentException.class, () -> new CameraApi(Typeface.DEFAULT, metadata(new int[0])));
        assertEquals("invalid metadata codepoint length", refusal.getMessage());
    }

    @Test
    public void schedulerFactoryAsksEachProviderAgain() {
        Executor[] latest = new Executor[1];
        // Each provider returns a new object per call, and the executor provider also records the
        // latest one.
        CameraApi factory = new CameraApi((InstanceProvider) () -> latest[0] = command -> {}, (InstanceProvider) () -> new TransportBackends() {},
                (SchedulerProvider) () -> new UploadScheduler() {}, (InstanceProvider) () -> new EventStorage() {});
        TaskScheduler first = (TaskScheduler) factory.get();
        TaskScheduler second = (TaskScheduler) factory.get();
        // Each get asks every provider again, so the second scheduler has the newest executor.
        assertSame(latest[0], second.executor);
        assertNotSame(first.backends, second.backends);
        assertNotSame(first.uploadScheduler, second.uploadScheduler);
        // It also has its own backends, upload scheduler and event storage.
        assertNotSame(first.eventStorage, second.eventStorage);
    }
}
