package unnamed;

/**
 * Case 0 of AdministratorTopApiCallback, moved aside: no caller constructs this kind (nothing
 * constructs the class at all), and it calls members that exist nowhere in that form
 * (onTopResponse).
 */
final class AdministratorTopApiCallbackAside {
    private AdministratorTopApiCallbackAside() {
    }

    void run() {
        switch (this.kind) {
        case 0:
            cybemex.liteVideo.diaog.AdministratorTopDialog.onTopResponse(this.dialog, (java.lang.String)result, e);
            break;
        }
    }

    // The default case of AdministratorTopApiCallback, moved aside as its other cases were: nothing in
    // the program constructs a AdministratorTopApiCallback (it appears only as a parameter or cast
    // type), and the case calls a static member of its owner that exists nowhere in that form.
    void run2() {
        switch (this.kind) {
        default:
            cybemex.liteVideo.diaog.AdministratorTopDialog.onRecommendResponse(this.dialog, (java.lang.String)result, e);
        }
    }
}
