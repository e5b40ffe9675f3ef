/*
 * Models one phase of steps (before, case, after or fault) owned by a test case or suite, and
 * answers reference searches over those steps. Steps sit in one ordered list that callers grow,
 * insert into, replace or trim by position or identity. getSteps hands out an array copy, while
 * setSteps adopts the caller's list itself. Each search looks only at the top-level list and does
 * not descend into step sets.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.map.IFindReference;

public class TestShell implements IFindReference{
	private String msName;
	private ArrayList<IStep> moTestSteps; 
	private SHELL_TYPE meShellType;
	private String msParentTestCasePath;
	/**
	 * Held as a plain Object; TestStep.getPath expects a TestCase or TestSuite here when it builds
	 * a step's path.
	 */
	private Object moParent;
	private boolean mbIsDebugTestCase = false;

	public static enum SHELL_TYPE {
		BEFORE_TESTSTEP, CASE_TESTSTEP, AFTER_TESTSTEP, FAULT_TESTSTEP;
	}
	//构造函数
	public TestShell(String psName){
		moParent = null;
		msName = psName;
		moTestSteps = new ArrayList<IStep>(); 
	}
	
	public void setShellType(SHELL_TYPE peType){
		meShellType = peType;
	}
	
	public void setIsDebug(boolean pmIsDebug){
		mbIsDebugTestCase = pmIsDebug;
	}
	
	public boolean isDebug(){
		return mbIsDebugTestCase;
	}
	
	public void setParent(Object poTestCase){
		moParent = poTestCase;
	}
	
	public Object getParent(){
		return moParent;
	}
	
	public SHELL_TYPE getShellType(){
		return meShellType;
	}
	
	public void setParentCasePath(String psParentCasePath){
		msParentTestCasePath = psParentCasePath;
	}
	
	public String getParentCasePath(){
		return msParentTestCasePath;
	}
	
	public String getName(){
		return msName;
	}
	
	/**
	 * A step directly in this shell is found in the top-level list; any other step's parent is
	 * cast to TestStepSet and searched there. Either way the result is -1 when the step is absent.
	 */
	public int getStepIndex(IStep poStep){
		if(poStep.getParent() instanceof TestShell)
			return moTestSteps.indexOf(poStep);
		return ((TestStepSet) poStep.getParent()).getTestSteps().indexOf(poStep);
	}
	
	public void addStep(IStep poStep){
		moTestSteps.add(poStep);
	}
	
	public void addStep(int piIndex, IStep poStep){
		moTestSteps.add(piIndex, poStep);
	}
	
	public void removeStep(IStep poStep){
		moTestSteps.remove(poStep);
	}
	
	/**
	 * The given list is kept, not copied, so later edits through either reference reach both.
	 */
	public void setSteps(ArrayList<IStep> poSteps){
		moTestSteps = poSteps;
	}
	
	/**
	 * Returns a new array, so callers may iterate it while steps are added or removed.
	 */
	public IStep[] getSteps(){
		return moTestSteps.toArray(new IStep[0]);
	}
	
	public void set(int piIndex, IStep poTestStep){
		moTestSteps.set(piIndex, poTestStep);
	}

	@Override
	public ArrayList<IStep> findMapReferences(String psMapLocator) {
		ArrayList<IStep> oFindResult = new ArrayList<IStep>();
		for(IStep oStep : getSteps()){
			// A TestStep matches when any of its parameter values equals the locator, ignoring
			// case.
			if(oStep instanceof TestStep && ((TestStep)oStep).isReferenceMapLocator(psMapLocator)){
				oFindResult.add((TestStep) oStep);
			}
		}
		return oFindResult;
	}
	
	@Override
	public ArrayList<Keyword> findKeywordReferences(){
		ArrayList<Keyword> oKeywords = new ArrayList<Keyword>();
		// Every step adds one entry, and a TestStepSet adds null because it has no keyword.
		for(IStep oStep : moTestSteps){
			oKeywords.add(oStep.getRelatedKeyword());
		}
		return oKeywords;
	}
	
	@Override
	public ArrayList<IStep> findUDKRef(String udkId) {
		ArrayList<IStep> oFindResult = new ArrayList<IStep>();
		for(IStep oStep : getSteps()){
			// Only TestVerbs items are checked.
			if(oStep instanceof TestVerbs && ((TestVerbs)oStep).isReferenceStepLocator(udkId)){
				oFindResult.add((TestVerbs) oStep);
			}
		}
		return oFindResult;
	}
}
