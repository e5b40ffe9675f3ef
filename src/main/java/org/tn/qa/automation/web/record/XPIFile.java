/*
 * Reads a browser extension package's id from the install.rdf inside the zip and unpacks the
 * package into a folder named by that id.
 */
package org.tn.qa.automation.web.record;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.tn.qa.automation.util.FileUtil;

/**
 * Firefox扩展(.xpi)文件，安装时解压到扩展文件夹下以扩展id(install.rdf的em:id)命名的文件夹
 */
public class XPIFile {
	/**
	 * Matches both the element form, as in em:id>abc@x, and the attribute form em:id="abc@x"; the
	 * captured id stops at '<', '"' or whitespace.
	 */
	private static final Pattern ID_PATTERN = Pattern.compile("em:id\\s*(?:>|=\\s*\")\\s*([^<\"\\s]+)");

	private File moXpiFile;

	public XPIFile(File poXpiFile) {
		moXpiFile = poXpiFile;
	}

	public String getId() throws IOException {
		try (ZipFile oZip = new ZipFile(moXpiFile)) {
			if (oZip.getEntry("install.rdf") == null) {
				throw new IOException("No install.rdf in " + moXpiFile);
			}
			// The whole entry is read into memory and decoded as UTF-8; only the first match is
			// used.
			ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
			try (InputStream oIn = oZip.getInputStream(oZip.getEntry("install.rdf"))) {
				byte[] buffer = new byte[4096];
				for (int iRead; (iRead = oIn.read(buffer)) != -1;) {
					oBytes.write(buffer, 0, iRead);
				}
			}
			Matcher oMatcher = ID_PATTERN.matcher(oBytes.toString("UTF-8"));
			if (!oMatcher.find()) {
				throw new IOException("No em:id in the install.rdf of " + moXpiFile);
			}
			return oMatcher.group(1);
		}
	}

	public void writeTo(File poExtensionsDir) throws IOException {
		// getId is evaluated before unzip is called, so a package without install.rdf or without
		// an id fails before anything is unpacked.
		FileUtil.unzip(moXpiFile, new File(poExtensionsDir, getId()));
	}
}
