/*
 * Marker interface with no members, implemented by SimpleFunctionInterceptor.
 */
package cybemex.project.common.functionbox.interceptor

interface IFunctionInterceptor {} // 对Function进行拦截
