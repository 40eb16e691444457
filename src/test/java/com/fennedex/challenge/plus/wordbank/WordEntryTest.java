package com.fennedex.challenge.plus.wordbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennedex.challenge.plus.config.ProductCatalog;

import org.junit.Test;

public class WordEntryTest {
    @Test
    public void readsTheProductTableInLinesOfFive() {
        assertEquals(ProductCatalog.products.length / 5, WordEntry.getEntryCount());
        assertEquals("com.fennedex.challenge.plus_coins_400.pack", WordEntry.getWord(2));
        assertEquals(2, WordEntry.indexOf("com.fennedex.challenge.plus_coins_400.pack"));
        assertTrue(WordEntry.isEnabled("com.fennedex.challenge.plus_coins_400.pack"));
        assertFalse(WordEntry.isEnabled("com.fennedex.challenge.plus_starter.pack"));
        assertEquals("$2.99", WordEntry.getHint("com.fennedex.challenge.plus_removeads.pack"));
        assertEquals(-1, WordEntry.indexOf("unknown"));
    }
}
