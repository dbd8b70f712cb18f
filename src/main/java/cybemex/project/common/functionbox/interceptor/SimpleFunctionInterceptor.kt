package cybemex.project.common.functionbox.interceptor

/**
 * The interceptor every BoxAction holds. Silence says whether a silenced room stops the action
 * (MusicAction); it is on unless set off.
 */
class SimpleFunctionInterceptor : IFunctionInterceptor {
    var Silence = true
}
