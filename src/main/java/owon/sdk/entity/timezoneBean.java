package owon.sdk.entity;

/**
 * One entry of the time-zone screen's zone list (the list is declared there but never filled).
 */
public class timezoneBean {
}
