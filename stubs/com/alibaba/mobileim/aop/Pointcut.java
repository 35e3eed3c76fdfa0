// Stand-in for Alibaba OpenIM (com.alibaba.mobileim), which Maven Central does not serve: the places in the IM screens where
// the app can put its own UI.
package com.alibaba.mobileim.aop;

public enum Pointcut {
    CHATTING_PAGE_UI
}
