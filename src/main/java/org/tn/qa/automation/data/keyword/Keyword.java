/*
 * A keyword: id, name, comment, implementing class name and an ordered list of KeyParam, plus a
 * link to its owning Group. Parameter lookup, update and removal all match ids ignoring case.
 */
package org.tn.qa.automation.data.keyword;

import java.util.ArrayList;

public class Keyword {
	private Group moParent = null;
	private String msId;
	private String msName;
	private String msComment;
	private String msClass;
	private ArrayList<KeyParam> moParams;
	
	/**
	 * Text fields start as "" rather than null, so getters return null only if a setter stores it.
	 */
	public Keyword(String psId) {
		this.msId = psId;
		this.msName = "";
		this.msComment = "";
		this.msClass = "";
		moParams = new ArrayList<KeyParam>();
	}
	
	public Keyword() {
		this.msId = "";
		this.msName = "";
		this.msComment = "";
		this.msClass = "";
		moParams = new ArrayList<KeyParam>();
	}
	
	public String getId() {
		return msId;
	}
	
	public void setId(String psId) {
		this.msId = psId;
	}
	
	public String getName() {
		return msName;
	}
	
	public void setName(String psName) {
		this.msName = psName;
	}
	
	public String getComment() {
		return msComment;
	}
	
	public void setComment(String psComment) {
		this.msComment = psComment;
	}
	
	public String getImplementClass() {
		return msClass;
	}
	
	public void setImplementClass(String psClass) {
		this.msClass = psClass;
	}
	
	public ArrayList<KeyParam> getParams() {
		return moParams;
	}
	
	/**
	 * Stores the given list itself, so later addParam or removeParam calls also change the
	 * caller's list.
	 */
	public void setParams(ArrayList<KeyParam> poParams) {
		this.moParams = poParams;
	}
	
	public void addParam(KeyParam poParam) {		
		this.moParams.add(poParam);
	}
	
	/**
	 * The scan runs to the end, so with duplicate ids the last match is replaced: ids [a, B, A]
	 * updated with "a" replace index 2; with no match nothing is appended.
	 */
	public void updateParam(KeyParam poParam) {
		int iIndex = -1;
		for(KeyParam param : moParams) {
			if(param.getId().equalsIgnoreCase(poParam.getId()))
				iIndex = moParams.indexOf(param);
		}
		
		if(iIndex != -1)
			this.moParams.set(iIndex, poParam);
	}
	
	/**
	 * Also picks the last matching parameter, so at most one is removed per call.
	 */
	public void removeParam(String psId) {
		if(!moParams.isEmpty()) {
			KeyParam oDeleteItem = null;
			for(KeyParam param : moParams) {
				if(param.getId().equalsIgnoreCase(psId)) {
					oDeleteItem = param;
				}
			}
			if(oDeleteItem != null) {
				moParams.remove(oDeleteItem);
			}				
		}		
	}
	
	/**
	 * Returns the first parameter whose id matches ignoring case, or null.
	 */
	public KeyParam getParamById(String psId) {
		if(!moParams.isEmpty()) {
			for(KeyParam param : moParams) {
				if(param.getId().equalsIgnoreCase(psId))
					return param;
			}			
		}
		return null;
	}
	
	public Group getParent() {
		return this.moParent;
	}
	
	public void setParent(Group poGroup) {
		this.moParent = poGroup;
	}
}
