package org.tn.qa.automation.data.map;

/**
 * 定位器接口
 */
public interface Locator {
    /**
     * 精确匹配模式
     */
    public final static int EXACT_MATCH = 0;

    /**
     * 模糊匹配模式
     */
    public final static int PARTIAL_MATCH = 1;

    /**
     * 获取元素定位信息
     * @return 元素定位信息
     */
    public String getLocator();
}
