/*
 * Holds one user's account data: profile, login credentials, recharge levels and account type.
 * toJson and parseFromJson round-trip 14 of these fields under fixed keys, and the other fields
 * never go into JSON. The salt is also mirrored in HXPreferenceUtils under a user name.
 * getCoinsToRecharge works out how much is still needed to reach a recharge level.
 */
package com.veltevio.user.model;

import android.text.TextUtils;

import com.veltevio.cloudmachine.hx.HXPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfo {
	/**
	 * toJson and parseFromJson share these keys, so renaming one means JSON saved earlier can no
	 * longer be read back into that field.
	 */
	private static String JSON_USER_ID = "user_id";
	private static String JSON_USER_NAME = "user_name";
	private static String JSON_USER_NICK_NAME = "user_nick_name";
	private static String JSON_USER_PHONE = "user_phone";
	private static String JSON_SMALL_HEAD_IMG_URL = "small_head_img_url";
	private static String JSON_HEAD_IMG_URL = "head_img_url";
	private static String JSON_HEAD_IMG_CHECKSUM = "head_img_checksum";
	private static String JSON_LOGIN_TIME = "user_login_time";
	private static String JSON_SIGNATURE = "signature";
	private static String JSON_SEX = "sex";
	private static String JSON_LOGIN_KEY = "login_key";
	private static String JSON_IS_AUTO_LOGIN = "is_auto_login";
	private static String JSON_SALT = "salt";
	private static String JSON_ENCODEED_PASSWORD = "encoded_password";

	private long mUin = 0; // 用户的ID
	private String mUserName = "";
	private String mNickName = ""; // 用户的昵称
	private String mPhoneNum = ""; // 用户的手机号
	private String mSmallHeadImgUrl = "";
	private String mHeadImgUrl = ""; // 用户的头像URL
	private String mHeadImgChecksum = ""; // 用户头像的MD5哈希值
	private String mSignature = ""; // 个性签名
	private int mSex = 0; // 用户性别
	private String mLoginKey = "";
	private int mDmLevel = 0;

	private boolean mIsAutoLogin = false;
	/**
	 * Has no initializer, so it is 0 until set or parsed.
	 */
	private long mLoginTime;

	private String mSalt = "";

	private int mVipLevel = 0;

	private int mUserDuty = 0;

	private int mUserHoner = 0;

	private long mBoundWeChatType = 0;

	private String mWeChatNickName = "";
	
	/**
	 * Null until setRechargeList is called; getCoinsToRecharge then returns 0 for every index.
	 */
	private ArrayList<Float> mRechargeList;
	
	private float mRechargeSum;
	
	/**
	 * These stay null by default, unlike the string fields above, which start as "".
	 */
	private String mRealName;
	private String mRealId;
	private String mQQNum;
	private String mEmail;
	private String mAddress;
	private int mAccountSetType;// 账户设置类型
	/**
	 * Intended values for mAccountSetType; setAccountSetType stores any int without checking it
	 * against them.
	 */
	public static int TYPE_OF_SYSTEM_ACCOUNT = 0;// 系统账户
	public static int TYPE_OF_SET_ACCOUNT = 1;// 专属账户
	
	private String mEncodePwd = "";// 真正登陆密码
	
	/**
	 * org.json's put removes the key when the value is null, so a string field set to null is
	 * simply missing from the output. parseFromJson then fails at that key.
	 */
	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put(JSON_USER_ID, mUin);
			jsonObj.put(JSON_USER_NAME, mUserName);
			jsonObj.put(JSON_USER_NICK_NAME, mNickName);
			jsonObj.put(JSON_USER_PHONE, mPhoneNum);
			jsonObj.put(JSON_SMALL_HEAD_IMG_URL, mSmallHeadImgUrl);
			jsonObj.put(JSON_HEAD_IMG_URL, mHeadImgUrl);
			jsonObj.put(JSON_HEAD_IMG_CHECKSUM, mHeadImgChecksum);
			jsonObj.put(JSON_LOGIN_TIME, mLoginTime);
			jsonObj.put(JSON_SIGNATURE, mSignature);
			jsonObj.put(JSON_SEX, mSex);
			jsonObj.put(JSON_LOGIN_KEY, mLoginKey);
			jsonObj.put(JSON_IS_AUTO_LOGIN, mIsAutoLogin);
			jsonObj.put(JSON_SALT, mSalt);
			jsonObj.put(JSON_ENCODEED_PASSWORD, mEncodePwd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * Reads the keys in order, and the first missing or mistyped key throws; the exception is
	 * caught, so the fields read before it are updated and the rest keep their old values. For
	 * example, if "signature" is missing, fields from id through login time change and the fields
	 * from signature to the password stay unchanged. The salt is set directly, so
	 * HXPreferenceUtils is not updated.
	 */
	public void parseFromJson(JSONObject jsonObj) {
		try {
			mUin = jsonObj.getLong(JSON_USER_ID);
			mUserName = jsonObj.getString(JSON_USER_NAME);
			mNickName = jsonObj.getString(JSON_USER_NICK_NAME);
			mPhoneNum = jsonObj.getString(JSON_USER_PHONE);
			mSmallHeadImgUrl = jsonObj.getString(JSON_SMALL_HEAD_IMG_URL);
			mHeadImgUrl = jsonObj.getString(JSON_HEAD_IMG_URL);
			mHeadImgChecksum = jsonObj.getString(JSON_HEAD_IMG_CHECKSUM);
			mLoginTime = jsonObj.getLong(JSON_LOGIN_TIME);
			mSignature = jsonObj.getString(JSON_SIGNATURE);
			mSex = jsonObj.getInt(JSON_SEX);
			mLoginKey = jsonObj.getString(JSON_LOGIN_KEY);
			mIsAutoLogin = jsonObj.getBoolean(JSON_IS_AUTO_LOGIN);
			mSalt = jsonObj.getString(JSON_SALT);
			mEncodePwd = jsonObj.getString(JSON_ENCODEED_PASSWORD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getUserHoner() {
		return mUserHoner;
	}

	/**
	 * Setters that return this let calls be chained.
	 */
	public UserInfo setUserHoner(int userHoner) {
		mUserHoner = userHoner;
		return this;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public UserInfo setAutoLogin(boolean isAutoLogin) {
		mIsAutoLogin = isAutoLogin;
		return this;
	}

	public String getSalt() {
		return mSalt;
	}

	/**
	 * The salt is persisted only when a user name is already set, so call setUserName first if the
	 * salt should be saved.
	 */
	public UserInfo setSalt(String salt) {
		mSalt = salt;

		if (!TextUtils.isEmpty(mUserName)) {
			HXPreferenceUtils.setSalt(mUserName, mSalt);
		}

		return this;
	}

	public int getUserDuty() {
		return mUserDuty;
	}

	public UserInfo setUserDuty(int mUserDuty) {
		this.mUserDuty = mUserDuty;
		return this;
	}

	public void setLoginKey(String loginKey) {
		mLoginKey = loginKey;
	}

	public String getLoginKey() {
		return mLoginKey;
	}

	public long getUin() {
		return mUin;
	}

	public void setUin(long mUin) {
		this.mUin = mUin;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
	}

	public String getHeadImgUrl() {
		return mHeadImgUrl;
	}

	public void setHeadImgUrl(String mHeadImgUrl) {
		this.mHeadImgUrl = mHeadImgUrl;
	}

	public String getHeadImgChecksum() {
		return mHeadImgChecksum;
	}

	public void setHeadImgChecksum(String mHeadImgChecksum) {
		this.mHeadImgChecksum = mHeadImgChecksum;
	}

	public long getLoginTime() {
		return mLoginTime;
	}

	public void setLoginTime(long mLoginTime) {
		this.mLoginTime = mLoginTime;
	}

	public String getSignature() {
		return mSignature;
	}

	public void setSignature(String signature) {
		this.mSignature = signature;
	}

	public int getSex() {
		return mSex;
	}

	public void setSex(int mSex) {
		this.mSex = mSex;
	}

	public int getVipLevel() {
		return mVipLevel;
	}

	public void setVipLevel(int mVipLevel) {
		this.mVipLevel = mVipLevel;
	}

	public String getSmallHeadImgUrl() {
		return mSmallHeadImgUrl;
	}

	public void setSmallHeadImgUrl(String mSmallHeadImgUrl) {
		this.mSmallHeadImgUrl = mSmallHeadImgUrl;
	}

	public int getDmLevel() {
		return mDmLevel;
	}

	public void setDmLevel(int mDmLevel) {
		this.mDmLevel = mDmLevel;
	}

	public void setIsAutoLogin(boolean mIsAutoLogin) {
		this.mIsAutoLogin = mIsAutoLogin;
	}

	public boolean isAutoLogin() {
		return mIsAutoLogin;
	}

	public long getBoundWeChatType() {
		return mBoundWeChatType;
	}

	public void setBoundWeChatType(long boundWeChatType) {
		mBoundWeChatType = boundWeChatType;
	}

	public String getWeChatNickName() {
		return mWeChatNickName;
	}

	public void setWeChatNickName(String weChatNickName) {
		mWeChatNickName = weChatNickName;
	}

	/**
	 * 获取用户盐值
	 */
	public String getSalt(String userName) {
		// Replaces the in-memory salt with the one stored for userName, or with "" if nothing is
		// stored.
		mSalt = HXPreferenceUtils.getSalt(userName, "");
		return mSalt;
	}

	/**
	 * 设置用户盐值
	 */
	public void setSalt(String userName, String salt) {
		// Persists the salt whether or not it is empty, and whatever mUserName holds.
		HXPreferenceUtils.setSalt(userName, salt);
		mSalt = salt;
	}
	
	/**
	 * 设置充值档位
	 */
	public void setRechargeList(ArrayList<Float> rechargeList) {
		mRechargeList = rechargeList;
	}
	
	/**
	 * 获取充值档位
	 */
	public ArrayList<Float> getRechargeList() {
		return mRechargeList;
	}
	
	/**
	 * 设置用户累计充值总数
	 */
	public void setRechargeSum(float value) {
		mRechargeSum = value;
	}
	
	/**
	 * 获取用户累计充值总数
	 */
	public float getRechargeSum() {
		return mRechargeSum;
	}
	
	/**
	 * 到达指定充值档位还需充值的数额，已达到或档位不存在时为0
	 */
	public float getCoinsToRecharge(int index) {
		float ret = 0;

		// A negative index passes this size check, and get then throws IndexOutOfBoundsException.
		if (mRechargeList != null && mRechargeList.size() > index) {
			float item = mRechargeList.get(index);
			// The result is clamped at 0. For levels [6, 30, 98] and a sum of 20, index 1 gives
			// 10, index 0 gives 0, and index 3 fails the size check and gives 0.
			ret = item - mRechargeSum > 0 ? item - mRechargeSum : 0;
		}
		
		return ret;
	}
	
	/**
	 * 设置账户设置类型
	 */
	public void setAccountSetType(int value) {
		mAccountSetType = value;
	}
	
	/**
	 * 获取账户设置的类型
	 */
	public int getAccountSetType() {
		return mAccountSetType;
	}
	
	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealId(String realId) {
		mRealId = realId;
	}

	public String getRealId() {
		return mRealId;
	}

	public void setQQNum(String qqNum) {
		mQQNum = qqNum;
	}

	public String getQQNum() {
		return mQQNum;
	}

	public void setEmail(String eMail) {
		mEmail = eMail;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getAddress() {
		return mAddress;
	}
	
	/**
	 * 用户设置密码后返回的真正登陆密码
	 */
	public String getEncodePwd() {
		return mEncodePwd;
	}
	
	/**
	 * 用户设置密码后的真正登陆
	 */
	public void setEncodePwd(String encodePwd) {
		mEncodePwd = encodePwd;
	}
}
