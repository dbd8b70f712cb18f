/*
 * Registers the relationship item view package and list view package with React Native by
 * appending one new instance of each to the package list the caller passes in.
 */
package cybemex.relationship.service;

import java.util.ArrayList;

import cybemex.project.common.service.IReactNativeInitService;
import cybemex.relationship.bridge.RelationshipItemViewPackage;
import cybemex.relationship.bridge.RelationshipListViewPackage;

public class RelationshipReactNativeInitServiceImpl implements IReactNativeInitService {
    @Override
    public final void initReactNative(ArrayList packages) {
        packages.add(new RelationshipItemViewPackage());
        packages.add(new RelationshipListViewPackage());
    }

}
