package com.lorrator.keyboard.kbsuggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Symmetric delete spelling correction: terms are indexed by the deletes of their prefix, a lookup
// matches the deletes of the input and verifies candidates with a real edit distance.
public class SymSpell {
    public enum Verbosity { Top }

    private final int maxDictionaryEditDistance;
    private final int prefixLength;
    private final long countThreshold;
    private final Map<String, Long> words;
    // Delete of a term's prefix -> terms that produce it.
    private final Map<String, List<String>> deletes;

    // -1 for initialCapacity or prefixLength takes the default (16 and 7).
    public SymSpell(int initialCapacity, int maxDictionaryEditDistance, int prefixLength, long countThreshold) {
        int capacity = initialCapacity < 0 ? 16 : initialCapacity;
        this.maxDictionaryEditDistance = Math.max(0, maxDictionaryEditDistance);
        this.prefixLength = prefixLength < 0 ? 7 : Math.max(1, prefixLength);
        this.countThreshold = countThreshold;
        words = new HashMap<>(capacity);
        deletes = new HashMap<>(capacity);
    }

    // Reads "term count" lines split on whitespace after skipping headerLines lines. Malformed
    // lines and terms counted under the threshold are skipped. Returns whether any term loaded.
    public boolean loadDictionary(BufferedReader reader, int termIndex, int countIndex, int headerLines) throws IOException {
        String line;
        int lineNo = 0;
        while ((line = reader.readLine()) != null) {
            if (lineNo++ < headerLines) continue;
            String[] parts = line.trim().split("\\s+");
            if (parts.length <= Math.max(termIndex, countIndex) || parts[termIndex].isEmpty()) continue;
            try {
                addTerm(parts[termIndex], Long.parseLong(parts[countIndex]));
            } catch (NumberFormatException ignored) {
            }
        }
        return !words.isEmpty();
    }

    private void addTerm(String term, long count) {
        if (count < countThreshold) return;
        if (words.put(term, count) != null) return;
        Set<String> keys = new HashSet<>();
        collectDeletes(prefix(term), maxDictionaryEditDistance, keys);
        for (String key : keys) {
            deletes.computeIfAbsent(key, k -> new ArrayList<>()).add(term);
        }
    }

    // Closest known term to the lower-cased input, the most frequent among equals, or an empty
    // list. maxEditDistance is clamped to the dictionary's maximum.
    public List<SuggestItem> lookup(String input, Verbosity verbosity, int maxEditDistance) {
        List<SuggestItem> result = new ArrayList<>();
        if (input == null || input.isEmpty()) return result;
        String word = input.toLowerCase();
        int max = Math.max(0, Math.min(maxEditDistance, maxDictionaryEditDistance));
        Long known = words.get(word);
        if (known != null) {
            result.add(new SuggestItem(word, 0, known));
            return result;
        }
        Set<String> keys = new HashSet<>();
        collectDeletes(prefix(word), max, keys);
        Set<String> seen = new HashSet<>();
        SuggestItem best = null;
        for (String key : keys) {
            List<String> terms = deletes.get(key);
            if (terms == null) continue;
            for (String term : terms) {
                if (!seen.add(term) || Math.abs(term.length() - word.length()) > max) continue;
                int d = distance(word, term);
                if (d > max) continue;
                SuggestItem item = new SuggestItem(term, d, words.get(term));
                if (best == null || item.compareTo(best) < 0) best = item;
            }
        }
        if (best != null) result.add(best);
        return result;
    }

    // Corrects each word (an uncorrectable word is kept) and returns the joined text as one item:
    // distance is the sum, count the smallest (0 for an unknown word).
    public List<SuggestItem> lookupCompound(String input, int maxEditDistance) {
        StringBuilder text = new StringBuilder();
        int distance = 0;
        long count = Long.MAX_VALUE;
        for (String token : (input == null ? "" : input).trim().split("\\s+")) {
            List<SuggestItem> top = lookup(token, Verbosity.Top, maxEditDistance);
            SuggestItem item = top.isEmpty() ? new SuggestItem(token, 0, 0) : top.get(0);
            if (text.length() > 0) text.append(' ');
            text.append(item.term);
            distance += item.distance;
            count = Math.min(count, item.count);
        }
        List<SuggestItem> result = new ArrayList<>();
        result.add(new SuggestItem(text.toString(), distance, count));
        return result;
    }

    private String prefix(String s) {
        return s.length() > prefixLength ? s.substring(0, prefixLength) : s;
    }

    // Adds s and every string reachable from it with up to depth single-character deletes.
    private static void collectDeletes(String s, int depth, Set<String> out) {
        if (!out.add(s) || depth == 0) return;
        for (int i = 0; i < s.length(); i++) {
            collectDeletes(s.substring(0, i) + s.substring(i + 1), depth - 1, out);
        }
    }

    // Damerau-Levenshtein distance, optimal string alignment variant.
    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) d[i][0] = i;
        for (int j = 0; j <= b.length(); j++) d[0][j] = j;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }
}
