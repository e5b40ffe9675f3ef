package org.tn.qa.automation.data.map;

/**
 * Name属性定位
 */
public class NameLocator extends AttributeLocator {
    /**
     * 使用指定Name属性创建定位符类的新实例
     * @param psValue name属性名称
     */
    public NameLocator(String psValue) {
        super("name", psValue, Locator.EXACT_MATCH);
    }

    /**
     * 使用指定Name属性和匹配模式创建定位符类的新实例
     * @param psValue name属性名称
     * @param piMode  匹配模式
     */
    public NameLocator(String psValue, int piMode) {
        super("name", psValue, piMode);
    }
}
