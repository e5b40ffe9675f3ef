/*
 * Models one test case as four step shells (before, main, after and fault), each created in the
 * constructor with a name taken from the case name and a back link to this case. Searches for map
 * locators, keywords and user-defined keyword ids go to the four shells in that fixed order and
 * join their results. A case can be bound to a data pool: the BindingData names the pool, which is
 * looked up in DataPoolManager on each call, and binding registers the case with that pool as an
 * equivalence class.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.map.IFindReference;
import org.tn.qa.automation.ddt.IRowData;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.DataPoolManager;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDataPool;
import org.tn.qa.automation.ddt.datapool.IDatapoolEquivalenceClass;

/**
 * 测试用例对象
 * <p>测试用例对象是测试对象的最小单元，他描述一个完整测试用例包括输入、输出和测试步骤序列</p>
 */
public class TestCase implements IFindReference, IDatapoolEquivalenceClass {
    private TestSuite moParent = null;  // 作为TestSuite的下层对象，moParent用于指定父对象
    private String msName;
    private TestShell moBefore; // 前置步骤外壳对象
    private TestShell moCase;   // 测试步骤外壳对象
    private TestShell moAfter;  // 后置步骤外壳对象
    private TestShell moFault;  // 容错步骤外壳对象
    /**
     * setBindingData reads this path as the binding's parent id, so set it before binding.
     */
    private String msTestCaseFilePath;//测试用例文件路径
    private String msDesc = "";
    private BindingData moBindingData;//绑定数据池对象

    /**
     * Example: a case named "Login" gets a main shell named "Login - 测试步骤". The back link lets a
     * step's parameter climb from its shell up to this case to find the bound pool.
     */
    public TestCase(String psName) {
        msName = psName;
        moBefore = new TestShell(psName + " - 前置步骤");
        moBefore.setParent(this);
        moCase = new TestShell(psName + " - 测试步骤");
        moCase.setParent(this);
        moAfter = new TestShell(psName + " - 后置步骤");
        moAfter.setParent(this);
        moFault = new TestShell(psName + " - 容错步骤");
        moFault.setParent(this);
    }

    public void setTestCaseFilePath(String psFilePath) {
        msTestCaseFilePath = psFilePath;
    }

    public String getTestCaseFilePath() {
        return msTestCaseFilePath;
    }

    public String getName() {
        return msName;
    }

    public TestShell getBeforeShell() {
        return moBefore;
    }

    public TestShell getCaseShell() {
        return moCase;
    }

    public TestShell getAfterShell() {
        return moAfter;
    }

    public TestShell getFaultShell() {
        return moFault;
    }

    public void setParent(TestSuite poParent) {
        moParent = poParent;
    }

    /**
     * 设置描述信息
     *
     * @param psDesc 描述信息
     */
    public void setDesc(String psDesc) {
        msDesc = psDesc;
    }

    /**
     * 获取描述信息
     *
     * @return 描述信息
     */
    public String getDesc() {
        return msDesc;
    }

    /**
     * 获取父对象
     *
     * @return 父对象
     */
    public TestSuite getParent() {
        return moParent;
    }

    @Override
    public ArrayList<IStep> findMapReferences(String psMapLocator) {
        // Results come in shell order: before, main, after, then fault.
        ArrayList<IStep> oFindResult = new ArrayList<IStep>();
        oFindResult.addAll(getBeforeShell().findMapReferences(psMapLocator));
        oFindResult.addAll(getCaseShell().findMapReferences(psMapLocator));
        oFindResult.addAll(getAfterShell().findMapReferences(psMapLocator));
        oFindResult.addAll(getFaultShell().findMapReferences(psMapLocator));
        return oFindResult;
    }

    @Override
    public ArrayList<Keyword> findKeywordReferences() {
        ArrayList<Keyword> oKeywords = new ArrayList<Keyword>();
        oKeywords.addAll(moBefore.findKeywordReferences());
        oKeywords.addAll(moCase.findKeywordReferences());
        oKeywords.addAll(moAfter.findKeywordReferences());
        oKeywords.addAll(moFault.findKeywordReferences());
        return oKeywords;
    }

    //----------------获取数据池-----------------------
    @Override
    public IDataPool getBindingDataPool() {
        // The pool is fetched by name on each call rather than cached, so it tracks what
        // DataPoolManager holds now; the result is null when no binding is set.
        if (null != moBindingData) {
            return DataPoolManager.getInstance().getDataPool(this.moBindingData.getDataPoolName());
        } else {
            return null;
        }
    }

    @Override
    public IRowData getRecord(int record) {
        IRowData iRowData = null;
        // Returns null when unbound; otherwise the row is read from the pool looked up by name.
        if (null != moBindingData) {
            return DataPoolManager.getInstance().getDataPool(this.moBindingData.getDataPoolName()).getRowData(record);
        }
        return iRowData;
    }

    @Override
    public int getRecordCount() {
        // -1 tells an unbound case apart from a bound pool that holds no rows.
        if (null != moBindingData) {
            return DataPoolManager.getInstance().getDataPool(this.moBindingData.getDataPoolName()).size();
        } else {
            return -1;
        }
    }

    @Override
    public void setBindingData(BindingData poBindingData) {
        // Only registration with the new pool happens here; call destroyEquivalenceClass before
        // replacing a binding if the case should leave the old pool's list.
        this.moBindingData = poBindingData;
        this.moBindingData.setParentClassId(this.msTestCaseFilePath);//设置用例id
        constructEquivalenceClass();
    }

    @Override
    public BindingData getBindingData() {
        // An unbound case gets a fresh empty BindingData, so callers need no null check; changes
        // made to that object are not kept.
        if (null != moBindingData) {
            return moBindingData;
        } else {
            return new BindingData();
        }
    }


    public boolean isBindingDataPool() {
        // A case counts as bound only when its BindingData exists and is not empty.
        if (getBindingData().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public void constructEquivalenceClass() {
        // The pool is cast to ExcelDataPool, so a bound pool of another type throws
        // ClassCastException here. Registration is skipped when the binding is empty or the named
        // pool is not found.
        if (!moBindingData.isEmpty()) {
            ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
            if (oExcelDataPool != null) {
                oExcelDataPool.addEquivalenceClass(this);
            }
        }
    }

    public void destroyEquivalenceClass() {
        // Mirrors constructEquivalenceClass, taking this case off the pool found under the current
        // binding name.
        if (!moBindingData.isEmpty()) {
            ExcelDataPool oExcelDataPool = (ExcelDataPool) getBindingDataPool();
            if (oExcelDataPool != null) {
                oExcelDataPool.deleteEquivalenceClass(this);
            }
        }
    }


    @Override
    public ArrayList<IStep> findUDKRef(String udkId) {
        // Shell order matches findMapReferences: before, main, after, then fault.
        ArrayList<IStep> oFindResult = new ArrayList<IStep>();
        oFindResult.addAll(getBeforeShell().findUDKRef(udkId));
        oFindResult.addAll(getCaseShell().findUDKRef(udkId));
        oFindResult.addAll(getAfterShell().findUDKRef(udkId));
        oFindResult.addAll(getFaultShell().findUDKRef(udkId));
        return oFindResult;
    }


}
