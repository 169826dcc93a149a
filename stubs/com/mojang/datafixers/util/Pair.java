// Stand-in for DataFixerUpper's Pair (not the real library): only the members this mod calls.
package com.mojang.datafixers.util;

public final class Pair<F, S> {
    private final F first;
    private final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F f, S s) {
        return new Pair<>(f, s);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
