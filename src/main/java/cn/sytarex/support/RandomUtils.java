package cn.sytarex.support;

import java.security.SecureRandom;

/**
 * Random values for ids that have no better source (VolumeUtils falls back to one when a volume
 * has neither a storage id nor a FAT serial).
 */
public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static int getInt() {
        return RANDOM.nextInt();
    }
}
