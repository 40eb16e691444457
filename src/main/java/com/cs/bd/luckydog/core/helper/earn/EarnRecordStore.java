/*
 * Keeps per-day usage counters and settlement timestamps in the preferences that BaseStore opens
 * under the name "earn". Lottery-card refresh counts per RefreshType share one string set, stamped
 * with the time of the last write, and are dropped when read on another day. Trigger counts are
 * one "day:count" string per event type and are likewise ignored once the day changes. Settlement
 * records are a ';'-joined list of millisecond timestamps. Every update reads the stored value,
 * changes it in memory and writes the whole value back.
 */
package com.cs.bd.luckydog.core.helper.earn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.cs.bd.luckydog.core.model.bean.RefreshType;
import com.cs.bd.luckydog.core.util.Logger;

import flow.frame.util.DateUtils;
import flow.frame.util.ListUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 记录产生收益的记录仓库
 */
public class EarnRecordStore extends BaseStore {

    /**
     * The name passed to BaseStore picks the preferences file of these records; changing it
     * would orphan records already saved.
     */
    public EarnRecordStore() {
        super("earn");
    }

    // ===================================== 刷卡次数 ===================================

    /**
     * 保存刷新抽奖卡的记录
     *
     * @param timestamp 当前刷新抽奖卡时的时间戳
     */
    private void saveRefreshRecords(long timestamp, SparseIntArray refreshRecord) {
        // The whole set is rebuilt on each save: one "timestamp:<millis>" entry plus one
        // "<ordinal>:<count>" entry per refresh type, e.g. {"timestamp:T", "0:3", "2:1"}. A
        // HashSet keeps no order, which is why loadRefreshRecords does not rely on the timestamp
        // entry coming first.
        Set<String> records = new HashSet<>();
        records.add("timestamp" + ":" + timestamp);
        int size = refreshRecord.size();
        for (int i = 0; i < size; i++) {
            records.add(refreshRecord.keyAt(i) + ":" + refreshRecord.valueAt(i));
        }
        mPreferences.putStringSet("lottery_refresh_records", records);
    }

    /**
     * 根据时间戳和刷卡类型获取刷卡次数
     */
    public int getRefreshCount(long timestamp, RefreshType refreshType) {
        SparseIntArray refreshRecords = loadRefreshRecords(timestamp);
        // SparseIntArray.get returns 0 for a missing key, so a type never refreshed today, or any
        // type after a day change, reads as 0. Keys are RefreshType ordinals, so reordering the
        // enum constants remaps saved counts.
        return refreshRecords.get(refreshType.ordinal());
    }

    /**
     * 根据时间戳和刷卡类型更新刷卡次数
     */
    public int incrementRefreshCount(long timestamp, RefreshType refreshType) {
        SparseIntArray refreshRecords = loadRefreshRecords(timestamp);
        // Example: stored {"timestamp:T", "2:1"} read on T's day gives 1 for ordinal 2, so count
        // becomes 2 and is saved with the new timestamp; on a later day the load returns an empty
        // array and count becomes 1.
        int count = refreshRecords.get(refreshType.ordinal()) + 1;
        refreshRecords.put(refreshType.ordinal(), count);
        saveRefreshRecords(timestamp, refreshRecords);
        return count;
    }

    /**
     * @param timestamp 当前时间戳，如果和保存的记录不在同一天，则清空记录
     */
    @NonNull
    private SparseIntArray loadRefreshRecords(long timestamp) {
        Set<String> recordSet = mPreferences.getStringSet("lottery_refresh_records", null);

        // 记录是否为同一天，如果是则返回刷新记录，否则为 null
        Long recordTimestamp = null;
        // 获取当前时间戳所在的天，然后再跟记录的时间戳作比较
        final long today = DateUtils.getDayStamp(timestamp);
        // 根据记录是否为同一天，来确定返回的抽奖卡刷新的记录
        final SparseIntArray refreshRecords = new SparseIntArray(ListUtils.size(recordSet));
        if (!ListUtils.isEmpty(recordSet)) {
            for (String recordStr : recordSet) {
                // An entry that does not split into exactly two parts is skipped rather than
                // failing the whole load.
                String[] split = recordStr.split(":");
                if (ListUtils.length(split) == 2) {
                    String key = split[0];
                    String value = split[1];
                    if ("timestamp".equals(key)) {
                        recordTimestamp = ListUtils.toLong(value);
                        // 根据记录的时间戳获取所在的天，并跟当前时间戳所在的天作比较
                        if (recordTimestamp == null || DateUtils.getDayStamp(recordTimestamp) != today) {
                            Logger.info("EarnConfig", "getLotteryRefreshRecords: 读取刮卡刷新记录时发现跨天，请空记录数据");
                            // Stops reading once the stored day differs from today's; counts read
                            // before it are dropped below.
                            recordTimestamp = null;
                            break;
                        }
                    } else {
                        int refreshType = ListUtils.toInt(key);
                        int count = ListUtils.toInt(value);
                        // Negative keys and counts of zero or less are not stored, so those types
                        // read back as 0.
                        if (refreshType >= 0 && count > 0) {
                            refreshRecords.put(refreshType, count);
                        }
                    }
                }
            }
        }
        // Without a readable timestamp entry of today, the counts cannot be tied to today, so they
        // are dropped.
        if (recordTimestamp == null) {
            refreshRecords.clear();
        }
        return refreshRecords;
    }

    // ===================================== 触发事件 ===================================

    public int getEventCount(long timestamp, int eventType) {
        Pair<Long, Integer> record = loadEventCountRecord(timestamp, eventType);
        // A missing record, or one from another day, reads as 0.
        return record != null ? record.second : 0;
    }

    /**
     * 获取触发事件的记录次数
     *
     * @param timestamp 当前时间戳，如果跟记录的不在同一天，则返回 null
     * @param eventType 触发事件的 id
     * @return 返回 Pair<Long, Integer> 的记录，first = 记录的时间，second = 该事件当天触发的次数
     */
    @Nullable
    public Pair<Long, Integer> loadEventCountRecord(long timestamp, int eventType) {
        String key = "event_count_record_" + eventType;
        String record = mPreferences.getStore().getString(key, null);
        Pair<Long, Integer> result = null;
        if (!TextUtils.isEmpty(record)) {
            String[] split = record.split(":");
            if (ListUtils.length(split) == 2) {
                // A part that cannot be parsed becomes -1 and fails the positivity check below, so
                // a malformed value reads the same as no record.
                long recordTimestamp = ListUtils.parseLong(split[0], -1L);
                int eventCount = ListUtils.parseInt(split[1], -1);
                // 如果跟当前时间不在同一天的，就丢弃
                if (recordTimestamp > 0 && eventCount > 0) {
                    if (!DateUtils.isDifferentDay(recordTimestamp, timestamp)) {
                        result = new Pair<>(recordTimestamp, eventCount);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 保存触发事件的记录
     *
     * @param timestamp 当前时间戳，如果跟记录的不在同一天，则保存最新的记录
     * @param eventType 触发事件的 id
     */
    public void saveEventCountRecord(long timestamp, int eventType) {
        String key = "event_count_record_" + eventType;
        Pair<Long, Integer> result = loadEventCountRecord(timestamp, eventType);
        // Example: the first trigger of a day stores "D:1", where D is the day stamp of timestamp;
        // a second call that day reads 1 and stores "D:2"; the first call on a later day finds no
        // same-day record and starts again at 1.
        int newCount = result != null ? result.second + 1 : 1;
        // 将最新的触发事件次数记录在某一事件的记录上，如果跨天则重新记录
        String val = DateUtils.getDayStamp(timestamp) + ":" + newCount;
        mPreferences.getStore().putString(key, val);
    }

    // ===================================== 结算记录 ===================================

    /**
     * 获取本地记录到的中奖结算次数
     *
     * @return 返回记录的结算时间戳
     */
    @Nullable
    public synchronized List<Long> getSettlementRecords() {
        String record = mPreferences.getStore().getString("local_settlement_records", null);
        // A missing or empty string gives null rather than an empty list; this includes reading
        // back after an empty list was saved.
        List<Long> result = null;
        if (!TextUtils.isEmpty(record)) {
            // Saved strings end with ';' and String.split drops trailing empty pieces, so
            // "100;101;" yields [100, 101]. Negative or unparseable pieces are skipped.
            String[] records = record.split(";");
            result = new LinkedList<>();
            int size = ListUtils.length(records);
            for (int i = 0; i < size; i++) {
                long longValue = ListUtils.parseLong(records[i], -1L);
                if (longValue >= 0) {
                    result.add(longValue);
                }
            }
        }
        return result;
    }

    /**
     * 新增本地结算记录
     */
    public synchronized void addSettlementRecords(int addCount) {
        long currentTimestamp = System.currentTimeMillis();
        // The read and the write happen under the same instance lock the other settlement methods
        // hold, so concurrent adds on one store do not overwrite each other's records.
        List<Long> existingCount = getSettlementRecords();
        if (existingCount == null) {
            existingCount = new LinkedList<>();
        }
        // Each new record is offset by its index: addCount 3 at time t adds t, t+1 and t+2,
        // keeping the values distinct. An addCount of zero or less adds nothing but still rewrites
        // the list.
        for (int i = 0; i < addCount; i++) {
            existingCount.add(currentTimestamp + i);
        }
        saveSettlementRecords(existingCount);
    }

    /**
     * 保存本地结算记录
     */
    public synchronized void saveSettlementRecords(List<Long> settlementRecords) {
        StringBuilder builder = new StringBuilder();
        int size = ListUtils.size(settlementRecords);
        for (int i = 0; i < size; i++) {
            builder.append(settlementRecords.get(i)).append(";");
        }
        mPreferences.getStore().putString("local_settlement_records", builder.toString());
    }
}
