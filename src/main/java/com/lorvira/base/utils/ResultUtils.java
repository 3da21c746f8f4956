/*
 * Declares ResultUtils, a class with no fields or methods.
 */
package com.lorvira.base.utils;

public class ResultUtils {
}
