/*
 * Checks splitting with and without an enclosing bracket pair, and joining with a separator.
 */
package com.tn.fraborna.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UtilityTest {
	@Test
	public void splitsOutsideBracketsAndDropsOneEnclosingPair() {
		assertEquals(Arrays.asList("a", "b"), Utility.getArraysFromString("a;b", ";"));
		assertEquals(Arrays.asList("text"), Utility.getArraysFromString("text", ";"));
		assertEquals(Arrays.asList("a", "b", "c"), Utility.getArraysFromString("[a,b,c]", ","));
		// The outer brackets stay because the first ']' is not the last character, and the comma
		// between the groups lies at depth zero.
		assertEquals(Arrays.asList("[1,2]", "[x,y]"), Utility.getArraysFromString("[1,2],[x,y]", ","));
		assertEquals("a;b", Utility.concatStringFromList(Arrays.asList("a", "b"), ";"));
	}
}
