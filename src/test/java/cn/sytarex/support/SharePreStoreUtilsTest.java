package cn.sytarex.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreStoreUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesReadBackAndMissingKeysGiveTheDocumentedFallbacks() {
        SharePreStoreUtils.putLong(context, "store", 42L, "long");
        SharePreStoreUtils.putInt(context, "store", "int", 7);
        SharePreStoreUtils.putString(context, "store", "text", "hi");
        SharePreStoreUtils.markStorageAnalysisDone(context);
        assertEquals(42L, SharePreStoreUtils.getLong(context, "store", "long"));
        assertEquals(7, SharePreStoreUtils.getInt(context, "store", "int", 0));
        assertEquals("hi", SharePreStoreUtils.getString(context, "store", "text", "def"));
        assertTrue(SharePreStoreUtils.getBoolean(context, "storage_analysis", "storage_analysis_1", false));

        assertEquals(-1L, SharePreStoreUtils.getLong(context, "store", "none"));
        assertEquals(-1, SharePreStoreUtils.getInt(context, "store", "none", 5));
        assertEquals("", SharePreStoreUtils.getString(context, "store", "none", "def"));
        assertEquals("def", SharePreStoreUtils.getStringOrDefault(context, "store", "none", "def"));

        SharePreStoreUtils.putString(context, "", "text", "lost");
        assertEquals("def", SharePreStoreUtils.getStringOrDefault(context, "", "text", "def"));
    }
}
