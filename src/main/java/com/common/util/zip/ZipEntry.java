/*
 * A java.util.zip.ZipEntry subtype that ZipInputStream builds for every entry it reads.
 */
package com.common.util.zip;

public class ZipEntry extends java.util.zip.ZipEntry {
	public ZipEntry(String name) {
		super(name);
	}
}
