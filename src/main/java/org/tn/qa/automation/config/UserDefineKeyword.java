/*
 * Loads user-defined keyword groups from the XML files in a folder into a KeywordManager, then
 * edits the keywords held in that manager in memory. The constructor, refresh and
 * getKeywordManager all load through read, which replaces the manager with a new one built from
 * the folder in msUserDefKeywordFilePath. The instance method hands out one lazily created shared
 * object. Changes from addKeyword, updateKeyword and removeKeyword live only in the current
 * manager, so a later read replaces them.
 */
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

public class UserDefineKeyword {
	private KeywordManager moKeywordManager;
	private Map<String, Keyword> moKeywordCache = new HashMap<String, Keyword>();
	/**
	 * read loads from this field. setUserDefKeywordFilePath changes it without reloading.
	 */
	private String msUserDefKeywordFilePath = Path.getUserDefKeywordSetFolderPath();
	private static UserDefineKeyword moInstance = null;

	public UserDefineKeyword() {
		this.read(this.msUserDefKeywordFilePath);
	}

	public static UserDefineKeyword instance() {
		if (null == moInstance) {
			moInstance = new UserDefineKeyword();
		}
		return moInstance;
	}

	public Map<String, Keyword> getKeywordCache() {
		return this.moKeywordCache;
	}

	public KeywordManager getKeywordManager() {
		if (this.moKeywordManager == null)
			read(this.msUserDefKeywordFilePath);
		return this.moKeywordManager;
	}

	public String getUserDefKeywordFilePath() {
		return msUserDefKeywordFilePath;
	}

	public void setUserDefKeywordFilePath(final String psKeywordSetPath) {
		this.msUserDefKeywordFilePath = psKeywordSetPath;
	}

	public void refresh() {
		setUserDefKeywordFilePath(Path.getUserDefKeywordSetFolderPath());
		// An empty path skips reading and keeps the previously loaded manager.
		if(false == this.msUserDefKeywordFilePath.isEmpty()) {
			read(this.msUserDefKeywordFilePath);
		}
	}

	public void addKeyword(Keyword poKeyword) {
		KeywordManager oKeywordManager = getKeywordManager();
		List<Group> oAllGroup = oKeywordManager.getAllGroup();

		// The keyword is added only when there is exactly one group, it is named root in any
		// letter case, and it goes into root's first subgroup. Any other layout adds nothing and
		// reports nothing.
		if (oAllGroup.size() == 1) {
			Group oGroup = oAllGroup.get(0);
			if (oGroup.getName().equalsIgnoreCase("root")) {
				oGroup.getSubGroup().get(0).addKeyword(poKeyword);
			}
		}
	}

	public void updateKeyword(Keyword poKeyword) {
		// The id must already exist. The found keyword is changed in place field by field, so code
		// holding it sees the new values.
		Keyword oKeyword = KeywordPool.findKeywordById(this.getKeywordManager(), poKeyword.getId());

		oKeyword.setId(poKeyword.getId());
		oKeyword.setName(poKeyword.getName());
		oKeyword.setImplementClass(poKeyword.getImplementClass());
		oKeyword.setParams(poKeyword.getParams());
	}

	public void removeKeyword(String psKeywordId) {
		getKeywordManager().removeKeyword(psKeywordId);
	}

	/**
	 * True means no loaded keyword has this id, so the id is still free for a new keyword.
	 */
	public boolean isValid(String psKeywordId) {
		Keyword oKeyword = KeywordPool.findKeywordById(this.getKeywordManager(), psKeywordId);
		return null == oKeyword;
	}

	public void read(final String psUserDefKeywordFilePath) {
		this.moKeywordManager = new KeywordManager();
		File oConfigFile = new File(this.msUserDefKeywordFilePath);
		List<Group> oAllGroup = new ArrayList<Group>();

		// When the path is not a directory, putAllGroup is never called and the manager stays new
		// and empty.
		if (oConfigFile.isDirectory()) {
			File[] oFiles = oConfigFile.listFiles();

			for (File file : oFiles) {
				// This matches any path ending in the letters xml, with no dot required. Each
				// readable match adds one Group.
				if (file.getAbsolutePath().endsWith("xml")) {
					// 读不了的文件跳过并报出，其余的照常注册
					try {
						KeywordFile oKeywordFile = new KeywordFile(file.getAbsolutePath());
						oAllGroup.add(oKeywordFile.read());
					} catch (IOException | JDOMException | MapFormatException e) {
						System.err.println("Keyword file not loaded: " + file.getAbsolutePath() + " " + e);
					}
				}
			}
			this.moKeywordManager.putAllGroup(oAllGroup);
		}
	}

	public boolean hasChild() {
		return this.getKeywordManager().hasChild();
	}
}
