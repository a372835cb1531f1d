/*
 * Three ad providers, each paired with a lowercase string key that getType returns.
 */
package com.selterio.common.ad;

public enum AdProviderType {
  BAIDU("baidu"),
  GDT("gdt"),
  CSJ("csj");

  private final String type;

  AdProviderType(String type){
	  this.type = type;
  }

  public final String getType(){
	  return type;
  }
}
