// Stands in for the Google ads library's set factory (zzbdi): a new set of what its single and collection providers give.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class zzbdi<T> implements zzbdm<Set<T>> {
    private final List<zzbdm<?>> singles;
    private final List<zzbdm<? extends Collection<?>>> collections;

    private zzbdi(List<zzbdm<?>> singles, List<zzbdm<? extends Collection<?>>> collections) {
        this.singles = singles;
        this.collections = collections;
    }

    public static Builder zzaq(int singleCount, int collectionCount) {
        return new Builder(singleCount, collectionCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<T> get() {
        Set<Object> set = new LinkedHashSet<>();
        for (zzbdm<?> single : singles) {
            set.add(single.get());
        }
        for (zzbdm<? extends Collection<?>> collection : collections) {
            set.addAll(collection.get());
        }
        return (Set<T>) set;
    }

    public static final class Builder {
        private final List<zzbdm<?>> singles;
        private final List<zzbdm<? extends Collection<?>>> collections;

        private Builder(int singleCount, int collectionCount) {
            singles = new ArrayList<>(singleCount);
            collections = new ArrayList<>(collectionCount);
        }

        public Builder zzap(zzbdm<?> single) {
            singles.add(single);
            return this;
        }

        public Builder zzaq(zzbdm<? extends Collection<?>> collection) {
            collections.add(collection);
            return this;
        }

        public <T> zzbdi<T> zzarg() {
            return new zzbdi<>(singles, collections);
        }
    }
}
