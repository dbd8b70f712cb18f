package cybemex.project.common;

/**
 * 全局服务的入口 , 对外提供的一些方法的集合
 */
public interface IGlobalService {

    void sendMessage(String type, String message);

}
