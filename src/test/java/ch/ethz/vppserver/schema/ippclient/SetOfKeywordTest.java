/*
 * Checks that a keyword set hands out one persistent list, so keywords added through the getter
 * stay in it.
 */
package ch.ethz.vppserver.schema.ippclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SetOfKeywordTest {
    @Test
    public void keywordListIsCreatedOnceAndKeepsItsKeywords() {
        SetOfKeyword set = new SetOfKeyword();
        Keyword keyword = new Keyword();
        keyword.setValue("one-sided");
        set.getKeyword().add(keyword);
        // Both calls must return the very same list object, which is why the add above is visible
        // at index 0 below.
        assertSame(set.getKeyword(), set.getKeyword());
        assertEquals("one-sided", set.getKeyword().get(0).getValue());
    }
}
