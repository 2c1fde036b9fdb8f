/*
 * Persists the signed-in user's name, password, token, nickname, avatar, points, role, remark id
 * lists, delivery details and a first-use flag in one private SharedPreferences file. Each setter
 * writes through the single editor created in the constructor and commits immediately, so the
 * value is saved before the setter returns. Getters return the stored value or a default: empty
 * text for most strings, zero for numbers, true for the first-use flag, and the current nickname
 * or user name for the consignee name and phone.
 */
package com.company.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ApkSharedPreferences {
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Created once and shared by all setters, each of which commits right after its single put.
	 */
	private SharedPreferences.Editor editor ;
	/**
	 * All keys share one prefix; renaming any key makes values already saved under the old key
	 * unreadable.
	 */
	private final String preferencesName = "com.company.vecent.preferences";
	private final String Extra_USERNAME = "com.company.vecent.Extra_USERNAME";
	private final String Extra_PASSWORD = "com.company.vecent.Extra_PASSWORD";
	private final String Extra_USERID = "com.company.vecent.Extra_USERID";
	private final String Extra_NIKENAME = "com.company.vecent.Extra_NIKENAME";
	private final String Extra_Image = "com.company.vecent.Extra_Image";
	private final String Extra_ACCESSTOKEN = "com.company.vecent.Extra_ACCESSTOKEN";
	private final String Extra_POINT = "com.company.vecent.Extra_POINT";
	private final String Extra_ISFIRSTUSE = "com.company.vecent.Extra_ISFIRSTUSE";
	private final String Extra_Remark= "com.company.vecent.Extra_Remark";
	private final String Extra_Remark_Repair= "com.company.vecent.Extra_Remark_Repair";
	private final String Extra_ConsigneeName = "com.company.vecent.Extra_ConsigneeName";
	private final String Extra_ConsigneePhone = "com.company.vecent.Extra_ConsigneePhone";
	private final String Extra_ConsigneeAdd = "com.company.vecent.Extra_ConsigneeAdd";
	private final String Extra_Role = "com.company.vecent.Extra_Role";
	
	public ApkSharedPreferences(Context context) {
		mContext = context;
		// MODE_PRIVATE limits the file to this app; the context must be usable when the instance
		// is built.
		preferences = mContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public void setIsFirstUse(boolean bl) {
		editor.putBoolean(Extra_ISFIRSTUSE, bl);
		// commit writes synchronously and blocks the calling thread until the file is saved.
		editor.commit();
	}
	public boolean getIsFirstUse() {
		// Defaults to true, so a fresh install reports first use until setIsFirstUse(false) has
		// been stored.
		return preferences.getBoolean(Extra_ISFIRSTUSE, true);
	}
	
	public void setUserName(String userName) {
		editor.putString(Extra_USERNAME, userName);
		editor.commit();
	}
	
	public String getUserName() {
		return preferences.getString(Extra_USERNAME, "");
	}
	
	public void setUserID(String userID) {
		editor.putString(Extra_USERID, userID);
		editor.commit();
	}
	
	public String getUserID() {
		return preferences.getString(Extra_USERID, "");
	}
	
	public void setPassword(String password) {
		editor.putString(Extra_PASSWORD, password);
		editor.commit();
	}
	
	public String getPassword() {
		return preferences.getString(Extra_PASSWORD, "");
	}
	
	public void setAccessToken(String accesstoken) {
		editor.putString(Extra_ACCESSTOKEN, accesstoken);
		editor.commit();
	}
	
	public String getAccessToken() {
		return preferences.getString(Extra_ACCESSTOKEN, "");
	}
	public void setNikeName(String nikeName) {
		editor.putString(Extra_NIKENAME, nikeName);
		editor.commit();
	}
	
	public String getNikeName() {
		return preferences.getString(Extra_NIKENAME, "");
	}
	public void setPoint(int point) {
		editor.putInt(Extra_POINT, point);
		editor.commit();
	}
	
	public int getPoint() {
		return preferences.getInt(Extra_POINT, 0);
	}
	
	public void setHeadImage(String img) {
		editor.putString(Extra_Image, img);
		editor.commit();
	}
	
	public String getHeadImage() {
		return preferences.getString(Extra_Image, "");
	}
	
	/**
	 * The whole list is kept as one string value, so callers must join and split the entries
	 * themselves.
	 */
	public void setRemarkIDList(String remarkID) {
		editor.putString(Extra_Remark, remarkID);
		editor.commit();
	}

	/**
	 * @return remarkID  商品ID列表
	 * */
	public String getRemarkIDList() {
		return preferences.getString(Extra_Remark, "");
	}
	
	public void setRemarkIDRepairList(String remarkID) {
		editor.putString(Extra_Remark_Repair, remarkID);
		editor.commit();
	}
	
	/**
	 * @return remarkID 报修单ID列表
	 * */
	public String getRemarkIDRepairList() {
		return preferences.getString(Extra_Remark_Repair, "");
	}

	public void setConsigneeName(String ConsigneeName) {
		editor.putString(Extra_ConsigneeName, ConsigneeName);
		editor.commit();
	}
	
	public String getConsigneeName() {
		// Falls back to the current nickname only while no consignee name has been saved; once one
		// is stored, even an empty string wins.
		return preferences.getString(Extra_ConsigneeName, getNikeName());
	}
	
	public void setConsigneePhone(String ConsigneePhone) {
		editor.putString(Extra_ConsigneePhone, ConsigneePhone);
		editor.commit();
	}
	
	public String getConsigneePhone() {
		// Falls back to the stored user name until a consignee phone has been saved.
		return preferences.getString(Extra_ConsigneePhone, getUserName());
	}
	
	public void setConsigneeAdd(String ConsigneeAdd) {
		editor.putString(Extra_ConsigneeAdd, ConsigneeAdd);
		editor.commit();
	}
	
	public String getConsigneeAdd() {
		return preferences.getString(Extra_ConsigneeAdd, "");
	}
	
	/**
	 * role 객체처리
	 * @param position
	 * */
	public void setRole(int position) {
		// Any int is accepted as given; getRole returns 0 until a value is stored.
		editor.putInt(Extra_Role, position);
		editor.commit();
	}
	
	/**
	 * @return role
	 * */
	public int getRole() {
		return preferences.getInt(Extra_Role, 0);
	}
	
}
