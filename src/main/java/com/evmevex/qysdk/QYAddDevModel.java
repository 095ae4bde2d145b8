/*
 * Holds the details of one device: strings for its type, serial, local account, IP, phone,
 * address, area code and name, plus a latitude and longitude. Each field has a plain getter and
 * setter with no checks, so values are stored exactly as passed. Strings start as null and
 * coordinates as 0.0 until they are set.
 */
package com.evmevex.qysdk;

public class QYAddDevModel {  
      

    private String dev_type;
    private String serial;
    private String local_user;  
    private String local_passwd;  
    private String ip;
    private String phone;
    
    private String address;  
    private String area_code;  
    private String dev_name;
    
    /**
     * Both coordinates default to 0.0, so a value that was never set reads the same as one set to
     * zero.
     */
    private double latitude;     
	private double longitude;  
	
	public String getAddress() {  
	    return address;
	}  
	
	public String getArea_code() {  
	    return area_code;
	}  
	
	public String getDev_name() {  
	    return dev_name;
	}  
	
	public String getDev_type() {  
	    return dev_type;
	}  
	
	public String getIp() {  
	    return ip;
	} 
	
	public double getLatitude() {  
	    return latitude;
	}  
	
	public String getLocal_passwd() {  
	    return local_passwd;
	} 
	
	public String getLocal_user() {  
	    return local_user;
	} 
	
	public double getLongitude() {  
	    return longitude;
	} 
	
	public String getPhone() {  
	    return phone;
	}  
	
	public String getSerial() {  
	    return serial;
	} 
	
	/**
	 * Setters keep the given reference and accept null or empty strings without complaint.
	 */
	public void setAddress(String address) {  
		this.address = address;  
	}  
	
	public void setArea_code(String area_code) {  
		this.area_code = area_code;  
	}  
	
	public void setDev_name(String dev_name) {  
		this.dev_name = dev_name;  
	}  
	
	public void setDev_type(String dev_type) {  
		this.dev_type = dev_type;  
	}  
	
	public void setIp(String ip) {  
		this.ip = ip;  
	}  
	
	public void setLatitude(double latitude) { 
	    this.latitude = latitude;
	}  
	
	public void setLocal_passwd(String local_passwd) {  
		this.local_passwd = local_passwd;  
	}  
	
	public void setLocal_user(String local_user) {  
		this.local_user = local_user;  
	}  
	
	public void setLongitude(double longitude) {
		this.longitude = longitude; 
	}  
	
	public void setPhone(String phone) {  
		this.phone = phone;  
	}  
	
	public void setSerial(String serial) {  
		this.serial = serial;  
	} 
}
