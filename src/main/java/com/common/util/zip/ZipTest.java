/*
 * Lists and extracts every non-directory entry of one fixed archive into that archive's folder,
 * using the package's own ZipInputStream and ZipEntry. It prints each entry's name and size as it
 * goes.
 */
package com.common.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZipTest {
	public static void main(String[] args) throws Exception {
		FileInputStream in = new FileInputStream("F:\\新建文件夹\\a.zip");
		ZipInputStream jins = 
		new ZipInputStream(in);

		while (true) {
			ZipEntry jarentry = jins.getNextEntry();
			if (jarentry == null)
				break;

			if (!jarentry.isDirectory()) {
				String fileName = jarentry.getName();
				long dataSize = jarentry.getSize();
				System.out.println(fileName+":"+dataSize);
				
				File f = new File("F:\\新建文件夹" + File.separator + jarentry.getName());
				String basePath = new File("F:\\新建文件夹").getCanonicalPath() + File.separator;
				// The canonical path collapses ".." segments, so an entry name that would land
				// outside the target folder is rejected before any file is created.
				if (!f.getCanonicalPath().startsWith(basePath)) {
					throw new IOException("Entry is outside of the target dir: " + fileName);
				}
				// Parent folders are never created, so an entry inside a subfolder that does not
				// yet exist makes FileOutputStream throw.
				FileOutputStream out = new FileOutputStream(f);
				byte[] bytes = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1, which the loop takes as the
				// end of the current entry.
				while (true) {
					int readLen = jins.read(bytes);
					if (readLen == -1) {
						break;
					}
					out.write(bytes, 0, readLen);
				}
				out.close();
			}
		}
	}
}
