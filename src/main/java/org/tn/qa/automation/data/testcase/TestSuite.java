/*
 * Builds the suite tree: each suite holds child suites and test cases, plus before, after and
 * fault shells made at construction. The add methods put the child in a list and point its parent
 * back at this suite, which TestStep.getPath climbs. Reference searches recurse through the
 * shells, cases and child suites, and results keep duplicates. Run-count fields and a data-pool
 * binding hang off each suite. The binding works like TestStepSet's but is stamped with the suite
 * file path.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;
import java.util.List;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.map.IFindReference;
import org.tn.qa.automation.ddt.IRowData;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.DataPoolManager;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDataPool;
import org.tn.qa.automation.ddt.datapool.IDatapoolEquivalenceClass;

public class TestSuite implements IFindReference,IDatapoolEquivalenceClass{
	private TestSuite moParent;
	private String msName;
	private TestShell moBefore;
	private List<TestSuite> moTestSuites;
	private List<TestCase> moTestCases;
	private TestShell moAfter;
	private TestShell moFault;
	/**
	 * Defaults to one run; miCurrentTimes stays -1 until a caller sets it.
	 */
	private int miRunTimes = 1;
	private int miCurrentTimes = -1;
	private String msTestSuiteFilePath;
	
	private BindingData moBindingData;
	
	//构造函数
	public TestSuite(String psName){
		moParent = null;
		msName = psName;
		// The shell names add fixed suffixes to the suite name. Their parent is not set here and
		// stays null until a caller sets it.
		moBefore = new TestShell(psName + " - 前置步骤");
		moTestSuites = new ArrayList<TestSuite>();
		moTestCases = new ArrayList<TestCase>();
		moAfter = new TestShell(psName + " - 后置步骤");
		moFault = new TestShell(psName + " - 容错步骤");
	}
	
	public String getName(){
		return msName;
	}
	
	public void setTestSuiteFilePath(String psSuitePath){
		msTestSuiteFilePath = psSuitePath;
	}
	
	public String getTestSuiteFilePath(){
		return msTestSuiteFilePath;
	}
	
	public TestShell getBeforeShell(){
		return moBefore;
	}
	
	public List<TestSuite> getTestSuites(){
		return moTestSuites;
	}
	
	public List<TestCase> getTestCases(){
		return  moTestCases;
	}
	
	public TestShell getAfterShell(){
		return moAfter;
	}
	
	public TestShell getFaultShell(){
		return moFault;
	}
	
	/**
	 * Links both ways, so a case added here reports this suite as its parent.
	 */
	public void add(TestCase poTestCase){
		moTestCases.add(poTestCase);
		poTestCase.setParent(this);
	}
	
	public void add(TestSuite poTestSuite){
		moTestSuites.add(poTestSuite);
		poTestSuite.setParent(this);
	}
	
	public void setParent(TestSuite poParent){
		moParent = poParent;
	}
	
	public TestSuite getParent(){
		return moParent;
	}
	
	public void setRunTimes(int pIRunTimes){
		miRunTimes  = pIRunTimes;
	}
	
	public void setCurrentTimes(int piCurrentTimes){
		miCurrentTimes = piCurrentTimes;
	}
	
	public int getCurrentTimes(){
		return miCurrentTimes;
	}
	
	public int getRunTimes(){
		return miRunTimes;
	}
	
	/**
	 * Counts cases through all nested suites, leaving shells out. Example: 2 cases here and a
	 * child suite holding 3 give 5.
	 */
	public int getTestCaseNumbers(){
		int iReturn = 0;
		for (TestSuite oSuite: getTestSuites()){
			iReturn = iReturn + oSuite.getTestCaseNumbers();
		}
		iReturn = iReturn + getTestCases().size();
		return iReturn;
	}
	
	@Override
	public ArrayList<IStep> findMapReferences(String psMapLocator) {
		ArrayList<IStep> oFindResult = new ArrayList<IStep>();
		// Results come in a fixed order: before, after and fault shells, then cases, then child
		// suites depth-first.
		oFindResult.addAll(getBeforeShell().findMapReferences(psMapLocator));
		oFindResult.addAll(getAfterShell().findMapReferences(psMapLocator));
		oFindResult.addAll(getFaultShell().findMapReferences(psMapLocator));
		for(TestCase oTestCase : getTestCases()){
			oFindResult.addAll(oTestCase.findMapReferences(psMapLocator));
		}
		for(TestSuite oTestSuite : getTestSuites()){
			oFindResult.addAll(oTestSuite.findMapReferences(psMapLocator));
		}
		return oFindResult;
	}
	
	@Override
	public ArrayList<Keyword> findKeywordReferences(){
		ArrayList<Keyword> oKeywords = new ArrayList<Keyword>();
		// Unlike the map and UDK searches, this order is before shell, child suites, cases, after
		// shell, fault shell. Null entries from step sets are kept.
		oKeywords.addAll(moBefore.findKeywordReferences());
		for(TestSuite oSuite : moTestSuites){
			oKeywords.addAll(oSuite.findKeywordReferences());
		}
		for(TestCase oCase : moTestCases){
			oKeywords.addAll(oCase.findKeywordReferences());
		}
		oKeywords.addAll(moAfter.findKeywordReferences());
		oKeywords.addAll(moFault.findKeywordReferences());
		return oKeywords;
	}
	
	@Override
	public IDataPool getBindingDataPool(){
		if(null != moBindingData){
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName());
		}
		return null;
	}
	
	@Override
	public void setBindingData(BindingData poBindingData){
		moBindingData = poBindingData;
		// The parent class id is the file path as it stands now, so setTestSuiteFilePath must run
		// before binding.
		moBindingData.setParentClassId(msTestSuiteFilePath);
		constructEquivalenceClass();
	}
	
	@Override
	public BindingData getBindingData(){
		if(null != moBindingData){
			return moBindingData;
		}
		return new BindingData();
	}
	
	@Override
	public IRowData getRecord(int record){
		if(null != moBindingData){
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName()).getRowData(record);
		}
		return null;
	}
	
	@Override
	public int getRecordCount(){
		if(null != moBindingData){
			// -1 when unbound; otherwise the bound pool's size.
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName()).size();
		}
		return -1;
	}
	
	public boolean isBindingDataPool(){
		return !(getBindingData().isEmpty());
	}
	
	public void constructEquivalenceClass(){
		if(!moBindingData.isEmpty()){
			// Assumes an ExcelDataPool; a null pool skips registration.
			ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
			if(oExcelDataPool != null){
				oExcelDataPool.addEquivalenceClass(this);
			}
		}	 
	}
	
	public void destroyEquivalenceClass(){
		// Removes this suite from the pool's equivalence classes, the reverse of
		// constructEquivalenceClass.
		if(!moBindingData.isEmpty()){
			ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
			if(oExcelDataPool != null){
				oExcelDataPool.deleteEquivalenceClass(this);
			}
		}
	}

	@Override
	public ArrayList<IStep> findUDKRef(String udkId) {
		ArrayList<IStep> oFindResult = new ArrayList<IStep>();
		// Same traversal order as findMapReferences, collecting TestVerbs that reference the given
		// id.
		oFindResult.addAll(getBeforeShell().findUDKRef(udkId));
		oFindResult.addAll(getAfterShell().findUDKRef(udkId));
		oFindResult.addAll(getFaultShell().findUDKRef(udkId));
		for(TestCase oTestCase : getTestCases()){
			oFindResult.addAll(oTestCase.findUDKRef(udkId));
		}
		for(TestSuite oTestSuite : getTestSuites()){
			oFindResult.addAll(oTestSuite.findUDKRef(udkId));
		}
		return oFindResult;
	}
	
}
