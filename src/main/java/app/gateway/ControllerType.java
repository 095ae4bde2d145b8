/*
 * Gives each controller kind a fixed integer code, kept in code.
 */
package app.gateway;

public enum ControllerType {
    CARD(100),
    SHAKEHEAD(101),
   ;
    public int code;

    ControllerType(int code) {
        this.code = code;
    }
}
