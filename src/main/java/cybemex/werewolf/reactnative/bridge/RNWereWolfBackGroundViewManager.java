/*
 * Makes RNWereWolfBackGroundView available to JavaScript under the name in REACT_CLASS. It creates
 * a new instance bound to the themed React context for each element and declares a setAction
 * string prop.
 */
package cybemex.werewolf.reactnative.bridge;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;

public class RNWereWolfBackGroundViewManager extends SimpleViewManager<RNWereWolfBackGroundView>
{
    @Nonnull
    @Override
    public String getName()
    {
        return REACT_CLASS;
    }

    @Nonnull
    @Override
    public RNWereWolfBackGroundView createViewInstance(@Nonnull ThemedReactContext reactContext)
    {
        return new RNWereWolfBackGroundView(reactContext);
    }

    @ReactProp(name = "setAction")
    public void setAction(RNWereWolfBackGroundView view, String action)
    {

    }

    private static final String REACT_CLASS = "RNWereWolfBackGroundView";

}
