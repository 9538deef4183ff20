/*
 * Keeps a local SQLite cache of user profiles, friend remarks, groups and group memberships, in a
 * database file whose name starts with the value given to the constructor. Every public method is
 * synchronized and follows the same pattern: open a handle into the shared db field, query, then
 * update, insert or delete, and close the handle in the same call. Readers nest: loading users
 * also loads each user's remark, and loading a group loads its member uids and then each member's
 * profile, and each nested call opens and closes its own handle. Saving a user or a group starts a
 * thread that saves the nested remark or members through the same synchronized methods, so that
 * work can only run after the calling method returns.
 */
package com.elvolio.wujiesq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;

import java.util.ArrayList;
import java.util.List;

public class DbLibs extends SqliteUtils {

	/**
	 * Every method assigns this field before using it and closes it at the end. Nested calls such
	 * as getFriendRemarkinfo inside getAllUser assign it as well.
	 */
	private SQLiteDatabase db;
	private static final String DB_NAME = "wujieshq.db";
	/**
	 * Static, so it is shared by all instances and holds whatever value the last constructed
	 * instance passed in.
	 */
	private static String prefix = "";

	public void setPrefix(String prefx) {
		prefix = prefx;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * The value both prefixes the file name and becomes the shared prefix; for example, "123"
	 * opens "123wujieshq.db", so each distinct value gets its own file and tables.
	 */
	public DbLibs(Context context, String val) {
		super(context, val + DB_NAME);
		setPrefix(val);
		closeSDB();
	}

	/**
	 * This works only for first install
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The uid is the primary key, so there is at most one row per uid. getUserInforByUid and
		// the update-or-insert in insertOrUpdateUserInfor rely on this.
		String sql_UserInfor = "CREATE TABLE IF NOT EXISTS tb_userinfor (" + "uid TEXT NOT NULL PRIMARY KEY ,"
				+ "username TEXT ," + "nickname TEXT ," + "initialletter TEXT ," + "avatar TEXT ," + "qrcode TEXT ,"
				+ "maker_id TEXT ," + "subject TEXT ," + "gender TEXT ," + "sign TEXT ," + "zone TEXT ,"
				+ "zone_id TEXT ," + "is_huanxin TEXT ," + "industryIdStr TEXT ," + "industryStr TEXT  );";
		db.execSQL(sql_UserInfor);
		// The "type" column holds the owning user's uid rather than a type.
		// insertOrUpdateRemarkinfo writes it, and the get and delete methods look rows up by it.
		String sql_friendremarkinfor = "CREATE TABLE IF NOT EXISTS tb_friendremark ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT ," + "type TEXT ," + "tag TEXT ," + "telephonestring TEXT ,"
				+ "descSelf TEXT ," + "remark TEXT  );";
		db.execSQL(sql_friendremarkinfor);
		createGroupTB(db);
	}

	private void createGroupTB(SQLiteDatabase db) {
		String sql_group = "CREATE TABLE IF NOT EXISTS tb_group (" + "group_id TEXT NOT NULL PRIMARY KEY ,"
				+ "group_name TEXT ," + "group_image TEXT ," + "group_des TEXT ," + "group_activty_id TEXT ,"
				+ "group_number TEXT ," + "group_type TEXT ," + "group_create_at TEXT ," + "group_sendtime TEXT ,"
				+ "group_update_at TEXT ," + "group_opportunity_id TEXT ," + "group_uid TEXT  );";
		db.execSQL(sql_group);
		// The composite key (uid, group_id) allows one row per member per group.
		// SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so saving an
		// existing pair again leaves a single row.
		String sql_groupmember = "CREATE TABLE IF NOT EXISTS tb_group_member ("
				+ "id INTEGER ," + "uid TEXT ,"
				+ "group_id TEXT , PRIMARY KEY (uid,group_id) );";
		db.execSQL(sql_groupmember);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Null-safe, and does nothing if the handle was already closed by the method that used it.
	 */
	public void closeSDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	// tb_userinfor
	/**
	 * 获取所有user
	 */
	public synchronized List<UserInfor> getAllUser() {
		List<UserInfor> list = new ArrayList<UserInfor>();
		db = this.getReadableDatabase();
		// Columns are read by name, so their order in the table does not matter. An empty table
		// gives an empty list.
		Cursor c = db.query("tb_userinfor", null, null, null, null, null, "uid");
		while (c.moveToNext()) {
			String uid = c.getString(c.getColumnIndex("uid"));
			String username = c.getString(c.getColumnIndex("username"));
			String nickname = c.getString(c.getColumnIndex("nickname"));
			String initialletter = c.getString(c.getColumnIndex("initialletter"));
			String avatar = c.getString(c.getColumnIndex("avatar"));
			String qrcode = c.getString(c.getColumnIndex("qrcode"));
			String maker_id = c.getString(c.getColumnIndex("maker_id"));
			String subject = c.getString(c.getColumnIndex("subject"));
			String gender = c.getString(c.getColumnIndex("gender"));
			String sign = c.getString(c.getColumnIndex("sign"));
			String zone = c.getString(c.getColumnIndex("zone"));
			String zone_id = c.getString(c.getColumnIndex("zone_id"));
			String is_huanxin = c.getString(c.getColumnIndex("is_huanxin"));
			String industryStr = c.getString(c.getColumnIndex("industryStr"));
			String industryIdStr = c.getString(c.getColumnIndex("industryIdStr"));
			// Opens and closes its own handle for each row, so the remark lookup runs once per
			// user.
			FriendRemark friendRemarkinfo = getFriendRemarkinfo(uid);
			// Arguments go in UserInfor constructor order (gender, zone, zone_id, maker_id,
			// subject, sign, is_huanxin, qrcode, industryStr, industryIdStr), not table column
			// order. Keep this in step with the constructor when adding fields.
			UserInfor info = new UserInfor(uid, username, nickname, initialletter, avatar, gender, zone, zone_id,
					maker_id, subject, sign, is_huanxin, qrcode, industryStr, industryIdStr);
			info.setFriend(friendRemarkinfo);
			list.add(info);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * 根据uid获取联系人
	 *
	 * @param uid
	 * @return
	 */
	public synchronized UserInfor getUserInforByUid(String uid) {
		UserInfor info = null;
		if (uid == null) {
			return info;
		}
		db = this.getReadableDatabase();
		Cursor c = db.query("tb_userinfor", null, "uid=? ", new String[] { uid }, null, null, "uid");
		while (c.moveToNext()) {
			info = new UserInfor();
			String username = c.getString(c.getColumnIndex("username"));
			String nickname = c.getString(c.getColumnIndex("nickname"));
			String initialletter = c.getString(c.getColumnIndex("initialletter"));
			String avatar = c.getString(c.getColumnIndex("avatar"));
			String qrcode = c.getString(c.getColumnIndex("qrcode"));
			String maker_id = c.getString(c.getColumnIndex("maker_id"));
			String subject = c.getString(c.getColumnIndex("subject"));
			String gender = c.getString(c.getColumnIndex("gender"));
			String sign = c.getString(c.getColumnIndex("sign"));
			String zone = c.getString(c.getColumnIndex("zone"));
			String zone_id = c.getString(c.getColumnIndex("zone_id"));
			String is_huanxin = c.getString(c.getColumnIndex("is_huanxin"));
			String industryStr = c.getString(c.getColumnIndex("industryStr"));
			String industryIdStr = c.getString(c.getColumnIndex("industryIdStr"));
			// The remark is looked up with the requested uid, which equals the row's uid because
			// of the filter.
			FriendRemark friendRemarkinfo = getFriendRemarkinfo(uid);
			info = new UserInfor(uid, username, nickname, initialletter, avatar, gender, zone, zone_id, maker_id,
					subject, sign, is_huanxin, qrcode, industryStr, industryIdStr);
			info.setFriend(friendRemarkinfo);
		}
		c.close();
		db.close();
		return info;
	}

	/**
	 * 根据username获取联系人
	 *
	 * @param usernames
	 * @return
	 */
	public synchronized UserInfor getUserInforByUsername(String usernames) {
		UserInfor info = null;
		if (usernames == null) {
			return info;
		}
		db = this.getReadableDatabase();
		Cursor c = db.query("tb_userinfor", null, "username=? ", new String[] { usernames }, null, null, "uid");
		while (c.moveToNext()) {
			info = new UserInfor();
			String uid = c.getString(c.getColumnIndex("uid"));
			String username = c.getString(c.getColumnIndex("username"));
			String nickname = c.getString(c.getColumnIndex("nickname"));
			String initialletter = c.getString(c.getColumnIndex("initialletter"));
			String avatar = c.getString(c.getColumnIndex("avatar"));
			String qrcode = c.getString(c.getColumnIndex("qrcode"));
			String maker_id = c.getString(c.getColumnIndex("maker_id"));
			String subject = c.getString(c.getColumnIndex("subject"));
			String gender = c.getString(c.getColumnIndex("gender"));
			String sign = c.getString(c.getColumnIndex("sign"));
			String zone = c.getString(c.getColumnIndex("zone"));
			String zone_id = c.getString(c.getColumnIndex("zone_id"));
			String is_huanxin = c.getString(c.getColumnIndex("is_huanxin"));
			String industryStr = c.getString(c.getColumnIndex("industryStr"));
			String industryIdStr = c.getString(c.getColumnIndex("industryIdStr"));
			FriendRemark friendRemarkinfo = getFriendRemarkinfo(uid);
			info = new UserInfor(uid, username, nickname, initialletter, avatar, gender, zone, zone_id, maker_id,
					subject, sign, is_huanxin, qrcode, industryStr, industryIdStr);
			info.setFriend(friendRemarkinfo);
		}
		c.close();
		db.close();
		return info;
	}

	/**
	 * 插入或者更新联系人信息,同时在后台保存该联系人的好友备注信息
	 *
	 * @param info
	 * @return
	 */
	public synchronized int insertOrUpdateUserInfor(final UserInfor info) {
		if (info == null) {
			return 0;
		}
		final String uid = info.getUid();
		if (TextUtils.isEmpty(uid)) {
			return 0;
		}
		Zlog.ii("lxm insertOrUpdateUserInfor db :" + info.toString());
		db = this.getWritableDatabase();
		// Only non-null fields are put. An update therefore keeps the stored value of any column
		// the caller left null, and an insert leaves those columns NULL.
		ContentValues values = new ContentValues();
		if (uid != null) {
			values.put("uid", uid);
		}
		String username = info.getUsername();
		if (username != null) {
			values.put("username", username);
		}
		String nickname = info.getNickname();
		if (nickname != null) {
			values.put("nickname", nickname);
		}
		String initialletter = info.getInitialLetter();
		if (initialletter != null) {
			values.put("initialletter", initialletter);
		}
		String avatar = info.getAvatar();
		if (avatar != null) {
			values.put("avatar", avatar);
		}
		String qrcode = info.getQrcode();
		if (qrcode != null) {
			values.put("qrcode", qrcode);
		}
		String maker_id = info.getMaker_id();
		if (maker_id != null) {
			values.put("maker_id", maker_id);
		}
		String subject = info.getSubject();
		if (subject != null) {
			values.put("subject", subject);
		}
		String gender = info.getGender();
		if (gender != null) {
			values.put("gender", gender);
		}
		String sign = info.getSign();
		if (sign != null) {
			values.put("sign", sign);
		}

		String zone = info.getZone();
		if (zone != null) {
			values.put("zone", zone);
		}
		String zone_id = info.getZone_id();
		if (zone_id != null) {
			values.put("zone_id", zone_id);
		}

		String is_huanxin = info.getIs_huanxin();
		if (is_huanxin != null) {
			values.put("is_huanxin", is_huanxin);
		}
		String industryStr = info.getIndustryStr();
		if (industryStr != null) {
			values.put("industryStr", industryStr);
		}
		String industryIdStr = info.getIndustryIdStr();
		if (industryIdStr != null) {
			values.put("industryIdStr", industryIdStr);
		}
		final String s = uid;
		// The remark is saved on a separate thread. Its insertOrUpdateRemarkinfo call is
		// synchronized on this object, so it waits until this method has finished and released the
		// lock. The remark's uid is forced to the user's uid so that the "type" key matches.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FriendRemark friendRemark = info.getFriend();
				if (friendRemark != null) {
					friendRemark.setUid(s);
					insertOrUpdateRemarkinfo(friendRemark);
				}
			}
		}).start();
		Zlog.ii("lxm insertOrUpdateUserInfor db 2:" + values.toString());
		// Checks whether the row exists before choosing between update and insert. Updating a
		// missing row would change nothing, and inserting an existing uid would hit the primary
		// key.
		Cursor c = db.query("tb_userinfor", null, "uid=? ", new String[] { uid }, null, null, null);
		if (c.moveToFirst()) {// 判断是否存在
			db.update("tb_userinfor", values, "uid=? ", new String[] { uid });
		} else {
			Zlog.ii("lxm insertOrUpdateUserInfor db 3:" + values.toString());
			db.insert("tb_userinfor", null, values);
			Zlog.ii("lxm insertOrUpdateUserInfor db 4:" + values.toString());
		}
		c.close();
		db.close();
		return 0;
	}

	/**
	 * 根据用户的id删除该用户
	 */
	public synchronized void deleteUserInfoByUid(String uid) {
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			// 查询之后关闭
			c = db.query("tb_userinfor", null, "uid=? ", new String[] { uid }, null, null, null);
			if (c.moveToFirst()) {
				db.delete("tb_userinfor", "uid=? ", new String[] { uid });
				//删除好友同时删除好友备注信息（deleteRemarkInfo关闭数据库，所以放在最后）
				deleteRemarkInfo(uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * 根据用户名删除该用户
	 */
	public synchronized void deleteUserInfoByUsername(String username) {
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			// 查询之后关闭
			c = db.query("tb_userinfor", null, "username=? ", new String[] { username }, null, null, null);
			// All matching uids are collected before the delete, because afterwards the query
			// could no longer find them to remove their remarks.
			if (c.moveToFirst()) {
				// The remark of every matching uid is removed.
				List<String> uids = new ArrayList<String>();
				do {
					uids.add(c.getString(c.getColumnIndex("uid")));
				} while (c.moveToNext());
				// Takes a fresh writable handle before deleting. Each deleteRemarkInfo call after
				// the delete opens and closes its own handle.
				db = this.getWritableDatabase();
				db.delete("tb_userinfor", "username=? ", new String[] { username });
				//根据uid删除好友同时删除好友备注信息
				for (String matchUid : uids) {
					deleteRemarkInfo(matchUid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	// tb_friendremark
	public synchronized int insertOrUpdateRemarkinfo(FriendRemark friendRemark) {
		Zlog.ii("lxm savefriendRemarkinfo db :" + friendRemark.toString());
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String uid = friendRemark.getUid();
		if (uid != null) {
			values.put("type", uid);
		}
		String remark = friendRemark.getRemark();
		if (remark != null) {
			values.put("remark", remark);
		}
		String tag = friendRemark.getTag();
		if (tag != null) {
			values.put("tag", tag);
		}
		String descself = friendRemark.getFriend_intro();
		if (descself != null) {
			values.put("descSelf", descself);
		}
		// Joins the numbers with commas, so {"a","b","c"} becomes "a,b,c" and an empty array
		// becomes "". getFriendRemarkinfo splits this string back into an array.
		String telephone = "";
		String[] telephoneArr = friendRemark.getFriend_tel();
		for (int i = 0; i < telephoneArr.length; i++) {
			telephone += telephoneArr[i];
			if (i != telephoneArr.length - 1) {
				telephone += ",";
			}
		}
		if (telephone != null) {
			values.put("telephonestring", telephone);
		}

		Zlog.ii("lxm savefriendRemarkinfo db 3:" + values.toString());
		Cursor c = null;
		try {
			// Exceptions in the lookup or write are logged and swallowed. The finally block still
			// closes the cursor and handle.
			c = db.query("tb_friendremark", null, "type=? ", new String[] { uid }, null, null, null);
			if (c.moveToFirst()) {
				Zlog.ii("lxm savefriendRemarkinfo db 8:" + values.toString());
				db.update("tb_friendremark", values, "type=? ", new String[] { uid });
			} else {
				Zlog.ii("lxm savefriendRemarkinfo db 5:" + values.toString());
				db.insert("tb_friendremark", null, values);
				Zlog.ii("lxm savefriendRemarkinfo db 4:" + values.toString());
			}
		} catch (Exception e) {
			Zlog.ii("lxm savefriendRemarkinfo db 6:");
			e.printStackTrace();
		} finally {
			Zlog.ii("lxm savefriendRemarkinfo db 7:");
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return 0;
	}

	/**
	 * 根据uid获取备注信息
	 *
	 * @param uid
	 * @return
	 */
	public synchronized FriendRemark getFriendRemarkinfo(String uid) {
		FriendRemark friendRemark = null;
		if (uid == null) {
			return friendRemark;
		}
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("tb_friendremark", null, "type =? ", new String[] { uid }, null, null, "id");
			while (c.moveToNext()) {
				// The object is created before any column is read, so if reading fails partway the
				// catch returns it with only the fields set so far.
				friendRemark = new FriendRemark();
				String uids = c.getString(c.getColumnIndex("type"));
				String remark = c.getString(c.getColumnIndex("remark"));
				String tag = c.getString(c.getColumnIndex("tag"));
				String desc = c.getString(c.getColumnIndex("descSelf"));
				String telephoneString = c.getString(c.getColumnIndex("telephonestring"));
				// Reverses the comma join. "a,b" gives {"a","b"} and "" gives {""}. String.split
				// drops trailing empty entries, so a stored "a,," reads back as {"a"}. A NULL
				// column makes split throw, and the catch then returns a FriendRemark with no
				// fields set.
				String[] split = telephoneString.split(",");
				String[] telephoneArr = new String[split.length];
				for (int i = 0; i < split.length; i++) {
					telephoneArr[i] = split[i];
				}
				friendRemark.setUid(uids);
				friendRemark.setFriend_intro(desc);
				friendRemark.setRemark(remark);
				friendRemark.setFriend_tel(telephoneArr);
				friendRemark.setTag(tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return friendRemark;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return friendRemark;
	}
	/**
	 * 根据uid删除好友备注
	 * @param uid
	 */
	public synchronized void deleteRemarkInfo(String uid){
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			// 查询之后关闭
			c = db.query("tb_friendremark", null, "type=? ", new String[] { uid }, null, null, null);
			if (c.moveToFirst()) {
				db.delete("tb_friendremark", "type=? ", new String[] { uid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	// tb_group

	/**
	 * 插入或者更新群组信息,同时在后台保存群成员的UserInfor
	 *
	 * @param groupInfor
	 * @return
	 */
	public synchronized int insertOrUpdateGroupinfo(final GroupInfor groupInfor) {
		Zlog.ii("lxm saveGroupinfo db :" + groupInfor.toString());
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		final String groupid = groupInfor.getGroupid();
		if (groupid != null) {
			values.put("group_id", groupid);
		}
		String name = groupInfor.getName();
		if (name != null) {
			values.put("group_name", name);
		}
		String description = groupInfor.getDescription();
		if (description != null) {
			values.put("group_des", description);
		}
		String image = groupInfor.getImage();
		if (image != null) {
			values.put("group_image", image);
		}
		String number = groupInfor.getNumber();
		if (number != null) {
			values.put("group_number", number);
		}
		String owner = groupInfor.getOwner();
		if (owner != null) {
			values.put("group_uid", owner);
		}
		String activty_id = groupInfor.getActivty_id();
		if (activty_id != null) {
			values.put("group_activty_id", activty_id);
		}
		String type = groupInfor.getType();
		if (type != null) {
			values.put("group_type", type);
		}
		String opportunity_id = groupInfor.getOpportunity_id();
		if (opportunity_id != null) {
			values.put("group_opportunity_id", opportunity_id);
		}
		String created_at = groupInfor.getCreated_at();
		if (created_at != null) {
			values.put("group_create_at", created_at);
		}
		String sendtime = groupInfor.getSendtime();
		if (sendtime != null) {
			values.put("group_sendtime", sendtime);
		}
		String updated_at = groupInfor.getUpdated_at();
		if (updated_at != null) {
			values.put("group_update_at", updated_at);
		}
		// For each non-null member, this thread passes the member through HXUtils, then saves the
		// profile and the (group, uid) pair. Every call is synchronized on this object, so the
		// thread waits for the current method to return. A read straight after this method may not
		// yet see the members.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<UserInfor> memberinfo = groupInfor.getMemberinfo();
				for (int i = 0; i < memberinfo.size(); i++) {
					UserInfor userInfor = memberinfo.get(i);
					if (userInfor != null) {
						HXUtils.getInstance().setUserInfoHearder(userInfor);
						insertOrUpdateUserInfor(userInfor);
						insertOrUpdateGroupMemberinfo(groupid, userInfor.getUid());
					}
				}
			}
		}).start();
		Zlog.ii("lxm saveGroupinfo db 3:" + values.toString());
		Cursor c = null;
		try {
			// Same existence-check-then-update-or-insert pattern as for users, keyed by group_id.
			// Null fields are skipped, so an update keeps the stored values.
			c = db.query("tb_group", null, "group_id=? ", new String[] { groupid }, null, null, null);
			if (c.moveToFirst()) {
				Zlog.ii("lxm saveGroupinfo db 8:" + values.toString());
				db.update("tb_group", values, "group_id=? ", new String[] { groupid });
			} else {
				Zlog.ii("lxm saveGroupinfo db 5:" + values.toString());
				db.insert("tb_group", null, values);
				Zlog.ii("lxm saveGroupinfo db 4:" + values.toString());
			}
		} catch (Exception e) {
			Zlog.ii("lxm saveGroupinfo db 6:");
			e.printStackTrace();
		} finally {
			Zlog.ii("lxm saveGroupinfo db 7:");
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return 0;
	}

	/**
	 * Returns null for a null id or a missing group. group_id is the primary key, so the loop runs
	 * at most once.
	 */
	public synchronized GroupInfor getGroupinfo(String groupId) {
		GroupInfor groupInfor = null;
		if (groupId == null) {
			return groupInfor;
		}
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("tb_group", null, "group_id =? ", new String[] { groupId }, null, null, null);
			while (c.moveToNext()) {
				groupInfor = new GroupInfor();
				String gid = c.getString(c.getColumnIndex("group_id"));
				String groupName = c.getString(c.getColumnIndex("group_name"));
				String image = c.getString(c.getColumnIndex("group_image"));
				String number = c.getString(c.getColumnIndex("group_number"));
				String des = c.getString(c.getColumnIndex("group_des"));
				String sendtime = c.getString(c.getColumnIndex("group_sendtime"));
				String createAt = c.getString(c.getColumnIndex("group_create_at"));
				String updateAt = c.getString(c.getColumnIndex("group_update_at"));
				String owner = c.getString(c.getColumnIndex("group_uid"));
				String type = c.getString(c.getColumnIndex("group_type"));
				String opportunity_id = c.getString(c.getColumnIndex("group_opportunity_id"));
				// Member uids come from tb_group_member in no particular order, since the query
				// sets no ordering.
				List<String> groupMemberinfo = getGroupMemberinfo(gid);

				groupInfor.setGroupid(gid);
				groupInfor.setName(groupName);
				groupInfor.setImage(image);
				groupInfor.setNumber(number);
				groupInfor.setDescription(des);
				groupInfor.setOwner(owner);
				groupInfor.setSendtime(sendtime);
				groupInfor.setCreated_at(createAt);
				groupInfor.setUpdated_at(updateAt);
				groupInfor.setType(type);
				groupInfor.setOpportunity_id(opportunity_id);

				List<UserInfor> list = new ArrayList<UserInfor>();
				// Each member profile is loaded by uid, with its own open and close. A member uid
				// that has no tb_userinfor row adds a null element to the list.
				for (int i = 0; i < groupMemberinfo.size(); i++) {
					String uid = groupMemberinfo.get(i);
					UserInfor userInforByUid = getUserInforByUid(uid);
					list.add(userInforByUid);
				}
				groupInfor.setMemberinfo(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return groupInfor;
	}
	/**
	 * 根据groupId删除该群组和成员
	 */
	public synchronized void deleteGroupInfo(String groupId) {
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			// 查询之后关闭
			c = db.query("tb_group", null, "group_id=? ", new String[] { groupId }, null, null, null);
			if (c.moveToFirst()) {
				// deleteMemberInfo closes the handle it opened, so a writable handle is reopened
				// on the next line before the group row is deleted.
				deleteMemberInfo(groupId);
				db = this.getWritableDatabase();
				db.delete("tb_group", "group_id=? ", new String[] { groupId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * Plain insert with no existence check. The composite key makes a repeated (group, uid) pair a
	 * no-op, and a null argument is simply left out of the row. Always returns 0.
	 */
	public synchronized int insertOrUpdateGroupMemberinfo(String groupid, String uid) {
		Zlog.ii("lxm saveGroupMember db :" + groupid+" "+uid);
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (groupid != null) {
			values.put("group_id", groupid);
		}
		if (uid != null) {
			values.put("uid", uid);
		}

		Zlog.ii("lxm saveGroupMember db 3:" + values.toString());
		Cursor c = null;
		try {
			Zlog.ii("lxm saveGroupMember db 5:" + values.toString());
			db.insert("tb_group_member", null, values);
			Zlog.ii("lxm saveGroupMember db 4:" + values.toString());
		} catch (Exception e) {
			Zlog.ii("lxm saveGroupMember db 6:");
			e.printStackTrace();
		} finally {
			Zlog.ii("lxm saveGroupMember db 7:");
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return 0;
	}

	/**
	 * 根据groupId获取群组成员
	 */
	public synchronized List<String> getGroupMemberinfo(String groupId) {
		// A null groupId gives null, not an empty list. A group with no members gives an empty
		// list. getGroupinfo always passes the group_id read from an existing row.
		List<String> list = null;
		if (groupId == null) {
			return list;
		}
		list = new ArrayList<String>();
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("tb_group_member", null, "group_id =? ", new String[] { groupId }, null, null, null);
			while (c.moveToNext()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				list.add(uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 根据groupId删除该群组的成员
	 */
	public synchronized void deleteMemberInfo(String groupId) {
		db = this.getReadableDatabase();
		Cursor c = null;
		try {
			// 查询之后关闭
			c = db.query("tb_group_member", null, "group_id=? ", new String[] { groupId }, null, null, null);
			if (c.moveToFirst()) {
				db.delete("tb_group_member", "group_id=? ", new String[] { groupId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}
}
