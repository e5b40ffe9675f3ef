/*
 * Holds one named parameter value of a test step and can bind it to a column of a data pool. The
 * pool is not stored: getBindingDataPool finds it by walking up from the parent step through its
 * containers to a TestCase, TestSuite or TestStepSet. Binding stores the BindingData, tags it with
 * the parent step's path, and registers this parameter with the matching column's MetaCell;
 * destroyEquivalenceClass takes it off again.
 */
package org.tn.qa.automation.data.testcase;

import org.tn.qa.automation.ddt.data.MetaCell;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDatapoolEquivalenceMethod;

/*
 * TestParam定义了一个参数
 * */
public class TestParam implements IDatapoolEquivalenceMethod {
    private String msId;                //参数ID
    private String msValue;        //参数的值
    private IStep moParentStep;      //父对象
    /**
     * Holds only the names of the pool column; the pool itself is found again through the parent
     * chain on each use.
     */
    private BindingData moBindingData;//绑定数据池对象

    /**
     * 构造器
     *
     * @param psId 参数ID
     */
    public TestParam(String psId) {
        super();
        this.msId = psId;
        // The value starts as an empty string rather than null.
        this.msValue = "";
    }

    /**
     * 获取参数ID
     *
     * @return 参数ID
     */
    public String getId() {
        return msId;
    }

    /**
     * 设置参数ID
     *
     * @param psId 参数ID
     */
    public void setId(String psId) {
        this.msId = psId;
    }

    /**
     * 设置父步骤对象
     *
     * @param poParentStep 父步骤对象
     */
    public void setParentStep(IStep poParentStep) {
        this.moParentStep = poParentStep;
    }

    /**
     * 获取父步骤对象
     *
     * @return 父对象
     */
    public IStep getParentStep() {
        return moParentStep;
    }

    /**
     * 获取参数值
     *
     * @return 参数值
     */
    public String getValue() {
        return msValue;
    }

    /**
     * 设置参数值
     *
     * @param psValue 参数值
     */
    public void setValue(String psValue) {
        this.msValue = psValue;
    }

    /**
     * 获取参数绑定的数据池对象
     *
     * @return 参数绑定的数据池对象
     */
    public ExcelDataPool getBindingDataPool() {
        // Needs the parent step to be set. A step in a shell uses the pool of the shell's case or
        // suite; a step in a step set uses that set's pool; a step in verbs climbs once more,
        // through a shell to its case or suite, or to a step set. Example: step, then TestShell,
        // then TestCase gives the case's pool. Any other shape returns null.
        Object oStepParent = moParentStep.getParent();
        if (oStepParent instanceof TestShell) {
            Object oShellParent = ((TestShell) oStepParent).getParent();
            if (oShellParent instanceof TestSuite) {
                return (ExcelDataPool) ((TestSuite) oShellParent).getBindingDataPool();
            } else if (oShellParent instanceof TestCase) {
                return (ExcelDataPool) ((TestCase) oShellParent).getBindingDataPool();
            }
        } else if (oStepParent instanceof TestStepSet) {
            return (ExcelDataPool) ((TestStepSet) oStepParent).getBindingDataPool();
        } else if (oStepParent instanceof TestVerbs) {
            Object oVerbsParent = ((TestVerbs) oStepParent).getParent();
            if (oVerbsParent instanceof TestShell) {
                Object oShellParent = ((TestShell) oVerbsParent).getParent();
                if (oShellParent instanceof TestCase) {
                    return (ExcelDataPool) ((TestCase) oShellParent).getBindingDataPool();
                } else if (oShellParent instanceof TestSuite) {
                    return (ExcelDataPool) ((TestSuite) oShellParent).getBindingDataPool();
                }

            } else if (oVerbsParent instanceof TestStepSet) {
                return (ExcelDataPool) ((TestStepSet) oVerbsParent).getBindingDataPool();
            }
        }
        return null;
    }

    @Override
    public MetaCell getBindingColumn() {
        // Returns null unless a binding is set and a pool can be reached; the column is then
        // looked up by the bound column name.
        if (moBindingData != null) {
            ExcelDataPool oDataPool = getBindingDataPool();
            if (oDataPool != null) {
                return oDataPool.getMetaData().getColumnCellByName(this.moBindingData.getBindingColumnName());
            }
        }
        return null;
    }

    @Override
    public void setBindingData(BindingData poBindingData) {
        this.moBindingData = poBindingData;
        // The parent step is read here, so setParentStep must be called before binding.
        this.moBindingData.setParentClassId(moParentStep.getStepPath());
        constructEquivalenceClass();

    }

    @Override
    public BindingData getBindingData() {
        // An unbound parameter gets a fresh empty BindingData, so callers need no null check.
        if (null != moBindingData) {
            return moBindingData;
        } else {
            return new BindingData();
        }
    }

    public boolean isBindingDataPool() {
        if (getBindingData().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public void constructEquivalenceClass() {
        // If the step is not yet attached to a container with a pool, or the column is missing, no
        // registration happens.
        if (this.moBindingData != null) {
            MetaCell oMetaCell = getBindingColumn();
            if (oMetaCell != null) {
                oMetaCell.addEquivalenceMethod(this);
            }
        }
    }

    public void destroyEquivalenceClass() {
        // Looks the column up again from the current binding, so it undoes the registration only
        // while the binding and parent chain still lead to the same column.
        if (this.moBindingData != null) {
            MetaCell oMetaCell = getBindingColumn();
            if (oMetaCell != null) {
                oMetaCell.deleteEquivalenceMethod(this);
            }
        }
    }


}
