package tv.dorretor.logging;

import org.apache.log4j.xml.DOMConfigurator;

import util.AppLog;

/**
 * A wrapper for Log4J's org.apache.log4j.xml.DOMConfigurator. 
 * In addition to configuring Log4J through DOMConfigurator, 
 * it also creates and configures the AppLog instance to be used.
 * In this implementation, the instance is of type Log4JAppLog.
 *  
 *
 */

public class Configurator {

    public static void configure(String configFileName) {
        // Each call replaces the AppLog instance with a new Log4JAppLog before the XML file is
        // read.
        configureAppLog();
        DOMConfigurator.configure(configFileName);
    }
    
    
    public static void configureAndWatch(String configFileName, 
                                         long delay) {
        configureAppLog();
        // delay is the number of milliseconds between checks of the file for changes.
        DOMConfigurator.configureAndWatch(configFileName, delay);
    }
    
    
    private static void configureAppLog() {
        Log4JAppLog app_log = new Log4JAppLog();
        AppLog.setInstance(app_log);
    }
}
