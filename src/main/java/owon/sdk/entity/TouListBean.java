package owon.sdk.entity;

/**
 * The title of one TOU day profile on the meter, and whether the profile has been requested yet.
 */
public class TouListBean {
	private String title;
	private boolean send;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}
}
