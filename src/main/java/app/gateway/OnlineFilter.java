/*
 * Pairs each online-status filter choice with the string it supplies.
 */
package app.gateway;

public enum OnlineFilter {
    all(""),
    online("true"),
    offline("false");
    public String value;

    OnlineFilter(String value) {
        this.value = value;
    }
}
