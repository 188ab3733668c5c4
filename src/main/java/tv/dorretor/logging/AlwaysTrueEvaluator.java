package tv.dorretor.logging;

import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.TriggeringEventEvaluator;

/**
 * An org.apache.log4j.spi.TriggeringEventEvaluator
 * implementation that treats every logging event
 * as a triggering event.
 *
 */

public class AlwaysTrueEvaluator implements TriggeringEventEvaluator {

    /**
     * Every event triggers, regardless of its level or content.
     */
    public boolean isTriggeringEvent(LoggingEvent event) {
        return true;
    }

}
