package owon.sdk.entity;

/**
 * Reply of the gateway's change-password request (1307): result and description only.
 */
public class NetworkModifyPasswordBean extends BaseBean {
}
