/*
 * Holder for map and page URLs with their MD5 strings, three "_last" markers and config.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class MapVersion {
	 public String map_url;
	 public String page_url;
	 public String map_md5;
	 public String page_md5;
	 public String mapPoint_last;
	 public String feature_last;
	 public String qr_last;
	 public String config;
}
