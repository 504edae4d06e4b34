/*
 * Holds width and height as serializable boxed Longs, so either one can be null when sent through
 * the codec.
 */
package camerax;

import java.io.Serializable;

public final class ResolutionInfoMessage implements Serializable {
    public Long width;
    public Long height;
}
