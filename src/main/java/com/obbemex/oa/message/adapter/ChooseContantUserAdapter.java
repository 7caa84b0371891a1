/*
 * Binds a list of users as rows in a contact picker, each row showing a name, an avatar and a
 * checkbox. The `type` string chooses how each checkbox is set. For "1" and "4", users found in
 * `persons` are locked as selected, and the rest mirror the shared `MainActivity.checked` list.
 * For "2" and "3", rows only mirror `MainActivity.checked`. A tap on the checkbox or on the whole
 * row adds or removes the user through the hosting `ChooseChatContantActivity`. Type "4" also
 * enforces a combined limit of ten against `AnnexViewHolder.paths3`.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.work.adapter.AnnexViewHolder;

import java.util.List;

public class ChooseContantUserAdapter extends BaseAdapter {

    /**
     * Rows to display, read directly by adapter position, so its size is the row count.
     */
    List<User> users;
    /**
     * Must be a `ChooseChatContantActivity`, because both click handlers cast it to that class.
     */
    Activity activity;
    /**
     * Compared with `equals` on every bind, so a null passed to the constructor would throw in
     * `getView`. Values other than "1" to "4" leave the checkbox state untouched.
     */
    String type = "";
    /**
     * Users who are already members; a row whose user uuid matches one of these is marked selected
     * and disabled.
     */
    List<GroupPerson> persons;

    public ChooseContantUserAdapter(List<User> users, Activity activity, String type, List<GroupPerson> persons) {
        this.users = users;
        this.activity = activity;
        this.type = type;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and reused when ListView hands back a
        // recycled `convertView`.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_choosepersonchat, null);
            holder.cb_choose_depart = convertView.findViewById(R.id.cb_choose);
            holder.img_user_head = convertView.findViewById(R.id.img_depart_head);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.iv_right = convertView.findViewById(R.id.iv_right);
            holder.ll_jump = convertView.findViewById(R.id.ll_jump);
            holder.ll_click = convertView.findViewById(R.id.ll_click);
            // The avatar is tagged with this row's uuid; the check below compares against the same
            // uuid, so it passes unless the uuid is null, which falls back to the placeholder.
            holder.img_user_head.setTag(R.id.imageloader_id, users.get(position).getUser_uuid());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.img_user_head.setTag(R.id.imageloader_id, users.get(position).getUser_uuid());
        }
        holder.tv_name.setText(users.get(position).getD_user_name());
        // Resetting to the placeholder first keeps a recycled row from showing the previous user's
        // face while the new image loads.
        holder.img_user_head.setImageResource(R.drawable.userhead_login);
        if (!StringUtils.isEmpty(users.get(position).getD_user_head_pic())) {
            if (holder.img_user_head.getTag(R.id.imageloader_id) != null && holder.img_user_head.getTag(R.id.imageloader_id).equals(users.get(position).getUser_uuid())) {
                ImageLoaderHelper.displayImagebyGlidetohead3(holder.img_user_head, users.get(position).getD_user_head_pic(), activity);
            } else {
                holder.img_user_head.setImageResource(R.drawable.userhead_login);
            }
        } else {
            holder.img_user_head.setImageResource(R.drawable.userhead_login);
        }
        holder.iv_right.setVisibility(View.GONE);
        final ViewHolder finalHolder = holder;
        if (type.equals("1") || type.equals("4")) {
            // The scan breaks on the first member match. If nothing matches, the state left by the
            // last non-matching pass stands.
            if (persons.size() > 0) {
                for (int m = 0; m < persons.size(); m++) {
                    // `setSelected(true)` is the flag both click listeners test to ignore taps on
                    // existing members; `setEnabled(false)` also blocks direct checkbox clicks.
                    if (persons.get(m).getUser_uuid().equals(users.get(position).getUser_uuid())) {
                        holder.cb_choose_depart.setSelected(true);
                        holder.cb_choose_depart.setEnabled(false);
                        break;
                    } else {
                        holder.cb_choose_depart.setSelected(false);
                        holder.cb_choose_depart.setEnabled(true);
                        // Ticks the row if any entry in `MainActivity.checked` has the same uuid.
                        // For example, with checked = [A, B] and row B, j=0 unticks, then j=1
                        // ticks and breaks.
                        if (MainActivity.checked.size() > 0) {
                            for (int j = 0; j < MainActivity.checked.size(); j++) {
                                if (MainActivity.checked.get(j).getUser_uuid().equals(users.get(position).getUser_uuid())) {
                                    holder.cb_choose_depart.setEnabled(true);
                                    holder.cb_choose_depart.setChecked(true);
                                    break;
                                } else {
                                    holder.cb_choose_depart.setEnabled(true);
                                    holder.cb_choose_depart.setChecked(false);
                                }
                            }

                        } else {
                            holder.cb_choose_depart.setEnabled(true);
                            holder.cb_choose_depart.setChecked(false);
                        }
                    }
                }
            } else {
                // With no existing members, no row can be locked, so only the shared checked list
                // decides the tick.
                holder.cb_choose_depart.setEnabled(true);
                if (MainActivity.checked.size() > 0) {
                    for (int j = 0; j < MainActivity.checked.size(); j++) {
                        if (MainActivity.checked.get(j).getUser_uuid().equals(users.get(position).getUser_uuid())) {
                            holder.cb_choose_depart.setChecked(true);
                            break;
                        } else {
                            holder.cb_choose_depart.setChecked(false);
                        }
                    }

                } else {
                    holder.cb_choose_depart.setChecked(false);
                }
            }
        } else if (type.equals("2") || type.equals("3")) {
            // Types "2" and "3" never lock rows; `selected` keeps whatever value it had, which is
            // only ever set in the "1"/"4" branch.
            holder.cb_choose_depart.setEnabled(true);
            if (MainActivity.checked.size() > 0) {
                for (int j = 0; j < MainActivity.checked.size(); j++) {
                    if (MainActivity.checked.get(j).getUser_uuid().equals(users.get(position).getUser_uuid())) {
                        holder.cb_choose_depart.setEnabled(true);
                        holder.cb_choose_depart.setChecked(true);
                        break;
                    } else {
                        holder.cb_choose_depart.setEnabled(true);
                        holder.cb_choose_depart.setChecked(false);
                    }
                }

            } else {
                holder.cb_choose_depart.setEnabled(true);
                holder.cb_choose_depart.setChecked(false);
            }
        }
        // By the time `onClick` runs, the CheckBox has already toggled itself, so `isChecked()` is
        // the new state the user asked for.
        holder.cb_choose_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = finalHolder.cb_choose_depart.isSelected();
                if (!selected) {
                    boolean is = finalHolder.cb_choose_depart.isChecked();
                    if (is) {
                        // The limit counts existing `paths3` entries, plus the current checked
                        // list, plus this one. For example, 3 + 7 + 1 = 11 > 10, so a toast is
                        // shown and the tick is undone instead of adding.
                        if (type.equals("4") && (AnnexViewHolder.paths3.size() + MainActivity.checked.size() + 1) > 10) {
                            ToastHelper.shortShow(activity, "最多可添加十个抄送人");
                            finalHolder.cb_choose_depart.setChecked(false);
                        } else {
                            ChooseChatContantActivity chooseto = (ChooseChatContantActivity) activity;
                            // The activity receives the whole `User`, while removal below passes
                            // only the uuid.
                            chooseto.refreshAddGrid(users.get(position));
                        }
                    } else {
                        ChooseChatContantActivity chooseto = (ChooseChatContantActivity) activity;
                        chooseto.refreshRemoveGrid(users.get(position).getUser_uuid());
                    }
                }
            }
        });

        // A tap on the row body does not toggle the checkbox by itself, so this listener flips it
        // manually. It then runs the same add/remove logic as the checkbox listener.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = finalHolder.cb_choose_depart.isSelected();
                if (!selected) {
                    boolean currentstate = finalHolder.cb_choose_depart.isChecked();
                    if (currentstate) {
                        // `setChecked` does not fire the checkbox's `OnClickListener`, so the
                        // add/remove calls below are made here directly rather than through that
                        // listener.
                        finalHolder.cb_choose_depart.setChecked(false);
                    } else {
                        finalHolder.cb_choose_depart.setChecked(true);
                    }
                    boolean is = finalHolder.cb_choose_depart.isChecked();
                    if (is) {
                        if (type.equals("4") && (AnnexViewHolder.paths3.size() + MainActivity.checked.size() + 1) > 10) {
                            ToastHelper.shortShow(activity, "最多可添加十个抄送人");
                            finalHolder.cb_choose_depart.setChecked(false);
                        } else {
                            ChooseChatContantActivity chooseto = (ChooseChatContantActivity) activity;
                            chooseto.refreshAddGrid(users.get(position));
                        }
                    } else {
                        ChooseChatContantActivity chooseto = (ChooseChatContantActivity) activity;
                        chooseto.refreshRemoveGrid(users.get(position).getUser_uuid());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the views looked up once per inflated row; `ll_jump` and `view_line` are declared
     * here, but `getView` never uses them.
     */
    class ViewHolder {
        CheckBox cb_choose_depart;
        RoundImageView img_user_head;
        TextView tv_name;
        LinearLayout ll_jump;
        ImageView iv_right;
        LinearLayout ll_click;
        View view_line;
    }
}
