/*
 * Serves several unrelated host-side jobs through four public untyped fields whose meaning depends
 * on the constructor used: channel messenger, name, codec and task queue; instance manager and
 * lifecycle owner or activity for camera calls; camera characteristics, crop rectangle and pending
 * completer for zoom; recording, audio and video settings; key and parameter builders; serializer
 * registries; and glyph metadata. Each method casts the fields to the types it expects, so an
 * instance must be built for the methods it will serve. Camera methods resolve numeric identifiers
 * through the instance manager, wrap the camera call in a trace section, and announce newly
 * created host objects over a create channel. Zoom works as a handshake: setZoomRatio records a
 * crop and completer, and onCaptureResult completes it once a capture result reports that crop.
 */
package plugin.camera;

import aead.AeadVariant;
import aead.AesCtrHmacAeadKey;
import aead.AesCtrHmacAeadParams;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaMuxer;
import android.os.Trace;
import android.util.Range;
import android.util.Size;

import androidx.lifecycle.LifecycleOwner;

import audio.AudioSettings;

import backend.TransportBackends;

import bytes.ByteArray;

import callbacks.CallbackStub;

import camerax.CameraException;
import camerax.InstanceManager;
import camerax.KeyMaterial;
import camerax.OrientationListener;
import camerax.OrientationReceiver;
import camerax.OrientationWatcher;
import camerax.OutputSettings;
import camerax.ReplyStub;
import camerax.ResolutionInfoMessage;
import camerax.ResolutionInfoWrapper;
import camerax.SchedulerProvider;

import channel.BinaryMessenger;
import channel.MessageBuilder;
import channel.MessageCodec;
import channel.MessageHandler;
import channel.MethodCallHandler;
import channel.MethodCodec;
import channel.MethodHandlerAdapter;
import channel.Reply;
import channel.ReplyAdapter;
import channel.StandardCodec;

import check.Checks;

import collect.ArrayUtil;

import compat.CharacteristicsWrapper;

import concurrent.Completer;

import consumer.ErrorConsumer;

import core.AnalysisConfig;
import core.CallAdapter;
import core.CameraHandle;
import core.CameraInfo;
import core.ConfigBundle;
import core.MutableConfig;
import core.OutputOptions;
import core.OutputValidation;
import core.ReplyWrapper;
import core.Strings;

import embedding.HostActivity;

import encoder.BufferedData;
import encoder.EncodeError;
import encoder.EncodedData;
import encoder.EncoderListener;

import flatbuffer.MetadataItem;
import flatbuffer.MetadataList;

import glyph.CodepointTree;
import glyph.GlyphEntry;

import inject.InstanceProvider;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import mac.HmacOption;
import mac.HmacParams;

import method.MethodResult;

import provider.CameraLifecycleProvider;
import provider.LifecycleBoundCamera;

import proxy.OrientationProxy;

import queue.TaskQueue;

import registry.KeyParser;
import registry.KeyRecord;
import registry.KeySerializer;
import registry.ParametersParser;
import registry.ParametersRecord;
import registry.ParametersSerializer;
import registry.ParserIndex;
import registry.SerializationMaps;
import registry.SerializerIndex;

import request.RequestOptionsBuilder;

import runtime.CameraRuntime;
import runtime.Producer;

import scheduling.TaskScheduler;
import scheduling.UploadScheduler;

import selector.ResolutionChoice;

import storage.EventStorage;

import support.DebugLog;
import support.MainThread;
import support.TraceNames;

import usecase.CameraSelection;
import usecase.CameraXInstance;
import usecase.CanceledOperationException;
import usecase.ImageAnalysisUseCase;
import usecase.UseCase;

import video.ConfigBuilder;
import video.QualitySelection;
import video.RecordingRecord;
import video.VideoRecorder;
import video.VideoSettings;

import zoom.ZoomHandler;

public final class CameraApi implements EncoderListener, ZoomHandler, Producer {
    /**
     * Holds, by constructor: the binary messenger, camera characteristics, orientation proxy, stop
     * completer, quality selection or audio source, AEAD parameters, HMAC key size, context,
     * parameters-serializer map, glyph metadata list or executor provider.
     */
    public Object messenger;
    /**
     * Holds, by use: the channel name, instance manager, orientation watcher, current crop rect,
     * frame rate or sample rate, AES key material, tag size, parameters-parser map, codepoint char
     * array, backend provider or error consumer.
     */
    public Object instanceManager;
    /**
     * Holds, by use: the message or method codec, the pending zoom completer, bitrate or channel
     * count, HMAC key material, hash type, key-serializer map, codepoint tree, scheduler provider
     * or current recording.
     */
    public Object codec;
    /**
     * Holds, by use: the optional task queue, host activity, lifecycle owner, pending crop region,
     * aspect ratio or audio format, id requirement, HMAC variant, key-parser map, typeface,
     * storage provider or video recorder.
     */
    public Object orientationExecutor;

    /**
     * Leaves the fourth field null, so bindToLifecycle throws IllegalStateException until a
     * lifecycle owner is assigned to it.
     */
    public CameraApi(BinaryMessenger binaryMessenger, InstanceManager instanceManager, Object codec) {
        this.messenger = binaryMessenger;
        this.instanceManager = instanceManager;
        this.codec = codec;
    }

    /**
     * Encodes the message with the codec in the third field and posts it on the channel named by
     * the second; a null reply sends without waiting for an answer, otherwise the answer comes
     * back through a ReplyAdapter that wraps this instance.
     */
    public void send(Serializable message, Reply reply) {
        ByteBuffer buffer = ((MessageCodec) this.codec).encodeMessage(message);
        ReplyAdapter replyAdapter = reply == null ? null : new ReplyAdapter(this, reply, 0);
        ((BinaryMessenger) this.messenger).send((String) this.instanceManager, buffer, replyAdapter);
    }

    /**
     * Passing null clears the handler on the channel; when the fourth field holds a task queue the
     * registration is bound to that queue, otherwise the plain registration is used.
     */
    public void setMessageHandler(MessageHandler handler) {
        String name = (String) this.instanceManager;
        BinaryMessenger binaryMessenger = (BinaryMessenger) this.messenger;
        TaskQueue taskQueue = (TaskQueue) this.orientationExecutor;
        if (taskQueue != null) {
            binaryMessenger.setMessageHandlerOnQueue(name, handler != null ? new CallAdapter(this, handler, 28, false) : null, taskQueue);
        } else {
            binaryMessenger.setMessageHandler(name, handler != null ? new CallAdapter(this, handler, 28, false) : null);
        }
    }

    /**
     * Follows the same queue-or-plain registration as setMessageHandler, but wraps the handler in
     * a MethodHandlerAdapter for method calls instead of a CallAdapter.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        String name = (String) this.instanceManager;
        BinaryMessenger binaryMessenger = (BinaryMessenger) this.messenger;
        TaskQueue taskQueue = (TaskQueue) this.orientationExecutor;
        if (taskQueue != null) {
            binaryMessenger.setMessageHandlerOnQueue(name, handler != null ? new MethodHandlerAdapter(this, handler, 0) : null, taskQueue);
        } else {
            binaryMessenger.setMessageHandler(name, handler != null ? new MethodHandlerAdapter(this, handler, 0) : null);
        }
    }

    /**
     * Needs the activity stored in orientationExecutor. The watcher is kept in the instanceManager
     * field, and a later call reuses it.
     */
    public void startListeningForOrientationChanges(Boolean enabled, Long orientation) {
        HostActivity activity = (HostActivity) this.orientationExecutor;
        if (activity == null) {
            throw new IllegalStateException("Activity must be set to start listening for device orientation changes.");
        }
        // These calls throw NullPointerException on a null orientation, proxy or flag, before the
        // watcher field is touched.
        orientation.intValue();
        ((OrientationProxy) this.messenger).getClass();
        enabled.getClass();
        // Reusing the stored watcher keeps repeated calls from registering a second receiver;
        // whatever the second field held before is replaced by the watcher.
        OrientationWatcher watcher = this.instanceManager instanceof OrientationWatcher ? (OrientationWatcher) this.instanceManager : new OrientationWatcher(activity, new OrientationListener(this, 0));
        this.instanceManager = watcher;
        // Register only once, then deliver the current orientation right away.
        if (watcher.receiver == null) {
            activity.registerReceiver(watcher.receiver = new OrientationReceiver(watcher), OrientationWatcher.FILTER);
            watcher.receiver.onReceive(activity, null);
        }
    }

    /**
     * Resolves every use case identifier before tracing starts, so an unknown identifier throws
     * NullPointerException and nothing is unbound.
     */
    public void unbind(Long providerId, List useCaseIds) {
        InstanceManager manager = (InstanceManager) this.instanceManager;
        CameraLifecycleProvider provider = (CameraLifecycleProvider) manager.getInstance(providerId);
        Objects.requireNonNull(provider);
        int count = useCaseIds.size();
        UseCase[] useCases = new UseCase[count];
        // Stays 0 when the provider has no CameraX instance, so the concurrent-mode guard below
        // lets the call through.
        int operatingMode = 0;
        for (int index = 0; index < useCaseIds.size(); index++) {
            Object useCase = manager.getInstance(((Number) useCaseIds.get(index)).longValue());
            Objects.requireNonNull(useCase);
            useCases[index] = (UseCase) useCase;
        }
        Trace.beginSection(TraceNames.section("CX:unbind"));
        try {
            MainThread.check();
            CameraXInstance cameraX = provider.cameraX;
            if (cameraX != null) {
                CameraRuntime runtime = cameraX.runtime;
                if (runtime == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                operatingMode = runtime.coordinator.operatingMode;
            }
            // The value 2 is the mode the exception text calls concurrent camera mode; every other
            // value, including the 0 used without CameraX, proceeds to unbinding.
            if (operatingMode == 2) {
                throw new UnsupportedOperationException("Unbind usecase is not supported in concurrent camera mode, call unbindAll() first.");
            }
            // Arrays.copyOf over the full count hands the repository a copy of the whole array
            // rather than the local one.
            provider.lifecycleCameraRepository.unbind(ArrayUtil.toList(Arrays.copyOf(useCases, count)));
        } finally {
            // endSection sits in finally so begin and end stay paired even when a guard above
            // throws.
            Trace.endSection();
        }
    }

    /**
     * Following the advice in unbind and bindToLifecycle, calling this leaves concurrent mode: it
     * sets the provider's mode to 0, then unbinds every use case.
     */
    public void unbindAll(Long providerId) {
        CameraLifecycleProvider provider = (CameraLifecycleProvider) ((InstanceManager) this.instanceManager).getInstance(providerId);
        Objects.requireNonNull(provider);
        Trace.beginSection(TraceNames.section("CX:unbindAll"));
        try {
            MainThread.check();
            CameraLifecycleProvider.setOperatingMode(provider, 0);
            provider.lifecycleCameraRepository.unbindAll();
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Completes the pending zoom only when the capture request's SCALER_CROP_REGION equals the
     * region recorded by setZoomRatio; a result with no request, no crop or an older crop leaves
     * the completer waiting.
     */
    @Override
    public void onCaptureResult(TotalCaptureResult totalCaptureResult) {
        Completer completer = (Completer) this.codec;
        if (completer == null) {
            return;
        }
        CaptureRequest request = totalCaptureResult.getRequest();
        Rect rect = request == null ? null : request.get(CaptureRequest.SCALER_CROP_REGION);
        Rect pendingRegion = (Rect) this.orientationExecutor;
        if (pendingRegion == null || !pendingRegion.equals(rect)) {
            return;
        }
        // The requested crop region is in effect, so the pending zoom is done.
        completer.set(null);
        // Clearing both fields stops a later result with the same crop from completing anything
        // again.
        this.codec = null;
        this.orientationExecutor = null;
    }

    /**
     * Centers a crop of size active-array divided by the ratio. Example: a 4000x3000 array at
     * ratio 2.0 gives a 2000x1500 crop with left 1000 and top 750, so the rect is (1000, 750,
     * 3000, 2250); ratio 1.0 gives the full array.
     */
    @Override
    public void setZoomRatio(float zoomRatio, Completer completer) {
        Rect rect = ((CharacteristicsWrapper) this.messenger).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // A missing active array size throws NullPointerException here.
        rect.getClass();
        float cropWidth = rect.width() / zoomRatio;
        float cropHeight = rect.height() / zoomRatio;
        float left = (rect.width() - cropWidth) / 2.0f;
        float top = (rect.height() - cropHeight) / 2.0f;
        // Truncation to int drops fractions: at ratio 3 on a 4000-wide array, width 1333.33 and
        // left 1333.33 give left 1333 and right 2666.
        this.instanceManager = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight));
        Completer previous = (Completer) this.codec;
        if (previous != null) {
            // Only one zoom can be pending, so the earlier caller is failed with
            // CanceledOperationException instead of being left waiting forever.
            previous.setException(new CanceledOperationException("There is a new zoomRatio being set"));
        }
        // The same rect is both the current crop, used by getCropRegion and addRequestOption, and
        // the pending region that onCaptureResult matches against.
        this.orientationExecutor = this.instanceManager;
        this.codec = completer;
    }

    @Override
    public float getMinZoom() {
        return 1.0f;
    }

    /**
     * Before any zoom, or after resetZoom, reports the full active array, which means no crop.
     */
    @Override
    public Rect getCropRegion() {
        Rect rect = (Rect) this.instanceManager;
        if (rect == null) {
            rect = ((CharacteristicsWrapper) this.messenger).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            rect.getClass();
        }
        return rect;
    }

    /**
     * Requests stay untouched until a zoom ratio has set a crop.
     */
    @Override
    public void addRequestOption(RequestOptionsBuilder builder) {
        Rect rect = (Rect) this.instanceManager;
        if (rect != null) {
            builder.setOption(CaptureRequest.SCALER_CROP_REGION, rect);
        }
    }

    /**
     * Falls back to 1.0 when the characteristic is absent and raises values below 1.0 to 1.0, e.g.
     * 0.5 becomes 1.0, so the maximum never drops under getMinZoom.
     */
    @Override
    public float getMaxZoom() {
        Float maxZoom = ((CharacteristicsWrapper) this.messenger).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom == null) {
            return 1.0f;
        }
        return maxZoom.floatValue() < 1.0f ? 1.0f : maxZoom.floatValue();
    }

    /**
     * Drops the crop and pending region, then fails any waiting zoom so its caller learns the
     * camera is inactive.
     */
    @Override
    public void resetZoom() {
        this.orientationExecutor = null;
        this.instanceManager = null;
        Completer completer = (Completer) this.codec;
        if (completer != null) {
            completer.setException(new CanceledOperationException("Camera is not active."));
            this.codec = null;
        }
    }

    /**
     * Calls each of the four providers on every invocation and returns a new TaskScheduler built
     * from their results.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((InstanceProvider) this.messenger).get();
        TransportBackends backends = (TransportBackends) ((InstanceProvider) this.instanceManager).get();
        UploadScheduler uploadScheduler = (UploadScheduler) ((SchedulerProvider) this.codec).get();
        EventStorage eventStorage = (EventStorage) ((InstanceProvider) this.orientationExecutor).get();
        return new TaskScheduler(executor, backends, uploadScheduler, eventStorage);
    }

    /**
     * Needs a lifecycle owner in the fourth field; resolves provider, selector and every use case,
     * rejects concurrent mode, sets the provider's mode to 1, binds, and returns the camera's
     * identifier.
     */
    public Long bindToLifecycle(Long providerId, Long selectorId, List useCaseIds) {
        if (this.orientationExecutor == null) {
            throw new IllegalStateException("LifecycleOwner must be set to get ProcessCameraProvider instance.");
        }
        InstanceManager manager = (InstanceManager) this.instanceManager;
        CameraLifecycleProvider provider = (CameraLifecycleProvider) manager.getInstance(providerId);
        Objects.requireNonNull(provider);
        CameraSelection selector = (CameraSelection) manager.getInstance(selectorId);
        Objects.requireNonNull(selector);
        int count = useCaseIds.size();
        UseCase[] useCases = new UseCase[count];
        int operatingMode = 0;
        for (int index = 0; index < useCaseIds.size(); index++) {
            Object useCase = manager.getInstance(((Number) useCaseIds.get(index)).longValue());
            Objects.requireNonNull(useCase);
            useCases[index] = (UseCase) useCase;
        }
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.orientationExecutor;
        Trace.beginSection(TraceNames.section("CX:bindToLifecycle"));
        LifecycleBoundCamera camera;
        try {
            CameraXInstance cameraX = provider.cameraX;
            if (cameraX != null) {
                CameraRuntime runtime = cameraX.runtime;
                if (runtime == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                operatingMode = runtime.coordinator.operatingMode;
            }
            if (operatingMode == 2) {
                throw new UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first");
            }
            // The mode is set inside the traced block, after the concurrent-mode guard has passed.
            CameraLifecycleProvider.setOperatingMode(provider, 1);
            camera = provider.bindToLifecycle(lifecycleOwner, selector, Arrays.copyOf(useCases, count));
        } finally {
            Trace.endSection();
        }
        // Announce a camera created on this side to the Dart side.
        if (!manager.containsInstance(camera)) {
            ReplyStub replyStub = new ReplyStub(5);
            Long cameraId = manager.addHostCreatedInstance(camera);
            MessageBuilder messageCodec = new MessageBuilder();
            // A separate CameraApi bound to the create channel carries the new identifier; its
            // reply goes to the wrapped stub, and this method does not wait for it.
            new CameraApi((BinaryMessenger) this.messenger, "dev.flutter.pigeon.CameraFlutterApi.create", messageCodec, null)
                    .send(new ArrayList<>(Collections.singletonList(cameraId)), new ReplyWrapper(replyStub, 17));
        }
        // Looked up in both cases, so a newly added camera and an already known one return their
        // identifiers the same way.
        Long identifier = manager.getIdentifier(camera);
        Objects.requireNonNull(identifier);
        return identifier;
    }

    /**
     * Completes the completer held in the first field with null when encoding stops.
     */
    @Override
    public void onEncodeStop() {
        ((Completer) this.messenger).set(null);
    }

    /**
     * Collects the name of every unset field so one exception lists them all; for example, with
     * only frame rate and bitrate set the message is "Missing required properties: qualitySelector
     * aspectRatio".
     */
    public VideoSettings buildVideoSettings() {
        String missing;
        if (this.messenger == null) {
            missing = " qualitySelector";
        } else {
            missing = "";
        }
        if (this.instanceManager == null) {
            missing = missing.concat(" frameRate");
        }
        if (this.codec == null) {
            missing = Strings.concat(missing, " bitrate");
        }
        if (this.orientationExecutor == null) {
            missing = Strings.concat(missing, " aspectRatio");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new VideoSettings((QualitySelection) this.messenger, (Range) this.instanceManager, (Range) this.codec, (Integer) this.orientationExecutor);
    }

    /**
     * Unboxes all four fields first, so a null field throws NullPointerException before any check;
     * -1 marks an unset source or format, and rate and channel count must be positive.
     */
    public AudioSettings buildAudioSettings() {
        String missing = "";
        int audioSource = (Integer) this.messenger;
        int sampleRate = (Integer) this.instanceManager;
        int channelCount = (Integer) this.codec;
        int audioFormat = (Integer) this.orientationExecutor;
        // Built before the checks but returned only when all of them pass; e.g. sample rate 0 with
        // the rest valid throws "Required settings missing or non-positive: sampleRate".
        AudioSettings settings = new AudioSettings(audioSource, sampleRate, channelCount, audioFormat);
        if (audioSource == -1) {
            missing = " audioSource";
        }
        if (sampleRate <= 0) {
            missing = missing.concat(" sampleRate");
        }
        if (channelCount <= 0) {
            missing = Strings.concat(missing, " channelCount");
        }
        if (audioFormat == -1) {
            missing = Strings.concat(missing, " audioFormat");
        }
        if (!missing.isEmpty()) {
            throw new IllegalArgumentException("Required settings missing or non-positive:".concat(missing));
        }
        return settings;
    }

    /**
     * Stores the encoder's audio output settings on the recorder held in the fourth field.
     */
    @Override
    public void onOutputConfigUpdate(OutputSettings outputSettings) {
        ((VideoRecorder) this.orientationExecutor).audioOutputConfig = outputSettings;
    }

    /**
     * Checks in order: parameters present, both key materials present, each key length equal to
     * the size in the parameters, then that an id is given exactly when the variant is not
     * NO_PREFIX.
     */
    public AesCtrHmacAeadKey buildKey() throws GeneralSecurityException {
        AesCtrHmacAeadParams parameters = (AesCtrHmacAeadParams) this.messenger;
        if (parameters == null) {
            throw new GeneralSecurityException("Cannot build without parameters");
        }
        KeyMaterial aesKey = (KeyMaterial) this.instanceManager;
        if (aesKey != null) {
            KeyMaterial hmacKey = (KeyMaterial) this.codec;
            if (hmacKey != null) {
                // Lengths are byte counts, so parameters with a 16-byte AES size reject a 32-byte
                // key.
                int aesKeyLength = aesKey.bytes.data.length;
                if (parameters.aesKeySizeBytes != aesKeyLength) {
                    throw new GeneralSecurityException("AES key size mismatch");
                }
                int hmacKeyLength = hmacKey.bytes.data.length;
                if (parameters.hmacKeySizeBytes != hmacKeyLength) {
                    throw new GeneralSecurityException("HMAC key size mismatch");
                }
                AeadVariant variant = parameters.variant;
                // These two checks together tie the id to the variant: TINK and CRUNCHY need an id
                // in the fourth field, NO_PREFIX must have none.
                if (variant != AeadVariant.NO_PREFIX && this.orientationExecutor == null) {
                    throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
                }
                if (variant == AeadVariant.NO_PREFIX && this.orientationExecutor != null) {
                    throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
                }
                // The output prefix follows the variant: none, or a marker byte plus the key id.
                if (variant == AeadVariant.NO_PREFIX) {
                    ByteArray.copyFrom(new byte[0]);
                } else if (variant == AeadVariant.TINK) {
                    // The prefix is 5 bytes: a marker (1 for TINK, 0 for CRUNCHY) followed by the
                    // id in ByteBuffer's default big-endian order. For example, id 0x01020304
                    // gives 01 01 02 03 04.
                    ByteArray.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.orientationExecutor).intValue()).array());
                } else {
                    // A variant outside NO_PREFIX, TINK and CRUNCHY ends the build with
                    // IllegalStateException.
                    if (variant != AeadVariant.CRUNCHY) {
                        throw new IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + variant);
                    }
                    ByteArray.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.orientationExecutor).intValue()).array());
                }
                return new AesCtrHmacAeadKey();
            }
        }
        // Reached when either the AES or the HMAC key material is null.
        throw new GeneralSecurityException("Cannot build without key material");
    }

    /**
     * Requires all four fields, a key of at least 16 bytes and a tag between 10 bytes and the
     * hash's output length: 20, 28, 32, 48 or 64 bytes for SHA1, SHA224, SHA256, SHA384 and
     * SHA512.
     */
    public HmacParams buildHmacParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.messenger;
        if (keySize == null) {
            throw new GeneralSecurityException("key size is not set");
        }
        if (this.instanceManager == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if (this.codec == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if (this.orientationExecutor == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        // The key size is checked before any tag bound, so a 12-byte key with a 5-byte tag reports
        // the key size; InvalidAlgorithmParameterException is itself a GeneralSecurityException.
        if (keySize.intValue() < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize));
        }
        Integer tagSize = (Integer) this.instanceManager;
        int tagSizeValue = tagSize.intValue();
        HmacOption hashType = (HmacOption) this.codec;
        if (tagSizeValue < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
        }
        // Each branch caps the tag at its hash's output length; SHA256 accepts a 32-byte tag and
        // rejects 33.
        if (hashType == HmacOption.SHA1) {
            if (tagSizeValue > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize));
            }
        } else if (hashType == HmacOption.SHA224) {
            if (tagSizeValue > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize));
            }
        } else if (hashType == HmacOption.SHA256) {
            if (tagSizeValue > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize));
            }
        } else if (hashType == HmacOption.SHA384) {
            if (tagSizeValue > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize));
            }
        } else {
            if (hashType != HmacOption.SHA512) {
                throw new GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512");
            }
            if (tagSizeValue > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize));
            }
        }
        // The variant is read from the fourth field, whose presence was checked above.
        return new HmacParams(keySize, tagSize, (HmacOption) this.orientationExecutor, hashType);
    }

    /**
     * Builds an analysis config from the optional rotation and resolution choice, then registers
     * the new use case under the identifier chosen by the Dart side.
     */
    public void createImageAnalysis(Long identifier, Long rotation, Long resolutionChoiceId) {
        MutableConfig config = new ConfigBuilder(3).mutableConfig;
        if (rotation != null) {
            // One rotation value fills both the target and the app target rotation options.
            int rotationValue = rotation.intValue();
            config.insert(OutputOptions.TARGET_ROTATION, rotationValue);
            config.insert(OutputOptions.APP_TARGET_ROTATION, rotationValue);
        }
        InstanceManager manager = (InstanceManager) this.instanceManager;
        if (resolutionChoiceId != null) {
            // An unknown resolution choice identifier throws NullPointerException before the use
            // case is created.
            ResolutionChoice resolutionChoice = (ResolutionChoice) manager.getInstance(resolutionChoiceId);
            Objects.requireNonNull(resolutionChoice);
            config.insert(OutputOptions.RESOLUTION_SELECTOR, resolutionChoice);
        }
        AnalysisConfig analysisConfig = new AnalysisConfig(ConfigBundle.from(config));
        OutputValidation.validate(analysisConfig);
        ImageAnalysisUseCase imageAnalysis = new ImageAnalysisUseCase(analysisConfig);
        imageAnalysis.mode = ImageAnalysisUseCase.DEFAULT_MODE;
        manager.addDartCreatedInstance(identifier, imageAnalysis);
    }

    /**
     * Collects camera infos inside the trace section, then registers and announces any not yet
     * known, returning identifiers in the repository's iteration order.
     */
    public ArrayList getAvailableCameraInfos(Long providerId) {
        InstanceManager manager = (InstanceManager) this.instanceManager;
        CameraLifecycleProvider provider = (CameraLifecycleProvider) manager.getInstance(providerId);
        Objects.requireNonNull(provider);
        Trace.beginSection(TraceNames.section("CX:getAvailableCameraInfos"));
        ArrayList<CameraInfo> cameraInfos;
        try {
            cameraInfos = new ArrayList<>();
            CameraXInstance cameraX = provider.cameraX;
            // Unlike unbind, a provider without a CameraX instance is an error here.
            Objects.requireNonNull(cameraX);
            Iterator iterator = cameraX.cameraRepository.getCameras().iterator();
            while (iterator.hasNext()) {
                CameraInfo cameraInfo = ((CameraHandle) iterator.next()).getCameraInfo();
                cameraInfos.add(cameraInfo);
            }
        } finally {
            Trace.endSection();
        }
        ArrayList identifiers = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfos) {
            if (!manager.containsInstance(cameraInfo)) {
                CallbackStub callbackStub = new CallbackStub(21);
                Long cameraInfoId = manager.addHostCreatedInstance(cameraInfo);
                MessageBuilder messageCodec = new MessageBuilder();
                new CameraApi((BinaryMessenger) this.messenger, "dev.flutter.pigeon.CameraInfoFlutterApi.create", messageCodec, null)
                        .send(new ArrayList<>(Collections.singletonList(cameraInfoId)), new ReplyWrapper(callbackStub, 18));
            }
            // Known infos reuse their identifier, so repeated calls announce each info only once.
            identifiers.add(manager.getIdentifier(cameraInfo));
        }
        return identifiers;
    }

    /**
     * Forwards the error to the consumer only while the recorder has no audio error recorded;
     * otherwise it is dropped.
     */
    @Override
    public void onEncodeError(EncodeError error) {
        if (((VideoRecorder) this.orientationExecutor).audioError == null) {
            ((ErrorConsumer) this.instanceManager).accept(error);
        }
    }

    /**
     * Handles one audio buffer: state 3, which the assertion text treats as audio not enabled, is
     * an error; before the muxer exists the data is queued or dropped; afterwards it is written
     * out.
     */
    @Override
    public void onEncodedData(EncodedData encodedData) throws Exception {
        VideoRecorder recorder = (VideoRecorder) this.orientationExecutor;
        if (recorder.audioState == 3) {
            // Closed before throwing so the buffer is released even on this failure.
            encodedData.close();
            throw new AssertionError("Audio is not enabled but audio encoded data is being produced.");
        }
        MediaMuxer muxer = recorder.mediaMuxer;
        RecordingRecord recording = (RecordingRecord) this.codec;
        if (muxer == null) {
            if (!recorder.stopping) {
                // Queued wrapped in BufferedData while the original buffer is closed right after
                // this block.
                recorder.pendingAudioData.enqueue(new BufferedData(encodedData));
                if (recorder.firstVideoData != null) {
                    DebugLog.debug("Recorder", "Received audio data. Starting muxer...");
                    // The muxer starts only once video data is held, so audio arriving first is
                    // cached and the first audio after the video data triggers the start.
                    recorder.startMuxer(recording);
                } else {
                    DebugLog.debug("Recorder", "Cached audio data while we wait for video keyframe before starting muxer.");
                }
            } else {
                DebugLog.debug("Recorder", "Drop audio data since recording is stopping.");
            }
            encodedData.close();
        } else {
            try {
                recorder.writeAudioData(encodedData, recording);
            } catch (Throwable writeError) {
                try {
                    encodedData.close();
                } catch (Throwable closeError) {
                    writeError.addSuppressed(closeError);
                }
                throw writeError;
            }
            encodedData.close();
        }
    }

    /**
     * Reports the attached size of the use case as width and height; crop and rotation are
     * gathered for the wrapper but only the resolution is copied into the message.
     */
    public ResolutionInfoMessage getResolutionInfo(Long useCaseId) {
        UseCase useCase = (ImageAnalysisUseCase) ((InstanceManager) this.instanceManager).getInstance(useCaseId);
        Objects.requireNonNull(useCase);
        CameraHandle camera = useCase.getCamera();
        Size attachedSize = useCase.getAttachedSize();
        ResolutionInfoWrapper resolutionInfo;
        if (camera != null && attachedSize != null) {
            Rect viewPortCropRect = useCase.viewPortCropRect;
            // Without a viewport crop, the crop covers the whole attached size, e.g. (0, 0, 1920,
            // 1080) for a 1920x1080 output.
            Rect cropRect = viewPortCropRect == null ? new Rect(0, 0, attachedSize.getWidth(), attachedSize.getHeight()) : viewPortCropRect;
            int rotation = useCase.getRelativeRotation(camera, false);
            resolutionInfo = new ResolutionInfoWrapper(attachedSize, cropRect, rotation);
        } else {
            resolutionInfo = null;
        }
        Size resolution = resolutionInfo.info.resolution;
        ResolutionInfoMessage message = new ResolutionInfoMessage();
        message.width = (long) resolution.getWidth();
        message.height = (long) resolution.getHeight();
        return message;
    }

    /**
     * Creates an empty file in the context's cache directory and returns its path;
     * File.createTempFile throws IllegalArgumentException for a prefix under three characters,
     * which is not wrapped.
     */
    public String getTempFilePath(String prefix, String suffix) {
        Context context = (Context) this.messenger;
        if (context == null) {
            throw new IllegalStateException("Context must be set to create a temporary file.");
        }
        try {
            return File.createTempFile(prefix, suffix, context.getCacheDir()).toString();
        } catch (IOException | SecurityException e) {
            throw new CameraException("SystemServicesHostApiImpl.getTempFilePath encountered an exception: " + e.toString());
        }
    }

    /**
     * Wraps the method name and arguments into a call, encodes it with the method codec and sends
     * it on the channel; a null result sends without awaiting an answer.
     */
    public void invokeMethod(String method, Object arguments, MethodResult result) {
        CallAdapter call = new CallAdapter(method, arguments, 29, false);
        ByteBuffer buffer = ((MethodCodec) this.codec).encodeMethodCall(call);
        ReplyAdapter replyAdapter = result == null ? null : new ReplyAdapter(this, result, 1);
        ((BinaryMessenger) this.messenger).send((String) this.instanceManager, buffer, replyAdapter);
    }

    /**
     * Scans the lifecycle cameras and returns true at the first one with the use case bound; false
     * when none have it or there are none.
     */
    public Boolean isBound(Long providerId, Long useCaseId) {
        InstanceManager manager = (InstanceManager) this.instanceManager;
        CameraLifecycleProvider provider = (CameraLifecycleProvider) manager.getInstance(providerId);
        Objects.requireNonNull(provider);
        UseCase useCase = (UseCase) manager.getInstance(useCaseId);
        Objects.requireNonNull(useCase);
        Iterator iterator = provider.lifecycleCameraRepository.getLifecycleCameras().iterator();
        while (iterator.hasNext()) {
            if (((LifecycleBoundCamera) iterator.next()).isBound(useCase)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed by record class and object identifier; an equal re-registration is a no-op, a
     * different one throws, and equality is tested both ways so a one-sided equals cannot replace
     * an entry.
     */
    public void registerParametersParser(ParametersParser parser) throws GeneralSecurityException {
        parser.getClass();
        ParserIndex index = new ParserIndex(ParametersRecord.class, parser.objectIdentifier);
        HashMap map = (HashMap) this.instanceManager;
        if (map.containsKey(index)) {
            ParametersParser existing = (ParametersParser) map.get(index);
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + index);
            }
        } else {
            map.put(index, parser);
        }
    }

    /**
     * Follows the parser rule, keyed by the serializer's object class and the parameters record
     * class, in the map held in the first field.
     */
    public void registerParametersSerializer(ParametersSerializer serializer) throws GeneralSecurityException {
        SerializerIndex index = new SerializerIndex(serializer.objectClass, ParametersRecord.class);
        HashMap map = (HashMap) this.messenger;
        if (map.containsKey(index)) {
            ParametersSerializer existing = (ParametersSerializer) map.get(index);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        + index);
            }
        } else {
            map.put(index, serializer);
        }
    }

    /**
     * Follows the same rule for key parsers, in the map held in the fourth field.
     */
    public void registerKeyParser(KeyParser parser) throws GeneralSecurityException {
        parser.getClass();
        ParserIndex index = new ParserIndex(KeyRecord.class, parser.objectIdentifier);
        HashMap map = (HashMap) this.orientationExecutor;
        if (map.containsKey(index)) {
            KeyParser existing = (KeyParser) map.get(index);
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + index);
            }
        } else {
            map.put(index, parser);
        }
    }

    /**
     * Follows the same rule for key serializers, in the map held in the third field.
     */
    public void registerKeySerializer(KeySerializer serializer) throws GeneralSecurityException {
        SerializerIndex index = new SerializerIndex(serializer.objectClass, KeyRecord.class);
        HashMap map = (HashMap) this.codec;
        if (map.containsKey(index)) {
            KeySerializer existing = (KeySerializer) map.get(index);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        + index);
            }
        } else {
            map.put(index, serializer);
        }
    }

    /**
     * Assigns all four fields directly; the channel constructor and the create-channel senders go
     * through here.
     */
    public CameraApi(Object messenger, Object instanceManager, Object codec, Object orientationExecutor) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
        this.codec = codec;
        this.orientationExecutor = orientationExecutor;
    }

    /**
     * A channel with StandardCodec.INSTANCE and no task queue, so handlers are registered without
     * a queue.
     */
    public CameraApi(BinaryMessenger binaryMessenger, String name) {
        this(binaryMessenger, name, StandardCodec.INSTANCE, null);
    }

    /**
     * Copies each map so later registrations never change the maps passed in.
     */
    public CameraApi(SerializationMaps maps) {
        this.messenger = new HashMap<>(maps.parametersSerializers);
        this.instanceManager = new HashMap<>(maps.parametersParsers);
        this.codec = new HashMap<>(maps.keySerializers);
        this.orientationExecutor = new HashMap<>(maps.keyParsers);
    }

    /**
     * Reads the vector at slot 6 of the metadata table: a zero offset means the vector is absent
     * and yields zero entries, otherwise the stored relative offset leads to the vector, whose
     * first int is its length.
     */
    public CameraApi(Typeface typeface, MetadataList metadataList) {
        this.orientationExecutor = typeface;
        this.messenger = metadataList;
        this.codec = new CodepointTree(1024);
        int listOffset = metadataList.offset(6);
        int entryCount;
        if (listOffset != 0) {
            int position = listOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(position) + position;
            entryCount = metadataList.buffer.getInt(vectorStart);
        } else {
            entryCount = 0;
        }
        // Two chars per entry leave room for a codepoint that needs a surrogate pair, such as
        // U+1F600; a BMP codepoint fills one slot and leaves the second at '\0'.
        this.instanceManager = new char[entryCount * 2];
        // The same length is read again to bound the loop.
        int countOffset = metadataList.offset(6);
        int count;
        if (countOffset != 0) {
            int position = countOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(position) + position;
            count = metadataList.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        // Store each entry's first codepoint and index the entry by its codepoints.
        for (int index = 0; index < count; index++) {
            GlyphEntry entry = new GlyphEntry(this, index);
            MetadataItem item = entry.metadataItem();
            int codepointOffset = item.offset(4);
            // An entry without a codepoint field is stored as codepoint 0.
            int codepoint = codepointOffset != 0 ? item.buffer.getInt(codepointOffset + item.position) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) this.instanceManager, charIndex);
            // An entry whose codepoints length is 0 fails this check before it reaches the tree.
            Checks.checkArgument("invalid metadata codepoint length", entry.codepointsLength() > 0);
            // The tree receives the last index of the entry's codepoints, not their length.
            int lastIndex = entry.codepointsLength() - 1;
            ((CodepointTree) this.codec).put(entry, 0, lastIndex);
        }
    }

    /**
     * Leaves all four fields null for callers that assign them afterwards.
     */
    public CameraApi() {}
}
