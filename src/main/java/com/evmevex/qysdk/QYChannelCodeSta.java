/*
 * Groups the encoding data for one channel: ten stream modules, one parameter range and one
 * current state, all created once in the constructor and held in final fields. The setters copy
 * values into these owned objects instead of replacing them. References that a caller got from the
 * getters therefore stay valid and see later updates. modulescnt is stored on its own and is not
 * tied to how many module slots are filled.
 */
package com.evmevex.qysdk;

public class QYChannelCodeSta {

	public QYChannelCodeSta() {
		int len = 10;
		// Always ten slots, each filled here, so none is null.
		modulesls = new QYChannelCodeModule[len];
		for (int i=0;i<len;i++){
			modulesls[i] = new QYChannelCodeModule();
		}
		
		paramsrange = new QYChannelCodeParamsRange();
		curentsta = new QYChannelCodeCurentSta();
	}
	
	private final QYChannelCodeModule modulesls[]; /* 多路视频流。 */
	
	private final QYChannelCodeParamsRange paramsrange;
    
    private final QYChannelCodeCurentSta curentsta; /* 当前视频流的状态 */
    
    private int modulescnt; /* 支持视频流的路数 */

	public QYChannelCodeCurentSta getCurentsta() {
		return curentsta;
	}

	public int getModulescnt() {
		return modulescnt;
	}

	public QYChannelCodeModule[] getModulesls() {
		return modulesls;
	}

	public QYChannelCodeParamsRange getParamsrange() {
		return paramsrange;
	}
	
	/**
	 * Copies all seven fields into the owned object; a null argument throws NullPointerException.
	 */
	public void setCurentsta(QYChannelCodeCurentSta curentsta) {
		this.curentsta.setBitRateType(curentsta.getBitRateType());
		this.curentsta.setEncondeMode(curentsta.getEncondeMode());
		this.curentsta.setFrameRate(curentsta.getFrameRate());
		this.curentsta.setiFrameInterval(curentsta.getiFrameInterval());
		this.curentsta.setModule(curentsta.getModule());
		this.curentsta.setPicQuality(curentsta.getPicQuality());
		this.curentsta.setResolution(curentsta.getResolution());
	}
	
	public void setModulescnt(int modulescnt) {
		this.modulescnt = modulescnt;
	}
	
	/**
	 * Fills all ten slots: slot i takes modules[i] if present, otherwise it resets to 0 and "".
	 * For example, three modules fill slots 0 to 2 and reset 3 to 9. A null array resets every
	 * slot, entries past index 9 are ignored, and a null element throws NullPointerException.
	 */
	public void setModulesls(QYChannelCodeModule modules[]) {
		int len = 10;
		for (int i=0;i<len;i++){
			if (null == modules || i>=modules.length){
				modulesls[i].setFramerate(0);
				modulesls[i].setModule(0);
				modulesls[i].setPicQuality(0);
				modulesls[i].setResolution("");
			}
			else {
				modulesls[i].setFramerate(modules[i].getFramerate());
				modulesls[i].setModule(modules[i].getModule());
				modulesls[i].setPicQuality(modules[i].getPicQuality());
				modulesls[i].setResolution(modules[i].getResolution());
			}
		}
	}
	
	/**
	 * Reads indices 0 and 1 of each range and 0 to 2 of the resolutions, which the source's
	 * constructor always allocates.
	 */
	public void setParamsrange(QYChannelCodeParamsRange paramsrange) {
		int frameRate[] = paramsrange.getFrameRate();
		this.paramsrange.setFrameRate(frameRate[0], frameRate[1]);
		int iFrameInterval[] = paramsrange.getiFrameInterval();
		this.paramsrange.setiFrameInterval(iFrameInterval[0], iFrameInterval[1]);
		int picQuality[] = paramsrange.getPicQuality();
		this.paramsrange.setPicQuality(picQuality[0], picQuality[1]);
		String resolutionList[] = paramsrange.getResolutionList();
		this.paramsrange.setResolutionList(resolutionList[0], resolutionList[1], resolutionList[2]);
	}
}
