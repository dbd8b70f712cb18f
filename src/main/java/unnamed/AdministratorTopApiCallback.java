/*
 * Wraps a dialog and an integer kind as an ApiResult callback; both are public final fields
 * assigned once in the constructor.
 */
package unnamed;

public final  class AdministratorTopApiCallback implements  com.mirezo.action.ApiResult {public final int kind;public final cybemex.liteVideo.diaog.AdministratorTopDialog dialog;public AdministratorTopApiCallback(cybemex.liteVideo.diaog.AdministratorTopDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult( java.lang.Exception e,  java.lang.Object result) {
        switch (this.kind) {
        }

    }
}
