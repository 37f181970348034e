package com.lorrator.keyboard.kbsuggestion;

// A spelling suggestion: a dictionary term, its edit distance from the input and its frequency.
public class SuggestItem implements Comparable<SuggestItem> {
    public String term;
    public int distance;
    public long count;

    public SuggestItem(String term, int distance, long count) {
        this.term = term;
        this.distance = distance;
        this.count = count;
    }

    // Smaller distance first, then the more frequent term.
    @Override
    public int compareTo(SuggestItem other) {
        if (distance != other.distance) return Integer.compare(distance, other.distance);
        return Long.compare(other.count, count);
    }
}
