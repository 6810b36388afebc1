/*
 * Keeps one for__2 aggregate per task class. addListener feeds listeners into it through goto__7,
 * and getListener returns the whole aggregate as one goto__2. Both methods lock the shared map, so
 * calls from different threads are serialized.
 */
package app.update.listener;

import com.bykv.vk.openvk.preload.b.strictfp__2;
import com.bykv.vk.openvk.preload.b.for_.for__2;
import com.bykv.vk.openvk.preload.b.for_.goto__2;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听器注册表，管理不同类型的监听器
 */
public class ListenerRegistry {
    private final Map<Class<? extends strictfp__2<?, ?>>, for__2> listeners = new HashMap<>();
    
    /**
     * 添加一个监听器
     */
    public void addListener(Class<? extends strictfp__2<?, ?>> taskClass, goto__2 listener) {
        synchronized (listeners) {
            for__2 listenerList = listeners.get(taskClass);
            // The aggregate is created only the first time a task class is seen, and later adds
            // reuse it.
            if (listenerList == null) {
                listenerList = new for__2();
                listeners.put(taskClass, listenerList);
            }
            listenerList.goto__7(listener);
        }
    }
    
    /**
     * 获取指定类型的监听器
     */
    public goto__2 getListener(Class<? extends strictfp__2<?, ?>> taskClass) {
        synchronized (listeners) {
            // Returns null for a class that never had a listener added. It compiles only because
            // for__2 is assignable to goto__2.
            return listeners.get(taskClass);
        }
    }
}
