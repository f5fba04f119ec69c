/*
 * Declares FileUtils as an empty class with no fields or methods.
 */
package com.melraria.util;

public class FileUtils {
}
