package app.bean;

/**
 * A photo or video file kept on the phone, as listed for playback, and whether it is selected.
 */
public class MediaFileItem {
	private String path;
	private String name;
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
