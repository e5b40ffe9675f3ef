package org.tn.qa.automation.data.config;

/**
 * To avoid the race condition, Please set the browser type before kick off any web action.
 * Or please try any sync way to sync the action to setup environment.
 * */
public class BrowserCompatTest {
	// Compatibility test status of each thread.
	private static ThreadLocal<Boolean> statusLocal = new ThreadLocal<Boolean>(){
		
		@Override
		protected Boolean initialValue(){
			return false;
		}
		
	};
	
	// Keep browser name for each thread when Compatibility Test start.
	private static ThreadLocal<String> browserNameLocal = new ThreadLocal<String>(){
		
		@Override
		protected String initialValue(){
			return "";
		}
		
	};
	
	// Web or mobile type, shared by all threads.
	private static PROTYPE mobileType = PROTYPE.WEB;
	
	// Local browser type, shared by all threads.
	private static String localBrowserType = "";
	
	/**
	 * @param status status of the current thread.
	 * */
	public static void setStatus(boolean status){
		// Per-thread flag; other threads keep their own value, starting at false.
		statusLocal.set(status);
	}
	
	/**
	 * @return status.
	 * */
	public static Boolean getStatus(){
		return statusLocal.get();
	}
	
	/**
	 * @param browserName local browser type.
	 * */
	public static void setLocalBrowser(String browserName){
		// Static and unsynchronized, so one thread's change is visible to all; set it before web
		// actions start.
		localBrowserType = browserName;
	}
	
	/**
	 * @return browser name.
	 * */
	public static String getLocalBrowser(){
		return localBrowserType;
	}
	
	/**
	 * @param browserName browser name of the current thread.
	 * */
	public static void setBrowserName(String browserName){
		// Per-thread; a new thread starts with "" until it sets its own name.
		browserNameLocal.set(browserName);
	}
	
	/**
	 * @return browser name.
	 * */
	public static String getBrowserName(){
		return browserNameLocal.get();
	}
	
	/**
	 * @param poType web or mobile type.
	 * */
	public static void setMobileType(PROTYPE poType){
		// Shared by all threads, default WEB; changing it affects every running thread.
		mobileType = poType;
	}
	
	/**
	 * @return mobile type.
	 * */
	public static PROTYPE getMobileType(){
		return mobileType;
	}
	
    public static enum PROTYPE{
    	WEB,
    	MOBILE
    }
}
