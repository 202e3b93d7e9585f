/*
 * Sends notification-service requests over HTTP: registering the push channel and user, mapping
 * them to a school user, and fetching a page of notices. Each public method writes the target url,
 * a method tag and the form pairs into instance fields, then calls execute. The overridden
 * createRequest and createResponseHandler read those same fields to build the request and turn the
 * reply into a BackResult. So the fields must be set before execute, and each call overwrites the
 * previous call's values. Every call retries once after an HttpClientAdaptorException, and status
 * 0 means success while 1 means failure with an error text.
 */
package com.prirarix.spl.youxin.notify;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class NotifyAdaptor extends AbstractHttpClientAdaptor<BackResult> {
    private LogUtil log = LogUtil.getLogger(NotifyAdaptor.class);
    private String url = "";
    private String method = "";
    /**
     * When non-null, createRequest sends a form-encoded POST. Every method here sets it to null,
     * so their requests go out as GET.
     */
    private List<NameValuePair> nameValuePairs = null;
    /**
     * These error texts go into BackResult on failure: netError for transport failures, nobind
     * when the push ids are missing, and backError when the reply lacks SUCCESS.
     */
    private String netError = "网络请求失败，请稍候尝试!";
    private String nobind = "推送服务没有绑定";
    private String backError = "返回结果不正确";
    /**
     * Searched for anywhere in the reply body of non-list requests; a body that merely contains it
     * counts as success.
     */
    public static final String SUCCESS = "success";

    /**
     * 更新渠道和用户id
     * @return
     */
    public BackResult pushNotify() {
        // This object is returned when both attempts throw, and is then marked as a network
        // failure.
        BackResult result = new BackResult();
        String channelId = Constants.sysInfoSpre.getString("channelId", null);
        String userId = Constants.sysInfoSpre.getString("userId", null);
        String schoolUuid = Constants.getSelfServiceConfigDBManager().getConfig().getSchoolUuid();
        // Without both ids from the preferences, no request is sent and the caller gets status 1
        // with the nobind text.
        if (channelId == null || userId == null) {
            result.setStatusCode(1);
            result.setError(nobind);
            return result;
        }
        // The parameters travel in the query string, and deviceType=1 is fixed.
        url = Constants.SERVICE_URL_INDEX + "/firstPush" + "?channelId=" + channelId + "&userId=" + userId
                + "&schoolUuid=" + schoolUuid + "&deviceType=1";
        // An empty method tag makes the response handler judge success by the SUCCESS marker
        // instead of returning the body.
        this.method = "";
        nameValuePairs = null;
        try {
            result = this.execute(null);
        } catch (HttpClientAdaptorException e) {
            try {
                result = this.execute(null);
            } catch (HttpClientAdaptorException e1) {
                result.setStatusCode(1);
                result.setError(netError);
                log.error(e1);
            }
        }
        return result;
    }

    /**
     * 更新 渠道和用户id
     * @param pushChannelId
     * @param pushUserId
     * @param schoolUuid
     * @param userId
     * @return
     */
    public BackResult toUserMapping(String pushChannelId, String pushUserId, String schoolUuid, String userId) {
        BackResult result = new BackResult();
        // Same flow as pushNotify, but the ids come from the arguments, prefixed with
        // infoMapping., instead of from the preferences.
        url = Constants.SERVICE_URL_INDEX + "/toUserMapping" + "?infoMapping.schoolUuid=" + schoolUuid
                + "&infoMapping.userId=" + userId + "&infoMapping.pushChannelId=" + pushChannelId
                + "&infoMapping.pushUserId=" + pushUserId + "&infoMapping.deviceType=1";
        this.method = "";

        nameValuePairs = null;
        try {
            result = this.execute(null);
        } catch (HttpClientAdaptorException e) {
            try {
                result = this.execute(null);
            } catch (HttpClientAdaptorException e1) {
                result.setStatusCode(1);
                result.setError(netError);
                log.error(e1);
            }
        }
        return result;
    }

    /**
     * 查询通知列表
     * @param indexNum 通知的indexNum
     * @param type 获取方式，0 下拉刷新，1 上拉加载
     * @return
     */
    public BackResult queryNoticeList(int indexNum, int type) {
        BackResult result = new BackResult();
        // The logged-in user id comes from the successuserid preference; when it is absent, an
        // empty userInfoId is sent.
        String userId = Constants.sysInfoSpre.getString("successuserid", "");
        String schoolUuid = Constants.getSelfServiceConfigDBManager().getConfig().getSchoolUuid();
        // This tag tells the response handler to return the raw body instead of checking it for
        // SUCCESS.
        this.method = "queryNoticeList";
        url = Constants.SERVICE_URL_INDEX + "/queryNoticeList" + "?schoolUuid=" + schoolUuid + "&userInfoId=" + userId
                + "&indexNum=" + indexNum + "&stype=" + type;
        nameValuePairs = null;
        try {
            result = this.execute(null);
        } catch (HttpClientAdaptorException e) {
            try {
                result = this.execute(null);
            } catch (HttpClientAdaptorException e1) {
                result.setStatusCode(1);
                result.setError(netError);
                log.error(e1);
            }
        }
        return result;
    }

    @Override
    protected HttpRequestBase createRequest(Object... objs) {
        HttpRequestBase request = null;
        try {
            if (nameValuePairs != null) {
                request = new HttpPost(url);
                ((HttpPost) request).setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
            } else {
                request = new HttpGet(url);
            }
        } catch (Exception e) {
            log.error(e);
            request = null;
        }
        return request;
    }

    @Override
    protected ResponseHandler<BackResult> createResponseHandler() {
        // Each response gets a fresh BackResult. Any exception while reading is caught, logged and
        // reported as status 1 with netError, so the handler itself does not throw.
        return new ResponseHandler<BackResult>() {
            @Override
            public BackResult handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                BackResult backResult = new BackResult();
                try {
                    if (response != null) {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            // The reply body is decoded as GBK. readLine strips the line breaks,
                            // so the lines are joined with nothing between them.
                            String charset = "gbk";
                            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                                    .getContent(), charset));
                            StringBuffer strBuffer = new StringBuffer("");
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                strBuffer.append(line);
                            }
                            String result = strBuffer.toString();
                            // For queryNoticeList, the whole body is passed on as resultInfo with
                            // status 0, and the caller parses it. For other calls, a body
                            // containing success gives status 0; otherwise the result is status 1
                            // with backError.
                            if ("queryNoticeList".equals(method)) {
                                backResult.setStatusCode(0);
                                backResult.setResultInfo(result);
                            } else {
                                if (result.contains(SUCCESS)) {
                                    backResult.setStatusCode(0);
                                } else {
                                    backResult.setStatusCode(1);
                                    backResult.setError(backError);
                                }
                            }
                        } else {
                            // Any HTTP status other than 200, or a null response, counts as a
                            // network failure.
                            backResult.setStatusCode(1);
                            backResult.setError(netError);
                        }
                    } else {
                        backResult.setStatusCode(1);
                        backResult.setError(netError);
                    }
                } catch (Exception e) {
                    backResult.setStatusCode(1);
                    backResult.setError(netError);
                    log.error(e);
                }
                return backResult;
            }
        };
    }
}
