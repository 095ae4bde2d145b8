package app.model;

import com.evmevex.qysdk.QYTimeIndex;

/**
 * One recorded stretch of a camera's card, as listed for playback, and whether it is selected.
 */
public class VideoRecord {
	private boolean selected;
	private QYTimeIndex.TimeBucket timeBucket;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public QYTimeIndex.TimeBucket getTimeBucket() {
		return timeBucket;
	}

	public void setTimeBucket(QYTimeIndex.TimeBucket timeBucket) {
		this.timeBucket = timeBucket;
	}
}
