package video;

/**
 * The video quality to record at; VideoSettings only needs it to be set.
 */
public final class QualitySelection {}
