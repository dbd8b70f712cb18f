/*
 * Android log adapter using the given pretty format strategy; its output is switched on or off for
 * the whole process through PLog.enabled, which MainApplication.onCreate sets to false.
 */
package cybemex.project;

import com.garteria.PLog;
import com.garteria.logger.AndroidLogAdapter;
import com.garteria.logger.PrettyFormatStrategy;

class PrettyLogAdapter extends AndroidLogAdapter {
    final MainApplication owner;

    public PrettyLogAdapter(MainApplication app, PrettyFormatStrategy strategy) {
        super(strategy);
        this.owner = app;
    }

    @Override
    public final boolean isLoggable() {
        return PLog.enabled;
    }
}
