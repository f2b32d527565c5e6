/*
 * Mutable bean with plain getters and setters, filled by whatever maps the JSON onto it. The type
 * is recursive: each allowed app is itself an AuthModel with its own appname, accesskey and
 * secret.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.assist;

import java.util.List;

/**
 * authsdk.json的结构：本应用、允许访问的应用及权限.
 */
public class AuthModel {

	private String appname;

	private String accesskey;

	private String secret;

	/**
	 * Entries share this same type, and the getter returns the stored list as it is, so a list
	 * that was never set stays null.
	 */
	private List<AuthModel> allowedAccessApps;

	/**
	 * Each entry ties one code to the accesskeys that are permitted for it.
	 */
	private List<Permissions> permissions;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAccesskey() {
		return accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public List<AuthModel> getAllowedAccessApps() {
		return allowedAccessApps;
	}

	public void setAllowedAccessApps(List<AuthModel> allowedAccessApps) {
		this.allowedAccessApps = allowedAccessApps;
	}

	public List<Permissions> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Permissions> permissions) {
		this.permissions = permissions;
	}

}
