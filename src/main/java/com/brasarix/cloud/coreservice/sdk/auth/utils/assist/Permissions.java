/*
 * Bean pairing one code with a list of accesskeys. In SdkPropUtilTest the code /order/admin maps
 * to [orderappaccesskey0001].
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.assist;

import java.util.List;

/**
 * 权限：接口code及可访问它的accesskey.
 */
public class Permissions {

	private String code;

	private List<String> accesskeys;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getAccesskeys() {
		return accesskeys;
	}

	public void setAccesskeys(List<String> accesskeys) {
		this.accesskeys = accesskeys;
	}

}
