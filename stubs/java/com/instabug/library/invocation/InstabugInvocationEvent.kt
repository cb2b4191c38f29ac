// Stand-in for the Instabug SDK: the gestures that open its reporter.
package com.instabug.library.invocation

enum class InstabugInvocationEvent { SHAKE, SCREENSHOT, FLOATING_BUTTON, NONE }
