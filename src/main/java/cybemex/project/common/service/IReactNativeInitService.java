/*
 * Contract each module's init provider implements; CommonServicesHelper passes it the host's
 * shared React Native package list.
 */
package cybemex.project.common.service;

import com.norvenex.router.IProvider;

import java.util.ArrayList;

public interface IReactNativeInitService extends IProvider {

    void initReactNative(ArrayList packages);
}
