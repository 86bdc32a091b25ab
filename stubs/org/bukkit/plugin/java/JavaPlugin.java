// Stand-in for the Paper server API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private Logger logger;

    /** Hands the plug-in its server and its name from plugin.yml, as Paper's loader does. */
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        logger = Logger.getLogger(name);
        if (logger.getUseParentHandlers()) {
            // Prints "[Name] message" to the console, once however often the plug-in loads.
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    System.out.println("[" + record.getLoggerName() + "] " + record.getMessage());
                }

                @Override
                public void flush() {
                    System.out.flush();
                }

                @Override
                public void close() {
                    flush();
                }
            });
        }
    }

    public abstract void onEnable();
    public abstract void onDisable();

    public Server getServer() { return server; }
    public String getName() { return name; }
    public Logger getLogger() { return logger; }
}
