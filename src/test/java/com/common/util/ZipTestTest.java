/*
 * Builds small zip archives at the fixed path that ZipTest.main reads, runs main, and checks both
 * the printed entry names and the files extracted into the folder. The second case feeds an entry
 * whose name climbs out of the folder and expects main to throw an IOException instead of writing
 * it. cleanUp removes whatever each run left, so the next test starts with no folder.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

import com.common.util.zip.ZipTest;

/** ZipTest.main reads the fixed path "F:\新建文件夹\a.zip", here a file of that name in the working folder. */
public class ZipTestTest {
	private final File dir = new File("F:\\新建文件夹");
	private final File zip = new File("F:\\新建文件夹\\a.zip");

	/**
	 * Arguments come in name/text pairs. A name ending in "/" becomes a folder entry and its text
	 * is not written, but a placeholder must still be passed to keep the pairs aligned. An odd
	 * count throws unless the last name is a folder.
	 */
	private void writeZip(String... namesAndTexts) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndTexts[i]));
				if (!namesAndTexts[i].endsWith("/")) {
					out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
				}
				out.closeEntry();
			}
		}
	}

	@After
	public void cleanUp() {
		File[] files = dir.listFiles();
		// listFiles returns null when the folder was never made, so an empty array is used in its
		// place.
		for (File f : files == null ? new File[0] : files) {
			f.delete();
		}
		dir.delete();
		zip.delete();
	}

	@Test
	public void listsAndExtractsEntries() throws Exception {
		dir.mkdir();
		writeZip("docs/", "", "a.txt", "hello", "b.txt", "world!");
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ZipTest.main(new String[0]);
		} finally {
			// Restoring in finally keeps later output out of the buffer even if main throws.
			System.setOut(old);
		}
		assertTrue(printed.toString().contains("a.txt:"));
		assertTrue(printed.toString().contains("b.txt:"));
		assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("world!", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void entryOutsideTheFolderIsRefused() throws Exception {
		dir.mkdir();
		writeZip("../evil.txt", "x");
		try {
			ZipTest.main(new String[0]);
			fail("extracted an entry outside the folder");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Entry is outside of the target dir"));
		}
		// With a relative folder, "../evil.txt" would resolve to the working folder itself, which
		// is why that file must not exist.
		assertFalse(new File("evil.txt").exists());
	}
}
