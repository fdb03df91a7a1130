/*
 * Process-wide static store of SDK settings: ids, server URLs, payment addresses, channel data,
 * device facts and update state, each read and written through static accessors or public fields.
 * Nothing here loads or checks values, so each stays at its default until some caller sets it. Api
 * copies the update and log URLs once, when it is initialized, so those setters must run before
 * the Api class is initialized. The nested UCExtraConfig holds a login URL and mode the same way.
 */
package com.prirotor.hunter.update;

public class Configs{
	/**
	 * Numeric ids default to 0 and go into the update and log paths as plain numbers, so an unset
	 * id shows up there as 0.
	 */
	private static int sdkid=0;
	private static int releaseVersion=0;
	private static String channelid="";
	private static String gameid="";
	private static String cpid="";
	/**
	 * -1 is the unset default for isToNetAPN and checkcmapn; this class gives no meaning to any
	 * other value.
	 */
	private static int isToNetAPN=-1;
	private static String sdkGameid="";
	private static String sdkCPid="";
	private static String updateURL="";
	private static String updateURL2="";
	private static String logURL="";
	/**
	 * luntanurl has no initializer, so getLuntanURL returns null until it is set, while the other
	 * strings start empty.
	 */
	private static String luntanurl;
	private static int checkcmapn=-1;
	private static String accountchannel="";
	private static String alipayUrl="";
	private static String alipayResultUrl="";
	private static String cardPayUrl="";
	private static String subChannel="";
	public static int maxCpuFreq=0;                 //存放最大的CPU频率
	public static int cpuNumCores=0;                     //存放CPU核数
	public static String operatorsName="";                //运营商名称
	public static String currentNetwork="";               //网络类型    
	public static long memoryInfo=0;                 //存放总的内存信息
	/**
	 * checkPatch is public and also has accessors, so a direct write and setCheckPatch change the
	 * same value.
	 */
	public static int checkPatch=0;
	public static String noticeUrl="";
	/**
	 * kl_th_pay_type defaults to 7 and kl_thai_pay_type to 8; only the first one has accessors
	 * here.
	 */
	public static int kl_th_pay_type=7;
	public static int kl_thai_pay_type=8;
	public static String appVersionName="";          
	/**
	 * The update-state values are plain string holders, including forceUpdate and isRemindUpdate,
	 * so callers decide how to read their content.
	 */
	public static String newversion="";
	public static String forceUpdate="";
	public static String newversionDesc="";
	public static String isRemindUpdate="";
	public static String onlineChannelNum="";
	public static String downloadUrl="";

	
	public static String getDownloadUrl() {
		return downloadUrl;
	}
	public static void setDownloadUrl(String downloadUrl) {
		Configs.downloadUrl = downloadUrl;
	}
	public static String getOnlineChannelNum() {
		return onlineChannelNum;
	}
	public static void setOnlineChannelNum(String onlineChannelNum) {
		Configs.onlineChannelNum = onlineChannelNum;
	}
	public static String getNewversion() {
		return newversion;
	}
	public static void setNewversion(String newversion) {
		Configs.newversion = newversion;
	}
	public static String getForceUpdate() {
		return forceUpdate;
	}
	public static void setForceUpdate(String forceUpdate) {
		Configs.forceUpdate = forceUpdate;
	}
	public static String getNewversionDesc() {
		return newversionDesc;
	}
	public static void setNewversionDesc(String newversionDesc) {
		Configs.newversionDesc = newversionDesc;
	}
	public static String getIsRemindUpdate() {
		return isRemindUpdate;
	}
	public static void setIsRemindUpdate(String isRemindUpdate) {
		Configs.isRemindUpdate = isRemindUpdate;
	}
	public static String getAppVersionName() {
		return appVersionName;
	}
	public static void setAppVersionName(String appVersionName) {
		Configs.appVersionName = appVersionName;
	}
	/**
	 * The accessor names leave out "th", but they read and write kl_th_pay_type.
	 */
	public static int getKl_pay_type() {
		return kl_th_pay_type;
	}
	public static void setKl_pay_type(int klPayType) {
		kl_th_pay_type = klPayType;
	}
	public static String getNoticeUrl() {
		return noticeUrl;
	}
	public static void setNoticeUrl(String noticeUrl) {
		Configs.noticeUrl = noticeUrl;
	}
	/**
	 * sdkid feeds LogService's version prefix and the Sdk_ID field of PostUserMsgService, and
	 * releaseVersion starts the prefix in both services.
	 */
	public static int getSdkid() {
		return sdkid;
	}
	public static void setSdkid(int sdkid) {
		Configs.sdkid = sdkid;
	}
	public static int getReleaseVersion() {
		return releaseVersion;
	}
	public static void setReleaseVersion(int releaseVersion) {
		Configs.releaseVersion = releaseVersion;
	}
	/**
	 * The channel id goes into the PostUserMsgService prefix and payload; left empty with
	 * releaseVersion 3, the prefix starts "3//".
	 */
	public static String getChannelid() {
		return channelid;
	}
	public static void setChannelid(String channelid) {
		Configs.channelid = channelid;
	}
	public static String getGameid() {
		return gameid;
	}
	public static void setGameid(String gameid) {
		Configs.gameid = gameid;
	}
	public static String getCpid() {
		return cpid;
	}
	public static void setCpid(String cpid) {
		Configs.cpid = cpid;
	}
	public static int getIsToNetAPN() {
		return isToNetAPN;
	}
	public static void setIsToNetAPN(int isToNetAPN) {
		Configs.isToNetAPN = isToNetAPN;
	}
	public static String getSdkGameid() {
		return sdkGameid;
	}
	public static void setSdkGameid(String sdkGameid) {
		Configs.sdkGameid = sdkGameid;
	}
	public static String getSdkCPid() {
		return sdkCPid;
	}
	public static void setSdkCPid(String sdkCPid) {
		Configs.sdkCPid = sdkCPid;
	}
    /**
     * Api reads this once at initialization, so a later setUpdateURL does not change
     * Api.UPDATE_SERVICE.
     */
    public static String getUpdateURL() {
		return updateURL;
	}
	public static void setUpdateURL(String updateURL) {
		Configs.updateURL = updateURL;
	}
	public static String getUpdateURL2() {
		return updateURL2;
	}
	public static void setUpdateURL2(String updateURL2) {
		Configs.updateURL2 = updateURL2;
	}
    /**
     * Read once into Api.LOG_SERVICE, the URL both uploading services post to, so a later
     * setLogURL does not affect them.
     */
    public static String getLogURL() {
		return logURL;
	}
	public static void setLogURL(String logURL) {
		Configs.logURL = logURL;
	}
	public static int getCheckcmapn() {
		return checkcmapn;
	}
	public static void setCheckcmapn(int checkcmapn) {
		Configs.checkcmapn = checkcmapn;
	}
	public static void setLuntanURL(String luntanurl) {
		Configs.luntanurl=luntanurl;
	}
	public static String getLuntanURL(){
		return luntanurl;
	}

    public static void setAccountchannel(String accountchannel) {
        Configs.accountchannel = accountchannel;
    }
    public static String getAccountchannel(){
        return accountchannel;
    }

    public static void setAlipayUrl(String alipayUrl){
    	Configs.alipayUrl = alipayUrl;
    }
    public static String getAlipayUrl(){
    	return alipayUrl;
    }
    
    public static void setAlipayResultUrl(String alipayResultUrl){
    	Configs.alipayResultUrl = alipayResultUrl;
    }
    public static String getAlipayResultUrl(){
    	return alipayResultUrl;
    }

    public static void setCardPayUrl(String cardPayUrl){
    	Configs.cardPayUrl = cardPayUrl;
    }
    public static String getCardPayUrl(){
    	return cardPayUrl;
    }
	 public static void setSubChannel(String subChannel){
	    	Configs.subChannel = subChannel;
	    }
	 public static String getSubChannel(){
	    	return subChannel;
	    }
	 public static void setCheckPatch(int checkPatch){
	    	Configs.checkPatch = checkPatch;
	    }
    public static int getCheckPatch(){
    	return checkPatch;
    }
    /**
     * UCExtraConfig keeps its own static login URL and mode, both empty by default and separate
     * from the outer fields.
     */
    public static class UCExtraConfig{
        private static String loginUrl="";
        private static String loginMode="";
        public static void setLoginUrl(String url){
            loginUrl=url;
        }
        public static String getLoginUrl(){
            return loginUrl;
        }
        public static void setLoginMode(String loginMode){
            UCExtraConfig.loginMode = loginMode;
        }
        public static String getLoginMode(){
            return loginMode;
        }
    }
}
