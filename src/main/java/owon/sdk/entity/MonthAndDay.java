package owon.sdk.entity;

import java.io.Serializable;

/**
 * The month-by-weekday grid of a TOU schedule: temps[month 0-11][weekday 0-6] tells whether a day
 * profile applies there. Passed between the day-profile screens as an intent extra.
 */
public class MonthAndDay implements Serializable {
	private static final long serialVersionUID = 1L;
	private Boolean[][] temps;

	public Boolean[][] getTemps() {
		return temps;
	}

	public void setTemps(Boolean[][] temps) {
		this.temps = temps;
	}
}
