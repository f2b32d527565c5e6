/*
 * Serves SDK settings from two classpath resources. Key/value settings come from
 * authsdk.properties through PropertiesUtil. The app identity, allowed apps and permission codes
 * come from authsdk.json, which fastjson parses once into a shared AuthModel when the class loads.
 * Every later lookup of the own key or secret, other apps' secrets and permissions reads that one
 * model.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils;

import com.alibaba.fastjson.JSON;
import com.brasarix.cloud.coreservice.sdk.auth.utils.assist.AuthModel;
import com.brasarix.cloud.coreservice.sdk.auth.utils.assist.Permissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * sense-auth-sdk配置属性类.
 *  
 *
 */
public class SdkPropUtil {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SdkPropUtil.class);
	
	private static final String FILENAME = "authsdk.properties";

	private static final String JSONFILE = "authsdk.json";

	private static final PropertiesUtil properties = new PropertiesUtil(FILENAME);

	/**
	 * Set only by the static initializer; if reading fails it stays null, and the model-based
	 * getters then throw NullPointerException.
	 */
	private static AuthModel model = null;
	
	static {

		ClassLoader loader = SdkPropUtil.class.getClassLoader();
		
		InputStream is = null;
		
		try {
			
			is = loader.getResourceAsStream(JSONFILE);

			String jsonStr = IOUtils.toString(is);

			model = JSON.parseObject(jsonStr,AuthModel.class);

		} catch (IOException ex) {
			LOGGER.error("Load " + FILENAME + " failed!", ex);
		} finally {
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LOGGER.error("Close " + FILENAME + " failed!", ex);
				}
			}
		}
	}
	
	
	private SdkPropUtil() {
		
	}
	
	public static String getStr(String key, String defultVal) {
		
		return properties.getProperty(key, defultVal);
		
	}

	public static String getProperty(String key, String defultVal) {
		
		return properties.getProperty(key, defultVal);
		
	}
	
	public static Integer getInt(String key, Integer defultVal) {
		
		// The default is passed as text, so a missing key returns the default as a string that is
		// parsed again; non-numeric text makes Integer.parseInt throw NumberFormatException.
		String val = properties.getProperty(key, String.valueOf(defultVal));

		Integer intval = defultVal;
		
		if (val != null && val.length() > 0) {
			intval = Integer.parseInt(val);
		}

		return intval;
	}
	
	public static String getSsoPrikeyAesKey() {
		
		return getStr("sso.prikey.aes.key", "REPLACE_WITH_SSO_PRIKEY_AES_KEY");
		
	}
    
	public static Integer getHttpConnectionPoolMax() {
		
		int defaultMax = 1000;

		try {
			// A parse failure is logged and the default of 1000 is kept.
			defaultMax= getInt("http.connection.pool.max", defaultMax);
		} catch (Exception ex) {
			LOGGER.error("SdkPropUtil.getHttpConnectionPoolMax()..error:" + ex.getMessage(), ex);
		}
		
		return defaultMax;
		
	}
	
	public static String getAppnameFromMap(String accessKey) {

		List<AuthModel> list = model.getAllowedAccessApps();

		if (list != null && list.size() > 0) {
			for (AuthModel app : list) {
				if (app != null && app.getAccesskey().equals(accessKey)) {
					return app.getAppname();
				}
			}
		}

		return null;
	}

	public static String getSecretFromMap(String accessKey) {

		// The own access key is checked first, and Objects.deepEquals also matches two nulls.
		// After that the first allowed app with an equal key wins. The method returns null when no
		// key matches, which checkSignture treats as a failed check.
		if(Objects.deepEquals(accessKey,model.getAccesskey())){
			return model.getSecret();
		}

		List<AuthModel> list = model.getAllowedAccessApps();

		if (list != null && list.size() > 0) {
			for (AuthModel app : list) {
				if (app != null && app.getAccesskey().equals(accessKey)) {
					return app.getSecret();
				}
			}
		}

		return null;
	}

	public static String getAppname() {
		return model.getAppname();
	}

	public static String getAccessKey() {
		return model.getAccesskey();
	}

	public static String getSecret() {
		return model.getSecret();
	}

	/**
	 * Returns the key list of the first permission whose code equals the given one, or null if
	 * none does.
	 */
	public static List<String> getAccesskeysFromCode(String code) {

		List<Permissions> permissions = model.getPermissions();

		if (permissions != null && permissions.size() > 0) {
			for (Permissions ps : permissions) {
				if (ps != null && Objects.deepEquals(ps.getCode(), code)) {
					return ps.getAccesskeys();
				}
			}
		}

		return null;
	}

}
