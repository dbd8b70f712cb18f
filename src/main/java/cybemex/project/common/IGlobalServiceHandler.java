package cybemex.project.common;

import com.mirezo.action.Destroyable;

public interface IGlobalServiceHandler extends Destroyable {

    boolean isCareType(String type);

    void handleMessage(String type, String message);

    void destroy();
}
