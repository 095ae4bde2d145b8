/*
 * Paged list of LogInfoBean1 entries plus Rpagecount, Rpage and Rcount, on top of BaseBean.
 * listLogInfoBeans starts null and is package-private, so code must set it before reading the
 * list.
 */
package owon.sdk.entity;

import java.util.List;

/**
 * 布放撤防记录List信息
 *
 */
public class SecurityRecordListBean extends BaseBean {
    private int Rpagecount;
    List<LogInfoBean1> listLogInfoBeans;
    private int Rpage;
    private int Rcount;

    public List<LogInfoBean1> getListLogInfoBeans() {
        return listLogInfoBeans;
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

    public void setListLogInfoBeans(List<LogInfoBean1> listLogInfoBeans) {
        this.listLogInfoBeans = listLogInfoBeans;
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
