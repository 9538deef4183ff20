/*
 * Backs a contact list of UserInfor rows with letter headers, a fast-scroll section index and a
 * text search filter. userList is the list handed to ArrayAdapter, so rewriting it changes what
 * the list shows. copyUserList holds the unfiltered contents and is refreshed from userList on
 * each notifyDataSetChanged that the filter did not trigger. MyFilter searches that copy on a
 * worker thread, then publishResults replaces userList and passes the match count to
 * ContactFragment. getSections builds the two section maps, so it must run before
 * getPositionForSection or getSectionForPosition return anything but 0.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.main.fragment.ContactFragment;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<UserInfor> implements
		SectionIndexer {
	private Context mContext;
	/**
	 * Same list instance given to the superclass; MyFilter.publishResults clears and refills it in
	 * place, which is what changes the visible rows.
	 */
	private List<UserInfor> userList;
	/**
	 * Unfiltered copy that the filter searches; it is locked on itself while being rebuilt or
	 * snapshotted.
	 */
	private List<UserInfor> copyUserList;
	private String contactCountSufix;
	/**
	 * Maps a section index to its first row position, and a row position to its section index;
	 * both are rebuilt by getSections.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private LayoutInflater layoutInflater;

	/**
	 * Uid whose row gets a fixed suffix after its name; getView compares each row's uid with it.
	 */
	private String owner;
	/**
	 * When true, rows show the uid line and no letter headers.
	 */
	private boolean isSearch = false;
	private int res;
	private MyFilter myFilter;
	/**
	 * Set by publishResults: true after a non-empty result, so notifyDataSetChanged does not
	 * overwrite copyUserList with the filtered rows; false after an empty one. It stays true until
	 * a filter publishes zero matches.
	 */
	private boolean notiyfyByFilter;
	private List<String> list;

	public ContactAdapter(Context context, int resource, List<UserInfor> objects) 
	{
		super(context, resource, objects);
		mContext = context;
		res = resource;
		userList = objects;

		// A separate list, so the filter clearing userList leaves the full set intact here.
		copyUserList = new ArrayList<UserInfor>();
		copyUserList.addAll(objects);

		layoutInflater = LayoutInflater.from(context);

		contactCountSufix = mContext.getResources().getString(
				R.string.contact_count_sufix);
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			holder.tvHeader = (TextView) convertView
					.findViewById(R.id.txt_header);
			holder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.img_avatar);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtUsername = (TextView) convertView
					.findViewById(R.id.txt_username);
			holder.vLine = convertView.findViewById(R.id.v_line);
			holder.rl_contact = convertView.findViewById(R.id.rl_contact);
			holder.lyContactCount = convertView
					.findViewById(R.id.ly_contact_count);
			holder.txtContactCount = (TextView) convertView
					.findViewById(R.id.txt_contact_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        UserInfor userInfor  = getItem(position);
        if (userInfor == null){
            Zlog.ii("ContactAdapter:"+position);
        }
		final String uid = (userInfor).getUid();

        Zlog.ii("lxm ContactAdapter uid :" + uid);
        Zlog.ii("lxm ContactAdapter uid 2:" + (userInfor));

		// Search mode hides every letter header and shows the uid; otherwise the uid line is
		// hidden.
		if (isSearch) {
			holder.tvHeader.setVisibility(View.GONE);
			holder.txtUsername.setVisibility(View.VISIBLE);
		} else {
			holder.tvHeader.setVisibility(View.VISIBLE);
			holder.txtUsername.setVisibility(View.GONE);
			String header = null;
			if (userInfor != null) {
				header = userInfor.getInitialLetter();
			}

			// A header appears only on the first row of each run of equal initial letters, so
			// letters A, A, B give headers on rows 0 and 2; an empty letter hides it.
			if (position == 0) {
				if (TextUtils.isEmpty(header)) {
					holder.tvHeader.setVisibility(View.GONE);
				} else {
					holder.tvHeader.setVisibility(View.VISIBLE);
					holder.tvHeader.setText(header);
				}
			} else if (header != null
					&& !header.equals(getItem(position - 1)
							.getInitialLetter())) {
				if ("".equals(header)) {
					holder.tvHeader.setVisibility(View.GONE);
				} else {
					holder.tvHeader.setVisibility(View.VISIBLE);
					holder.tvHeader.setText(header);
				}
			} else {
				holder.tvHeader.setVisibility(View.GONE);
			}

		}

		// The row with uid contact_count is a footer: it hides the contact layout and shows its
		// nickname followed by the contact_count_sufix string.
		if ("contact_count".equals(uid)) {
			holder.rl_contact.setVisibility(View.GONE);
			holder.lyContactCount.setVisibility(View.VISIBLE);
			holder.txtContactCount.setText(userInfor.getNickname()
					+ contactCountSufix);
		} else {
			holder.vLine.setVisibility(View.VISIBLE);
			holder.rl_contact.setVisibility(View.VISIBLE);
			holder.lyContactCount.setVisibility(View.GONE);

			HXUtils.getInstance().setUserAvatar(mContext,holder.imgAvatar, userInfor.getAvatar());
			
			String nickName = userInfor.getNickname();
			
			String remark = null ;
			if (userInfor != null) {
				FriendRemark friendRemark = userInfor.getFriend();
				if (friendRemark != null) {
					remark = friendRemark.getRemark();
				} 
			} 
			
			// A remark wins over the nickname; without either the uid is shown
			if (!TextUtils.isEmpty(remark) ){
				nickName = remark;
				
			}else {
				if (TextUtils.isEmpty(nickName) || nickName.equals("null")){
					nickName = uid;
				}
				
			}
			// Marks the owner's row with a fixed suffix after the name chosen above.
			if (uid.equals(owner)) {
				nickName += "(群主)";
			}
			holder.txtName.setText(nickName);
			holder.txtUsername.setText(uid);
		}

		// Hides the divider on the last two rows: with 5 rows, positions 3 and 4 get none. A list
		// of a single row keeps it.
		if ((getCount() > 1)
				&& ((position == getCount() - 1) || (position == getCount() - 2))) {
			holder.vLine.setVisibility(View.GONE);
		} else {
			holder.vLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tvHeader;
		ImageView imgAvatar;
		TextView txtName;
		TextView txtUsername;
		View vLine;
		View rl_contact;
		View lyContactCount;
		TextView txtContactCount;
	}

	@Override
	public UserInfor getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getPositionForSection(int section) {
		// Reads the map built by getSections; SparseIntArray returns 0 for a key it does not hold,
		// which is the top section.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	/**
	 * Section 0 is the search_header label, fixed at row 0. Each row whose initial letter differs
	 * from the last label opens a new section at that row. With letters A, A, B the result is
	 * sections [search_header, A, B], positionOfSection {0:0, 1:0, 2:2} and sectionOfPosition
	 * {0:1, 1:1, 2:2}, where row 0's entry replaces the initial 0. A letter that reappears after a
	 * different one opens a second section.
	 */
	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		list.add(getContext().getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			String letter = (getItem(i)).getInitialLetter();
			Zlog.ii("contactadapter getsection getHeader:"+letter
					+" name:"+getItem(i).getUsername());
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public Filter getFilter() {
		// Builds a new filter on every call, bound to copyUserList itself rather than to a copy of
		// it.
		myFilter = new MyFilter(copyUserList);
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Keep the unfiltered copy in sync unless the change came from the filter
		if (!notiyfyByFilter) {
			// Locks the same list that the filter snapshots under, so a snapshot never sees it
			// half cleared.
			synchronized (copyUserList) {
				copyUserList.clear();
				Zlog.ii("lxm refresh  1:"+userList.size());
				copyUserList.addAll(userList);
			}
		}
	}

	private class MyFilter extends Filter {
		List<UserInfor> mOriginalList = null;

		public MyFilter(List<UserInfor> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<UserInfor>();
			}
			Zlog.ii("contacts original size: "+ mOriginalList.size());
			Zlog.ii("contacts copy size: "+ copyUserList.size());
			
			// An empty or null prefix returns copyUserList itself, so publishing restores the full
			// list.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {
				String prefixString = prefix.toString();
				final List<UserInfor> snapshot;
				// Copies under the list's lock, so a resync in notifyDataSetChanged cannot change
				// it mid-loop.
				synchronized (mOriginalList) {
					snapshot = new ArrayList<UserInfor>(mOriginalList);
				}
				final int count = snapshot.size();
				final ArrayList<UserInfor> newValues = new ArrayList<UserInfor>();

				for (int i = 0; i < count; i++) {
					final UserInfor user = snapshot.get(i);
					final String uid = user.getUid();
					final String nickname_str = user.getNickname();
					
					final String telephone = user.getUsername();
					Zlog.ii("lxm telephone:"+telephone + "  "+ nickname_str+ " ");

					// Resolves the same display name that getView shows: the remark when
					// non-empty, else the nickname, else the uid when the nickname is empty or the
					// text null.
					String nickName = nickname_str;
					
					String remark = null ;
					if (user != null) {
						FriendRemark friendRemark = user.getFriend();
						if (friendRemark != null) {
							remark = friendRemark.getRemark();
						} 
					} 
					
					if (user != null && !TextUtils.isEmpty(nickName) && !(nickname_str.equals("null"))){
					}else {
						nickName = user.getUid();
					}

					
					if (!TextUtils.isEmpty(remark) ){
						nickName = remark;
						
					}else {
						if (TextUtils.isEmpty(nickname_str) || nickname_str.equals("null")){
							nickName = uid;
						}
						
					}

					// First match against the whole, non-splitted value
					if (nickName.startsWith(prefixString)
							|| nickName.contains(prefixString) || uid.startsWith(prefixString)
							|| uid.contains(prefixString) || telephone.startsWith(prefixString)
							|| telephone.contains(prefixString)) {
						// Any substring hit on the name, uid or username keeps the row, except for
						// the contact_count footer; the prefix ab matches a name like xaby.
						if (!"contact_count".equals(uid)) {
							newValues.add(user);
						}
					} else {
						final String[] words = nickName.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case the value starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								if (!"contact_count".equals(uid)) {
									newValues.add(user);
								}
								break;
							}
						}
						final String[] uids = uid.split(" ");
						final int uidCount = uids.length;
	
						// Start at index 0, in case the value starts with space(s)
						for (int k = 0; k < uidCount; k++) {
							if (uids[k].startsWith(prefixString)) {
								if (!"contact_count".equals(uid)) {
									newValues.add(user);
								}
								break;
							}
						}
						
						final String[] telephonearray = telephone.split(" ");
						final int telephoneCount = telephonearray.length;	
						for (int k = 0; k < telephoneCount; k++) {
							if (telephonearray[k].startsWith(prefixString)) {
								if (!"contact_count".equals(uid)) {
									newValues.add(user);
								}
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			Zlog.ii("contacts filter results size: "+ results.count);
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread: it refills the list the adapter displays, then tells
			// ContactFragment how many rows matched.
			userList.clear();
			userList.addAll((List<UserInfor>) results.values);
			Zlog.ii("publish contacts filter results size: "+ results.count);
			ContactFragment.setResults(results.count);
			// With matches, the flag stops notifyDataSetChanged from copying the filtered rows
			// into copyUserList. With none, the list is invalidated and later notifications resync
			// the copy.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
			} else {
				notiyfyByFilter = false;
				notifyDataSetInvalidated();
			}
		}
	}

}
