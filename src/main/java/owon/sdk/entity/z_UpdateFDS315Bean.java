/*
 * Carries one status update keyed by ieee and ep. It holds the target X and Y position, basic
 * status, turnover flag, respiratory rate, abed exception alarm, people count, report time utc and
 * a changes value. All fields except ieee and utc are public ints, and each getter and setter
 * reads or writes its field unchanged, with no range checks.
 */
package owon.sdk.entity;

public class z_UpdateFDS315Bean extends BaseBean
{
    public String  ieee;               //网关上的ieee地址

    public int     ep;                 //节点
    
    /**
     * Signed ints, so negative coordinates are kept as given.
     */
    public int     targetLocationX;    //目标的位置x

    public int     targetLocationY;    //目标的位置y

    public int     basicStatus;        //基础的状态

    public int     isTurnOver;         //是否翻身

    /**
     * Defaults to 0 until set, which reads the same as a reported zero.
     */
    public int     respiratoryRate;    //呼吸率

    public int     abedExceptionAlarm; //离床异常报警

    public int     numOfPeopleDetected;//人数

    /**
     * Held as a long, so values beyond the int range fit. This bean stores the value without
     * converting units or time zones.
     */
    public long     utc;                //系统上报时间
    
    /**
     * Kept as a plain int; nothing here interprets its bits.
     */
    public int     changes;            //0x1929变化

    public int getAbedExceptionAlarm ()
    {
        return abedExceptionAlarm;
    }
    
    public int getBasicStatus ()
    {
        return basicStatus;
    }

    public int getChanges() {
        return changes;
    }

    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public int getIsTurnOver ()
    {
        return isTurnOver;
    }

    public int getNumOfPeopleDetected ()
    {
        return numOfPeopleDetected;
    }

    public int getRespiratoryRate ()
    {
        return respiratoryRate;
    }

    public int getTargetLocationX ()
    {
        return targetLocationX;
    }

    public int getTargetLocationY ()
    {
        return targetLocationY;
    }

    public long getUtc ()
    {
        return utc;
    }

    public void setAbedExceptionAlarm (int abedExceptionAlarm)
    {
        this.abedExceptionAlarm = abedExceptionAlarm;
    }

    public void setBasicStatus (int basicStatus)
    {
        this.basicStatus = basicStatus;
    }

    public void setChanges(int changes) {
        this.changes = changes;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

    public void setIsTurnOver (int isTurnOver)
    {
        this.isTurnOver = isTurnOver;
    }

    public void setNumOfPeopleDetected (int numOfPeopleDetected)
    {
        this.numOfPeopleDetected = numOfPeopleDetected;
    }

    public void setRespiratoryRate (int respiratoryRate)
    {
        this.respiratoryRate = respiratoryRate;
    }

    public void setTargetLocationX (int targetLocationX)
    {
        this.targetLocationX = targetLocationX;
    }

    public void setTargetLocationY (int targetLocationY)
    {
        this.targetLocationY = targetLocationY;
    }

    public void setUtc (long utc)
    {
        this.utc = utc;
    }

    
    
}
