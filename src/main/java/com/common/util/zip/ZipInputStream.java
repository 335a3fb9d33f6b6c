/*
 * Reads zip data like the standard stream but hands out com.common.util.zip.ZipEntry objects.
 */
package com.common.util.zip;

import java.io.IOException;
import java.io.InputStream;

public class ZipInputStream extends java.util.zip.ZipInputStream {
	public ZipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		// The cast holds because createZipEntry builds every entry; the null returned at the end
		// of the stream passes through unchanged.
		return (ZipEntry) super.getNextEntry();
	}

	@Override
	protected ZipEntry createZipEntry(String name) {
		return new ZipEntry(name);
	}
}
