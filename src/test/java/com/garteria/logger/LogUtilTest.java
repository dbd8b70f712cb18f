package com.garteria.logger;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {

    @Test
    public void messagesAreAppendedToTheAppLogWithLevelAndTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogUtil.addLogAdapter(new DiskLogAdapter(app));
        LogUtil.d("room entered");
        LogUtil.log("Socket", "connected");
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "log/app.log").toPath(), StandardCharsets.UTF_8);
        int entered = lines.indexOf(lines.stream().filter(l -> l.endsWith(" " + Log.DEBUG + " LogUtil: room entered")).findFirst().orElse(null));
        int connected = lines.indexOf(lines.stream().filter(l -> l.endsWith(" " + Log.INFO + " Socket: connected")).findFirst().orElse(null));
        assertTrue(lines.toString(), entered >= 0 && connected > entered);
        assertTrue(lines.get(connected), lines.get(connected).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} .*"));
    }
}
