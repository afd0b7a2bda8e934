/*
 * Checks that combineDayAndPhase keeps a total's whole days and replaces its phase.
 */
package com.welvira.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DayPreservingTickMathTest {

    @Test
    void keepsTheDayAndReplacesThePhaseAlsoForNegativeTotals() {
        assertEquals(54000, DayPreservingTickMath.combineDayAndPhase(50000, 6000, 24000));
        assertEquals(54000, DayPreservingTickMath.combineDayAndPhase(60000, 6000, 24000));
        // -1 lies in day -1, so -24000 + 6000 = -18000.
        assertEquals(-18000, DayPreservingTickMath.combineDayAndPhase(-1, 6000, 24000));
        // A phase of -1 wraps to 23999: 48000 + 23999.
        assertEquals(71999, DayPreservingTickMath.combineDayAndPhase(50000, -1, 24000));
    }
}
