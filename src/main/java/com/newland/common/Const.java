package com.newland.common;

/**
 * 全局配置参数
 *
 */
public class Const {
	
	/**
	 * 刷卡类型定义
	 *
	 */
	public static class CardType{
		/** 普通磁条卡 */
		public static final int COMMON = 0;
		/** IC卡 */
		public static final int ICCARD = 1;
	}

	/**
	 * KeyManager工作密钥索引常量定义
	 *
	 */
	public static class KeyIndexConst{
		/** 获取KSN原始密钥索引 */
		public static final int KSN_INITKEY_INDEX = 1;
	}
	/**
	 * 获取DES（TRACK）工作密钥索引
	 *
	 */
	public static class DataEncryptWKIndexConst{
		/**用户双向身份认证加密时使用的工作密钥(TMK)索引 */
		public static final int DEFAULT_MUTUALAUTH_WK_INDEX = 5;
		/**默认Track/PBOC数据加密密钥索引 */
		public static final int DEFAULT_TRACK_WK_INDEX = 4;

	}
	/**
	 * KeyManager主密钥索引值定义
	 *
	 */
	public static class MKIndexConst{
		/** 默认主密钥索引*/
		public static final int DEFAULT_MK_INDEX = 1;

	}
	/**
	 * KeyManager 工作密钥索引定义
	 *
	 */
	public static class MacWKIndexConst{
		/**
		 * 默认MAC工作密钥索引
		 */
		public static final  int DEFAULT_MAC_WK_INDEX = 3;
	}
	/**
	 * KeyManager 工作密钥索引定义
	 *
	 */
	public static class PinWKIndexConst{
		/**
		 * 默认PIN工作密钥索引
		 */
		public static final  int DEFAULT_PIN_WK_INDEX = 2;
	}
	
	/**
	 * 设备参数配置项Tag定义
	 *
	 */
	public static class DeviceParamsTag{
		/** 商户号 */
		public static final int MRCH_NO = 0xff9f11;
		/** 终端号 */
		public static final int TRMNL_NO = 0xff9f12;
		/** 工作密钥更新时间 */
		public static final int WK_UPDATEDATE = 0xff9f13;
		/** 设备型号 */
		public static final int DEVICE_TYPE = 0xff9f14;
		/** 商户名称 */
		public static final int MRCH_NAME = 0xff9f15;
		
	}
	
	/**
	 * 设备参数配置常量定义
	 *
	 */
	public static class DeviceParamsPattern{
		/** 默认字符编码方式 */
		public static final String DEFAULT_STORENCODING = "utf-8";
		/** 日期格式 */
		public static final String DEFAULT_DATEPATTERN = "yyyyMMddHHmmss";
	}
	
}
