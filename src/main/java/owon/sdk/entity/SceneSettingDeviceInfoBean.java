/*
 * Holds one device's part of a scene: identifiers (deviceName, ieee, ep, deviceType, profileid,
 * iasZone), the scene and group it belongs to, and a set of beans that each pair a cid and aid
 * with a value to apply. Values reach those beans in two ways. saveValueToAIDCIDValue routes a
 * list of beans into fields by cid and aid. The setSrc* setters take readable input such as "on",
 * "heat", setpoints or levels and write the translated number into the same beans. Every typed
 * bean setter except setAwayMode replaces a null argument with a default bean carrying the
 * expected cid and aid. The setSrc* setters create a bean only when none exists and otherwise
 * change the current one in place.
 */
package owon.sdk.entity;

import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneSettingDeviceInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceName;
    private String ieee;
    private int ep;
    private int sceneID;
    private int groupID;
    private boolean linkStatus;
    private int deviceType;
    private String sceneName;
    private int profileid;
    private int iasZone;

    public SceneSettingDeviceInfoBean() {
    }

    /**
     * Raw inputs kept by the setSrc* setters; each of those setters also writes a translated
     * number into the matching cid/aid bean below, so these getters return the input as given, not
     * the stored number.
     */
    private double srcHeatSetpoint;
    private double srcCoolSetpoint;
    private String srcFan;
    private String srcMode;
    private String srcSecurity;
    private String srcSwitchStatus;
    private String srcSystem;
    private int srcXAttirbute;
    private int srcYAttirbute;
    private int srclevel;
    /**
     * Each bean carries a cid, an aid and a value; the fields start null and are filled by the
     * typed setters, the setSrc* setters or saveValueToAIDCIDValue.
     */
    private SceneDeviceAIDCIDValueInfoBean heatSetpoint;
    private SceneDeviceAIDCIDValueInfoBean coolSetpoint;
    private SceneDeviceAIDCIDValueInfoBean fanMode;
    private SceneDeviceAIDCIDValueInfoBean awayMode;
    private SceneDeviceAIDCIDValueInfoBean systemMode;
    private SceneDeviceAIDCIDValueInfoBean securityMode;
    private SceneDeviceAIDCIDValueInfoBean switchStatus;
    private SceneDeviceAIDCIDValueInfoBean lightXAttribute;
    private SceneDeviceAIDCIDValueInfoBean lightYAttribute;
    private SceneDeviceAIDCIDValueInfoBean levelStatus;
    private int ColorCapability;
    private int CTorRGBMode;


    public SceneDeviceAIDCIDValueInfoBean getAwayMode() {
        return awayMode;
    }

    /**
     * awayMode has no null default and is not routed by saveValueToAIDCIDValue; only this setter
     * and setSrcMode assign it.
     */
    public void setAwayMode(SceneDeviceAIDCIDValueInfoBean awayMode) {
        this.awayMode = awayMode;
    }

    public int getCTorRGBMode() {
        return CTorRGBMode;
    }

    public void setCTorRGBMode(int CTorRGBMode) {
        this.CTorRGBMode = CTorRGBMode;
    }

    public int getColorCapability() {
        return ColorCapability;
    }

    public void setColorCapability(int colorCapability) {
        ColorCapability = colorCapability;
    }

    public SceneDeviceAIDCIDValueInfoBean getCoolSetpoint() {
        return coolSetpoint;
    }

    public void setCoolSetpoint(SceneDeviceAIDCIDValueInfoBean coolSetpoint) {
        // A null argument becomes a default bean with cid 513 (0x201, the cid setSrcCoolSetpoint
        // writes), aid 17 and value 2600, so this setter never leaves the field null.
        if(coolSetpoint==null)
        {
            coolSetpoint=new SceneDeviceAIDCIDValueInfoBean();
            coolSetpoint.setCid(513);
            coolSetpoint.setAid(17);
            coolSetpoint.setValue(2600);
        }
        this.coolSetpoint = coolSetpoint;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public SceneDeviceAIDCIDValueInfoBean getFanMode() {
        return fanMode;
    }

    public void setFanMode(SceneDeviceAIDCIDValueInfoBean fanMode) {
        // A null argument becomes a default bean with cid 514 (0x202), aid 0 and value 0, the same
        // pair saveValueToAIDCIDValue routes here.
        if(fanMode==null)
        {
            fanMode=new SceneDeviceAIDCIDValueInfoBean();
            fanMode.setCid(514);
            fanMode.setAid(0);
            fanMode.setValue(0);
        }
        this.fanMode = fanMode;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public SceneDeviceAIDCIDValueInfoBean getHeatSetpoint() {
        return heatSetpoint;
    }

    public void setHeatSetpoint(SceneDeviceAIDCIDValueInfoBean heatSetpoint) {
        // A null argument becomes a default bean with cid 513 (0x201), aid 18 and value 2400,
        // matching the pair setSrcHeatSetpoint writes.
        if(heatSetpoint==null)
        {
            heatSetpoint=new SceneDeviceAIDCIDValueInfoBean();
            heatSetpoint.setCid(513);
            heatSetpoint.setAid(18);
            heatSetpoint.setValue(2400);
        }
        this.heatSetpoint = heatSetpoint;
    }

    public int getIasZone() {
        return iasZone;
    }

    public void setIasZone(int iasZone) {
        this.iasZone = iasZone;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public SceneDeviceAIDCIDValueInfoBean getLevelStatus() {
        return levelStatus;
    }

    public void setLevelStatus(SceneDeviceAIDCIDValueInfoBean levelStatus) {
        // A null argument becomes a default bean with cid 8, aid 0 and value 0, matching
        // setSrclevel and case 0x0008 below.
        if(levelStatus==null)
        {
            levelStatus=new SceneDeviceAIDCIDValueInfoBean();
            levelStatus.setCid(8);
            levelStatus.setAid(0);
            levelStatus.setValue(0);
        }
        this.levelStatus = levelStatus;
    }

    public SceneDeviceAIDCIDValueInfoBean getLightXAttribute() {
        return lightXAttribute;
    }

    public void setLightXAttribute(SceneDeviceAIDCIDValueInfoBean lightXAttribute) {
        // A null default uses aid 3 and cid 0x300 with value 0, the pair that setSrcXAttirbute
        // also writes.
        if(lightXAttribute==null)
        {
            lightXAttribute=new SceneDeviceAIDCIDValueInfoBean();
            lightXAttribute.setAid(3);
            lightXAttribute.setCid(0x300);
            lightXAttribute.setValue(0);
        }
        this.lightXAttribute = lightXAttribute;
    }

    public SceneDeviceAIDCIDValueInfoBean getLightYAttribute() {
        return lightYAttribute;
    }

    public void setLightYAttribute(SceneDeviceAIDCIDValueInfoBean lightYAttribute) {
        // A null default uses aid 4 and cid 0x300 with value 0, the pair that setSrcYAttirbute
        // also writes.
        if(lightYAttribute==null)
        {
            lightYAttribute=new SceneDeviceAIDCIDValueInfoBean();
            lightYAttribute.setAid(4);
            lightYAttribute.setCid(0x300);
            lightYAttribute.setValue(0);
        }
        this.lightYAttribute = lightYAttribute;
    }

    public boolean isLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(boolean linkStatus) {
        this.linkStatus = linkStatus;
    }

    public int getProfileid() {
        return profileid;
    }

    public void setProfileid(int profileid) {
        this.profileid = profileid;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public SceneDeviceAIDCIDValueInfoBean getSecurityMode() {
        return securityMode;
    }

    public void setSecurityMode(SceneDeviceAIDCIDValueInfoBean securityMode) {
        // A null argument becomes a default bean with cid 1281 (0x501), aid 61441 (0xF001) and
        // value 0, the same pair setSrcSecurity writes and saveValueToAIDCIDValue matches.
        if(securityMode==null)
        {
            securityMode=new SceneDeviceAIDCIDValueInfoBean();
            securityMode.setCid(1281);
            securityMode.setAid(61441);
            securityMode.setValue(0);
        }
        this.securityMode = securityMode;
    }

    public double getSrcCoolSetpoint() {
        return srcCoolSetpoint;
    }

    public void setSrcCoolSetpoint(double srcCoolSetpoint) {
        // If a bean already exists it is changed in place. When it came from setCoolSetpoint or
        // saveValueToAIDCIDValue, whoever else holds that object sees the new cid, aid and value
        // too.
        if(coolSetpoint==null){
            coolSetpoint=new SceneDeviceAIDCIDValueInfoBean();
        }
        coolSetpoint.setCid(0x201);
        coolSetpoint.setAid(17);
        // The cast truncates toward zero, e.g. 2650.9 is stored as 2650 and -0.5 as 0.
        coolSetpoint.setValue((int)srcCoolSetpoint);
        this.srcCoolSetpoint = srcCoolSetpoint;
    }

    public String getSrcFan() {
        return srcFan;
    }

    public void setSrcFan(String srcFan) {
        // srcFan must be non-null because equals is called on it. Only "on" (4), "auto" (5) and
        // "off" (0) change the value; any other string keeps the bean's current value.
        if(fanMode==null){
            fanMode=new SceneDeviceAIDCIDValueInfoBean();
        }
        fanMode.setCid(0x202);
        fanMode.setAid(0);
        if(srcFan.equals("on")){
            fanMode.setValue(4);
        }else if (srcFan.equals("cicle")){
        }else if (srcFan.equals("auto")){
            fanMode.setValue(5);
        }else if(srcFan.equals("off")){
            fanMode.setValue(0);
        }
        this.srcFan = srcFan;
    }

    public double getSrcHeatSetpoint() {
        return srcHeatSetpoint;
    }

    public String getSrcMode() {
        return srcMode;
    }

    public void setSrcMode(String srcMode) {
        if (awayMode==null) {
            awayMode=new SceneDeviceAIDCIDValueInfoBean();
        }
        this.srcMode = srcMode;
    }

    // Assigns each entry to the matching field by cluster id (cid) and attribute id (aid)
    public void saveValueToAIDCIDValue(ArrayList<SceneDeviceAIDCIDValueInfoBean> list)
    {
        // Entries whose cid or aid match no case are ignored, so an empty list changes nothing.
        // When two entries share a cid and aid, the later one wins. Matched entries are stored by
        // reference through their typed setters. The src* fields are not updated, so getSrcFan and
        // similar getters can disagree with the beans afterwards. A null list or null entry throws
        // NullPointerException.
        for(int i=0;i<list.size();i++)
        {
            switch (list.get(i).getCid())
            {
                case 0x0008:
                    if(list.get(i).getAid()==0)
                    {
                        setLevelStatus(list.get(i));
                    }
                    break;

                case 0x0006:
                    if(list.get(i).getAid()==0)
                    {
                        setSwitchStatus(list.get(i));
                    }
                    break;

                // Example: an entry with cid 0x300 and aid 4 goes to lightYAttribute, while one
                // with cid 0x300 and aid 5 is dropped.
                case 0x0300:
                    if(list.get(i).getAid()==3)
                    {
                        setLightXAttribute(list.get(i));
                    }else if(list.get(i).getAid()==4)
                    {
                        setLightYAttribute(list.get(i));
                    }
                    break;

                // These three aids under 0x201 match the defaults in setCoolSetpoint,
                // setHeatSetpoint and setSystemMode, so beans built by those setters land back in
                // the same fields here.
                case 0x0201:
                    if(list.get(i).getAid()==17)
                    {
                        setCoolSetpoint(list.get(i));
                    }else if(list.get(i).getAid()==18)
                    {
                        setHeatSetpoint(list.get(i));
                    }else if(list.get(i).getAid()==28)
                    {
                        setSystemMode(list.get(i));
                    }

                    break;

                case 0x0501:
                    // 0xF001 equals 61441, the aid in setSecurityMode's default bean.
                    if(list.get(i).getAid()==0xF001)
                    {
                        setSecurityMode(list.get(i));
                    }
                    break;

                case 0x0202:
                    if(list.get(i).getAid()==0)
                    {
                        setFanMode(list.get(i));
                    }
                    break;

            }

        }
    }

    public void setSrcHeatSetpoint(double srcHeatSetpoint) {
        // As in setSrcCoolSetpoint, the value is truncated to int, e.g. 2399.7 becomes 2399, and
        // an existing bean is updated in place.
        if(heatSetpoint==null)
        {
            heatSetpoint=new SceneDeviceAIDCIDValueInfoBean();
        }
        heatSetpoint.setCid(0x201);
        heatSetpoint.setAid(18);
        heatSetpoint.setValue((int)srcHeatSetpoint);
        this.srcHeatSetpoint = srcHeatSetpoint;
    }

    public void setSrcSecurity(String srcSecurity) {
        if(securityMode==null){
            securityMode=new SceneDeviceAIDCIDValueInfoBean();
        }
        securityMode.setCid(0x501);
        securityMode.setAid(0xF001);
        // Matches either the literal "on" or the app's arm text read from resources through
        // AppManager, so the result depends on the loaded string resources. Armed gives 1, and
        // "off" or the disarmed text gives 0. Any other string keeps the current value, and
        // srcSecurity must be non-null.
        if(srcSecurity.equals("on")|| srcSecurity.equals(AppManager.getInstance().getString(R.string.text_arm))){
            securityMode.setValue(1);
        }else if (srcSecurity.equals("off")||srcSecurity.equals(AppManager.getInstance().getString(R.string.text_disarmed))){
            securityMode.setValue(0);
        }
        this.srcSecurity = srcSecurity;
    }

    public String getSrcSwitchStatus() {
        return srcSwitchStatus;
    }

    public void setSrcSwitchStatus(String srcSwitchStatus) {
        if (switchStatus==null) {
            switchStatus=new SceneDeviceAIDCIDValueInfoBean();
        }
        switchStatus.setAid(0x000);
        switchStatus.setCid(0x006);
        // Only "off" gives 0; "on" and every other string, e.g. "dim", give 1. A null
        // srcSwitchStatus throws NullPointerException.
        if(srcSwitchStatus.equals("off")){
            switchStatus.setValue(0);
        }else if (srcSwitchStatus.equals("on")){
            switchStatus.setValue(1);
        }else{
            switchStatus.setValue(1);
        }

        this.srcSwitchStatus = srcSwitchStatus;
    }

    public String getSrcSystem() {
        return srcSystem;
    }

    public void setSrcSystem(String srcSystem) {
        if (systemMode==null) {
            systemMode=new SceneDeviceAIDCIDValueInfoBean();
        }
        systemMode.setCid(0x201);
        systemMode.setAid(28);
        // "heat" gives 4, "cool" 3, "auto" 1 and "off" 0; other strings keep the current value.
        // srcSystem must be non-null.
        if(srcSystem.equals("heat")){
            systemMode.setValue(4);
        }else if (srcSystem.equals("cool")){
            systemMode.setValue(3);
        }else if (srcSystem.equals("auto")){
            systemMode.setValue(1);
        }else if(srcSystem.equals("off")){
            systemMode.setValue(0);
        }
        this.srcSystem = srcSystem;
    }

    public int getSrcXAttirbute() {
        return srcXAttirbute;
    }

    public void setSrcXAttirbute(int srcXAttirbute) {
        if(lightXAttribute==null){
            lightXAttribute=new SceneDeviceAIDCIDValueInfoBean();

        }
        // The int is copied unchanged into the bean, with aid 3 and cid 0x300 as routed by
        // saveValueToAIDCIDValue.
        lightXAttribute.setAid(0x0003);
        lightXAttribute.setCid(0x0300);
        lightXAttribute.setValue(srcXAttirbute);

        this.srcXAttirbute = srcXAttirbute;
    }

    public int getSrcYAttirbute() {
        return srcYAttirbute;
    }

    public void setSrcYAttirbute(int srcYAttirbute) {
        if(lightYAttribute==null){
            lightYAttribute=new SceneDeviceAIDCIDValueInfoBean();
        }
        // Same as setSrcXAttirbute but with aid 4, so the two coordinates go to separate beans
        // under cid 0x300.
        lightYAttribute.setAid(0x0004);
        lightYAttribute.setCid(0x0300);
        lightYAttribute.setValue(srcYAttirbute);
        this.srcYAttirbute = srcYAttirbute;
    }

    public int getSrclevel() {
        return srclevel;
    }

    public void setSrclevel(int srclevel) {
        if(levelStatus==null){
            levelStatus=new SceneDeviceAIDCIDValueInfoBean();

        }
        // The level is copied unchanged with aid 0 and cid 8, the pair matched by case 0x0008.
        levelStatus.setAid(0x000);
        levelStatus.setCid(0x0008);
        levelStatus.setValue(srclevel);

        this.srclevel = srclevel;
    }

    public SceneDeviceAIDCIDValueInfoBean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(SceneDeviceAIDCIDValueInfoBean switchStatus) {
        if(switchStatus==null)
        {
            switchStatus=new SceneDeviceAIDCIDValueInfoBean();

            switchStatus.setCid(6);
            switchStatus.setAid(0);
            switchStatus.setValue(0);
        }
        this.switchStatus = switchStatus;
    }

    public SceneDeviceAIDCIDValueInfoBean getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(SceneDeviceAIDCIDValueInfoBean systemMode) {

        if(systemMode==null)
        {
            systemMode=new SceneDeviceAIDCIDValueInfoBean();
            systemMode.setCid(513);
            systemMode.setAid(28);
            systemMode.setValue(0);
        }
        this.systemMode = systemMode;
    }
}
