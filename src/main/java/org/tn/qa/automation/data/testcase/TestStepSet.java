/*
 * Groups a named list of steps as one IStep inside a TestShell, and can bind that group to a data
 * pool. Keyword-related IStep members return null or false, or do nothing, because a set has no
 * keyword or parameters of its own. Binding stores a BindingData, stamps it with this set's step
 * path and registers the set with the pool's ExcelDataPool. destroyEquivalenceClass is the
 * matching removal. Record count and rows are read through DataPoolManager using the bound pool
 * name.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.ddt.IRowData;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.DataPoolManager;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDataPool;
import org.tn.qa.automation.ddt.datapool.IDatapoolEquivalenceClass;

public class TestStepSet implements IStep,IDatapoolEquivalenceClass {
	private String msName; //key
	private ArrayList<IStep> moTestSteps; 
	private String msComment;
	private TestShell moTestShell;
	private int miSerialId;
	private boolean mbIsExecute;
	private String msStepPath;//步骤路径
	
	private BindingData moBindingData;
	
	public TestStepSet(String psName, String psComment, ArrayList<IStep> poTestSteps){
		// Unnumbered sets start at -3, unlike TestStep's -1.
		miSerialId = -3;
		mbIsExecute = true;
		msName = psName;
		msComment = psComment;
		// The caller's list is kept as-is and shared.
		moTestSteps = poTestSteps;
	}
	
	public TestStepSet(){
		miSerialId = -3;
		mbIsExecute = true;
		msName = "";
		moTestSteps = new ArrayList<IStep>();
		msComment = "";
	}

	@Override
	public void setComment(String psComment){
		msComment = psComment;
	}
	
	@Override
	public String getComment(){
		return msComment;
	}
	
	public void setName(String psName){
		msName = psName;
	}
	
	public void setTestSteps(ArrayList<IStep> poTestSteps){
		moTestSteps = poTestSteps;
	}
	@Override
	public String getName(){
		return msName;
	}
	
	public ArrayList<IStep> getTestSteps(){
		return moTestSteps;
	}
	
	/**
	 * True when at least one child step exists.
	 */
	public boolean hasChildren(){
		return !(moTestSteps.isEmpty());
		
	}
	
	public void addTestStep(IStep poTestStep){
		moTestSteps.add(poTestStep);
	}
	
	public void insertTestStep(int pIndex, IStep poTestStep){
		//注意插入后 步骤前序改变
		moTestSteps.add(pIndex, poTestStep);
	}
	
	public void removeTestStep(int pIndex){
		//注意删除后 步骤前序改变
		moTestSteps.remove(pIndex);
	}
	
	public void removeTestStep(IStep poTestStep){
		//注意删除后 步骤前序改变
		moTestSteps.remove(poTestStep);
	}

	@Override
	public String getId() {
		// A set has no id; callers identify it by getName.
		return null;
	}

	@Override
	public ArrayList<TestParam> getParams() {
		return null;
	}

	@Override
	public void setParams(ArrayList<TestParam> poTestParams) {
		
	}

	@Override
	public void addParam(TestParam poTestParam) {
		
	}

	@Override
	public boolean isValid() {
		// Always false, since validity here means a resolved keyword and a set has none.
		return false;
	}
	@Override
	public void setParent(Object poParent) {
		// Parent must be a TestShell; any other object throws ClassCastException.
		moTestShell = (TestShell) poParent;
	}

	@Override
	public int getSerialId() {
		return miSerialId;
	}

	@Override
	public void setSerialId(int pISerialId) {
		miSerialId = pISerialId;
	}

	@Override
	public Object getParent() {
		return moTestShell;
	}
	
	@Override
	public Keyword getRelatedKeyword(){
		return null;
	}
	
	@Override
	public boolean isExecute(){
		return mbIsExecute ;
	}
	
	@Override
	public void setExecute(boolean pbExecute){
		mbIsExecute  = pbExecute ;
	}
	@Override
	public int getRecordCount(){
		// -1 means no binding was set; otherwise the row count of the pool found by name.
		if(moBindingData != null)
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName()).size();
		return -1;
	}
	
	@Override
	public IDataPool getBindingDataPool(){
		if(moBindingData != null){
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName());
		}
		return null;
	}
	
	@Override
	public void setBindingData(BindingData poBindingData){
		moBindingData = poBindingData;
		// The parent class id is copied from msStepPath at this moment, so setStepPath must come
		// first for the id to carry the path.
		moBindingData.setParentClassId(msStepPath);
		// Registration happens on every call, so each rebinding adds this set to the pool again.
		constructEquivalenceClass();
	}
	
	@Override
	public BindingData getBindingData(){
		if(null != moBindingData){
			return moBindingData;
		}
		// Returns a fresh BindingData rather than null, so isBindingDataPool can call isEmpty
		// directly.
		return new BindingData();
	}
	
	@Override
	public IRowData getRecord(int record){
		if(moBindingData != null){
			return DataPoolManager.getInstance().getDataPool(moBindingData.getDataPoolName()).getRowData(record);
		}
		return null;
	}
	
	public boolean isBindingDataPool(){
		return !(getBindingData().isEmpty());
	}
	
	public void constructEquivalenceClass(){
		// Skips registration when the binding is empty.
		if(!moBindingData.isEmpty()){
			// Assumes the bound pool is an ExcelDataPool; another pool type throws
			// ClassCastException.
			ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
			if(oExcelDataPool != null){
				oExcelDataPool.addEquivalenceClass(this);
			}
		}	 
	}
	
	public void destroyEquivalenceClass(){
		if(!moBindingData.isEmpty()){
			ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
			if(oExcelDataPool != null){
				oExcelDataPool.deleteEquivalenceClass(this);
			}
		}
	}
	
	
	@Override
	public String getStepPath(){
		return msStepPath;
	}
	
	public void setStepPath(String psPath){
		msStepPath = psPath;
	}
}
