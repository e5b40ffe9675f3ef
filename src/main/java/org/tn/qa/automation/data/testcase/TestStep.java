/*
 * Represents one keyword call with its parameters, placed in a shell, a step set or a TestVerbs.
 * Building it with an id looks the keyword up in KeywordPool, and isValid reports only whether
 * that lookup found one. getPath climbs the parent chain to the owning case or suite to build a
 * location string. It caches that string in the same field that getStepPath returns.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;

import org.tn.qa.automation.config.KeywordPool;
import org.tn.qa.automation.data.keyword.Keyword;

public class TestStep implements IStep{
	private String msId; //key
	private String msComment;
	private ArrayList<TestParam> moParams;
	//步骤的序号
	private int miSerialId;
	private Object moParent;
	private Keyword moRelatedKeyword;
	private boolean mbIsExecute;
	private String msStepPath;//步骤路径
	
	/**
	 * Leaves moParams null, so setParams must run before addParam, getParamDetail or
	 * isReferenceMapLocator.
	 */
	public TestStep(){
		// Stays -1 until setSerialId assigns a position.
		miSerialId = -1;
		moParent = null;
		mbIsExecute = true;
		msStepPath = "";
	}
	
	public TestStep(String psId){
		miSerialId = -1;
		moParent = null;
		mbIsExecute = true;
		msStepPath = "";
		msId = psId;
		moParams = new ArrayList<TestParam>();
		moRelatedKeyword = KeywordPool.getKeywordById(msId); 
	}

	/**
	 * Example: a case "Login" in suite "Smoke" under suite "All" gives "Login.tc::Smoke::All::". A
	 * suite-owned shell instead yields that suite's file path, which is returned without being
	 * stored.
	 */
	public String getPath(){
		// Clears the previous result so repeated calls do not append to it.
		if(!msStepPath.isEmpty())
			msStepPath = "";
		TestCase oParentCase = null;
		Object oParent = null;
		if(moParent instanceof TestShell){
			// Each branch climbs to whatever object owns the shell; a parent of another type
			// leaves oParent null, which ends in "".
			oParent = ((TestShell)moParent).getParent();
		}else if(moParent instanceof TestStepSet){
			oParent = ((TestShell)((TestStepSet)moParent).getParent()).getParent();
		}else if(moParent instanceof TestVerbs){
			if(((TestVerbs)moParent).getParent() instanceof TestShell){
				oParent = ((TestShell)((TestVerbs)moParent).getParent()).getParent();
			}else if(((TestVerbs)moParent).getParent()  instanceof TestStepSet){
				// Step inside a TestVerbs that is itself inside a step set: verbs, then set, then
				// shell, then owner.
				oParent = ((TestShell)((TestStepSet)((TestVerbs)moParent).getParent()).getParent()).getParent();
			}else{
				return "";
			}
		}
		if(oParent instanceof TestCase){
			oParentCase = (TestCase)oParent;
			if(oParentCase != null){
				msStepPath = msStepPath + oParentCase.getName() + ".tc" + "::";
				TestSuite oSuite = oParentCase.getParent();
				// Walks up through every enclosing suite until the root, whose parent is null.
				while(oSuite != null){
					msStepPath = msStepPath + oSuite.getName() + "::" ;
					oSuite = oSuite.getParent();
				}
				return msStepPath;
			}else{
				return "";
			}
		}else if(oParent instanceof TestSuite){
			return ((TestSuite)oParent).getTestSuiteFilePath();
		}else{
			return "";
		}
	}
	
	@Override
	public Object getParent(){
		return  moParent;
	}
	
	public void setRelatedKeyword(Keyword poRelatedKeyword){
		moRelatedKeyword = poRelatedKeyword;
	}
	
	@Override
	public void setSerialId(int pIntSerialId){
		miSerialId = pIntSerialId;
	}
	
	@Override
	public int getSerialId(){
		return miSerialId;
	}
	
	@Override
	public String getId(){
		return msId;
	}
	
	public void setId(String psId){
		msId = psId;
	}
	
	public String getParamDetail() {
		// Example: params a=1 and b=2 give "a:1; b:2; ", with a trailing separator.
		StringBuffer sDetail = new StringBuffer();
		for (TestParam oParam : moParams) {
			sDetail.append(oParam.getId());
			sDetail.append(":");
			sDetail.append(oParam.getValue());
			sDetail.append("; ");
		}
		return sDetail.toString();
	}
	
	@Override
	public TestStep clone(){
		// The constructor's keyword lookup is then overwritten by the source's keyword. The
		// parameter list is shared, not copied. Serial id, parent, execute flag and path return to
		// their defaults.
		TestStep oTestStep = new TestStep(getId());
		oTestStep.setParams(getParams());
		oTestStep.setComment(getComment());
		oTestStep.setRelatedKeyword(getRelatedKeyword());
		return oTestStep;
	}
	
	@Override
	public Keyword getRelatedKeyword(){
		return moRelatedKeyword;
	}
	
	@Override
	public ArrayList<TestParam> getParams(){
		return moParams;
	}
	
	@Override
	public void setParams(ArrayList<TestParam> poTestParams){
		moParams = poTestParams;
	}
	
	@Override
	public void addParam(TestParam poTestParam){
		moParams.add(poTestParam);
	}
	
	@Override
	public String getName(){
		// Falls back to the raw id when no keyword was found.
		if(getRelatedKeyword() != null)
			return getRelatedKeyword().getName();
		return msId;
	}
	
	@Override
	public void setComment(String psComment){
		msComment = psComment;
	}
	
	@Override
	public String getComment(){
		return msComment;
	}
	
	@Override
	public boolean isValid(){
		return moRelatedKeyword != null;
	}
	
	@Override
	public void setParent(Object poParent){
		moParent = poParent;
	}
	
	@Override
	public boolean isExecute(){
		return mbIsExecute ;
	}
	
	@Override
	public void setExecute(boolean pbExecute){
		mbIsExecute  = pbExecute ;
	}
	
	
	public boolean isReferenceMapLocator(String psMapLocator){
		for(TestParam oTestParam : getParams()){
			// Matching ignores case and stops at the first equal value.
			if(oTestParam.getValue().equalsIgnoreCase(psMapLocator))
				return true;
		}
		return false;
	}
	
	@Override
	public String getStepPath(){
		return msStepPath;
	}
	
	public void setStepPath(String psPath){
		msStepPath = psPath;
	}
}
