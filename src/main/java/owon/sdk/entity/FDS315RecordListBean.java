package owon.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of fall/presence sensor records (status, bed and respiration lists): the page number,
 * the page size, the total count and the records of this page.
 */
public class FDS315RecordListBean extends BaseBean {
    private int pageno;
    private int pagesize;
    private int total;
    private List<FDS315LogInfoBean> fds315LogInfoBeanList = new ArrayList<FDS315LogInfoBean>();

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FDS315LogInfoBean> getFds315LogInfoBeanList() {
        return fds315LogInfoBeanList;
    }

    public void setFds315LogInfoBeanList(List<FDS315LogInfoBean> fds315LogInfoBeanList) {
        this.fds315LogInfoBeanList = fds315LogInfoBeanList;
    }
}
