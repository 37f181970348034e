/*
 * Checks SymSpell lookups against a small dictionary of term and count lines that setUp reloads
 * before each test.
 */
package com.lorrator.keyboard.kbsuggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

public class SymSpellTest {
    private static final String DICT = "hello 500\nhelp 300\nworld 400\nthere 900\nthree 100\n"
            + "keyboard 50\nrare 5\nbroken line\n";
    private SymSpell symSpell;

    @Before
    public void setUp() throws Exception {
        symSpell = new SymSpell(-1, 3, -1, 10);
        // The last line has no number for its count, yet loading must still report success.
        assertTrue(symSpell.loadDictionary(new BufferedReader(new StringReader(DICT)), 0, 1, 0));
    }

    private List<SuggestItem> top(String input, int max) {
        return symSpell.lookup(input, SymSpell.Verbosity.Top, max);
    }

    @Test
    public void termUnderThresholdIsNotSuggested() {
        // rare is in the dictionary with count 5, yet neither it nor the one-edit rar may be
        // suggested.
        assertTrue(top("rare", 1).isEmpty());
        assertTrue(top("rar", 1).isEmpty());
    }

    @Test
    public void distanceLimit() {
        // kybrd needs three insertions (e, o, a) to become keyboard, so a limit of 2 finds
        // nothing.
        assertTrue(top("kybrd", 2).isEmpty());
        assertEquals("keyboard", top("kybrd", 3).get(0).term);
        assertEquals(3, top("kybrd", 3).get(0).distance);
        assertTrue(top("xyz", 1).isEmpty());
    }

    @Test
    public void moreFrequentWinsAtSameDistance() {
        // there and three are both one insertion from thre; there wins on count 900 against 100,
        // as hello (500) beats help (300) for helo.
        assertEquals("there", top("thre", 3).get(0).term);
        assertEquals("hello", top("helo", 3).get(0).term);
    }

    @Test
    public void knownWordReturnsItself() {
        List<SuggestItem> l = top("help", 3);
        assertEquals(1, l.size());
        assertEquals("help", l.get(0).term);
        assertEquals(0, l.get(0).distance);
    }

    @Test
    public void lookupCompoundCorrectsEachWord() {
        SuggestItem item = symSpell.lookupCompound("helo wrld zzzzzzzz", 3).get(0);
        // helo and wrld are each one insertion away, 2 in total; the unknown word is kept as it
        // is.
        assertEquals("hello world zzzzzzzz", item.term);
        assertEquals(2, item.distance);
    }
}
