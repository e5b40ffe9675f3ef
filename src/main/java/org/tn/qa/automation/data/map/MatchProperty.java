package org.tn.qa.automation.data.map;

/**
 * 元素属性对象类型
 * <p>存储元素的某个定位信息，包括属性名、属性值、匹配模式。匹配模式包括精确匹配和模糊匹配</p>
 */
public class MatchProperty {
    private String msName; // 匹配属性名称
    private String msValue; // 匹配属性值
    /**
     * Must be Locator.EXACT_MATCH or PARTIAL_MATCH; other values make ComplexLocator.getLocator()
     * throw.
     */
    private int miMatchMode; // 匹配方式

    /**
     * 构造一个新的MatchProperty对象
     * @param psName      匹配属性名称
     * @param psValue     匹配属性值
     * @param piMatchMode 匹配方式
     */
    public MatchProperty(String psName, String psValue, int piMatchMode) {
        msName = psName;
        msValue = psValue;
        miMatchMode = piMatchMode;
    }

    /**
     * 构造一个新的MatchProperty对象
     * @param psName  匹配属性名称
     * @param psValue 匹配属性值
     */
    public MatchProperty(String psName, String psValue) {
        // Defaults to exact match, giving @name='value' in the XPath.
        this(psName, psValue, Locator.EXACT_MATCH);
    }

    /**
     * 设置匹配属性名称
     * @param psName 匹配属性名称
     */
    public void setName(String psName) {
        // Setters change the object in place; any ComplexLocator holding it picks up the change on
        // its next getLocator().
        msName = psName;
    }

    /**
     * 获取匹配属性名称
     * @return 匹配属性名称
     */
    public String getName() {
        return msName;
    }

    /**
     * 设置匹配属性值
     * @param psValue 匹配属性值
     */
    public void setValue(String psValue) {
        msValue = psValue;
    }

    /**
     * 获取匹配属性值
     * @return 匹配属性值
     */
    public String getValue() {
        return msValue;
    }

    /**
     * 设置匹配模式
     * @param piMatchMode 匹配模式
     */
    public void setMatchMode(int piMatchMode) {
        miMatchMode = piMatchMode;
    }

    /**
     * 获取匹配模式
     * @return 匹配模式
     */
    public int getMatchMode() {
        return miMatchMode;
    }
}
