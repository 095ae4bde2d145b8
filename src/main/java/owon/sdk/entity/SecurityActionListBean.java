/*
 * Paged list of ActionInfoBean entries plus Rpagecount, Rpage and Rcount, on top of BaseBean.
 * actionInfo starts as an empty ArrayList, so getActionInfo returns non-null until setActionInfo
 * replaces the list, possibly with null.
 */
package owon.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class SecurityActionListBean extends BaseBean {
    private List<ActionInfoBean> actionInfo=new ArrayList<ActionInfoBean>();
    private int Rpagecount;
    private int Rpage;
    private int Rcount;

    public List<ActionInfoBean> getActionInfo() {
        return actionInfo;
    }

    public int getRcount() {
        return Rcount;
    }

    public int getRpage() {
        return Rpage;
    }

    public int getRpagecount() {
        return Rpagecount;
    }

    public void setActionInfo(List<ActionInfoBean> actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setRcount(int rcount) {
        Rcount = rcount;
    }

    public void setRpage(int rpage) {
        Rpage = rpage;
    }

    public void setRpagecount(int rpagecount) {
        Rpagecount = rpagecount;
    }
}
