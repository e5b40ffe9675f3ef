package org.tn.qa.automation.data.map;

import org.tn.qa.automation.execute.Executer;

/**
 * Xpath定位器类
 */
public class XpathLocator implements Locator {
    private String msValue; // Xpath表达式

    /**
     * 创建Xpath定位器类的新实例
     * @param psValue xpath值
     */
    public XpathLocator(String psValue) {
        // The expression is stored raw; references in it are resolved on every call to
        // getLocator().
        msValue = psValue;
    }

    /**
     * 获取元素定位信息
     * <p>例如//input
     * @return 定位信息
     */
    @Override
    public String getLocator() {
        // Nothing checks that the result is a valid XPath before it is returned.
        return ((String) Executer.replaceReference(msValue));
    }

    /**
     * 设置xpath表达式
     * @param psValue xpath值
     */
    public void setValue(String psValue) {
        msValue = psValue;
    }

    /**
     * 获取xpath表达式
     * @return xpath值
     */
    public String getValue() {
        return msValue;
    }
}
