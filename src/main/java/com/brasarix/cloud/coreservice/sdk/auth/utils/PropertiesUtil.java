/*
 * Loads one classpath properties file once, in the constructor, and answers each lookup with a
 * caller-supplied default. A missing file leaves the set empty, and a failed load or close is only
 * logged.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取classpath下的properties文件，文件不存在时各key取默认值.
 */
public class PropertiesUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesUtil.class);

	private final Properties properties = new Properties();

	public PropertiesUtil(String fileName) {

		// The file is looked up through the class loader, so the name is resolved against the
		// classpath root.
		InputStream is = PropertiesUtil.class.getClassLoader().getResourceAsStream(fileName);

		if (is == null) {
			return;
		}

		try {
			properties.load(is);
		} catch (IOException ex) {
			LOGGER.error("Load " + fileName + " failed!", ex);
		} finally {
			// The stream is closed whether or not load succeeded, and a close failure is logged
			// rather than thrown.
			try {
				is.close();
			} catch (IOException ex) {
				LOGGER.error("Close " + fileName + " failed!", ex);
			}
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

}
