package net.seldeno.reader.config;

/**
 * Except SP_FILE_NAME, which names the SharedPreferences file, each value is a key inside that
 * file.
 */
public interface AppConstant {
	//SharedPreferences文件名
	String SP_FILE_NAME="reader_config";
	//用户名
	String USERNAME="user_name";
	//密码
	String PASSWORD="password";
	//自动登录开启
	String AUTO_LOGIN="auto_login_open";
	//铃声、震动
	String SHAKE_MODE="shake_mode";
	//密码恢复
	String ONEKEY="onkey_recover";
	//摇一摇处理	
	String MEDIA="media_open";
	//laug_id
	String LAUG = "laug_id";
	//蓝牙设备地址
	String BLUETOOTH_ADDRESS ="bluetooth_address";
}
