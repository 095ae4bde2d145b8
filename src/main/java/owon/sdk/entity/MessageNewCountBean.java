package owon.sdk.entity;

/**
 * Reply to the new-message count query: how many utility messages are unread.
 */
public class MessageNewCountBean extends BaseBean {
	private int number;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
