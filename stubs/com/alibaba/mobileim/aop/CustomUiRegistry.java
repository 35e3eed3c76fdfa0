// Stand-in for Alibaba OpenIM (com.alibaba.mobileim), which Maven Central does not serve: keeps which custom UI class the
// app bound to each Pointcut; the class is built with its (Pointcut) constructor.
package com.alibaba.mobileim.aop;

import java.util.HashMap;
import java.util.Map;

public class CustomUiRegistry {
    private static final Map<Pointcut, Class<?>> bound = new HashMap<>();

    public static synchronized void bind(Pointcut pointcut, Class<?> uiClass) {
        bound.put(pointcut, uiClass);
    }

    public static synchronized Class<?> getBound(Pointcut pointcut) {
        return bound.get(pointcut);
    }
}
