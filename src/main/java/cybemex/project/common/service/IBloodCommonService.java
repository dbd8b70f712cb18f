/*
 * Callbacks a blood-game provider implements; BloodModuleServicesHelper routes result-shown,
 * game-end and result-closed events to three of them.
 */
package cybemex.project.common.service;

import com.norvenex.router.IProvider;

public interface IBloodCommonService extends IProvider {
    void onResultClosed();

    void onBloodEnd();

    void onBloodStart();

    void onResultShown();
}
