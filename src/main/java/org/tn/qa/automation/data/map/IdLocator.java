package org.tn.qa.automation.data.map;

/**
 * Id属性定位符类
 * <p>使用元素的ID属性进行定位元素
 */
public class IdLocator extends AttributeLocator {
    /**
     * 使用指定ID创建定位符类的新实例
     * @param psValue ID
     */
    public IdLocator(String psValue) {
        super("id", psValue, Locator.EXACT_MATCH);
    }

    /**
     * 使用指定ID和匹配模式创建定位符类的新实例
     * @param psValue ID
     * @param piMode 匹配模式
     */
    public IdLocator(String psValue, int piMode) {
        super("id", psValue, piMode);
    }
}
