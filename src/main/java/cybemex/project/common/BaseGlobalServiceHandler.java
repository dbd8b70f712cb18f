package cybemex.project.common;

/**
 * Global way Handler
 */
public abstract class BaseGlobalServiceHandler implements IGlobalServiceHandler {

    protected IGlobalService mGlobalService;

    public BaseGlobalServiceHandler(IGlobalService service) {
        this.mGlobalService = service;
    }


    @Override
    public boolean isCareType(String type) {
        return false;
    }

    @Override
    public void handleMessage(String type, String msg) {

    }

    @Override
    public void destroy() {
        mGlobalService = null;
    }
}
