package cybemex.project.common.engine;

/**
 * 一个空接口
 */

public interface IOrbitEngineObserver {

}
