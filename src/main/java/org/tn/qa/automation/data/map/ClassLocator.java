package org.tn.qa.automation.data.map;

/**
 * Class属性定位符类
 * <p>使用CSS样式（Class）进行定位元素
 */
public class ClassLocator extends AttributeLocator {
    /**
     * 使用指定样式名创建定位符类的新实例
     * @param psValue 样式名
     */
    public ClassLocator(String psValue) {
        // Exact match on class compares the whole attribute, so "a" does not match class="a b";
        // use PARTIAL_MATCH for that.
        super("class", psValue, Locator.EXACT_MATCH);
    }

    /**
     * 使用指定样式名和匹配模式创建定位符类的新实例
     * @param psValue 样式名
     * @param piMode 匹配模式
     */
    public ClassLocator(String psValue, int piMode) {
        super("class", psValue, piMode);
    }
}
