/*
 * Forwards one-key network login, logout, SMS registration and candidate requests to a private
 * OneKeyNetAdaptor and returns the adaptor's BackResult as is. Only two methods add logic: toLogin
 * sets the intercept flag when the result's status code is 0, and logout zeroes
 * Constants.logoutTime before delegating. Beyond that, the intercept flag and interceptUrl are
 * read and written only through their getters and setters, so callers must clear intercept
 * themselves.
 */
package com.prirarix.spl.youxin.onekeynet;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Constants;

public class OneKeyNetAction {
	
	/**
	 * Created together with the action, so each action instance talks to its own adaptor.
	 */
	private OneKeyNetAdaptor oneKeyNetAdaptor = new OneKeyNetAdaptor();
	/**
	 * Set to true by toLogin on status code 0; only setIntercept ever sets it back to false.
	 */
	private boolean intercept;
	/**
	 * No method here reads this value except the getter; it is stored for callers.
	 */
	private String interceptUrl;
	
	public BackResult acIntercept(){
		return oneKeyNetAdaptor.acIntercept();
	}
	
	public BackResult toLogin(String url) {
		BackResult backResult = oneKeyNetAdaptor.toLogin(url);
		// Any code other than 0 leaves intercept as it was, so a true value from an earlier call
		// survives a later failed call.
		if(backResult.getStatusCode() == 0){//进入登录页面
			intercept = true;
		}
		return backResult;
	}

	public BackResult login(String userName, String pwd, String validCode) {
		return oneKeyNetAdaptor.login(userName, pwd, validCode);
	}
	
	public BackResult toLoginResult(String url){
		return oneKeyNetAdaptor.toLoginResult(url);
	}
	
	public BackResult toLoginResultInfo(String url){
		return oneKeyNetAdaptor.toLoginResultInfo(url);
	}
	
	public BackResult logout(){
		// The reset happens before the adaptor call, so it takes effect even if the logout request
		// then fails or throws.
		Constants.logoutTime = 0; // 重置退出时间
		return oneKeyNetAdaptor.logout();
	}
	
	public BackResult smpLogin(String userName, String pwd, String validCode){
		return oneKeyNetAdaptor.smpLogin(userName, pwd, validCode);
	}
	
	public BackResult srunLogin(String userName, String pwd, String validCode){
		return oneKeyNetAdaptor.srunLogin(userName, pwd, validCode);
	}
	
	public BackResult srunLogout(){
		return oneKeyNetAdaptor.srunLogout();
	}
	
	public BackResult smpLogout(){
		return oneKeyNetAdaptor.smpLogout();
	}

	/**---------------------------------- get set -------------------------------------*/
	
	public boolean isIntercept() {
		return intercept;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	public String getInterceptUrl() {
		return interceptUrl;
	}

	public void setInterceptUrl(String interceptUrl) {
		this.interceptUrl = interceptUrl;
	}
	
	
	public BackResult gotoWangTingCheckIsNewOrOldUser(String userId, String pass, String wtUrl) {
		return oneKeyNetAdaptor.gotoWangTingCheckIsNewOrOldUser(userId, pass, wtUrl);
	}
	

	public BackResult  goSmsYouXinGetVerCode(String userId){
		return oneKeyNetAdaptor.goSmsYouXinGetVerCode(userId);
	}
	public BackResult  goSmsYouXinCheckVerCode(String phonenum, String smsCode){
		return oneKeyNetAdaptor.goSmsYouXinCheckVerCode(phonenum, smsCode);
	}
	public BackResult  goSmsYouXinRegister(String phonenum, String pass){
		return oneKeyNetAdaptor.goSmsYouXinRegister(phonenum, pass);
	}
	public BackResult  goFindAppUserPass(String phonenum){
		// Forwards to the adaptor's findAppUserPass, whose name lacks the go prefix used here.
		return oneKeyNetAdaptor.findAppUserPass(phonenum);
	}
	public BackResult checkCandidate(String recommender, String candidate){
		return oneKeyNetAdaptor.checkCandidate(recommender, candidate);
	}
	public BackResult updateCandidate(String candidate){
		return oneKeyNetAdaptor.updateCandidate(candidate);
	}
	public BackResult getCandidateInfosByRec(String recommender){
		return oneKeyNetAdaptor.getCandidateInfosByRec(recommender);
	}
	public BackResult getDouDouCount(String recommender){
		return oneKeyNetAdaptor.getDouDouCount(recommender);
	}
	public BackResult gotoWangTingLogout(String wangtingLogoutUrl){
		return oneKeyNetAdaptor.gotoWangTingLogout(wangtingLogoutUrl);
	}
	
	public BackResult addCandidate(String recommender, String candidate){
		return oneKeyNetAdaptor.addCandidate(recommender, candidate);
	}
	public BackResult getRecommendDouByDouFrom(){
		return oneKeyNetAdaptor.getRecommendDouByDouFrom();
	}

}
