/*
 * Declares an empty abstract class with no members or behavior.
 */
package org.apache.commons.io.file;

public abstract class l1 {}
