package model;

import java.util.HashMap;

public class Registry {
    /**
     * Null unless the Registry came from Holder, which assigns an empty map.
     */
    public HashMap entries;

    /**
     * Holds the shared instance, created with an empty map.
     */
    public static final class Holder {
        public static final Registry instance;

        static {
            Registry registry = new Registry();
            registry.entries = new HashMap<>();
            instance = registry;
        }
    }
}
