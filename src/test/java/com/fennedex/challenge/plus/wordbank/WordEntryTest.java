/*
 * Checks how WordEntry reads ProductCatalog.products, a flat string array consumed five strings
 * per product line. It covers the line count, lookups by index and by id, the enabled flag and the
 * hint text. A second test loads both classes again in a separate class loader. It swaps a
 * shortened array into that copy's products field before WordEntry reads it, and expects an
 * incomplete final record to be ignored.
 */
package com.fennedex.challenge.plus.wordbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennedex.challenge.plus.config.ProductCatalog;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.junit.Test;

import sun.misc.Unsafe;

public class WordEntryTest {
    @Test
    public void readsTheProductTableInLinesOfFive() {
        // Integer division drops any strings beyond the last full group of five.
        assertEquals(ProductCatalog.products.length / 5, WordEntry.getEntryCount());
        assertEquals("com.fennedex.challenge.plus_coins_400.pack", WordEntry.getWord(2));
        assertEquals(2, WordEntry.indexOf("com.fennedex.challenge.plus_coins_400.pack"));
        assertTrue(WordEntry.isEnabled("com.fennedex.challenge.plus_coins_400.pack"));
        assertFalse(WordEntry.isEnabled("com.fennedex.challenge.plus_starter.pack"));
        assertEquals("$2.99", WordEntry.getHint("com.fennedex.challenge.plus_removeads.pack"));
        assertEquals(-1, WordEntry.indexOf("unknown"));
    }

    /** A catalog of 23 strings, in classes loaded anew: its partial last record is skipped. */
    @Test
    public void aPartialLastRecordIsSkipped() throws Exception {
        URL classes = WordEntry.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent means the classes on this path are defined anew by this loader, with their
        // own static state. The WordEntry and ProductCatalog used by other tests are left
        // untouched.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, null)) {
            // Class.forName with initialize true runs the fresh ProductCatalog's static setup
            // first, so the array written below is not overwritten afterwards.
            Field products = Class.forName(ProductCatalog.class.getName(), true, fresh).getField("products");
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            // Unsafe.putObject writes the static field at its raw offset, without the checks that
            // Field.set would apply.
            unsafe.putObject(unsafe.staticFieldBase(products), unsafe.staticFieldOffset(products),
                    Arrays.copyOf(ProductCatalog.products, 23));
            // WordEntry is loaded and initialized only now, so it reads the shortened array.
            Class<?> entry = Class.forName(WordEntry.class.getName(), true, fresh);
            // 23 strings make four full records (20 strings) plus 3 left over, giving 4 lines.
            // Index 15 is the first string of record 3, because 15 / 5 = 3; the unchanged catalog
            // used here holds the same string at that index.
            assertEquals(4, entry.getMethod("getEntryCount").invoke(null));
            assertEquals(3, entry.getMethod("indexOf", String.class).invoke(null, ProductCatalog.products[15]));
        }
    }
}
