package org.tn.qa.automation.data.map;

/**
 * 地图信息对象
 * <p>地图信息对象继承自元素信息。定义了元素地图的版本等附加信息
 */
public class MapInfo extends ElementInfo {
    /**
     * Starts empty rather than null, so callers can compare it without a null check.
     */
    private String msVersion = ""; // 地图版本

    /**
     * 获取地图版本号
     * @return 地图版本
     */
    public String getVersion() {
        return msVersion;
    }

    /**
     * 设置地图版本号
     * @param psVersion 地图版本号
     */
    public void setVersion(String psVersion) {
        msVersion = psVersion;
    }
}
