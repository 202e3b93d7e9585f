/*
 * Maps each service-hall page type to a numeric code and a relative page path. from(int) finds a
 * constant by code and returns null for unknown codes, from(WangTingOperType) picks the path by
 * code, and getStates lists every path in declaration order.
 */
package com.prirarix.spl.youxin.onekeynet;

/**
 * 功能：网厅访问接口类型
 * 
 *
 */
public enum WangTingOperType {
	//是否是新用户
	ISNEWUSER(1),
    //用户账户页面
	USERMAIN(2),
    //订单查询页面
	ORDERQUERY(3),
    //充值缴费页面
	PAYFEE(4),
    //套餐变更页面
	BUGPACKAGE(5);
	
    private int value;

    WangTingOperType(int value) {
    	this.value = value;
    }

    /**
     * 功能：得到类型值
     * @return 类型值
     */
    public int getValue() {
    	return value;
    }

    public static WangTingOperType from(int value) {
    	for(WangTingOperType state : values()) {
    		if(state.getValue() == value) {
    			return state;
    		}
    	}
    	return null;
    }
    
    /**
     * 功能：通过接口类型获取访问路径
     * @param state
     * @return 访问路径
     */
    public static String from(WangTingOperType state) {
    	// Chooses by numeric value, so PAYFEE (4) gives the payfee path; a null argument throws
    	// NullPointerException.
    	return state.getValue() == 1 ? "/webllt/interface/isNewUser.jsp" : 
    		   state.getValue() == 2 ? "/webllt/useraccount/useraccountmobile.jsp" : 
    		   state.getValue() == 3 ? "/webllt/userquery/orderquerymobile.jsp" : 
    		   state.getValue() == 4 ? "/webllt/payfee/payfeemobile.jsp" : 
    		   state.getValue() == 5 ? "/webllt/userpackage/changepackagemobile.jsp"  : null;
    }
    
    /**
     * 功能：获取所有接口类型的访问路径
     * @return 访问路径数组
     */
    public static String[] getStates() {
    	// Indices follow values() order, so states[0] is the ISNEWUSER path.
    	String[] states = new String[WangTingOperType.values().length];
    	int i=0;
    	for(WangTingOperType state : WangTingOperType.values()) {
    		states[i++] = from(state);
    	}
		return states;
    }
    
}
