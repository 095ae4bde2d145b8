/*
 * Holds an ep int, an ieee string, an isNew int and a position int; unlike the sensor classes
 * here, its fields are private, so the accessors are the only way in.
 */
package owon.sdk.entity;

public class z_SmartCurtainBean extends BaseBean {
  private static final long serialVersionUID = 1;
  private int ep;
  private String ieee;
  private int isNew;
  /**
   * Any int is accepted, with no range check; unset, it reads 0.
   */
  private int position;

  public int getEp() {
    return this.ep;
  }

  public String getIeee() {
    return this.ieee;
  }

  public int getIsNew() {
    return this.isNew;
  }

  public int getPosition() {
    return this.position;
  }

  public void setEp(int ep) {
    this.ep = ep;
  }

  public void setIeee(String ieee) {
    this.ieee = ieee;
  }

  public void setIsNew(int isNew) {
    this.isNew = isNew;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
