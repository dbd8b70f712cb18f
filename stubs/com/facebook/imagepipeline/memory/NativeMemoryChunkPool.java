// Stand-in for Fresco's NativeMemoryChunkPool (com.facebook.imagepipeline.memory, library
// memory-type-native), the pool of image memory chunks that Fresco's default memory type asks for.
// Its chunks live in a native library for Android's ABIs only, which a JVM host can't load, so the
// chunks of this pool keep their bytes in Java buffers, as memory-type-java's do.
package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

public class NativeMemoryChunkPool extends BufferMemoryChunkPool {
    public NativeMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams,
                                 PoolStatsTracker nativeMemoryChunkPoolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, nativeMemoryChunkPoolStatsTracker);
    }
}
