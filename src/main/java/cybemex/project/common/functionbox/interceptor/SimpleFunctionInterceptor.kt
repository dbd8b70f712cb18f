package cybemex.project.common.functionbox.interceptor

/**
 * Adds no behaviour; instances only satisfy the IFunctionInterceptor type.
 */
class SimpleFunctionInterceptor : IFunctionInterceptor {}
