/*
 * Holds an int id, a content string, and a list of SimpleBean entries named conteBeans, with
 * BaseBean's common fields. The list is kept by reference, and a null or empty list is stored
 * unchanged.
 */
package owon.sdk.entity;

import java.util.List;

public class CascadeBean extends BaseBean {
	private List<SimpleBean> conteBeans;
	private String content;
	private int id;

	public List<SimpleBean> getConteBeans() {
		return conteBeans;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public void setConteBeans(List<SimpleBean> conteBeans) {
		this.conteBeans = conteBeans;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

}
