package owon.sdk.util;

/**
 * Empty abstract base class for helper utilities.
 */
public abstract class AbstractHelper {
}
