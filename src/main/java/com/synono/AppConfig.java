/*
 * Holds session fields in one lazily created, process-wide instance that callers read and write
 * directly.
 */
package com.synono;

public class AppConfig {
	private static volatile AppConfig mInstance; 
	
	public int userIdNumber;
	public String userId = "";
	public String token ="";
	public String phone = "";
	public boolean locationTracking;
	public boolean autoLogin = true; 
	
	public static AppConfig getInstance() {
		// The null check is repeated under the lock so that racing threads create only one
		// instance.
		if(null == mInstance){
			synchronized(AppConfig.class){
				if(null == mInstance){
					mInstance = new AppConfig(); 
				}
			}
		}
		return mInstance;
	}
}
