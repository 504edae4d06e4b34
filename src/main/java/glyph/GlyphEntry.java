package glyph;

import flatbuffer.MetadataItem;
import flatbuffer.MetadataList;

import plugin.camera.CameraApi;

/**
 * The entry at index of the metadata list in a glyph index's messenger field.
 */
public final class GlyphEntry {
    /**
     * Its messenger field must hold a MetadataList, or reads throw ClassCastException.
     */
    private final CameraApi glyphIndex;
    private final int index;

    public GlyphEntry(CameraApi glyphIndex, int index) {
        this.glyphIndex = glyphIndex;
        this.index = index;
    }

    /**
     * Nothing is cached, so each codepointAt walks the buffer again.
     */
    public MetadataItem metadataItem() {
        return ((MetadataList) this.glyphIndex.messenger).item(this.index);
    }

    public int codepointsLength() {
        return metadataItem().codepointsLength();
    }

    public int codepointAt(int index) {
        return metadataItem().codepoint(index);
    }
}
