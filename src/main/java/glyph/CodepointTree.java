package glyph;

import java.util.HashMap;
import java.util.Map;

/**
 * A node for each codepoint along the entries' codepoints; an entry is kept at the node of its
 * last codepoint.
 */
public final class CodepointTree {
    public final Map<Integer, CodepointTree> children;
    public GlyphEntry entry;

    public CodepointTree(int capacity) {
        this.children = new HashMap<>(capacity);
    }

    /**
     * end is the last index, inclusive. Example: start 0 and end 1 store the entry two levels
     * down.
     */
    public void put(GlyphEntry entry, int start, int end) {
        // Shared prefixes reuse nodes; a later entry with the same codepoints replaces the earlier
        // one.
        CodepointTree child = this.children.computeIfAbsent(entry.codepointAt(start), codepoint -> new CodepointTree(1));
        if (start < end) {
            child.put(entry, start + 1, end);
        } else {
            child.entry = entry;
        }
    }
}
