package org.tn.qa.automation.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;
import org.tn.qa.automation.data.io.KeywordFile;
import org.tn.qa.automation.data.keyword.Group;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.keyword.KeywordManager;
import org.tn.qa.automation.exception.MapFormatException;

/**
 * store all keywords in a container ArrayList<br>
 * container the keyword file
 */
public class KeywordPool {
	
	/**
	 * define a container to store keywords 
	 */
	private static ArrayList<KeywordManager> moContainer = new ArrayList<KeywordManager>();

	/**
	 *  cache some key words, it can improve performance
	 */
	private static Map<String, Keyword> moKeywordCache=new HashMap<String, Keyword>();
	
	/**
	 * load common and user-defined keywords
	 */
	static {
		File oConfigFile = new File(Path.getAppConfigPath());
		List<Group> oKeywordGroups = new ArrayList<Group>();
		// The common managers come first in moContainer. Lookups take the first match, so a
		// common keyword wins over a user keyword with the same id.
		if(oConfigFile.isDirectory()){
			File[] oFiles = oConfigFile.listFiles();
			for(File file: oFiles){
				// Any file name ending in "xml" counts, with or without a dot before it.
				if(file.getAbsolutePath().endsWith("xml")){
					// 读不了的文件跳过并报出，其余的照常注册
					try {
						KeywordFile oKeywordFile = new KeywordFile(file.getAbsolutePath());
						oKeywordGroups.add(oKeywordFile.read());
					} catch (IOException | JDOMException | MapFormatException e) {
						System.err.println("Keyword file not loaded: " + file.getAbsolutePath() + " " + e);
					}
				}
			}
			KeywordManager oCommonKeyword = new KeywordManager(oKeywordGroups);
			oCommonKeyword.setName("通用关键字");
			moContainer.add(oCommonKeyword);
		}
		//read user-defined keyword xml
		KeywordManager oUserDefKeyword = KeywordPool.read(Path.getUserKeywordXMLFolderPath());
		// read returns null when the folder is missing. An empty manager is
		// used instead, so the user entry always exists once this line is reached.
		if(oUserDefKeyword == null){
			oUserDefKeyword = new KeywordManager();
		}
		oUserDefKeyword.setName("业务关键字");
		moContainer.add(oUserDefKeyword);
	}

	/**
	 * 注册自定义的关键字
	 * @param poKeywordManager
	 */
	public static void registeKeywordManager(KeywordManager poKeywordManager){
		// Later registrations are searched after the built-in managers.
		moContainer.add(poKeywordManager);
	}
	
	//从指定目录读取关键字xml文件
	public static KeywordManager read(String psPath){
		File oKeywordDir = new File(psPath);
		List<Group> oKeywordGroups = new ArrayList<Group>();
		if(oKeywordDir.isDirectory()){
			File[] oFiles = oKeywordDir.listFiles();
			for(File file: oFiles){
				if(file.getAbsolutePath().endsWith("xml")){
					// 读不了的文件跳过并报出，其余的照常注册
					try {
						KeywordFile oKeywordFile = new KeywordFile(file.getAbsolutePath());
						oKeywordGroups.add(oKeywordFile.read());
					} catch (IOException | JDOMException | MapFormatException e) {
						System.err.println("Keyword file not loaded: " + file.getAbsolutePath() + " " + e);
					}
				}
			}
			return new KeywordManager(oKeywordGroups);
		}
		// Returns null when the path is not a directory; a file that fails to load is skipped.
		return null;
	}
	
	/**
	 *    clean keywords map
	 */
	public static void cleanCache(){
		// Cached keywords are kept until this is called. refresh() does not clear the cache.
		moKeywordCache.clear();
	}
	
	/**
	 * 刷新关键字
	 */
	public static void refresh(){
		// Clearing first; a file that fails to load is skipped and the rest are registered.
		moContainer.clear();
		File oConfigFile = new File(Path.getAppConfigPath());
		List<Group> oKeywordGroups = new ArrayList<Group>();
		if(oConfigFile.isDirectory()){
			File[] oFiles = oConfigFile.listFiles();
			for(File file: oFiles){
				if(file.getAbsolutePath().endsWith("xml")){
					// 读不了的文件跳过并报出，其余的照常注册
					try {
						KeywordFile oKeywordFile = new KeywordFile(file.getAbsolutePath());
						oKeywordGroups.add(oKeywordFile.read());
					} catch (IOException | JDOMException | MapFormatException e) {
						System.err.println("Keyword file not loaded: " + file.getAbsolutePath() + " " + e);
					}
				}
			}
			KeywordManager oCommonKeyword = new KeywordManager(oKeywordGroups);
			oCommonKeyword.setName("通用关键字");
			KeywordPool.registeKeywordManager(oCommonKeyword);
		}
		//read user-defined keyword xml
		KeywordManager oUserDefKeyword = KeywordPool.read(Path.getUserKeywordXMLFolderPath());
		if(oUserDefKeyword == null){
			oUserDefKeyword = new KeywordManager();
		}
		oUserDefKeyword.setName("业务关键字");
		KeywordPool.registeKeywordManager(oUserDefKeyword);
	}
	
	
	/**
	 * 获取注册到系统中的所有关键字
	 * @return
	 */
	public static ArrayList<KeywordManager> getKeywordInfo(){
		return moContainer;
	}
	
	/**
	 * 根据关键字集合的名称获得相应的关键字集合
	 * @param psName 关键字集合名称
	 * @return
	 */
	public static KeywordManager getKeywordManager(String psName){
		if(!moContainer.isEmpty()){
			for (KeywordManager oKeywordManager : moContainer) {
				// Names are compared ignoring case. The first manager that matches is returned.
				if(oKeywordManager.getName().equalsIgnoreCase(psName)){
					return oKeywordManager;
				}
			}
		}
		return null;
	}

	
	/**
	 * 根据关键字id获取相应的关键字
	 * @param psId 关键字id
	 * @return
	 */
	public static Keyword getKeywordById(String psId){
		//优先检查缓存中有没有这个关键字
		Keyword oKeyword = moKeywordCache.get(psId);
		// Only found keywords are cached. Each miss scans all managers again.
		if(oKeyword != null){
			return oKeyword;
		}
		//从外部关键字池中查找相应的关键字
		if(!moContainer.isEmpty()){
			for(KeywordManager oKeywordManager: moContainer){
				//从关键字包中查找响应的关键字 
				oKeyword = findKeywordById(oKeywordManager, psId);
				if(oKeyword!=null) break;
			}
		}
		//找到关键字，将其放入缓存
		if(oKeyword != null){
			moKeywordCache.put(psId, oKeyword);
		}
		return oKeyword;
	}
	
	/**
	 * 通过递归方式在关键字组中查找相应的关键字
	 * @param poGroup
	 * @param psId
	 * @return
	 */
	private static Keyword findKeywordById(Group poGroup, String psId){
		//从当前组下面的一般关键字中查找相应的关键字
		for (Keyword oKeyword : poGroup.getSubKeyword()) {
			// Keywords in this group are checked before its subgroups, and subgroups are searched
			// depth-first in order.
			if(oKeyword.getId().equals(psId)){
				return oKeyword;
			}
		}
		//递归其下级组，查找相应的关键字
		for(Group oSubGroup: poGroup.getSubGroup()){
			Keyword oKeyword = findKeywordById(oSubGroup, psId);
			if(oKeyword != null) return oKeyword;
		}
		return null;
	}
	
	/**
	 * 遍历关键字包中的所有关键字，查找是否存在相应的关键字
	 * @param poKeywordManager
	 * @param psId
	 * @return
	 */
	public static Keyword findKeywordById(KeywordManager poKeywordManager, String psId){
		List<Group> oAllKeywords = poKeywordManager.getAllGroup();
		for (int i = 0; i < oAllKeywords.size(); i++) {
			Keyword oKeyword = findKeywordById(oAllKeywords.get(i), psId);
			if(oKeyword != null) return oKeyword;
		}
		return null;
	}
}
