// Stand-in for Alibaba OpenIM (com.alibaba.mobileim), which Maven Central does not serve: a chat conversation. The app only
// names the type.
package com.alibaba.mobileim.conversation;

public class YWConversation {
}
