/*
 * Throws AssertionFailedException when the given object is null and otherwise returns without
 * effect.
 */
package com.lorvira.base.junit;

/**
 * 运行时断言，失败时抛出{@link AssertionFailedException}
 */
public class AssertEx {

	public static void assertNotNull(Object object) {
		if (object == null) {
			throw new AssertionFailedException();
		}
	}
}
