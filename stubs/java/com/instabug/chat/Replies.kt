// Stand-in for the Instabug SDK's chats: no chats come from a service that isn't here.
package com.instabug.chat

object Replies {
    @JvmStatic fun hasChats(): Boolean = false
    @JvmStatic fun show() {}
}
