/*
 * Holds fixed HTTP endpoint strings used for version checks, package download, the server base and
 * registration.
 */
package net.seldeno.reader.config;

public interface IUrl {
	//当前版本号
	String VERSION_URL="http://www.vendor.example/download/version.txt";
	//要升级的版本网址
	String APK_URL="http://www.vendor.example/download/reader.apk";
	//服务器网址
	String BASE_URL = "http://cs.vendor.example/inter/";
	//注册
	String REGISTER = "http://cs.vendor.example/user/register";
	String VERSION_CONTROL_BASE = "http://www.vendor.example/download/";
	/**
	 * Built at compile time by appending the JSON file name to the download directory above.
	 */
	String VERSION_CONTROL = VERSION_CONTROL_BASE + "versioncontrolforreader.json";
}
