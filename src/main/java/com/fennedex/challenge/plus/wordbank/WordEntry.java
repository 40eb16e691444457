/*
 * Parses ProductCatalog.products, a flat string array in records of five (word, enabled flag,
 * hint, rank, reward), into a word-keyed map once at class load. Static queries look words up in
 * that map, while getEntryCount and getWord read the array by record position.
 */
package com.fennedex.challenge.plus.wordbank;

import com.fennedex.challenge.plus.config.ProductCatalog;

import java.util.HashMap;

public class WordEntry {
    /**
     * Integer division counts whole records only. For example, 23 strings give 4, matching what
     * the loader builds.
     */
    private static final int entryCount = ProductCatalog.products.length / 5;
    private static final HashMap<String, WordEntry> entries = new HashMap<>();
    private int index;
    private String word;
    private boolean enabled;
    private String hint;
    private int rank;
    private int reward;

    public static int getEntryCount() {
        return entryCount;
    }

    public static String getWord(int i) {
        // Record i starts at i * 5, so i must be in 0 to getEntryCount() - 1.
        return ProductCatalog.products[i * 5];
    }

    public static int indexOf(String str) {
        WordEntry entry = entries.get(str);
        // Returns -1 for a word not in the map.
        return entry != null ? entry.index : -1;
    }

    public static boolean isEnabled(String str) {
        WordEntry entry = entries.get(str);
        return entry != null && entry.enabled;
    }

    public static boolean contains(String str) {
        return entries.get(str) != null;
    }

    public static String getHint(String str) {
        WordEntry entry = entries.get(str);
        return entry != null ? entry.hint : "";
    }

    static {
        // Each record spans five consecutive strings; a partial last record is skipped.
        int i = 0;
        int count = 0;
        while (i + 5 <= ProductCatalog.products.length) {
            WordEntry WordEntry = new WordEntry();
            int nextCount = count + 1;
            WordEntry.index = count;
            WordEntry.word = ProductCatalog.products[i];
            i++;
            // A record is enabled only when its flag is exactly "1".
            WordEntry.enabled = ProductCatalog.products[i].equals("1");
            i++;
            WordEntry.hint = ProductCatalog.products[i];
            i++;
            // A non-numeric rank or reward throws NumberFormatException during class
            // initialization.
            WordEntry.rank = Integer.parseInt(ProductCatalog.products[i]);
            i++;
            WordEntry.reward = Integer.parseInt(ProductCatalog.products[i]);
            // If a word appears twice, the later record replaces the earlier one, while index
            // keeps counting records.
            entries.put(WordEntry.word, WordEntry);
            count = nextCount;
            i++;
        }
    }
}
