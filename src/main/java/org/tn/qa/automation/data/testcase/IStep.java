/*
 * Declares what each test step offers: its parameters, related keyword, name, comment, id, parent,
 * execute flag, step path and serial id.
 */
package org.tn.qa.automation.data.testcase;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;

/**
 * The negative constants are markers that cannot be confused with a non-negative position number.
 */
public interface IStep {
    /**
     * 默认编号标识
     */
    public final static int DEFAULT = -1;
    /**
     * 步骤集合内步骤的编号标识
     */
    public final static int STEP_IN_SET = -2;
    /**
     * 步骤集合的编号标识
     */
    public final static int SET = -3;
    /**
     * 动词步骤的编号标识
     */
    public final static int VERBS = -4;
    /**
     * 默认执行标识
     */
    public final static boolean EXECUTE_DEFAULT = true;

    public Keyword getRelatedKeyword();

    public void addParam(TestParam poParam);

    public ArrayList<TestParam> getParams();

    public String getName();

    public String getComment();

    public String getId();

    /**
     * The parent is typed Object because steps can sit in different containers; TestParam checks
     * for TestShell, TestStepSet and TestVerbs.
     */
    public Object getParent();

    public int getSerialId();

    public String getStepPath();

    public boolean isValid();

    public boolean isExecute();

    public void setParams(ArrayList<TestParam> poParams);

    public void setComment(String psComment);

    public void setExecute(boolean pbExecute);

    public void setParent(Object obj);

    public void setSerialId(int index);


}
