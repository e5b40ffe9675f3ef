/*
 * Holds one test plan's settings: name, description, fault and run counts, the data config file
 * list, local start and end times, and remote options such as encoding, queueing, priority,
 * browser, login and a scheduled run time. INSTANCE loads one shared plan from the test plan file
 * and returns that same object on every later call, so setter changes are seen by all callers.
 * Static helpers convert dates to and from yyyy-MM-dd HH:mm:ss text, and the nested Browser and
 * BrowserGroup types model browsers in named groups.
 */
package org.tn.qa.automation.execute;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.io.TestPlanFile;
import org.tn.qa.automation.util.Common;

public class TestPlan {
	private String msName = "";
	private String msPlanDesc = "";
	private String msLocalResultLink="";//存放本地执行结果report的路径
	private int mIntFaultTimes;
	private int mIRunTimes;
	private String msDataConfigName = "";
	/**
	 * initDataConfig follows every file name it appends with this separator, the last one
	 * included.
	 */
	public static final String DATACONFIG_SEPARATOR = "\r\n";
	private Date moStartTime;
	private Date moEndTime;
	/**
	 * Instance field read by the no-argument constructor as the starting fault count; the
	 * five-argument constructor ignores it.
	 */
	public int DEFAULT_FAULT_TIMES = 3;
	
	//remote setting
	private Common.UNCODE meUnCode;
	private Boolean mbSingleQueue = true;
	private int miPriority;
	private String msBrowserType = "";
	private HashMap<String,String> moRemoteResult =new HashMap<String,String>();//存放远程执行结果链接
	private String msUserName="";
	private String msPwd="";
	private boolean mbIsLogin=false;
	private String msRemoteDateRun="";
	/**
	 * Starts at 0 before any run; RUNNING and FINASH are the other values defined here.
	 */
	private int RUN_STATE=0;
	public static final int RUNNING=1;
	public static final int FINASH=-1;

	private static TestPlan oTestPlan;

	// Lazily loads the test plan from the configured test plan file
	public static TestPlan INSTANCE() {
		if (null == oTestPlan) {
			oTestPlan = new TestPlanFile(Path.getTestPlanPath()).read();
		}
		return oTestPlan;
	}

	/**
	 * Unlike the no-argument constructor, this leaves run times at 0 and the remote encoding null.
	 */
	public TestPlan(String psName, int pIntFaultTimes, String psDataConfigPath,
			Date poStartTime, Date poEndTime) {
		msName = psName;
		mIntFaultTimes = pIntFaultTimes;
		msDataConfigName = psDataConfigPath;
		moStartTime = poStartTime;
		moEndTime = poEndTime;
	}

	public TestPlan() {
		msName = "";
		mIntFaultTimes = DEFAULT_FAULT_TIMES;
		msDataConfigName = "";
		mIRunTimes = 1;
		meUnCode = Common.UNCODE.UTF8;
	}

	//设置用例执行状态，初始为0
	public void setRunState(int piRunState){
		RUN_STATE=piRunState;
	}
	public int getRunState(){
		return RUN_STATE;
	}
	public void setLocalResultLink(String psLocalLink){
		msLocalResultLink=psLocalLink;
	}
	public String getLocalResultLink(){
		return msLocalResultLink;
	}
	public void setRemoteUserName(String psName){
		msUserName=psName;
	}
	public String getRemoteUserName(){
		return msUserName;
	}
	public void setRemoteUserPwd(String psPwd){
		msPwd=psPwd;
	}
	public String getRemoteUserPwd(){
		return msPwd;
	}
	public void setRemoteIsLogin(boolean pbIsLogin){
		mbIsLogin=pbIsLogin;
	}
	public boolean getRemoteIsLogin(){
		return mbIsLogin;
	}
	public void setRemote(Common.UNCODE peUnCode, Boolean pbSingleQueue,
			int piPriority, String psBrowserType) {
		meUnCode = peUnCode;
		mbSingleQueue = pbSingleQueue;
		miPriority = piPriority;
		msBrowserType = psBrowserType;
	}

	public void removeAllRemoteResult(){
		if(!moRemoteResult.isEmpty())
			moRemoteResult.clear();
	}
	/**
	 * Keyed by browser, so a second link for the same browser replaces the first.
	 */
	public void addRemoteResult(String psBrowser,String psHistoryLink){
		moRemoteResult.put(psBrowser, psHistoryLink);
	}
	/**
	 * Returns the plan's own map, not a copy, so caller changes alter the plan.
	 */
	public HashMap<String,String> getRemoteResult(){
		return moRemoteResult;
	}
	public void setRemoteUnCode(Common.UNCODE peUnCode) {
		meUnCode = peUnCode;
	}

	public Common.UNCODE getRemoteUnCode() {
		return meUnCode;
	}

	public void setRemoteIsSingleQueue(Boolean pbIsSingleQueue) {
		mbSingleQueue = pbIsSingleQueue;
	}

	public Boolean getRemoteIsSingleQueue() {
		return mbSingleQueue;
	}

	public void setRemotePriority(int piPriority) {
		miPriority = piPriority;
	}

	public int getRemotePriority() {
		return miPriority;
	}

	public void setBrowserType(String psBrowser) {
		msBrowserType = psBrowser;
	}

	public String getBrowserType() {
		return msBrowserType;
	}
	//设定远程定时执行时间
	public void setRemoteDateRun(String psRemoteDateRun){
		msRemoteDateRun=psRemoteDateRun;
	}
	public String getRemoteDateRun(){
		return msRemoteDateRun;
	}
	/**
	 * True once any non-empty run time string is set; setRemoteDateRun must not be given null, as
	 * isEmpty is called on it.
	 */
	public boolean isRemoteTimeSchedule(){
		return !msRemoteDateRun.isEmpty();
	}

	public void setTestDesc(String psName) {
		msPlanDesc = psName;
	}

	public String getTestDesc() {
		return msPlanDesc;
	}
	public void setName(String psName) {
		msName = psName;
	}

	public String getName() {
		return msName;
	}


	public void setFaultTimes(int pIntFaultTimes) {
		mIntFaultTimes = pIntFaultTimes;
	}

	public int getFaultTimes() {
		return mIntFaultTimes;
	}

	public void setRunTimes(int pIRunTimes) {
		mIRunTimes = pIRunTimes;
	}

	public int getRunTimes() {
		return mIRunTimes;
	}

	/**
	 * Appends to, rather than replaces, the current value, adding the name of every .properties
	 * file in the directory and skipping other files. For a folder holding a.properties, b.txt and
	 * c.properties, the value grows by "a.properties\r\nc.properties\r\n" in listFiles order. The
	 * path must name a readable directory, since listFiles returns null otherwise.
	 */
	public void initDataConfig(String psDataConfigPath) {
		String sDataConfigFolderPath = psDataConfigPath;
		File DataConfigFolder = new File(sDataConfigFolderPath);
		File[] oFiles = DataConfigFolder.listFiles();
		for (File f : oFiles) {
			if (f.getName().endsWith(".properties")) {
				msDataConfigName += f.getName() + DATACONFIG_SEPARATOR;
			}
		}
	}

	public String getDataConfig() {
		return msDataConfigName;
	}
	public void setDataConfig(String psDataConfig) {
		msDataConfigName = psDataConfig;
	}

	public void setStartTime(Date poStartTime) {
		moStartTime = poStartTime;
	}

	public Date getStartTime() {
		return moStartTime;
	}

	public boolean isLocalRunTimer() {
		return moStartTime != null;
	}

	public void setEndTime(Date poEndTime) {
		moEndTime = poEndTime;
	}

	public Date getEndTime() {
		return moEndTime;
	}

	/**
	 * When the text cannot be parsed in this pattern, prints the stack trace and returns null, so
	 * callers must check for null. A new formatter is built on each call, so no formatter instance
	 * is shared between threads.
	 */
	public static Date StringToDate(String psDateString) {
		Date oDate;
		try {
			SimpleDateFormat oDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			oDate = oDateFormat.parse(psDateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return oDate;
	}

	/**
	 * Uses the same pattern as StringToDate, so milliseconds are dropped on a round trip.
	 */
	public static String DateToString(Date poDate) {
		SimpleDateFormat oDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return oDateFormat.format(poDate);
	}

	public static class Browser {
		private String msName;
		private BrowserGroup moParent;
		private boolean mbSelect;

		public Browser(String psName, BrowserGroup poParent) {
			msName = psName;
			moParent = poParent;
		}

		public Browser(String psName) {
			msName = psName;
		}

		public void setName(String psName) {
			msName = psName;
		}

		public String getName() {
			return msName;
		}

		public void setParent(BrowserGroup poParent) {
			moParent = poParent;
		}

		public BrowserGroup getParent() {
			return moParent;
		}

		public boolean isSelect() {
			return mbSelect;
		}

		public void select(boolean pbSelect) {
			mbSelect = pbSelect;
		}
	}

	/**
	 * Named group of browsers; selecting the group selects or clears every member.
	 */
	public static class BrowserGroup {
		private String msGroupName;
		private ArrayList<Browser> moChilds;
		private boolean mbIsSelect = false;

		/**
		 * Leaves the child list null, so add and select need a group built with the name
		 * constructor, since only that constructor creates the list.
		 */
		public BrowserGroup() {

		}

		public BrowserGroup(String psName) {
			msGroupName = psName;
			moChilds = new ArrayList<Browser>();
		}

		public void setName(String psName) {
			msGroupName = psName;
		}

		public String getName() {
			return msGroupName;
		}

		/**
		 * Also sets the child's parent to this group, so the link is kept in both directions.
		 */
		public void add(Browser poChild) {
			moChilds.add(poChild);
			poChild.setParent(this);
		}

		public ArrayList<Browser> getChilds() {
			return moChilds;
		}

		public boolean isSelect() {
			return mbIsSelect;
		}

		/**
		 * Members are set before the group flag; selecting a single Browser later does not change
		 * this flag.
		 */
		public void select(boolean pbSelect) {
			for (Browser oChild : moChilds) {
				oChild.select(pbSelect);
			}
			mbIsSelect = pbSelect;
		}
	}
}
