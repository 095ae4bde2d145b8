/*
 * Holds one key entry made of an id, a name and two boolean flags, kept private behind accessors
 * and serializable.
 */
package owon.sdk.entity;

import java.io.Serializable;

/** 
 * 523(R220) 学习按键列表实体类
 */
public class StudyRemoteControllerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * Both flags start false. Their getters are isSend and isStudy and their setters drop the is
	 * prefix, so the bean property names are send and study.
	 */
	private boolean isSend,isStudy;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isSend() {
		return isSend;
	}
	public boolean isStudy() {
		return isStudy;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}
	public void setStudy(boolean isStudy) {
		this.isStudy = isStudy;
	}
	
}
