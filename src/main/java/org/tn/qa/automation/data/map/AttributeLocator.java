package org.tn.qa.automation.data.map;

import org.tn.qa.automation.execute.Executer;

/**
 * 单一属性定位符类
 * <p>通过指定属性名和匹配属性值、以及匹配模式构造定位信息
 */
public class AttributeLocator implements Locator {
    private String msName; // 匹配属性名
    private String msValue; // 匹配属性值
    private int miMode; // 匹配模式

    /**
     * 构造一个新的AttributeLocator对象
     * @param psName 属性名称
     * @param psValue 属性值
     */
    public AttributeLocator(String psName, String psValue) {
        this(psName, psValue, Locator.EXACT_MATCH);
    }

    /**
     * 构造一个新的AttributeLocator对象
     * @param psName 属性名称
     * @param psValue 属性值
     * @param piMode 匹配模式
     */
    public AttributeLocator(String psName, String psValue, int piMode) {
        this.msName = psName;
        this.msValue = psValue;
        this.miMode = piMode;
    }

    /**
     * 设置属性匹配值
     * @param psValue 属性匹配值
     */
    public void setValue(String psValue) {
        msValue = psValue;
    }

    /**
     * 获取属性匹配值
     * @return 属性匹配值
     */
    public String getValue() {
        return msValue;
    }

    /**
     * 设置属性匹配模式
     * @param piMode 属性匹配模式
     */
    public void setMode(int piMode) {
        miMode = piMode;
    }

    /**
     * 获取属性匹配模式
     * @return 属性匹配模式
     */
    public int getMode() {
        return miMode;
    }

    /**
     * 获取元素定位信息
     * <p>例如//*[@id='username']
     * @return 定位信息
     */
    @Override
    public String getLocator() {
        // The value is inserted between single quotes unescaped, so a value containing ' yields a
        // malformed XPath.
        if (miMode == Locator.EXACT_MATCH) {
            String out = "//*[@" + msName + "='" + msValue + "']";
            // References in the built string are resolved only after the whole expression is
            // assembled.
            return ((String) Executer.replaceReference(out));
        } else if (miMode == Locator.PARTIAL_MATCH) {
            String out = "//*[contains(@" + msName + ", '" + msValue + "')]";
            return ((String) Executer.replaceReference(out));
        } else
            throw new RuntimeException("Unknown Match Mode");
    }
}
