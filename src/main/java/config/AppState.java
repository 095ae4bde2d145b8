package config;

/**
 * App-wide state shared between screens: the error code of the last failed request.
 */
public class AppState {

    public static int errorCode;
}
