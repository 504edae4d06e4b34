package video;

import android.media.MediaMuxer;

import camerax.OutputSettings;

import encoder.EncodedData;

import java.io.IOException;

/**
 * The recorder's audio side: audio waits in pendingAudioData until the muxer starts.
 */
public final class VideoRecorder {
    public Throwable audioError;
    /**
     * 3 means audio is disabled.
     */
    public int audioState;
    public MediaMuxer mediaMuxer;
    public boolean stopping;
    public final DataQueue pendingAudioData = new DataQueue();
    public EncodedData firstVideoData;
    public OutputSettings audioOutputConfig;
    private int audioTrackIndex;

    /**
     * Opens the recording's muxer with the audio track, starts it and writes the queued audio.
     */
    public void startMuxer(RecordingRecord recording) throws IOException {
        // Creates the output file; audioOutputConfig must be set before this call, or addTrack has
        // no format to read.
        this.mediaMuxer = new MediaMuxer(recording.outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        this.audioTrackIndex = this.mediaMuxer.addTrack(this.audioOutputConfig.format);
        // Samples can be written only after start, so the queue is drained here, oldest first.
        this.mediaMuxer.start();
        while (!this.pendingAudioData.isEmpty()) {
            writeAudioData(this.pendingAudioData.poll(), recording);
        }
    }

    public void writeAudioData(EncodedData data, RecordingRecord recording) {
        // Needs a started muxer, and the track index that addTrack returned in startMuxer.
        this.mediaMuxer.writeSampleData(this.audioTrackIndex, data.buffer, data.info);
    }
}
