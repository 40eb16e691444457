/*
 * Checks that EarnRecordStore keeps per-day refresh and event counts that read as zero on the next
 * day, and that settlement records carry the current wall-clock time.
 */
package com.cs.bd.luckydog.core.helper.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.bd.luckydog.core.model.bean.RefreshType;
import com.cs.bd.luckydog.core.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EarnRecordStoreTest {

    /**
     * One day in milliseconds, 86 400 000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void dailyCountsResetOnANewDayAndSettlementsAreStampedWithTheClock() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        EarnRecordStore store = new EarnRecordStore();
        // A day whose stored set lists a count before the timestamp, so a stale count is read first.
        long today = 1700000000000L;
        for (RefreshType type : RefreshType.values()) {
            store.incrementRefreshCount(today, type);
        }
        // Each type was incremented once, so this second increment of FREE returns 2.
        assertEquals(2, store.incrementRefreshCount(today, RefreshType.FREE));
        for (RefreshType type : RefreshType.values()) {
            // One day later every count reads 0.
            assertEquals(0, store.getRefreshCount(today + DAY, type));
        }

        store.saveEventCountRecord(today, 5);
        store.saveEventCountRecord(today, 5);
        // Two saves for event 5 count 2 on that day and 0 on the next.
        assertEquals(2, store.getEventCount(today, 5));
        assertEquals(0, store.getEventCount(today + DAY, 5));

        store.addSettlementRecords(2);
        List<Long> settlements = store.getSettlementRecords();
        assertEquals(2, settlements.size());
        // Two settlements are added, and the first is stamped within a minute of now.
        assertTrue(Math.abs(settlements.get(0) - System.currentTimeMillis()) < 60000);
    }
}
