/*
 * Holds a price query result as four separate arrays for ids, names, prices and currencies. Each
 * setter stores the caller's array and each getter returns that same array, with no length check
 * between them.
 */
package owon.sdk.entity;

/** 
 * TOU查询价格配置返回【码表返回数组,需要转成Boolean数字】 
 */
public class TouPriceReturnBean extends BaseBean {

	private int[] id;
	private String[] name;
	private double[] price;
	private int[] currency;
	public int[] getCurrency() {
		return currency;
	}
	public int[] getId() {
		return id;
	}
	public String[] getName() {
		return name;
	}
	public double[] getPrice() {
		return price;
	}
	public void setCurrency(int[] currency) {
		this.currency = currency;
	}
	public void setId(int[] id) {
		this.id = id;
	}
	public void setName(String[] name) {
		this.name = name;
	}
	public void setPrice(double[] price) {
		this.price = price;
	}
	
}
