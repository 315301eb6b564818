/*
 * Declares an empty class with no fields or methods.
 */
package com.syritec.kaonaer.util;

public class SharePopuWindowUtils {
}
