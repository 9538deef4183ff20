/*
 * Holds one user's profile and account values, mostly as raw strings that each have a plain getter
 * and setter. A few accessors do more than copy: getNickname prefers a friend remark, the two
 * avatar setters blank out two fixed image URLs, and setIndustry derives comma-joined name and id
 * strings from the industry list. isInfoComplete reads four of these fields to decide whether a
 * profile is filled in. The class is Serializable and Cloneable, and clone returns a shallow copy,
 * so lists, arrays and nested objects stay shared between the copies.
 */
package com.elvolio.wujiesq.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 用户信息实体类
 * 
 */
public class UserInfor implements Serializable, Cloneable {

	/**
	 * Fixed at 1, so serialized instances still match as long as this value stays the same;
	 * changing it makes forms written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	// 用户id
	private String uid; // Y
	// 用户名
	private String username; // N
	// 密码
	private String password; // N
	// 昵称
	private String nickname; // Y
	// 用户头像首字母
	private String initialLetter;//Y
	// 真实姓名
	private String realname; // N
	// 头像
	private String avatar; // Y
	// 头像
	private String big_avatar; // Y
	// 性别
	private String gender; // Y
	// 地区
	private String zone; // Y
	// 地区ID
	private String zone_id; // Y
	// 圈子(Maker_ID)
	private String maker_id; // Y
	// 主题
	private String subject; // Y
	// 标签
	private String[] industryIds; // Y
	// 职位
	private String position;
	// 职位ID
	private String position_id; // y
	// 地区端 N
	private String area; // y
	// 朋友备注
	private FriendRemark friend; // Y
	// 签名
	private String sign; // Y
	// 积分
	private String score; // Y
	// 朋友数
	private String friend_number;//
	// 1:在营 0:未在营
	private String status; // N
	// 是否允许添加好友(1:可以添加 2:禁止添加) N
	private String make_friend; // N
	// 是否允许通过手机号搜索(1:可以搜索 2:禁止搜索) N
	private String search_tel; // N
	// 是否允许强制推荐朋友(1:可以推荐 2:禁止推荐) N
	private String recommend_friend; // N
	// 是否开启登陆保护(1:开启 2:不开启) N
	private String login_protect; // N
	// 设备指示器为保存登陆保护的设备 N
	private String device_identifier; // N
	// 记住用户登录状态
	private String remember_token; // N ...
	// 是否是环信用户
	private String is_huanxin; // N y
	// 二维码链接
	private String qrcode;// 二维码链接 Y
	private String activity_remind;// 活动提醒消息		Y
	// 行业列表 Y
	private List<Industrys> industry;
	// 行业名
	private String industryStr;
	// 行业id
	private String industryIdStr;
	// 活动数
	private String activity_count;
	// 职务
	private String job;
	// 机构
	private String institution;
	// 有无名片 String
	private String exist_card;
	
	/**
	 * Besides its own setter, this is also filled by the four-argument constructor from its first
	 * argument.
	 */
	private String outh_id;
	
	/**
	 * The four-argument constructor never sets this field even though it has a parameter named
	 * type; that argument goes into gender instead.
	 */
	private String type;
	
	private String is_outh;
	
	public String getExist_card() {
		return exist_card;
	}

	public void setExist_card(String exist_card) {
		this.exist_card = exist_card;
	}
	
	public String getIndustryStr() {
		return industryStr;
	}

	public void setIndustryStr(String industryStr) {
		this.industryStr = industryStr;
	}

	public String getIndustryIdStr() {
		return industryIdStr;
	}

	public void setIndustryIdStr(String industryIdStr) {
		this.industryIdStr = industryIdStr;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOuth_id() {
		return outh_id;
	}

	public void setOuth_id(String outh_id) {
		this.outh_id = outh_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_outh() {
		return is_outh;
	}

	public void setIs_outh(String is_outh) {
		this.is_outh = is_outh;
	}

	// 融云token、是否新注册（"0"）、我的邀请码
	private String token;
	private String is_register;
	private String my_invite;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIs_register() {
		return is_register;
	}

	public void setIs_register(String is_register) {
		this.is_register = is_register;
	}

	public String getMy_invite() {
		return my_invite;
	}

	public void setMy_invite(String my_invite) {
		this.my_invite = my_invite;
	}

	/**
	 * 个人资料是否填写完整（昵称、性别、地区、行业）
	 */
	public boolean isInfoComplete() {
		// TextUtils.isEmpty treats null and an empty string alike, so a field holding an empty
		// string counts as missing. The industry test reads industryIdStr, not the industry list
		// or industryIds, so it passes only once setIndustryIdStr, the fifteen-argument
		// constructor or one of the industry list setters has filled that string.
		return !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(gender) && !TextUtils.isEmpty(zone_id)
				&& !TextUtils.isEmpty(industryIdStr);
	}

	/**
	 * Java serialization of a UserInfor needs this to be null, because LocalPhoneInfo does not
	 * implement Serializable.
	 */
	private LocalPhoneInfo phoneInfo;
	
	private String is_wjsq;
	
	/**
	 * 用户关系：{@link #RELATION_SELF} {@link #RELATION_FRIEND}
	 * {@link #RELATION_STRANGER}
	 */
	private String relation;
	
	/**
	 * These three constants are the values meant for relation, but setRelation does not check
	 * against them and stores any string, so comparisons should use the constants rather than
	 * retyped literals.
	 */
	public static final String RELATION_SELF="slef";
	public static final String RELATION_FRIEND="friend";
	public static final String RELATION_STRANGER="stranger";
	
	// 下面的参数作为类的本地参数（程序中使用）
	private UserInforStatus infostatus; // 本地参数-----好友关系状态
	/**
	 * Kept only in infostatus. No method here changes it on its own, so it holds whatever a caller
	 * last set, and is null until then.
	 */
	public enum UserInforStatus {idAdd,ADD,WATTAGREE, BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED,REFUSED};
	/**
	 * Maps its arguments by position, not by name: out_id goes to outh_id, icon to avatar, name to
	 * nickname and type to gender, leaving the type field null. avatar is assigned directly, so
	 * the URL blanking in setAvatar does not apply here.
	 */
	public UserInfor(String out_id,String icon,String name,String type) {
		super();
		this.outh_id = out_id;
		this.avatar = icon;
		this.nickname = name;
		this.gender = type;
	}
	/**
	 * Fills only these five fields and leaves every other one null; avatar again skips the
	 * blanking in setAvatar.
	 */
	public UserInfor(String uid,String username,String nickname,String avatar,String zone) {
		super();
		this.uid = uid;
		this.username = username;
		this.nickname = nickname;
		this.avatar = avatar;
		this.zone = zone;
	}

	/**
	 * Assigns each argument to the field of the same name, including industryStr and industryIdStr
	 * as given. The industry list stays null, so getIndustry returns null even when both strings
	 * are set, and avatar skips the setAvatar blanking.
	 */
	public UserInfor(String uid, String username, String nickname,String initialLetter, String avatar, 
			String gender, String zone, String zone_id,
			String maker_id, String subject, String sign,
			String is_huanxin, String qrcode, String industryStr,String industryIdStr) {
		super();
		this.uid = uid;
		this.username = username;
		this.nickname = nickname;
		this.initialLetter = initialLetter;
		this.avatar = avatar;
		this.gender = gender;
		this.zone = zone;
		this.zone_id = zone_id;
		this.maker_id = maker_id;
		this.subject = subject;
		this.sign = sign;
		this.is_huanxin = is_huanxin;
		this.qrcode = qrcode;
		this.industryStr = industryStr;
		this.industryIdStr = industryIdStr;
	}

	/**
	 * Leaves every field null; clone falls back to this when copying fails.
	 */
	public UserInfor() {
		super();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Picks a display name in this order: a non-null friend remark, then nickname, then uid. With
	 * remark "A", nickname "B" and uid "7" it returns "A"; with no friend it returns "B"; with
	 * nickname also null it returns "7". An empty remark is still returned, since only null is
	 * skipped.
	 */
	public String getNickname() {
		// 显示时需要用到备注
		if (friend != null) {
			String s = friend.getRemark();
			if (s != null) {
				return s;
			}
		}
		return nickname == null ? uid : nickname;
	}
	/**
	 * Same fallback as getNickname but without the remark step, so it gives the user's own
	 * nickname even for a friend who has a remark.
	 */
	public String getName() {
		return  nickname == null ? uid : nickname;
	}
	/**
	 * Returns the raw nickname, which may be null; neither a remark nor the uid is put in its
	 * place.
	 */
	public String getNname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Stores an empty string when the value exactly equals either of two fixed image URLs, so
	 * getAvatar returns empty for those. Any other value, null included, is stored unchanged, and
	 * a URL that differs only in case or query string is kept.
	 */
	public void setAvatar(String avatar) {
		if ("http://api.app.example/images/default/avator-m.png"
				.equals(avatar)||"http://api.app.example/images/default/avator-xl.png"
				.equals(avatar))
			this.avatar = "";
		else
			this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getMaker_id() {
		return maker_id;
	}

	public void setMaker_id(String maker_id) {
		this.maker_id = maker_id;

	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMake_friend() {
		return make_friend;
	}

	public void setMake_friend(String make_friend) {
		this.make_friend = make_friend;
	}

	public String getSearch_tel() {
		return search_tel;
	}

	public void setSearch_tel(String search_tel) {
		this.search_tel = search_tel;
	}

	public String getRecommend_friend() {
		return recommend_friend;
	}

	public void setRecommend_friend(String recommend_friend) {
		this.recommend_friend = recommend_friend;
	}

	public String getLogin_protect() {
		return login_protect;
	}

	public void setLogin_protect(String login_protect) {
		this.login_protect = login_protect;
	}

	public String getDevice_identifier() {
		return device_identifier;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition_id() {
		return position_id;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	public void setDevice_identifier(String device_identifier) {
		this.device_identifier = device_identifier;
	}

	public String getRemember_token() {
		return remember_token;
	}

	public void setRemember_token(String remember_token) {
		this.remember_token = remember_token;
	}

	public String getIs_huanxin() {
		return is_huanxin;
	}

	public void setIs_huanxin(String is_huanxin) {
		this.is_huanxin = is_huanxin;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getActivity_remind() {
		return activity_remind;
	}

	public void setActivity_remind(String activity_remind) {
		this.activity_remind = activity_remind;
	}

	public List<Industrys> getIndustry() {
		return industry;
	}

	public void setIndustry(List<Industrys> industry) {
		// Fills industryStr and industryIdStr from the list first; see setIndustryStr1 for the
		// joining rule.
		setIndustryStr1(industry);
		// Assigned even when industry is null, while setIndustryStr1 skips a null list. So after
		// setIndustry(null) the list is null but industryStr and industryIdStr keep the values
		// from the previous list.
		this.industry = industry;
	}
	

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public FriendRemark getFriend() {
		return friend;
	}

	public void setFriend(FriendRemark friend) {
		this.friend = friend;
	}
	

	public LocalPhoneInfo getPhoneInfo() {
		return phoneInfo;
	}

	public void setPhoneInfo(LocalPhoneInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	public String getIs_wjsq() {
		return is_wjsq;
	}

	public void setIs_wjsq(String is_wjsq) {
		this.is_wjsq = is_wjsq;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	/**
	 * 将List<Industrys> 转换为String 行业
	 * 
	 * @param industry
	 */
	public void setIndustry2Str(List<Industrys> industry) {
		// A null list changes nothing, not even the industry field. An empty list sets both
		// strings to empty and stores the list.
		if (industry != null) {
			if (industry.size() <= 0) {
				this.industryStr = "";
				industryIdStr = "";
			} else {
				String i="",s = "";
				// Appends each entry's name and id followed by a comma. Both are joined as
				// strings, so a null name or id shows up as the text null.
				for (int j = 0; j < industry.size(); j++) {
					i += industry.get(j).getName() + ",";
					s += industry.get(j).getId() + ",";
				}
				// Drops the single trailing comma. For names A and B with ids 3 and 5, the loop
				// builds "A,B," and "3,5,", which gives "A,B" and "3,5". The list is non-empty
				// here, so each string always has a comma to remove.
				this.industryStr = i.substring(0, i.length() - 1);
				 industryIdStr = s.substring(0, s.length() - 1);;
			}
			this.industry = industry;
		}
	}
	/**
	 * 将List<Industrys> 转换为String 行业
	 * 
	 * @param industry
	 */
	public void setIndustryStr1(List<Industrys> industry) {
		// Same steps and results as setIndustry2Str, but setIndustry calls this one, so a change
		// to the joining rule has to be made in both methods to keep them matching.
		if (industry != null) {
			if (industry.size() <= 0) {
				this.industryStr = "";
				industryIdStr = "";
			} else {
				String i="",s = "";
				for (int j = 0; j < industry.size(); j++) {
					i += industry.get(j).getName() + ",";
					s += industry.get(j).getId() + ",";
				}
				this.industryStr = i.substring(0, i.length() - 1);
				 industryIdStr = s.substring(0, s.length() - 1);;
			}
			this.industry = industry;
		}
	}
 
  

	public String[] getIndustryIds() {
		return industryIds;
	}

	public void setIndustryIds(String[] industryIds) {
		this.industryIds = industryIds;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	/**
	 * Applies the same blanking as setAvatar against the same two URLs, so a change to those URLs
	 * belongs in both setters.
	 */
	public void setBig_avatar(String big_avatar) {
		if ("http://api.app.example/images/default/avator-m.png"
				.equals(big_avatar)||"http://api.app.example/images/default/avator-xl.png"
				.equals(big_avatar))
			this.big_avatar = "";
		else
			this.big_avatar = big_avatar;
	}

	public String getActivity_count() {
		return activity_count;
	}

	public void setActivity_count(String activity_count) {
		this.activity_count = activity_count;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getFriend_number() {
		return friend_number;
	}

	public void setFriend_number(String friend_number) {
		this.friend_number = friend_number;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public UserInforStatus getInfostatus() {
		return infostatus;
	}

	public void setInfostatus(UserInforStatus infostatus) {
		this.infostatus = infostatus;
	}

	@Override
	public String toString() {
		// Prints most fields, with friend, phoneInfo and the industry list shown through their own
		// toString. industryIds goes through Arrays.toString, so its elements print instead of the
		// array's identity. position, token, is_register and my_invite are left out.
		return "UserInfor [uid=" + uid + ", username=" + username
				+ ", password=" + password + ", nickname=" + nickname
				+ ", initialLetter=" + initialLetter + ", realname=" + realname
				+ ", avatar=" + avatar + ", big_avatar=" + big_avatar
				+ ", gender=" + gender + ", zone=" + zone + ", zone_id="
				+ zone_id + ", maker_id=" + maker_id + ", subject=" + subject
				+ ", position_id=" + position_id + ", area=" + area
				+ ", friend=" + friend + ", sign=" + sign + ", score=" + score
				+ ", status=" + status + ", make_friend=" + make_friend
				+ ", search_tel=" + search_tel + ", recommend_friend="
				+ recommend_friend + ", login_protect=" + login_protect
				+ ", device_identifier=" + device_identifier
				+ ", remember_token=" + remember_token + ", is_huanxin="
				+ is_huanxin + ", qrcode=" + qrcode + ", activity_remind="
				+ activity_remind + ", industry=" + industry
				+ ", industryStr=" + industryStr + ", industryIdStr="
				+ industryIdStr + ", industryIds=" + Arrays.toString(industryIds)
				+ ", activity_count=" + activity_count + ", job=" + job
				+ ", institution=" + institution + ", exist_card=" + exist_card
				+ ", outh_id=" + outh_id + ", type=" + type + ", is_outh="
				+ is_outh + ", friend_number=" + friend_number + ", phoneInfo="
				+ phoneInfo + ", is_wjsq=" + is_wjsq + ", relation="
				+ relation + ", infostatus=" + infostatus + "]";
	}
	/**
	 * Returns a shallow copy: Object.clone copies each field reference, so the copy shares the
	 * industry list, the industryIds array, friend and phoneInfo with the original, and a change
	 * made to one of those through either object shows in both. Strings are immutable, so setting
	 * a string field on one copy leaves the other alone.
	 */
	@Override
	public UserInfor clone(){
		UserInfor u = null;
		try {
			// Succeeds because the class implements Cloneable; the covariant return type spares
			// callers a cast.
			u = (UserInfor) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// The fallback gives an all-null user instead of throwing, so clone never returns
			// null.
			u = new UserInfor();
		}
		return u;
	}
	
}
