/*
 * Listener notified through dataconfigChanged when the data configuration changes.
 */
package org.tn.qa.automation.event.dataconfig;

import java.util.EventListener;

/**
 * 数据配置事件接口
 *
 */
public interface IDataConfigEventListener extends EventListener {
    public void dataconfigChanged(DataConfigEvent poEvent);
}
