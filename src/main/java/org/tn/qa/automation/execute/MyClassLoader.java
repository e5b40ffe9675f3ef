/*
 * A URLClassLoader whose close discards IOException, so callers can close it without handling a
 * checked exception.
 */
package org.tn.qa.automation.execute;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * 加载关键字jar包的类加载器(父加载器优先)
 */
public class MyClassLoader extends URLClassLoader {
	public MyClassLoader(URL[] poUrls, ClassLoader poParent) {
		super(poUrls, poParent);
	}

	@Override
	public void close() {
		try {
			super.close();
		} catch (IOException e) {
		}
	}
}
