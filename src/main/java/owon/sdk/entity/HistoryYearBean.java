package owon.sdk.entity;

/**
 * Reply to the history-years query: the first and last year with stored usage, as the meter
 * sends them (decimal strings).
 */
public class HistoryYearBean extends BaseBean {
	private String startTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
