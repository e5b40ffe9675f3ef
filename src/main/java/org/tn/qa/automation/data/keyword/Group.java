/*
 * Node of a keyword tree: a group holds child groups and keywords, and addGroup and addKeyword set
 * the child's parent link so the tree can be walked both up and down. The tree's root is
 * recognised only by the name "root", compared ignoring case. A group can also point to the
 * KeywordManager that lists it.
 */
package org.tn.qa.automation.data.keyword;

import java.util.ArrayList;
import java.util.List;

public class Group {
	
	private Group moParent = null;
	private String msName;
	private List<Group> moGroups;
	private List<Keyword> moKeywords;
	private KeywordManager moThisKeywordManager;
	private String msFileName;
	
	public Group(String psName) {
		this.msName = psName;
		this.moGroups = new ArrayList<Group>();
		this.moKeywords = new ArrayList<Keyword>();
		this.moThisKeywordManager = null;
	}
	
	public String getName() {
		return this.msName;
	}
	
	public void setFileName(String psName) {
		this.msFileName = psName;
	}
	
	public String getFileName() {
		return this.msFileName;
	}
	
	public void setName(String psName) {
		this.msName = psName;
	}
	
	public Group getParent() {
		return this.moParent;
	}
	
	/**
	 * Climbs from the parent until a group named root is met, e.g. leaf, then "sub", then "Root"
	 * returns "Root"; a group with no parent returns null even if it is itself named root.
	 */
	public Group getRoot() {
		if(moParent != null) {
			Group oParent = moParent;			
			while(!oParent.getName().equalsIgnoreCase("root")) {
				oParent = oParent.getParent(); 
			}
			return oParent;
		}
		return null;
	}
	
	public void setParent(Group poGroup) {
		this.moParent = poGroup;
	}
	
	public void setKeywordManager(KeywordManager poKeywordManager) {
		this.moThisKeywordManager = poKeywordManager;
	}
	
	public KeywordManager getKeywordManager() {
		return this.moThisKeywordManager;
	}
	
	/**
	 * The parent link is set before the add; adding the same group twice lists it twice.
	 */
	public void addGroup(Group poGroup) {
		poGroup.setParent(this);
		this.moGroups.add(poGroup);
	}
	
	public void addKeyword(Keyword poKeyword) {
		poKeyword.setParent(this);
		this.moKeywords.add(poKeyword);
	}
	
	public List<Group> getSubGroup() {
		return this.moGroups;
	}
	
	public List<Keyword> getSubKeyword() {
		return this.moKeywords;
	}
	
	/**
	 * Returns the first direct keyword whose id matches ignoring case, or null; subgroups are not
	 * searched.
	 */
	public Keyword hasKeyword(String psId) {
		for(Keyword oKeyword : moKeywords) {
			if(oKeyword.getId().equalsIgnoreCase(psId))
				return oKeyword;
		}
		return null;
	}
	
	/**
	 * Removal leaves the removed keyword's parent link pointing at this group.
	 */
	public void removeKeyword(Keyword poKeyword) {
		this.moKeywords.remove(poKeyword);
	}
	
	public void removeGroup(Group poGroup) {
		this.moGroups.remove(poGroup);
	}
}
