/*
 * Static one-call wrappers over Android platform APIs: a named shared memory region, SQLite open
 * parameters, and in-memory or delegate-last dex class loaders. The methods share no state and
 * need no call order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.SharedMemory;
import android.system.ErrnoException;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class AndroidApiCompat {

    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        return SharedMemory.create("AshmemMemoryChunk", size);
    }

    public static SQLiteDatabase.OpenParams.Builder newOpenParamsBuilder() {
        return new SQLiteDatabase.OpenParams.Builder();
    }

    public static void applyDefaultOpenFlags(SQLiteDatabase.OpenParams.Builder builder) {
        // setOpenFlags replaces rather than adds, so any flags set earlier on this builder are
        // dropped.
        builder.setOpenFlags(SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public static void doNothing() {}

    public static InMemoryDexClassLoader createInMemoryDexClassLoader(
            ByteBuffer[] dexBuffers, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBuffers, parent);
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(
            ClassLoader parent, String dexPath) {
        // The platform constructor takes the dex path before the parent, the reverse of this
        // method's parameter order.
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noop() {}
}
