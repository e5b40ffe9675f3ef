/*
 * Holds the top-level groups of a keyword tree and offers flat listings and id-based keyword
 * removal over them. The list-taking constructor links each group back to this manager; addGroup
 * and putAllGroup do not, so groups added that way keep whatever manager link they already had.
 * getRootGroup finds the group named root, ignoring case.
 */
package org.tn.qa.automation.data.keyword;

import java.util.ArrayList;
import java.util.List;

public class KeywordManager {
	private List<Group> moAllGroup = new ArrayList<Group>();
	private String msName;
	
	/**
	 * The given list is kept itself, so the caller and this manager share it.
	 */
	public KeywordManager(List<Group> poGroups) {
		this.moAllGroup = poGroups;
		for(Group oGroup : poGroups) {
			oGroup.setKeywordManager(this);
		}
	}
	
	public KeywordManager() {
		
	}
	
	public void setName(String psTitle) {
		this.msName = psTitle;
	}
	
	public String getName() {
		return this.msName;
	}
	
	/**
	 * True when any top-level group has at least one direct subgroup or keyword; the full item
	 * array is built just to count it.
	 */
	public boolean hasChild() {
		return this.getAllItems().length > 0;
	}
	
	public void addGroup(Group poGroup) {
		this.moAllGroup.add(poGroup);
	}
	
	/**
	 * Only links the new group under its parent; the top-level list is not changed.
	 */
	public void addGroup(Group poParentGroup, Group poAddGroup) {
		poParentGroup.addGroup(poAddGroup);
	}
	
	public void putAllGroup(List<Group> poAllGroup) {
		this.moAllGroup = poAllGroup;
	}
	
	public List<Group> getAllGroup() {
		return this.moAllGroup;
	}
	
	public Group getRootGroup() {
		if(!moAllGroup.isEmpty()) {
			for(Group oGroup : moAllGroup) {
				if(oGroup.getName().equalsIgnoreCase("root"))
					return oGroup;
			}
		}
		return null;
	}
	
	/**
	 * One level deep, group by group, subgroups before keywords: G1{S1, K1} and G2{K2} give [S1,
	 * K1, K2]; top-level groups themselves are not listed.
	 */
	public Object[] getAllItems() {
		ArrayList<Object> oReturn = new ArrayList<Object>();
	
		for(int index = 0; index < moAllGroup.size(); index++) {
			List<Group> oSubGroup = moAllGroup.get(index).getSubGroup();
			List<Keyword> oSubKeyword = moAllGroup.get(index).getSubKeyword();
			
			for(int i = 0; i < oSubGroup.size(); i++) {
				oReturn.add(oSubGroup.get(i));
			}
			for(int i = 0; i < oSubKeyword.size(); i++) {
				oReturn.add(oSubKeyword.get(i));
			}
		}

		return oReturn.toArray(new Object[0]);
	}
	
	/**
	 * Lists only the first group whose name matches ignoring case; returns null when none matches
	 * but an empty array when the matched group is empty.
	 */
	public Object[] getAllItems(String psNodeName) {
		ArrayList<Object> oReturn = new ArrayList<Object>();
		
		for(int index = 0; index < moAllGroup.size(); index++) {
			if(moAllGroup.get(index).getName().equalsIgnoreCase(psNodeName)) {
				List<Group> oSubGroup = moAllGroup.get(index).getSubGroup();
				List<Keyword> oSubKeyword = moAllGroup.get(index).getSubKeyword();
				
				for(int i = 0; i < oSubGroup.size(); i++) {
					oReturn.add(oSubGroup.get(i));
				}
				for(int i = 0; i < oSubKeyword.size(); i++) {
					oReturn.add(oSubKeyword.get(i));
				}
				
				return oReturn.toArray(new Object[0]);
			}
		}
		
		return null;
	}
	
	/**
	 * Starts from the subgroups of each top-level group, so keywords held directly by a top-level
	 * group are not examined.
	 */
	public void removeKeyword(String psId) {
		for(int index = 0; index < moAllGroup.size(); index++) {
			List<Group> oSubGroup = moAllGroup.get(index).getSubGroup();
			for(int i = 0; i < oSubGroup.size(); i++) {
				removeKeyword(psId, oSubGroup.get(i));
			}
		}
	}
	
	/**
	 * Subgroups are handled first, then the first matching keyword here is removed and the loop
	 * stops, so each group in the subtree loses at most one keyword per call; the removed
	 * keyword's parent link is left unchanged.
	 */
	public void removeKeyword(String psId, Group oSubGroup) {
		for(int i = 0; i < oSubGroup.getSubGroup().size(); i++) {
			removeKeyword(psId, oSubGroup.getSubGroup().get(i));
		}
		
		for(int i = 0; i < oSubGroup.getSubKeyword().size(); i++) {
			if(oSubGroup.getSubKeyword().get(i).getId().equalsIgnoreCase(psId)) {
				oSubGroup.getSubKeyword().remove(i);
				return;				
			}
		}		
	}
}
