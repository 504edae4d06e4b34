/*
 * The keys of the option maps in MutableConfig and ConfigBundle, of which OutputValidation checks
 * only TARGET_ROTATION.
 */
package core;

public enum OutputOptions {
    TARGET_ROTATION,
    APP_TARGET_ROTATION,
    RESOLUTION_SELECTOR
}
