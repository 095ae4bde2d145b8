package owon.sdk.entity;

/**
 * Reply to the TOU day-profile list query: the titles of the profiles on the meter.
 */
public class TouListReturnBean extends BaseBean {
	private String[] title;

	public String[] getTitle() {
		return title;
	}

	public void setTitle(String[] title) {
		this.title = title;
	}
}
