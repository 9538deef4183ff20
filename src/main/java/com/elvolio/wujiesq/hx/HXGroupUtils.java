/*
 * Wraps Hyphenate group calls and the app's semicolon-packed group description string behind one
 * shared instance. Callers must first pass an Activity context and a Handler to setHandler,
 * because every server operation casts the stored context to Activity. Each server operation runs
 * a blocking client call (clearGroupHistory on the caller's thread, the rest on a new thread),
 * then hops to the UI thread and posts a Message. That Message has what set to
 * HXGROUP_UTILS_SERVER, arg1 set to the outcome code, and obj set to a result or a localized error
 * string. The remaining helpers rebuild the packed group string, join member display names and set
 * layout params.
 */
package com.elvolio.wujiesq.hx;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;

import java.util.List;

public class HXGroupUtils {

	/**
	 * Shared by every operation, so the most recent setHandler call decides which Activity and
	 * Handler receive all later results, including those of threads already running.
	 */
	private Context mContext;
	private Handler mHandler;
	
	/**
	 * Used as Message.what for every result, while the specific outcome below travels in arg1; for
	 * example, a successful update arrives as what 1000 and arg1 1004.
	 */
	public final static int HXGROUP_UTILS_SERVER = 1000;
	public final static int HX_SERVER_UPDATEGROUP_SUCCEED = HXGROUP_UTILS_SERVER + 4;
	public final static int HX_SERVER_UPDATEGROUP_FAILED = HXGROUP_UTILS_SERVER + 5;
	public final static int HX_SERVER_CREATEGROUP_SUCCEED = HXGROUP_UTILS_SERVER + 6;
	public final static int HX_SERVER_CREATEGROUP_FAILED = HXGROUP_UTILS_SERVER + 7;
	public final static int HX_SERVER_ADDNEWMENBER_GROUP_SUCCEED = HXGROUP_UTILS_SERVER + 8;
	public final static int HX_SERVER_ADDNEWMENBER_GROUP_FAILED = HXGROUP_UTILS_SERVER + 9;
	public final static int HX_SERVER_EXITGROUP_SUCCEED = HXGROUP_UTILS_SERVER + 10;
	public final static int HX_SERVER_EXITGROUP_FAILED = HXGROUP_UTILS_SERVER + 11;
	public final static int HX_SERVER_DELETEGROUP_SUCCEED = HXGROUP_UTILS_SERVER + 12;
	public final static int HX_SERVER_DELETEGROUP_FAILED = HXGROUP_UTILS_SERVER + 13;
	public final static int HX_SERVER_CLEAR_SUCCEED = HXGROUP_UTILS_SERVER + 14;
	public final static int HX_SERVER_CLEAR_FAILED = HXGROUP_UTILS_SERVER + 15;
	public final static int HX_SERVER_ALTERGROUPNAME_SUCCEED = HXGROUP_UTILS_SERVER + 16;
	public final static int HX_SERVER_ALTERGROUPNAME_FAILED = HXGROUP_UTILS_SERVER + 17;
	private static HXGroupUtils mHxGroupUtils;
	/**
	 * Lazily creates the single shared instance on first call, so every caller gets the same
	 * object and therefore the same stored context and handler.
	 */
	public static HXGroupUtils getInstance(){
		if(mHxGroupUtils == null){
			mHxGroupUtils = new HXGroupUtils();
		}
		return mHxGroupUtils;
	}
	/**
	 * Must be called before any server operation: a null or non-Activity context makes the
	 * callbacks fail when they cast to Activity.
	 */
	public void setHandler(Context mContext,Handler mHandlers){
		this.mContext = mContext;
		mHandler = mHandlers;
	}
	/**
	 * 是否是群成员
	 * @param groupId
	 * @return
	 */
	public boolean isGroupMember(String groupId){
		String uid = groupId;
		if(uid == null){
			return false;
		}
		 // Compares the id against each group returned by getAllGroups and returns true at the
		 // first equal id. It returns false when nothing matches or the list is empty.
		 List<EMGroup> mList =  EMClient.getInstance().groupManager().getAllGroups();
		for(int i = 0; i < mList.size(); i++){
			EMGroup mEGroup = mList.get(i);
			String tempid = mEGroup.getGroupId();
			if(tempid.equals(uid)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 更新群信息
	 */
	public void updateGroup(final String groupId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Blocking server fetch, which is why the whole body runs on a new thread. On
					// success the fetched EMGroup itself is sent as obj.
					final EMGroup mEmGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The handler is checked when the UI runnable executes, not when the
							// thread starts, so a handler cleared in the meantime just drops the
							// message.
							if(mHandler != null){
								mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_UPDATEGROUP_SUCCEED, 0,mEmGroup).sendToTarget();
							}
						}
					});
					
			        //成功则刷新界面
				} catch (Exception e) {
					//通知失败界面
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(mHandler != null){
								String errorInfor = mContext.getResources().getString(R.string.update_failed);
								mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_UPDATEGROUP_FAILED, 0,errorInfor).sendToTarget();
							}
						}
					});
					
				}
			}
		}).start();

		
	}
	/**
	 * 创建群组
	 * @param groupName
	 * @param desc
	 * @param members
	 * @param reason
	 * @param style
	 */
		public void  newGroup(final String groupName,final String desc,final String[] members,final String reason,final EMGroupManager.EMGroupStyle style){
				 new Thread(new Runnable() {
		                @Override
		                public void run() {
		                	
		                    try {
		                    // The group capacity is fixed at 200 in this overload. On success only
		                    // the new group's id string, not the EMGroup, is posted as obj.
		                    EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
		                    option.maxUsers = 200;
		                    option.style = style;
		                    final EMGroup createGroup = EMClient.getInstance().groupManager().createGroup(groupName, desc,members, reason,option);
		                    ((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CREATEGROUP_SUCCEED,0,createGroup.getGroupId()).sendToTarget();
		    						}
		    					}
		    				});
		                    } catch (final HyphenateException e) {
		                    	((Activity) mContext).runOnUiThread(new Runnable() {
			    					
			    					@Override
			    					public void run() {
			    						if(mHandler != null){
			    							String errorInfor = mContext.getResources().getString(R.string.Failed_to_create_groups);
			    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CREATEGROUP_FAILED,0,errorInfor).sendToTarget();
			    						}
			    					}
			    				});
		                        
		                    }
		                }
		            }).start();
			
		}
		/**
		 * Same flow as the overload above, except that the caller supplies maxUsers instead of the
		 * fixed 200.
		 */
		public void  newGroup(final String groupName,final String desc,final String[] members,final String reason,final int maxUsers,final EMGroupManager.EMGroupStyle style){
			 new Thread(new Runnable() {
	                @Override
	                public void run() {
	                	
	                    try {
	                    EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
	                    option.maxUsers = maxUsers;
	                    option.style = style;
	                    final EMGroup createGroup = EMClient.getInstance().groupManager().createGroup(groupName, desc,members, reason,option);
	                    ((Activity) mContext).runOnUiThread(new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						if(mHandler != null){
	    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CREATEGROUP_SUCCEED,0,createGroup.getGroupId()).sendToTarget();
	    						}
	    					}
	    				});
	                    } catch (final HyphenateException e) {
	                    	((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							String errorInfor = mContext.getResources().getString(R.string.Failed_to_create_groups);
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CREATEGROUP_FAILED,0,errorInfor).sendToTarget();
		    						}
		    					}
		    				});
	                        
	                    }
	                }
	            }).start();
		}
		/**
		 * 添加群成员
		 * @param group
		 * @param newmembers
		 */
		public void  addMembersToGroup(final EMGroup group,final String[] newmembers){
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		// The owner adds the users directly; anyone else sends an invitation with
	            		// a null reason. Both paths report the same success code, so the receiver
	            		// cannot tell which one happened.
	            		if (EMClient.getInstance().getCurrentUser().equals(
	                            group.getOwner())) {
	                        // 如果是owner，则直接把人拉进群
	                        EMClient.getInstance().groupManager().addUsersToGroup(group.getGroupId(),newmembers);
	                    } else {
	                        // 如果是群成员，则发送邀请
	                        EMClient.getInstance().groupManager().inviteUser(group.getGroupId(), newmembers, null);
	                    }
	            		((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							// This success message carries no obj, only what and arg1.
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_ADDNEWMENBER_GROUP_SUCCEED,0).sendToTarget();
		    						}
		    					}
		    				});
					} catch (Exception e) {
						((Activity) mContext).runOnUiThread(new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						if(mHandler != null){
	    							String errorInfor = mContext.getResources().getString(R.string.Add_group_members_fail);
	    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_ADDNEWMENBER_GROUP_FAILED,0,errorInfor).sendToTarget();
	    						}
	    					}
	    				});
					}
	            	
	            }
	        }).start();
		}
		/**
		 * 退出群组
		 * @param groupId
		 */
		public void exitGroup(final String groupId){
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		 // Blocking leave call. Success and failure are reported with the exit
	            		 // codes, and the failure obj is the localized text.
	            		 EMClient.getInstance().groupManager().leaveGroup(groupId);
	            		 ((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_EXITGROUP_SUCCEED,0).sendToTarget();
		    						}
		    					}
		    				});
					} catch (Exception e) {
						 ((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							String errorInfor = mContext.getResources().getString(R.string.Exit_the_group_chat_failure);
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_EXITGROUP_FAILED,0,errorInfor).sendToTarget();
		    						}
		    					}
		    				});
					}
	            	
	            	
	            }
	        }).start();
		}
		/**
		 * 群主解散群组
		 * @param groupId
		 */
		public void deleteGroup(final String groupId){
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		// Blocking destroy call for the whole group. Success and failure are
	            		// reported with the delete codes.
	            		EMClient.getInstance().groupManager().destroyGroup(groupId);
						 ((Activity) mContext).runOnUiThread(new Runnable() {
			    					
			    					@Override
			    					public void run() {
			    						if(mHandler != null){
			    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_DELETEGROUP_SUCCEED,0).sendToTarget();
			    						}
			    					}
			    				});
					} catch (Exception e) {
						((Activity) mContext).runOnUiThread(new Runnable() {
	    					@Override
	    					public void run() {
	    						if(mHandler != null){
	    							String errorInfor = mContext.getResources().getString(R.string.Dissolve_group_chat_tofail);
	    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_DELETEGROUP_FAILED,0,errorInfor).sendToTarget();
	    						}
	    					}
	    				});
		        
					}
	            	
	            }
	        }).start();
		}
		/**
		 * 清空群组聊天记录
		 * @param groupId
		 */
		public void clearGroupHistory(String groupId) {
	        // Unlike the other operations, this runs on the caller's thread, so calling it from
	        // the UI thread runs the local clear there.
	        try {
	        	EMConversation mEmConversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat);
	        	// A missing conversation is not an error. Nothing is cleared and the success
	        	// message is still posted.
	        	if(mEmConversation != null ){
	        		mEmConversation.clearAllMessages();
	        	}
	            
	            ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                    	if(mHandler != null){
							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CLEAR_SUCCEED,0).sendToTarget();
						}
                    }
                });
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                    	if(mHandler != null){
							String errorInfor = mContext.getResources().getString(R.string.clear_failed);
							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_CLEAR_FAILED,0,errorInfor).sendToTarget();
						}
                    }
                });
	            
	        }
	    }
		/**
		 * 更改群组名称
		 * @param groupId
		 * @param newGroupName
		 */
		public void alterGroupName(final String groupId,final String newGroupName){
				new Thread(new Runnable() {
		            @Override
		            public void run() {
		            	try {
		            		 // Blocking rename on the server; only the server-side name changes
		            		 // here, and the packed string is built separately by
		            		 // getAlterGroupName.
		            		 EMClient.getInstance().groupManager().changeGroupName(groupId, newGroupName);
		            		 ((Activity) mContext).runOnUiThread(new Runnable() {
			    					
			    					@Override
			    					public void run() {
			    						if(mHandler != null){
			    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_ALTERGROUPNAME_SUCCEED,0).sendToTarget();
			    						}
			    					}
			    				});
						} catch (HyphenateException e) {
							e.printStackTrace();
							((Activity) mContext).runOnUiThread(new Runnable() {
		    					
		    					@Override
		    					public void run() {
		    						if(mHandler != null){
		    							String errorInfor = mContext.getResources().getString(R.string.change_the_group_name_failed_please);
		    							mHandler.obtainMessage(HXGROUP_UTILS_SERVER,HX_SERVER_ALTERGROUPNAME_FAILED,0,errorInfor).sendToTarget();
		    						}
		    					}
		    				});
						}
		            }
		        }).start();
				
		}
		
		/**
		 * 设置群头像
		 */
		public void setGroupAvatar(Context mContext,ImageView mImageView,String imageUrl){
			 // Uses the context passed in, not the stored one. R.drawable.default_groupchat is
			 // handed to the loader's option builder along with the two boolean flags.
			 AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils.getInstance();
			 DisplayImageOptions displayImageOptions = asyncImageLoaderUtils.getDisplayImageOptions(mContext, R.drawable.default_groupchat, false, true);
			 asyncImageLoaderUtils.displayImage(mImageView, imageUrl, displayImageOptions);
		}
		/**
		 * 解析群信息
		 * @param groupname
		 * @return
		 */
		public String[] parseGroupName(String groupname){
		
			// Always returns five slots, and slot 2 is always "". For example, "n;d;a;k" gives
			// ["n","d","","a","k"].
			String[] str = {"", "", "", "", ""};
			try {
				// String.split drops trailing empty fields, so "n;d;;" yields only two parts and
				// slots 3 and 4 stay "". With five or more fields, slot 4 also stays "".
				String[] split = groupname.split(";");
				if(split != null){
					if(split.length > 0 && split[0] != null){
						str[0] = split[0];
					}else{
						str[0] = "";
					}
					
					if(split.length > 1 && split[1] != null){
						str[1] = split[1];
					}else{
						str[1] = "";
					}
					str[2] = "";
					
					if(split.length > 2 && split[2] != null){
						str[3] = split[2];
					}else{
						str[3] = "";
					}
					// Slot 4 is filled only when there are exactly four fields. With three, as in
					// "a;b;c", it stays "".
					if(split.length == 4){
						str[4] = split[3];
					}
				}else{
					str[0] = "";
					str[1] = "";
					str[2] = "";
					str[3] = "";
					str[4] = "";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return str;
		}
		/**
		 * 得到更改过名字的群信息:固定K-V
		 * @param groupJson
		 * @param newgroupname
		 * @return
		 */
		public String getAlterGroupName(String groupJson,String newgroupname){
			// Semicolons are stripped from the new value so it cannot shift the other fields.
			// newgroupname must be non-null because contains is called on it.
			String s = newgroupname;
			if(newgroupname .contains(";")){
				s = newgroupname.replace(";", "");
			}
			String[] str = parseGroupName(groupJson);
			// The result is rebuilt as name;description;avatar;keyword, dropping the empty slot 2.
			// If the old string had only three fields, str[4] is "" and the keyword stays
			// empty.
			String groupName = s + ";"+str[1] +";"+str[3]+";" +str[4];
			return groupName;
		}
		/**
		 * 更改群描述
		 * @param groupJson
		 * @param newdescription
		 * @return
		 */
		public String getAlterDescription(String groupJson,String newdescription){
			String s = newdescription;
			if(newdescription .contains(";")){
				s = newdescription.replace(";", "");
			}
			String[] str = parseGroupName(groupJson);
			// Replaces only the second field. For example, "n;old;pic;tag" with "x;y" becomes
			// "n;xy;pic;tag"; the new value must be non-null.
			String description = str[0] + ";"+s +";"+str[3]+";" +str[4];
			return description;
		}
		/**
		 * 更改关键字
		 * @param groupJson
		 * @param newkeyword
		 * @return
		 */
		public String getAlterKeyWord(String groupJson,String newkeyword){
			String s = newkeyword;
			if(newkeyword .contains(";")){
				s = newkeyword.replace(";", "");
			}
			String[] str = parseGroupName(groupJson);
			// Replaces only the fourth field, after stripping semicolons from the new keyword. For
			// example, "n;d;pic;old" with "k" becomes "n;d;pic;k".
			String description = str[0] + ";"+str[1] +";"+str[3]+";" +s;
			return description;
		}
		/**
		 * 更改头像
		 * @param groupJson
		 * @param newavatar
		 * @return
		 */
		public String getAlterGroupAvatar(String groupJson,String newavatar){
			String[] str = parseGroupName(groupJson);
			// Replaces the third field. newavatar is inserted unchanged, with no semicolon
			// stripping, and a null value is concatenated as the text "null".
			String avatar = str[0] + ";"+str[1] +";"+newavatar+";" +str[4];
			return avatar;
		}
		
		/**
		 * 获取群成员的名字
		 * @param members
		 * @return
		 */
		public String getGroupsMembersName(Context context,List<UserInfor> members){
			String str = "";
			
			// Joins each member's nickname, or its uid when the nickname is empty or the literal
			// text "null", followed by "、". For example, Ann plus a member u2 with nickname "null"
			// gives "Ann、u2、".
			for(int i=0;i<members.size();i++){
				UserInfor userinfo = members.get(i);
				String uid = userinfo.getUid();
				String nickname = userinfo.getNickname();
				if(TextUtils.isEmpty(nickname) || nickname.equals("null")){
					str += uid+"、";
				}else{
					str += nickname+"、";
				}
			}
			
			// Drops the final separator. members must be non-empty, since with an empty list str
			// is "" and substring(0, -1) throws.
			str=str.substring(0, (str.length()-1));
			return str;
		}
		/**
		 * 添加群成员时，设置layout属性，使其内容自适应
		 */
		public void setLayoutOne(View view){
			// Sizes the view to its content in both directions. It replaces any existing layout
			// params, so earlier margins or weight are lost.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			view.setLayoutParams(layoutParams);
			
		}
		public void setLayoutOneOne(View view){
			// Full width with weight 0.5. The weight only has effect inside a LinearLayout parent,
			// where it shares spare space with sibling weights.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 0.5f;
			view.setLayoutParams(layoutParams);
			
		}
		/**
		 * 拼接群组名称
		 * @param toChatUserName 你要聊天的对象的uid
		 * @param list 群成员的uid
		 * @return
		 */
		public String getGroupName(Context mContext,String toChatUserName,List<String> list){
			String str = "";
			// The current user always comes first, so the string is never empty and the final
			// substring is safe; a null self user would throw here.
			UserInfor selfInfor = WjsqApplication.getInstance().getSelfUser();
			String nickname = selfInfor.getNickname();
			if(TextUtils.isEmpty(nickname) || nickname.equals("null")){
				str += selfInfor.getUid()+"、";
			}else{
				str += nickname +"、";
			}
			
			if(toChatUserName != null){
				// Nicknames for other users come from the local database by uid. An unknown uid,
				// an empty nickname or "null" falls back to the uid itself.
				UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(toChatUserName);
				String nickname1 = "";
				if(userinfo != null){
					nickname1 = userinfo.getNickname();
				}
				
				if(userinfo != null && !TextUtils.isEmpty(nickname1) && !nickname1.equals("null")){
					str += nickname1+"、";
				}else{
					str += toChatUserName+"、";
				}
			}
				
			// Appended after the chat partner in list order. Entries are not de-duplicated, so a
			// uid also passed as toChatUserName appears twice.
			for(int i=0;i<list.size();i++){
				UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(list.get(i));
				String nickname2 = "";
				if(userinfo != null){
					nickname2 = userinfo.getNickname();
				}
				
				if(userinfo != null && !TextUtils.isEmpty(nickname2) && !nickname2.equals("null")){
					str += nickname2+"、";
				}else{
					str += list.get(i)+"、";
				}
			}
			
			
			
			// Removes the trailing "、". For example, self "Me", partner uid "u1" with no local
			// record, and list ["u2"] with nickname "Bo" gives "Me、u1、Bo".
			str =str.substring(0, str.length()-1);
			return str;
		}
}
