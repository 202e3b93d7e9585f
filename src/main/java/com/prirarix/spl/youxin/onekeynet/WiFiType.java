/*
 * Maps numeric codes 1 to 8 to WiFi security labels. from(int) returns null for any other code,
 * and from(WiFiType) and toString give the same label, with NONE as an empty string. getStates
 * lists the labels in declaration order, and getDes gives a bracketed description for some types
 * only.
 */
package com.prirarix.spl.youxin.onekeynet;

/**
 * 功能：获取WiFi的类型，用于加密类型
 * 
 *
 */
public enum WiFiType {
	//没有安全设置
	NONE(1),
	//有线等效加密
    WEP(2),
    //WPA2预共享密钥
    WPA2_PSK(3),
    //WPA预共享密钥
    WPA_PSK(4),
    //使用802.1x认证的WPA
    WPA_EAP(5),
    //Wi-Fi保护访问
    WPA(6),
    //扩展认证协议
    EAP(7),
    //扩展服务集
    ESS(8);

	
    private int value;

    WiFiType(int value) {
    	this.value = value;
    }

    /**
     * 功能：得到类型值
     * @return 类型值
     */
    public int getValue() {
    	return value;
    }

    public static WiFiType from(int value) {
    	for(WiFiType state : values()) {
    		if(state.getValue() == value) {
    			return state;
    		}
    	}
    	return null;
    }
    
    /**
     * 功能：通过类型获取类型名称
     * @param state
     * @return 类型名称
     */
    public static String from(WiFiType state) {
    	return state.getValue() == 1 ? "" : 
    		   state.getValue() == 2 ? "WEP" : 
    		   state.getValue() == 3 ? "WPA2-PSK" : 
    		   state.getValue() == 4 ? "WPA-PSK" : 
    		   state.getValue() == 5 ? "WPA-EAP"  : 
    			state.getValue() == 6 ? "WPA"  : 
    			state.getValue() == 7 ? "EAP"  : 
    			state.getValue() == 8 ? "ESS"  : null;
    }
    
    /**
     * Because of this override, printing or concatenating a constant gives "WPA2-PSK" rather than
     * "WPA2_PSK", and NONE prints as empty.
     */
    @Override
    public String toString() {
    	
    	return getValue() == 1 ? "" : 
    		   getValue() == 2 ? "WEP" : 
    		   getValue() == 3 ? "WPA2-PSK" : 
    		   getValue() == 4 ? "WPA-PSK" : 
    		   getValue() == 5 ? "WPA-EAP"  : 
    			getValue() == 6 ? "WPA"  : 
    			getValue() == 7 ? "EAP"  : 
    			getValue() == 8 ? "ESS"  : null;
    }
    
    /**
     * 功能：获取所有类型名称
     * @return 类型名称数组
     */
    public static String[] getStates() {
    	// states[0] is the empty label of NONE, and the array has one entry per constant.
    	String[] states = new String[WiFiType.values().length];
    	int i=0;
    	for(WiFiType state : WiFiType.values()) {
    		states[i++] = from(state);
    	}
		return states;
    }
    
    /**
     * 功能：获取加密类型描述信息
     * @param type 加密类型
     * @return 描述文字
     */
    public static String getDes(WiFiType type) {
    	// NONE and ESS share the open-signal text; WPA (6) and EAP (7) have no description and
    	// return null.
    	return type.getValue() == 1 ? "[开放信号]" : 
    		   type.getValue() == 8 ? "[开放信号]" : 
    		   type.getValue() == 2 ? "[通过WEP保护]" : 
    		   type.getValue() == 3 ? "[通过WPA2保护]" : 
    		   type.getValue() == 4 ? "[通过WPA保护]" : 
    			type.getValue() == 5 ? "[通过802.1x保护]" : null;
    }
}
