/*
 * Holds an EP int, an IEEE string and three icon name strings; unlike most classes here it does
 * not extend BaseBean, though it is Serializable.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_ICONParameterBean implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * The fields are public as well as behind accessors, so a write made straight to a field skips
     * the setter.
     */
    public int EP;
    public String IEEE;
    public String iconNameClose;
    public String iconNameDisconnection;
    public String iconNameopen;

    public int getEP() {
        return this.EP;
    }

    public String getIEEE() {
        return this.IEEE;
    }

    public String getIconNameClose() {
        return this.iconNameClose;
    }

    public String getIconNameDisconnection() {
        return this.iconNameDisconnection;
    }

    public String getIconNameopen() {
        return this.iconNameopen;
    }

    /**
     * Takes a lowercase ep and stores it in EP; setIEEE does the same with ieee and IEEE.
     */
    public void setEP(int ep) {
        this.EP = ep;
    }

    public void setIEEE(String ieee) {
        this.IEEE = ieee;
    }

    public void setIconNameClose(String iconNameClose) {
        this.iconNameClose = iconNameClose;
    }

    public void setIconNameDisconnection(String iconNameDisconnection) {
        this.iconNameDisconnection = iconNameDisconnection;
    }

    public void setIconNameopen(String iconNameopen) {
        this.iconNameopen = iconNameopen;
    }
}
