/*
 * Holds the file that a recording's muxer writes to.
 */
package video;

import java.io.File;

public final class RecordingRecord {
    public final File outputFile;

    public RecordingRecord(File outputFile) {
        this.outputFile = outputFile;
    }
}
